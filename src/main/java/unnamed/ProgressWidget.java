/*
 * Shows a timed progress bar 150 by 16 px, centred horizontally 100 px above the screen bottom,
 * whose fill follows wall-clock time since construction; any touch on the screen sends packet 7.
 */
package unnamed;

import java.util.Vector;

public class ProgressWidget extends BaseScreen2 {
	public int elapsed;
	public String title;
	public int level;
	public SchedulerBase container;
	public int totalTime;
	public long startTime;

	public ProgressWidget(GameContext context, int timeMillis, String title, int level) {
		this.owner = context;
		this.title = title;
		this.level = level;
		this.container = context.scheduler;
		this.setSize(150, 16);

		int screenW = GameDataManager.getInstance().screenWidth;
		int screenH = GameDataManager.getInstance().screenHeight;
		this.setPosition(screenW / 2 - 75, screenH - 100);

		this.totalTime = timeMillis;
		this.startTime = MiscUtils.currentTime();
	}

	@Override
	public void onDetached() {
	}

	@Override
	public void draw(Graphics g) {
		resetAndMove(g, this.x, this.y);
		// totalTime must be positive. For example, 1500 of 3000 ms gives 50 percent and a fill of
		// 148 * 50 / 100 = 74 px.
		int percent = this.elapsed * 100 / this.totalTime;
		int fillWidth = (this.width - 2) * percent / 100;
		SpriteRenderer.drawClientIcon(g, -2, -2, this.width + 6, this.height + 6);
		g.setColor(-16777216);
		g.fillRect(2, 2, this.width - 2, this.height - 2);
		PixmapHelper.drawTileScaled(g, 93, 0, 2, 2, fillWidth, this.height - 2);
		TextDrawer.drawPlain(g, this.title + ": " + percent + "%", this.width / 2, this.height / 2, 2, -7079423);
	}

	@Override
	public void update() {
		this.elapsed = (int) (MiscUtils.currentTime() - this.startTime);
		// Clamped so the bar stops at 100 percent once the time is up.
		if (this.elapsed > this.totalTime) {
			this.elapsed = this.totalTime;
		}
	}

	@Override
	public void onChildEvent(Event ev, int a, int b) {
		try {
			// Every event, whatever its id, sends packet 7 with no data, and send failures are
			// dropped.
			NetPacket pkt = new NetPacket((byte) 7);
			pkt.sendIfConnected();
		} catch (Exception e) {
			// ignored
		}
	}

	@Override
	public Vector getChildren() {
		Vector v = new Vector();
		// One hit area spanning the whole screen, given relative to the widget's position, so
		// touches anywhere reach onChildEvent.
		v.add(new Event(1000, -this.x, -this.y,
				GameDataManager.getInstance().screenWidth - this.x,
				GameDataManager.getInstance().screenHeight - this.y,
				null, this));
		return v;
	}

	@Override
	public void send(int i, Object o, UiElement msg) {
	}
}

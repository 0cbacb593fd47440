/*
 * Shows queued ListEntry texts one at a time in a shared banner that slides open, scrolls its
 * wrapped lines vertically, then dequeues the entry. tick drives all of the state: it prepares the
 * head of the queue, grows or shrinks scrollOffset as the reveal width, and advances textOffset
 * and frameCount. draw reads that state.
 */
package unnamed;

import java.util.Vector;

public class ItemListView extends UiRenderer {
	public String[] itemTexts;
	public boolean[] itemHasImage;
	public int textOffset;
	public int frameCount;
	public Vector queue = new Vector();
	public ListEntry currentItem;
	public int scrollOffset;
	public static ItemListView instance;

	public void draw(Graphics g) {
		int savedX = g.translateX;
		int savedY = g.translateY;
		int x = this.x;
		// Off the GameSession screen, the banner is drawn 42 pixels higher.
		int y = this.y - ((!(GameSession.getInstance().currentScreen instanceof GameSession)) ? 42 : 0);
		g.resetTransform();
		g.translate(x, y);
		if (this.scrollOffset != 0) {
			// Clipping to scrollOffset reveals only the slid-out part of the tile background.
			g.clipRect(-2, -2, this.scrollOffset, this.height + 6);
			PixmapHelper.drawTileScaled(g, 258, 0, -2, -2, this.width, this.height + 6);
			g.clipRect(0, 0, GameDataManager.getInstance().screenWidth, GameDataManager.getInstance().screenHeight);
		}
		// Text is drawn only once the reveal reaches the full width.
		if (this.currentItem != null && this.scrollOffset == this.width) {
			g.clipRect(0, 0, this.width, this.height);
			for (int i = 0; i < this.itemTexts.length; i++) {
				int yPos = i * (TextDrawer.getLineCapacity(TextDrawer.instances[this.currentItem.fontId]) + 2);
				int adjustedY = yPos + TextDrawer.getLineCapacity(TextDrawer.instances[this.currentItem.fontId]) / 2 - this.textOffset + 2;
				// Lines more than 20 pixels outside the window are skipped.
				if (-20 <= adjustedY && adjustedY <= this.height + 20) {
					TextDrawer.drawReturningHeight(TextDrawer.instances[this.currentItem.fontId], g, this.itemTexts[i], this.width / 2,
							adjustedY, 2, this.currentItem.color, -16777216);
				}
			}
			g.resetTransform();
			g.translate(0, 0);
			g.clipRect(0, 0, GameDataManager.getInstance().screenWidth, GameDataManager.getInstance().screenHeight);
		}
		g.resetTransform();
		g.translate(savedX, savedY);
	}

	public static ItemListView getInstance() {
		if (instance == null) {
			instance = new ItemListView();
		}
		return instance;
	}

	public void tick() {
		try {
			if (this.currentItem == null && this.queue.size() > 0) {
				this.prepareCurrent();
			}
			if (this.currentItem != null && this.queue.size() != 0) {
				// The banner opens by 40 per tick. Until it is fully open the tick ends here, so
				// text timing has not started.
				this.scrollOffset += 40;
				if (this.scrollOffset < this.width) {
					return;
				}
				this.scrollOffset = this.width;
			} else {
				// With nothing queued, the banner closes by 40 per tick down to 0. If another
				// entry waits when one ends, the next tick prepares it and the banner stays open.
				this.scrollOffset -= 40;
				if (this.scrollOffset <= 0) {
					this.scrollOffset = 0;
				}
			}
			if (this.currentItem == null) {
				return;
			}
			// textOffset moves one pixel when frameCount hits a multiple of duration / lines. It
			// then keeps moving each tick until it lands on a multiple of the line pitch (line
			// capacity + 2). For example, 3 lines give a duration of 450, so a new line starts
			// scrolling every 150 ticks.
			if (++this.frameCount % (this.currentItem.duration / this.itemTexts.length) == 0
					|| this.textOffset % (TextDrawer.getLineCapacity(TextDrawer.instances[this.currentItem.fontId]) + 2) != 0) {
				++this.textOffset;
			}
			// The clamp keeps the last line in view.
			if ((this.textOffset) >= (this.itemTexts.length - 1)
					* (TextDrawer.getLineCapacity(TextDrawer.instances[this.currentItem.fontId]) + 2)) {
				this.textOffset = (this.itemTexts.length - 1)
						* (TextDrawer.getLineCapacity(TextDrawer.instances[this.currentItem.fontId]) + 2);
			}
			if (this.frameCount == this.currentItem.duration) {
				this.currentItem = null;
				this.queue.removeElementAt(0);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Replaces every occurrence from left to right; replace("a-b-c", "-", "+") gives "a+b+c".
	 */
	public final String replace(String s, String oldSub, String s2) {
		StringBuffer buf = new StringBuffer();
		int occ;
		for (occ = s.indexOf(oldSub); occ != -1; occ = s.indexOf(oldSub)) {
			buf.append(s.substring(0, occ) + s2);
			s = s.substring(occ + oldSub.length());
		}
		buf.append(s);
		return buf.toString();
	}

	public final void prepareCurrent() {
		this.textOffset = 0;
		this.frameCount = 0;
		this.currentItem = (ListEntry) this.queue.firstElement();
		// The width is screen width minus 230, and text wraps 40 pixels narrower than that.
		this.width = (short) (GameDataManager.getInstance().screenWidth - 230);
		Vector lines = TextDrawer.wrapText(TextDrawer.instances[this.currentItem.fontId], this.currentItem.text, this.width - 40);
		this.itemTexts = new String[lines.size()];
		this.itemHasImage = new boolean[lines.size()];
		for (int i = 0; i < lines.size(); ++i) {
			this.itemTexts[i] = (String) lines.elementAt(i);
			if (FontMetrics.searchMatch(this.itemTexts[i]) != null) {
				this.itemHasImage[i] = true;
			}
		}
		this.currentItem.duration = this.itemTexts.length * 150;
		// The 80 floor applies only when wrapping yields no lines, since one line already gives
		// 150.
		if (this.currentItem.duration < 80) {
			this.currentItem.duration = 80;
		}
		// The height fits one line plus 3, so the window shows a single line at a time.
		this.height = (short) TextDrawer.getLineCapacity(TextDrawer.instances[this.currentItem.fontId]);
		this.height = (short) (this.height + 3);
		this.set((GameDataManager.getInstance().screenWidth - this.width) / 2, 50);
	}
}

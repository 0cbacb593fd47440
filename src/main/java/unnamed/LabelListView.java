/*
 * Shows queued ListEntry texts one at a time in a centred one-line label that scrolls through its
 * lines, then dequeues the entry. tick prepares the head of the queue, advances tickCount and
 * scrollOffset, and clears currentItem when the duration is reached. draw paints the lines,
 * shifted by scrollOffset, inside that clip.
 */
package unnamed;

import java.util.Vector;

public class LabelListView extends UiRenderer {
	public String[] itemTexts;
	public int scrollOffset;
	public int tickCount;
	public Vector queue = new Vector();
	public ListEntry currentItem;
	public static LabelListView instance;

	public void draw(Graphics g) {
		int savedX = g.translateX;
		int savedY = g.translateY;
		int x = this.x;
		int y = this.y;
		g.resetTransform();
		g.translate(x, y);
		if (this.currentItem != null) {
			g.clipRect(0, 0, this.width, this.height);
			for (int i = 0; i < this.itemTexts.length; i++) {
				int yPos = i * (TextDrawer.getLineCapacity(TextDrawer.instances[this.currentItem.fontId]) + 2);
				// Each line sits one pitch (line capacity + 2) below the previous one, shifted up
				// by scrollOffset. Lines more than 20 pixels outside are skipped.
				int adjustedY = yPos + TextDrawer.getLineCapacity(TextDrawer.instances[this.currentItem.fontId]) / 2 - this.scrollOffset + 2;
				if (-20 <= adjustedY && adjustedY <= this.height + 20) {
					TextDrawer.drawAt(TextDrawer.instances[this.currentItem.fontId], g, this.itemTexts[i], this.width / 2, adjustedY, 2, this.currentItem.color, -16777216);
				}
			}
			g.resetTransform();
			g.translate(0, 0);
			g.clipRect(0, 0, GameDataManager.getInstance().screenWidth, GameDataManager.getInstance().screenHeight);
		}
		g.resetTransform();
		g.translate(savedX, savedY);
	}

	public static LabelListView getInstance() {
		if (instance == null) {
			instance = new LabelListView();
		}
		return instance;
	}

	public void tick() {
		try {
			if (this.currentItem == null && this.queue.size() > 0) {
				this.prepareCurrent();
			}
			if (this.currentItem == null) {
				return;
			}
			// scrollOffset moves one pixel when tickCount hits a multiple of duration / lines,
			// then keeps moving each tick until it aligns to the next pitch, so each line scrolls
			// fully into place.
			if (++this.tickCount % (this.currentItem.duration / this.itemTexts.length) == 0 || this.scrollOffset % (TextDrawer.getLineCapacity(TextDrawer.instances[this.currentItem.fontId]) + 2) != 0) {
				++this.scrollOffset;
			}
			// The clamp keeps the last line in view until the entry expires.
			if ((this.scrollOffset) >= (this.itemTexts.length - 1) * (TextDrawer.getLineCapacity(TextDrawer.instances[this.currentItem.fontId]) + 2)) {
				this.scrollOffset = (this.itemTexts.length - 1) * (TextDrawer.getLineCapacity(TextDrawer.instances[this.currentItem.fontId]) + 2);
			}
			// Expiry frees the slot, and the next tick prepares the next queued entry.
			if (this.tickCount == this.currentItem.duration) {
				this.currentItem = null;
				this.queue.removeElementAt(0);
			}
		} catch (Exception e) {
		}
	}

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
		this.scrollOffset = 0;
		this.tickCount = 0;
		this.currentItem = (ListEntry) this.queue.firstElement();
		// The value countLines returns for the text serves as the width, capped at screen width
		// minus 140.
		this.width = (short) TextDrawer.countLines(TextDrawer.instances[this.currentItem.fontId], this.currentItem.text);
		if (this.width > GameDataManager.getInstance().screenWidth - 140) {
			this.width = (short) (GameDataManager.getInstance().screenWidth - 140);
		}
		this.itemTexts = TextDrawer.splitLines(TextDrawer.instances[this.currentItem.fontId], this.currentItem.text, this.width);
		// Each line gets 50 ticks with an 80 floor, so one line lasts 80 ticks and three lines
		// last 150.
		this.currentItem.duration = this.itemTexts.length * 50;
		if (this.currentItem.duration < 80) {
			this.currentItem.duration = 80;
		}
		this.height = (short) TextDrawer.getLineCapacity(TextDrawer.instances[this.currentItem.fontId]);
		this.height = (short) (this.height + 3);
		this.set(GameDataManager.getInstance().screenWidth / 2 - this.width / 2, 41);
	}
}

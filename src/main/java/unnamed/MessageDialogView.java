/*
 * Scrollable popup that shows wrapped text with a close button and, if enabled, two action buttons
 * that send buy or upgrade requests through the game session. The constructor wraps the text,
 * sizes the panel, builds the buttons and a vertical scroll bar over the lines. Update keeps the
 * scroll in range and draw paints the lines inside the scroll clip. getChildren lists hit areas,
 * and onChildEvent acts on their ids and then unregisters the dialog from its scheduler.
 */
package unnamed;

import java.util.Vector;

public class MessageDialogView extends PopupPanel {
	public Button3[] buttons;
	public ScrollBar linesScroll;
	public ScrollBar[] linesView;

	public String[] lines;

	public MessageDialogView(int x, int y, int width, SchedulerBase scheduler, String text, boolean disableUpgrade, boolean disableBuy, boolean enableButtons) {
		this.buttons = new Button3[3];
		this.listener = scheduler;
		this.x = (short) x;
		this.y = (short) y;

		// Text wraps at the panel width less 20 pixels.
		lines = TextDrawer.splitLines(TextDrawer.instance0, text, width - 20);

		// At most 10 text rows are shown; the dialog is at least 100 high
		int heightMin = lines.length <= 10 ? lines.length : 10;
		// Each row takes 13 pixels plus 10 of padding. For example, 4 lines give 62, which is
		// raised to 100, and 15 lines are capped at 10 rows, giving 140.
		int heightMin2 = heightMin * 13 + 10;

		if (heightMin2 < 100) {
			heightMin2 = 100;
		}

		this.width = (short) width;
		height = (short) heightMin2;

		// Close button at the top right with id 2001. Ids 3001 and 3000 below trigger sendBuy and
		// sendUpgrade in onChildEvent, and both sit 26 pixels above the bottom edge.
		buttons[0] = new Button3(width - 17, 3, "", scheduler, 2001, 52);
		buttons[1] = new Button3(width - 45, this.height - 26, GameTextStrings.AddLabel, scheduler, 3001, 7);
		buttons[1].setSize(40, 20);

		buttons[1].disabled = disableBuy;
		buttons[2] = new Button3(width - 90, this.height - 26, GameTextStrings.UpgradeLabel, scheduler, 3000, 7);
		buttons[2].setSize(40, 20);

		buttons[2].disabled = disableUpgrade;
		// One layout per button, indexed like buttons, used by update and getChildren.
		linesView = createLayouts(buttons);
		// The viewport is the dialog's height less the buttons' 26-pixel strip.
		linesScroll = new ScrollBar((byte) 1, 0, 5, width, heightMin2 - 26, 13, lines.length);

		// Without action buttons their slots become null and the 26-pixel strip is removed, so the
		// panel height then equals the scroll viewport height.
		if (!enableButtons) {
			buttons[1] = null;
			buttons[2] = null;
			this.height = (short) (this.height - 26);
			this.width = (short) width;
		}
	}

	@Override
	public void draw(Graphics g) {
		drawSpriteFixed(g, 0, 0, width, this.height, -11, 55, 56);

		int originX = g.translateX;
		int originY = g.translateY;

		beginClip(g, linesScroll);

		for (int i = 0; i < lines.length; i++) {
			// Line i is drawn at itemSize*i + 5, so lines follow the scroll bar's 13-pixel item
			// size.
			TextDrawer.drawReturningHeight(TextDrawer.instance0, g, lines[i], 8, linesScroll.itemSize * i + 5, 0, -459530, -16777216);
		}

		endClip(g);

		resetAndMove(g, originX, originY);

		linesScroll.labelOffset = -21;
		linesScroll.offsetY = 0;
		linesScroll.drawIndicator(g);
		drawChildren(g, buttons, originX, originY);
	}

	@Override
	public void onChildEvent(Event event, int slideOffset, int param) {
		int id = event.id;

		// Close (2001) goes straight to unregister, buy and upgrade act only while enabled and
		// then close, and any other id returns with the dialog kept open.
		if (id != 2001) {
			if (id != 3000) {
				if (id != 3001 || buttons[1].disabled) {
					return;
				}
				GameSession.getInstance().sendBuy();
			} else {
				if (buttons[2].disabled) {
					return;
				}
				GameSession.getInstance().sendUpgrade();
			}
		}

		listener.unregister(this);
	}

	@Override
	public void update() {
		linesScroll.clampScroll();
		updateVisibility(buttons, linesView);
	}

	@Override
	public Vector getChildren() {
		Vector items = new Vector();
		int i;

		for (i = 0; i < buttons.length; i++) {
			// Null, hidden or disabled buttons get no hit area, so their ids never reach
			// onChildEvent.
			if (buttons[i] != null && !buttons[i].hidden && !buttons[i].disabled) {
				items.addElement(linesView[i].createItem(buttons[i].actionId, this));
			}
		}

		items.add(linesScroll.createItem(2000, this));
		// Panel-wide hit area with id 1011, tied to the scroll bar, which onChildEvent ignores
		// like 2000.
		items.addElement(new Event(1011, 0, 0, width, height, linesScroll, this));

		return items;
	}
}

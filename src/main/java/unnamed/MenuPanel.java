/*
 * Menu screen that draws a titled dialog with label rows and three underlined links, and exposes
 * those links as hit areas. getChildren replaces the last child from the base class with areas
 * tagged 1001, 1004 and 1003, and onChildEvent dispatches on the event id. 1001 pushes a message
 * prompt and keeps it in confirmDialog, 1003 pushes an info panel, 1004 sends a byte request
 * through the game session, and 1002 clears pending state and sends a one-byte packet.
 */
package unnamed;

import java.util.Vector;

public class MenuPanel extends BaseScreen2 {

	public int offsetX;
	public int offsetY;
	public MessagePanel confirmDialog;

	@Override
	public void onChildEvent(Event ev, int arg1, int arg2) {
		switch (ev.id) {
		case 1002:
			GameContext gc = owner;
			gc.clearPending();
			NetPacket pkt = null;
			try {
				// Any exception while building or sending is swallowed; finally still closes the
				// packet's streams if the packet was created.
				pkt = NetPacket.createWithByteD((byte) 0x8E);
				pkt.sendIfConnected();
			} catch (Exception asd) {} finally {
				if (pkt!=null) pkt.closeStreams();
			}
			break;

		case 1004:
			GameSession.getInstance().sendByteRequest(58);
			break;

		case 1001:
			int cx = width/2;
			int cy = height/2;
			MessagePanel cf = new MessagePanel(GameTextStrings.SendMailPrompt, owner, 0);
			cf.title = GameTextStrings.LoadText;
			owner.pushScreen(cf);
			// Each click pushes a new prompt, and this reference is overwritten with it.
			confirmDialog = cf;

			break;

		case 1003:
			GameContext screenStack = this.owner;
			screenStack.pushScreen(new InfoPanel2(screenStack, null, null));

			break;
		}
	}

	@Override
	public void draw(Graphics g) {
		drawDialog(g, x, y, width, height, GameTextStrings.MenuPanelTitle, (byte) 2, false);
		// offsetX and offsetY are reset on every draw, so they work as scratch cursors, not as
		// layout state.
		offsetX = 68;
		offsetY = 35;
		
		final TextDrawer txt = TextDrawer.instance0;
		final int textCol = 0xFFF8FCF6;
		// Label rows sit at y 45, 75, 100 and 125, all at x 15.
		TextDrawer.drawAligned(txt, g, GameTextStrings.MenuLabels[0], 15, 35 + 10, 0, textCol);
		TextDrawer.drawAligned(txt, g, GameTextStrings.MenuLabels[4], 15, offsetY + 40, 0, textCol);
		TextDrawer.drawAligned(txt, g, GameTextStrings.MenuLabels[1], 15, offsetY + 65, 0, textCol);
		TextDrawer.drawAligned(txt, g, GameTextStrings.MenuLabels[2], 15, offsetY + 90, 0, textCol);
		
		offsetX = 10;
		offsetY = 130;
		
		final TextDrawer txt1 = TextDrawer.instance5;
		final int textPad = 7;
		// Links start at y 144, in line with the 140 to 150 hit box for 1001; the second link is
		// 14 lower, matching 1004.
		offsetY += 14;
		TextDrawer.drawWithOffset(txt1, g, GameTextStrings.MenuLabels[3], offsetX+textPad, offsetY, 0, 0xFFFFF600, 0xFF000000);
		TextDrawer.drawWithOffset(txt1, g, GameTextStrings.LowerLinkLabel, offsetX+textPad, offsetY+14, 0, 0xFFFFF600, 0xFF000000);
	
		// Underline the link labels
		g.setColor(0xFFFFF600);
		int ChatX = offsetX+textPad;
		// The underline sits 4 pixels below the text's y and runs from the text start for the
		// value countLines gives for the label.
		g.drawLine(ChatX,offsetY+4,ChatX+TextDrawer.countLines(txt1,GameTextStrings.MenuLabels[3]),offsetY+4);
		
		ChatX = offsetX+textPad;
		g.drawLine(ChatX,offsetY+18,ChatX+TextDrawer.countLines(txt1,GameTextStrings.LowerLinkLabel),offsetY+18);

		// The right link starts 38 pixels in from the right edge, matching the width - 38 hit box
		// for 1003.
		offsetX = width-38;
		offsetY = 130;
		offsetY += 14;
		TextDrawer.drawWithOffset(txt1, g, GameTextStrings.RightLinkLabel, offsetX+textPad, offsetY, 0, 0xFFFFF600, 0xFF000000);

		g.setColor(0xFFFFF600);
		ChatX = offsetX+textPad;
		g.drawLine(ChatX,offsetY+4,ChatX+TextDrawer.countLines(txt1,GameTextStrings.RightLinkLabel),offsetY+4);


	}

	@Override
	public void update() {

	}

	@Override
	public Vector getChildren() {
		Vector tmpVector = super.getChildren();
		// The vector must be non-empty, or remove(-1) throws.
		tmpVector.remove(tmpVector.size() - 1);
		tmpVector
				.addElement(new Event(1001, 10, 140, 60, 150, null, this));

		tmpVector
				.addElement(new Event(1004, 10, 140 + 14, 60, 150 + 14, null, this));

		// The third hit box spans width - 38 to width - 10, the same x as the right link drawn in
		// draw.
		tmpVector.addElement(new Event(1003, width - 38, 140, width - 10, 150,
				null, this));

		return tmpVector;
	}

	@Override
	public void send(int id, Object obj, UiElement source) {

	}

}

/*
 * A 180 by 112 panel holding one text field and two controls. Event 1001 sends the field's text as
 * a chat command, and event 1002 calls refreshLayout.
 */
package unnamed;

import java.util.Vector;

public class SearchPage extends BaseScreen2 {
	public TextField input;
	public SocialScreen helpScreen;

	public SearchPage(GameContext context, SocialScreen helpScreen) {
		super.kind = 2;
		this.owner = context;
		this.helpScreen = helpScreen;

		setSize(180, 112);
		input = createNote(10, 40, 100, "", this, 0);

		createEvent(26, height - 35, GameTextStrings.ConfirmTitle, this,
				1001, -8);
		createEvent(width - 86, height - 35, GameTextStrings.DestroyLabel, this,
				1002, -8);
	}

	@Override
	public void draw(Graphics g) {
		drawSpriteFixed(g, 0, 0, width, height, 80, 55, 56);
		TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.searchLabel,
				10, 25, 0, 0xFFF8FCF6, 0xFF000000);

	}

	@Override
	public void onChildEvent(Event event, int x, int y) {
		switch (event.id) {
			case 1001 -> {
				try {
					// Text that is empty after trimming is not sent; otherwise the untrimmed text
					// is sent, and any exception is printed rather than thrown.
					if (input.text.trim().length() != 0)
						GameSession.getInstance().sendChatCommand(input.text);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			case 1002 -> refreshLayout();
		}
	}

	@Override
	public void update() {
	}

	@Override
	public void send(int op, Object arg, UiElement listener) {
	}


	/**
	 * The vector from the superclass call is discarded; the only hit region returned covers the
	 * whole panel.
	 */
	@Override
	public Vector getChildren() {
		super.getChildren();
		Vector targets = new Vector();
		targets.addElement(new Event(0, 0, 0, width, height, null, this));
		return targets;
	}

}

package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * Search dialog with one text field. Confirm sends the field's text as a chat command, and the
 * other button goes back.
 */
public class SearchPage extends BaseScreen2 {
	public ChatInput input;
	public HelpScreen helpScreen;

	public SearchPage(GameContext context, HelpScreen helpScreen) {
		super.mode = 2;
		this.context = context;
		this.helpScreen = helpScreen;

		setSize(180, 112);
		input = createInputField(10, 40, 100, "", this, 0);

		createButton(26, height - 35, GameTextStrings.ConfirmTitle, this,
				1001, -8);
		createButton(width - 86, height - 35, GameTextStrings.DestroyLabel, this,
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
					// Text that is blank after trimming sends nothing. Otherwise the untrimmed
					// text is sent.
					if (input.text.trim().length() != 0)
						Game2.getInstance().sendChatCommand(input.text);
				} catch (Exception e) {
					Random random = MiscUtils.random;
				}
			}
			case 1002 -> goBack();
		}
	}

	@Override
	public void update() {
	}

	@Override
	public void process(int op, Object arg, Listener listener) {
	}


	@Override
	public Vector getChildren() {
		super.getChildren();
		// The base targets are dropped, so one full-size target covers the whole dialog.
		Vector targets = new Vector();
		targets.addElement(new Event(0, 0, 0, width, height, priority, this));
		return targets;
	}

}

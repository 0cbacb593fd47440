package unnamed;

public class InfoPanel2 extends BaseScreen2 {

	public TextField nameField;
	public TextField valueField;
	public ListBox selector;
	public int[] idList;
	public int baseY;

	public InfoPanel2(final GameContext con, final String[] labels, final int[] ids) {
		owner = con;
		this.setSize(210, 190);
		// With no labels (MenuPanel's link) the form offers its own two kinds, ids 0 and 1.
		this.idList = ids != null ? ids : new int[] {0, 1};
		this.baseY = 40;
		// The rows sit beside the labels draw puts at baseY + 10, + 35 and + 55; the selector's
		// labels name the ids, and it is registered last so that its open list covers the fields.
		this.nameField = this.createNote(88, this.baseY + 24, 100, "", this, 0);
		this.valueField = this.createNote(88, this.baseY + 45, 100, "", this, 0);
		this.selector = this.createVoice(88, this.baseY, 100, 4, new Message(1000, labels != null ? labels : GameTextStrings.formKinds), this, 0);
		this.createEvent(this.width / 2 - 35, this.height - 28, GameTextStrings.ConfirmTitle, this, 1002, 15);
	}

	@Override
	public void update() {
	}

	@Override
	public void send(final int id, final Object o, final UiElement source) {
	}

	@Override
	public void onChildEvent(final Event event, final int n, final int n2) {
		// Field order is the packet layout: short id chosen by the selector kind, then the name
		// text, then the value text. Send failures are swallowed.
		if (event.id == 1002) {
			try {
				NetPacket create = NetPacket.createWithByteD((byte)-111);
				create.writeShort3(this.idList[this.selector.model.selectedIndex]);
				create.outBuffer.writeString(this.nameField.text);
				create.outBuffer.writeString(this.valueField.text);
				create.sendIfConnected();
			} catch (Exception ex) {}
		}
	}

	@Override
	public void draw(final Graphics gc) {
		this.drawDialog(gc, this.x, this.y, this.width, this.height, GameTextStrings.ConnectingLabel, (byte)2, true);
		TextDrawer.drawAligned(TextDrawer.instance0, gc, GameTextStrings.LogoutLabel, 15, this.baseY + 10, 0, -459530);
		TextDrawer.drawAligned(TextDrawer.instance0, gc, GameTextStrings.RefreshLabel, 15, this.baseY + 35 + 20, 0, -459530);
		// The middle label depends on the selector: kind 0 shows one text, any other kind shows
		// another.
		if (this.selector.model.selectedIndex == 0) {
			TextDrawer.drawAligned(TextDrawer.instance0, gc, GameTextStrings.OnlineLabel, 15, this.baseY + 35, 0, -459530);
		} else {
			TextDrawer.drawAligned(TextDrawer.instance0, gc, GameTextStrings.StatusLabels[2], 15, this.baseY + 35, 0, -459530);
		}
	}
}

package unnamed;

public class InfoPanel2 extends BaseScreen2 {

	public TextField nameField;
	public TextField valueField;
	public ChoiceBox selector;
	public int[] idList;
	public int baseY;

	public InfoPanel2(final GameContext con, final String[] labels, final int[] ids) {
		context = con;
		this.setPanelSize(210, 190);
		throw null;
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onCommand(final int id, final Object o, final CommandSource source) {
	}

	@Override
	public void handleEvent(final Event event, final int n, final int n2) {
		// Field order is the packet layout: short id chosen by the selector kind, then the name
		// text, then the value text. Send failures are swallowed.
		if (event.id == 1002) {
			try {
				NetPacket create = NetPacket.createWithByteD((byte)-111);
				create.writeShort3(this.idList[this.selector.model.kind]);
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
		if (this.selector.model.kind == 0) {
			TextDrawer.drawAligned(TextDrawer.instance0, gc, GameTextStrings.OnlineLabel, 15, this.baseY + 35, 0, -459530);
		} else {
			TextDrawer.drawAligned(TextDrawer.instance0, gc, GameTextStrings.StatusLabels[2], 15, this.baseY + 35, 0, -459530);
		}
	}
}

/*
 * A dialog panel whose drawing, input handling and network requests all switch on screenType,
 * which the constructor fixes. Each constructor stores its controls in primaryControl and
 * secondaryData as the types the later casts expect. Type 0 gets a number input and a list, type 1
 * a number input and a GameLevelScreen, and type 2 two text fields. Type 3 gets a number input and
 * a player name, and type 4, built from a packet, a slot array with a ScrollBar. Confirmation
 * events with id 100 turn the current input into an outgoing NetPacket, while type 4 routes a row
 * menu through send.
 */
package unnamed;

import java.util.Vector;

public class GamePanel extends BaseScreen2 {
	/**
	 * Values 0 to 3 select the fixed forms; every other value falls to the default branches, which
	 * treat the panel as the scrolling slot table.
	 */
	public final int screenType;
	public Object primaryControl; // NumberInput | TextField | TaggedSlot[]
	public Object secondaryData; // ListBox | GameLevelScreen | TextField | String | ScrollBar

	@Override
	public void draw(Graphics graphics) {
		switch (this.screenType) {
			case 0: {
				this.drawSpriteFixed(graphics, 0, 0, this.width, this.height, 0x50, 0x37, 0x38);
				TextDrawer.drawReturningHeight(TextDrawer.instance0, graphics, GameTextStrings.StatsTitle, 9, 14, 0, -459530, -16777216);
				TextDrawer.drawReturningHeight(TextDrawer.instance0, graphics, GameTextStrings.AttackLabel, 84, 34, 1, -459530, -16777216);
				TextDrawer.drawReturningHeight(TextDrawer.instance0, graphics, GameTextStrings.DefenseLabel, 84, 79, 1, -459530, -16777216);
				TextDrawer.drawReturningHeight(TextDrawer.instance0, graphics, GameTextStrings.SpeedLabel, 84, 99, 1, -459530, -16777216);
				TextDrawer.drawReturningHeight(TextDrawer.instance0, graphics, "50%", 94, 99, 0, -459530, -16777216);
				TextDrawer.drawReturningHeight(TextDrawer.instance0, graphics, GameTextStrings.GoldLabel, 84, 119, 1, -459530, -16777216);
				// The figure beside the gold label is the local player's vitality, formatted with
				// the unit suffix.
				TextDrawer.drawReturningHeight(TextDrawer.instance0, graphics, MiscUtils.formatNumber(Player.getLocalPlayer().vitality) + GameTextStrings.UnitSuffix,
								   94, 119, 0, -459530, -16777216);
				TextDrawer.drawReturningHeight(TextDrawer.instance0, graphics, GameTextStrings.ItemsLabel, 84, 139, 1, -459530, -16777216);
				// Cost is (selected list index + 1) * 100 * entered quantity; with the third entry
				// selected and 4 entered it reads 3 * 100 * 4 = 1200.
				TextDrawer.drawReturningHeight(TextDrawer.instance0, graphics, GameTextStrings.CostPrefix + MiscUtils.formatNumber(
						(((ListBox) this.secondaryData).model.selectedIndex + 1) * 100 * (((NumberInput) this.primaryControl).getIntValue())) +
									GameTextStrings.UnitSuffix, 94, 139, 0, -459530, -16777216);
				// Reward scales only with the list choice: (index + 1) * 50, so the third entry
				// shows 150.
				TextDrawer.drawReturningHeight(TextDrawer.instance0, graphics,
						GameTextStrings.RewardPrefix + MiscUtils.formatNumber((((ListBox) this.secondaryData).model.selectedIndex + 1) * 50) + GameTextStrings.RewardSuffix,
						94, 154, 0, -459530, -16777216);
				break;
			}
			case 1: {
				this.drawSpriteFixed(graphics, 0, 0, this.width, this.height, 0x50, 0x37, 0x38);
				TextDrawer.drawAt(TextDrawer.instance0, graphics, GameTextStrings.StartLabel, 10, 30, 0, -459530, -16777216);
				break;
			}
			case 2: {
				this.drawDialog(graphics, this.x, this.y, this.width, this.height, GameTextStrings.DialogTitle, (byte) 2, true);
				TextDrawer.drawReturningHeight(TextDrawer.instance0, graphics, GameTextStrings.HintLabel, 10, 49, 0, -459530, -16777216);
				break;
			}
			case 3: {
				this.drawSpriteFixed(graphics, 0, 0, this.width, this.height, 0x50, 0x37, 0x38);
				TextDrawer.drawAt(TextDrawer.instance0, graphics, GameTextStrings.NameLabel, 80, 20, 1, -459530, -16777216);
				TextDrawer.drawAt(TextDrawer.instance0, graphics, (String) this.secondaryData, 85, 20, 0, -459530, -16777216);
				TextDrawer.drawAt(TextDrawer.instance0, graphics, GameTextStrings.FeeLabel, 80, 38, 1, -459530, -16777216);
				TextDrawer.drawAt(TextDrawer.instance0, graphics, "1%", 85, 38, 0, -3089954, -16777216);
				UiRenderer.drawLabelIcon(graphics, 85, 38, "1%", (byte) 0);
				TextDrawer.drawAt(TextDrawer.instance0, graphics, GameTextStrings.GiveGoldLabel, 80, 56, 1, -459530, -16777216);
				break;
			}
			default: {
				this.drawDialog(graphics, this.x, this.y, this.width, this.height, GameTextStrings.BattleTitle, (byte) 2, false);
				// Moves the origin to the scroll bar's top-left so the header strip, drawn at y
				// -28 with height 28, sits directly above the list.
				this.resetAndMove(graphics, this.x + ((ScrollBar) this.secondaryData).x, this.y + ((ScrollBar) this.secondaryData).y);
				this.drawSpriteFixed(graphics, 0, -28, ((ScrollBar) this.secondaryData).width, 28, -11, 0x37, 0x38);
				TextDrawer.drawAt(TextDrawer.instance1, graphics, GameTextStrings.TeamNames[0], 44, -15, 2, -6488, -10275328);
				TextDrawer.drawAt(TextDrawer.instance1, graphics, GameTextStrings.ColumnLabel, 110, -15, 2, -6488, -10275328);
				TextDrawer.drawAt(TextDrawer.instance1, graphics, GameTextStrings.ColumnLabel, this.width - 110, -15, 2, -6488, -10275328);
				TextDrawer.drawAt(TextDrawer.instance1, graphics, GameTextStrings.ColumnLabelRight, this.width - 44, -15, 2, -6488, -10275328);
				// The origin goes back to the panel and clipping is set to the list area before
				// rows are drawn, so partly scrolled rows are cut off; endClip must follow the
				// loop.
				this.resetAndMove(graphics, this.x, this.y); this.beginClip(graphics, (ScrollBar) this.secondaryData);
				int i = 0;
				while (i < ((ScrollBar) this.secondaryData).visibleCount) {
					// Only rows the scroll bar reports as visible are drawn; the text of row i
					// sits 8 pixels below that row's top at itemSize * i.
					if (((ScrollBar) this.secondaryData).isIndexVisible(i)) {
						if (i == ((ScrollBar) this.secondaryData).selectedIndex) {
							// highlight the selected row
							graphics.setColor(13136426);
							ScrollBar scrollBar = (ScrollBar) this.secondaryData;
							int itemSize = scrollBar.itemSize;
							graphics.fillRect(5, itemSize * i, scrollBar.width - 10, itemSize);
						}
						TaggedSlot slot = ((TaggedSlot[]) this.primaryControl)[i];
						TextDrawer.drawAt(TextDrawer.instance0, graphics, MiscUtils.formatNumber(slot.top), 44, ((ScrollBar) this.secondaryData).itemSize * i + 8,
								  2, -3604601, -16777216);
						TextDrawer.drawAt(TextDrawer.instance0, graphics, (String) slot.second, 110, ((ScrollBar) this.secondaryData).itemSize * i + 8, 2, -3604601,
								  -16777216);
						TextDrawer.drawAt(TextDrawer.instance0, graphics, "vs", 150, ((ScrollBar) this.secondaryData).itemSize * i + 8, 2, -3604601, -16777216);
						TextDrawer.drawAt(TextDrawer.instance0, graphics, (String) slot.first, this.width - 110, ((ScrollBar) this.secondaryData).itemSize * i + 8, 2,
								  -3604601, -16777216);
						TextDrawer.drawAt(TextDrawer.instance0, graphics, MiscUtils.formatNumber(slot.left), this.width - 44,
								  ((ScrollBar) this.secondaryData).itemSize * i + 8, 2, -3604601, -16777216);
					}
					++i;
				}
				// Once clipping ends, the indicator is drawn outside the list area, with its label
				// and vertical offsets set just before the call.
				this.endClip(graphics);
				((ScrollBar) this.secondaryData).labelOffset = -15;
				((ScrollBar) this.secondaryData).offsetY = -10;
				((ScrollBar) this.secondaryData).drawIndicator(graphics);
				break;
			}
		}
	}

	/**
	 * Moves the entered amount from the local player's intelligence field into the level screen's
	 * pendingCoinsA, so it only works for type 1, where secondaryData is a GameLevelScreen. Zero
	 * or negative input, and amounts above the balance, show a message and return false. With 500
	 * held and 200 entered, 300 remains and pendingCoinsA grows by 200.
	 */
	public boolean trySpendGold() {
		if (((NumberInput) this.primaryControl).getIntValue() <= 0) {
			GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.NoCoinsMessage, -65536);
			return false;
		}
		// Equality passes, so the whole balance can be spent.
		if (((NumberInput) this.primaryControl).getIntValue() <= Player.getLocalPlayer().intelligence) {
			Player.getLocalPlayer().intelligence -= ((NumberInput) this.primaryControl).getIntValue();
			GameLevelScreen levelScreen = (GameLevelScreen) this.secondaryData;
			int amount = ((NumberInput) this.primaryControl).getIntValue();
			levelScreen.pendingCoinsA += amount;
			return true;
		}
		GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.NotEnoughCoinsMessage, -65536);
		return false;
	}

	@Override
	public void update() {
		switch (this.screenType) {
			case 0:
			case 1:
			case 2:
			case 3: {
				return;
			}
			// Only the slot table needs per-frame work, keeping its scroll position within range.
			default: {
				((ScrollBar) this.secondaryData).clampScroll();
				break;
			}
		}
	}

	@Override
	public void onChildEvent(Event event, int eventX, int eventY) {
		switch (this.screenType) {
			case 0: {
				// The request carries the quantity and the per-unit price (index + 1) * 100 rather
				// than the total; any failure while sending is ignored.
				if (event.id == 100) {
					try {
						NetPacket packet = NetPacket.createWithByteD((byte) -89);
						packet.writeInt3(((NumberInput) this.primaryControl).getIntValue());
						packet.writeInt3((((ListBox) this.secondaryData).model.selectedIndex + 1) * 100);
						packet.sendIfConnected();
					}
					catch (Exception e) {
						// ignored
					}
				}
				break;
			}
			case 1: {
				int code = event.id;
				// 1001 is the confirm button from the type 1 constructor, so the layout refreshes
				// only when the spend succeeded. 1002, the other button, refreshes
				// unconditionally.
				if (code == 1001) {
					if (!this.trySpendGold()) break;
					this.refreshLayout();
					break;
				}
				if (code != 1002) break;
				this.refreshLayout();
				break;
			}
			case 2: {
				try {
					if (event.id == 100) {
						// Sends the two field texts in the order the constructor created them: the
						// 12-character field first, then the 3-character one.
						NetPacket packet = NetPacket.createWithByteD((byte) -106);
						String text = ((TextField) this.primaryControl).text;
						packet.outBuffer.writeString(text);
						text = ((TextField) this.secondaryData).text;
						packet.outBuffer.writeString(text);
						packet.sendIfConnected();
					}
				}
				catch (Exception e) {
					// ignored
				}
				break;
			}
			case 3: {
				try {
					if (event.id == 100) {
						try {
							// The packet holds the target name followed by the amount; a failure
							// while building or sending it shows a server error message.
							NetPacket packet = NetPacket.createWithByteD((byte) -98);
							String name = (String) this.secondaryData;
							packet.outBuffer.writeString(name);
							packet.writeInt3(((NumberInput) this.primaryControl).getIntValue());
							packet.sendIfConnected();
						}
						catch (Exception e) {
							GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.ServerErrorMessage, -459530);
						}
					}
				}
				catch (Exception e) {
					// ignored
				}
				break;
			}
			default: {
				// 1003 is the id given to the scroll bar item in getChildren, so this branch
				// reacts only to row selection.
				if (event.id != 1003) break;
				int selected = event.source.selectedIndex;
				if (selected < 0) break;
				// The menu is built as a list of entries and then split into parallel label and id
				// arrays; here it holds the single Buy action with id 2002.
				Vector entries = new Vector();
				entries.addElement(new MenuEntry(2002, GameTextStrings.BuyLabel));
				if (entries.size() <= 0) break;
				String[] strArray = new String[entries.size()];
				short[] sArray = new short[entries.size()];
				int entryIndex = 0;
				while (entryIndex < entries.size()) {
					MenuEntry menuEntry = (MenuEntry) entries.elementAt(entryIndex);
					strArray[entryIndex] = menuEntry.label;
					sArray[entryIndex] = (short) menuEntry.id;
					++entryIndex;
				}
				// The message carries the selected row as its id, which send later uses to pick
				// the slot; the window opens 25 pixels right of the touch.
				this.current = UiRenderer.createMessageWindow(this, eventX + 25, eventY, new Message(selected, sArray, strArray));
				break;
			}
		}
	}

	@Override
	public Vector getChildren() {
		switch (this.screenType) {
			case 0: {
				// Types 0 to 3 still call the base method but drop its list, returning a single
				// event that covers the whole panel.
				super.getChildren();
				Vector items = new Vector();
				items.addElement(new Event(0, 0, 0, this.width, this.height, null, this));
				return items;
			}
			case 1: {
				super.getChildren();
				Vector items = new Vector();
				items.addElement(new Event(0, 0, 0, this.width, this.height, null, this));
				return items;
			}
			case 2: {
				super.getChildren();
				Vector items = new Vector();
				items.addElement(new Event(0, 0, 0, this.width, this.height, null, this));
				return items;
			}
			case 3: {
				super.getChildren();
				Vector items = new Vector();
				items.addElement(new Event(0, 0, 0, this.width, this.height, null, this));
				return items;
			}
		}
		// The slot table keeps the base children and adds the scroll bar item that reports id
		// 1003.
		Vector items = super.getChildren();
		items.addElement(((ScrollBar) this.secondaryData).createItem(1003, this));
		return items;
	}

	@Override
	public void send(int messageId, Object payload, UiElement sender) {
		switch (this.screenType) {
			case 0:
			case 1:
			case 2:
			case 3: {
				return;
			}
		}
		// 2002 is the Buy entry built in onChildEvent; the message id indexes the slot array, and
		// that slot's top value is sent as a short.
		if (messageId == 2002) {
			Message message = (Message) payload;
			try {
				TaggedSlot taggedSlot = ((TaggedSlot[]) this.primaryControl)[message.id];
				NetPacket packet = NetPacket.createWithByteD((byte) -40);
				packet.writeShort3(taggedSlot.top);
				packet.sendIfConnected();
			}
			catch (Exception e) {
				// ignored
			}
		}
	}

	public GamePanel(GameContext context, int type) {
		this.screenType = type;
		// Every type other than 2 gets the number input and list layout, which the type 0 drawing
		// and events expect.
		if (type != 2) {
			this.kind = 2;
			this.owner = context;
			this.setSize(260, 200);
			String[] listItems = GameTextStrings.ListItems;
			Message listMessage = new Message(0, listItems);
			NumberInput numberInput = new NumberInput(90, 25, 100, "", this, 0, 2, 1);
			this.primaryControl = numberInput;
			this.register(numberInput);
			this.secondaryData = this.createVoice(90, 70, 100, 5, listMessage, this, 0);
			this.addLeftLabel(GameTextStrings.OkLabel, 100);
			return;
		}
		this.kind = 2;
		this.owner = context;
		this.setSize(200, 120);
		TextField textField = this.createStep(60, 40, 100, "", this, 0, 0);
		this.primaryControl = textField;
		textField.maxLength = 12;
		// The second field is limited to 3 characters and set to input type 2.
		TextField numericField = this.createStep(60, 65, 100, "", this, 0, 0);
		this.secondaryData = numericField;
		numericField.maxLength = 3;
		numericField.inputType = 2;
		this.addLeftLabel(GameTextStrings.OkLabel, 100);
	}

	public GamePanel(GameContext context, NetPacket packet) {
		this.screenType = 4;
		try {
			this.owner = context;
			this.setSize(310, 218);
			// Packet layout is a short count, then for each slot a short, two strings and an int
			// read by readInt2, so this read order must match the sender's. A read failure is
			// swallowed, leaving whatever was filled so far.
			this.primaryControl = new TaggedSlot[packet.readShort()];
			int slotIndex = 0;
			while (slotIndex < ((TaggedSlot[]) this.primaryControl).length) {
				((TaggedSlot[]) this.primaryControl)[slotIndex] = new TaggedSlot();
				((TaggedSlot[]) this.primaryControl)[slotIndex].top = packet.readShort();
				((TaggedSlot[]) this.primaryControl)[slotIndex].second = packet.readString();
				((TaggedSlot[]) this.primaryControl)[slotIndex].first = packet.readString();
				((TaggedSlot[]) this.primaryControl)[slotIndex].left = packet.readInt2();
				++slotIndex;
			}
			// The scroll bar is sized to the parsed slot count, so it can only be created after
			// the loop.
			this.secondaryData = new ScrollBar((byte) 1, 4, 57, this.width - 8, 154, 22, ((TaggedSlot[]) this.primaryControl).length);
		}
		catch (Exception e) {
			// ignored
		}
	}

	public GamePanel(GameContext context, GameLevelScreen levelScreen) {
		this.screenType = 1;
		this.kind = 2;
		this.owner = context;
		this.secondaryData = levelScreen;
		this.setSize(180, 137);
		TextField textField = new NumberInput(10, 45, 100, "", this, 0, 2, 0);
		this.primaryControl = textField;
		textField.maxLength = 9;
		this.register(textField);
		// Both buttons sit 35 pixels above the bottom edge and send 1001 and 1002, the ids that
		// onChildEvent handles for type 1.
		this.createEvent(26, this.height - 35, GameTextStrings.ConfirmTitle, this, 1001, -8);
		this.createEvent(this.width - 86, this.height - 35, GameTextStrings.DestroyLabel, this, 1002, -8);
	}

	public GamePanel(GameContext context, String name) {
		this.screenType = 3;
		// The player name is kept as secondaryData; draw shows it, and onChildEvent sends it with
		// the amount.
		this.secondaryData = name;
		this.kind = 2;
		this.owner = context;
		this.setSize(220, 125);
		TextField textField = new NumberInput(85, 50, 100, "", this, 0, 2, 0);
		this.primaryControl = textField;
		textField.maxLength = 12;
		this.register(textField);
		this.addLeftLabel(GameTextStrings.OkLabel, 100);
	}
}

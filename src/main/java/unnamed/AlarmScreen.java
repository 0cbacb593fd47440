/*
 * Shows a five-tab offers screen whose data all comes from one server packet. loadState reads
 * counters, time stamps and a list of slot entries, sorts the entries into groups per tab and menu
 * item, and hides menu items whose period has ended or not yet begun. The constructor then builds,
 * for each tab and item, a six-column scrolling grid with one button and one hit widget per entry.
 * Each frame, update refreshes the buttons and advances the reward wheel, draw paints the selected
 * item's info text and its visible cells, and getChildren turns fully visible cells into click
 * regions. onChildEvent maps those region ids to server requests or pop-up windows and ignores
 * input while the wheel spins, while refreshSelectionState marks the tabs and items that hold
 * active entries.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

/**
 * Keeps its state in public fields. The three-level arrays are indexed as [tab][menu item][cell],
 * where the tab is the inherited tabIndex and the item is menus[tabIndex].model.selectedIndex, so
 * every method that touches cells reads both indexes afresh.
 */
public class AlarmScreen extends BaseScreen {

	/**
	 * One scrolling grid panel per tab and menu item. Its rows and columns drive both the layout
	 * loop in the constructor and the cell loop in drawCells.
	 */
	public Panel[][] sprites;
	/** The tab row's marks (tabBar.checked): a tab is marked while one of its offers is due. */
	public boolean[] tabMarked;
	/**
	 * Hit widgets, one per cell. getChildren moves each widget to its cell's on-screen position
	 * before handing it out as the source of a click region.
	 */
	public ScrollBar[][][] itemLists;
	/**
	 * Buttons, one per cell, sized 35 by 20. Their x and y are offsets inside the panel, not
	 * screen coordinates.
	 */
	public Button3[][][] itemButtons;

	/**
	 * The int fields below are read from the packet in loadState. draw shows most of them as plain
	 * numbers beside the menu.
	 */
	public int lives;
	public int tokenCount;
	public int tierIndex;
	public int hintValue;
	public int stockValue;
	public int bountyLevel;
	public int levelCount;
	public int timeLimitMs;
	/**
	 * Wheel points. computeTierIndex compares them with pointThresholds, and the wheel view prints
	 * them.
	 */
	public int points;
	public int charges;
	public int sealCount;
	public int tierCost;
	/**
	 * Tier reported by the server. computeTierIndex subtracts it, so its result counts only the
	 * tiers reached beyond this one.
	 */
	public int baseLevel;
	/**
	 * Starts equal to baseLevel, is reset to it on each spin request, and picks the threshold
	 * shown as the next tier under the wheel.
	 */
	public int prevLevel;
	/**
	 * Amount announced when the wheel stops. update clears it after showing the message, so each
	 * amount is shown at most once.
	 */
	public int pendingReward;
	public int pendingCount;

	/**
	 * Time stamps compared with MiscUtils.currentTime(). Most checks treat a negative value as not
	 * set and a past value as over. Several pair up as the end and start of one period: timerJ
	 * with timerR, timerK with timerS, timerL with timerT, timerM with timerU, timerH with timerP,
	 * timerE with timerN and timerF with timerO.
	 */
	public long timerA;
	public long timerB;
	public long timerC;
	public long timerD;
	public long timerE;
	public long timerF;
	public long timerG;
	public long timerH;
	public long timerJ;
	public long timerK;
	public long timerL;
	public long timerM;
	public long timerN;
	public long timerO;
	public long timerP;
	public long timerQ;
	public long timerR;
	public long timerS;
	public long timerT;
	public long timerU;
	public long timerV;

	/**
	 * When set, update turns the first tab 3 side button to its finished text and icon; flagB does
	 * the same for the second.
	 */
	public boolean unlocked;
	public boolean flagB;
	/**
	 * When false, loadState hides tab 2's item 3, the wheel view.
	 */
	public boolean flagA;
	/**
	 * True while the wheel spins. onChildEvent drops all input until update clears this flag.
	 */
	public boolean animating;

	public SlotEntry[][][] entries;
	/**
	 * Cell whose info window is open in the current grid, or -1 for none. drawCells highlights
	 * that slot. Every child event resets it, and case 3000 may then set it again.
	 */
	public int selectedSlot;

	/**
	 * Item menu of each tab. Its checked and hidden arrays are indexed by menu item, the same
	 * index used as the second array level here.
	 */
	public OptionMenu[] menus;

	/**
	 * Tab 4 buttons for events 1200 and 1201. update shows them finished once timerA or timerB is
	 * not negative.
	 */
	public Button3[] menuButtons = new Button3[2];
	public Button3 centerButton;
	/**
	 * Tab 3 buttons for events 1202 and 1203.
	 */
	public Button3[] sideButtons = new Button3[2];
	/**
	 * Degrees added to animPhase per frame while spinning. A spin starts it between 35 and 50, and
	 * update lowers it by 5 every fifth frame down to a floor of 5.
	 */
	public int animSpeed = 50;
	public int frameCounter = 0;
	/**
	 * Six wheel sectors built from consecutive ranges that together span 0 to 360. activeBand
	 * picks the one the wheel must stop in, and update tests the phase against that band's head
	 * and capacity.
	 */
	public RingBuffer[] bands = { new RingBuffer(this, 301, 360), new RingBuffer(this, 241, 300),
			new RingBuffer(this, 181, 240), new RingBuffer(this, 121, 180), new RingBuffer(this, 61, 120),
			new RingBuffer(this, 0, 60) };
	/**
	 * Wheel angle in degrees, passed to the sprite drawer as the rotation. It is kept below 360 by
	 * resetting it to 0.
	 */
	public int animPhase = 0;
	/**
	 * A value of -1 means no target sector; while it stays -1, update never slows the wheel.
	 */
	public int activeBand = -1;
	/**
	 * Random offset of 5 to 50 chosen per spin and subtracted from the phase in the stop test.
	 */
	public int bandStart = 0;
	/**
	 * Ascending points needed for each tier. Index 5 is the last, which is why the next-tier label
	 * caps its index at 5.
	 */
	public int[] pointThresholds = { 0, 80, 480, 880, 1880, 3280 };
	/**
	 * Grid cell size. Six columns of 50 give the 300-pixel panel width, and two rows of 76 give
	 * its 152-pixel visible height.
	 */
	public int cellWidth = 50;
	public int cellHeight = 76;
	/**
	 * Scratch cell origin shared by the constructor's layout loop and drawCells; each resets it
	 * before use.
	 */
	public int cellX, cellY;

	/**
	 * Builds the tab bar and menus first, because loadState sizes entries from the menu item
	 * counts and writes hidden flags into the menus. Only after loading can the per-cell widgets
	 * be sized from the loaded entries.
	 */
	public AlarmScreen(GameContext context, NetPacket packet) {
		super(context);

		// Message with id 5000 that carries the five tab titles for the inherited tab bar.
		Message message = new Message(5000);
		message.labels = new String[] { GameTextStrings.TabTitleOne, GameTextStrings.TabTitleTwo, GameTextStrings.TabTitleThree,
				GameTextStrings.TabTitleFour, GameTextStrings.TabTitleFive };
		this.sprites = new Panel[5][];
		this.itemLists = new ScrollBar[5][][];
		this.itemButtons = new Button3[5][][];
		this.menus = new OptionMenu[5];
		this.entries = new SlotEntry[5][][];
		buildButtons(message, 55, 5);
		// Refers to the same array as the tab bar rather than a copy, so marks set in
		// refreshSelectionState appear on the tab bar directly.
		this.tabMarked = this.tabBar.checked;
		buttonsPerRow = 5;
		setSize(306, 230);

		String[][] labels = { GameTextStrings.SetOneLabels, GameTextStrings.SetTwoLabels, GameTextStrings.SetThreeLabels, GameTextStrings.SetFourLabels,
				GameTextStrings.SetFiveLabels };
		// Builds one menu per tab from that tab's label set. The menu's item count fixes the
		// second dimension of all four per-item arrays.
		for (int i1 = 0; i1 < this.itemButtons.length; i1++) {
			Message newElement = new Message(1001);
			newElement.labels = labels[i1];
			this.menus[i1] = new OptionMenu(newElement, this);
			sprites[i1] = new Panel[this.menus[i1].getItemCount()];
			itemLists[i1] = new ScrollBar[this.menus[i1].getItemCount()][];
			itemButtons[i1] = new Button3[this.menus[i1].getItemCount()][];
			entries[i1] = new SlotEntry[this.menus[i1].getItemCount()][];
		}
		// Must run after the menus exist and before the cell loop below, which reads
		// entries[tab][item].length for every item.
		loadState(packet);
		for (int i1 = 0; i1 < this.entries.length; i1++) {
			for (int i2 = 0; i2 < this.entries[i1].length; i2++) {
				selectedSlot = -1;
				this.itemButtons[i1][i2] = new Button3[this.entries[i1][i2].length];
				this.itemLists[i1][i2] = new ScrollBar[this.entries[i1][i2].length];
				Objects.requireNonNull(GameDataManager.getInstance());
				// Panel 300 wide and 152 high, with rows of 76, six columns and as many rows as
				// the entries need. For example, 8 entries give ceilDiv(8, 6) = 2 rows, the second
				// holding two cells.
				sprites[i1][i2] = new Panel((byte) 1, this.menus[i1].getRightEdge() + 3, 54, cellWidth * 6,
						cellHeight * 2, cellHeight,
						MiscUtils.ceilDiv(this.entries[i1][i2].length, 6), 6);
				cellX = 0;
				cellY = 0;
				int index = 0;
				// Fills cells row by row and stops as soon as every entry has a button, so
				// trailing cells of a partly filled last row get no widgets.
				for (int row = 0; row < sprites[i1][i2].rows; row++) {
					cellY = cellHeight * row;
					for (int col = 0; col < sprites[i1][i2].columns; col++) {
						cellX = cellWidth * col;

						// Places the button 6 pixels in from the cell's left edge and 28 up from
						// its bottom, which is y = cellY + 48 in a 76-pixel cell.
						itemButtons[i1][i2][index] =

								new Button3(cellX + 6, cellY + cellHeight - 28,
										GameTextStrings.CellLabel,
										this, 1100, 7);
						this.itemButtons[i1][i2][index].setSize(35, 20);
						// all buttons share one size, so the layout takes it from the row's button
						this.itemLists[i1][i2][index] = new SelectableWidget((byte) 1, 0, 0,
								this.itemButtons[i1][i2][row].width,
								this.itemButtons[i1][i2][row].height, this.itemButtons[i1][i2][row].height,
								1, sprites[i1][i2]);

						index++;
						if (index >= this.itemButtons[i1][i2].length)
							break;

					}
					if (index >= this.itemButtons[i1][i2].length)
						break;
				}
			}
		}
		// Spin button, event 1205, placed 26 pixels left of and above the midpoint of the area
		// right of the menu and below the menu's top.
		Button3 relSetPos = this.centerButton = this
				.createEvent(
						(this.width - this.menus[tabIndex].width) / 2
								+ this.menus[tabIndex].width - 26,
						(this.height - this.menus[tabIndex].y) / 2
								+ this.menus[tabIndex].y - 26,
						"", this, 1205, 709);
		this.layers[2].addElement(relSetPos);

		// Registers the spin button as a control of tab 2's item 3, the wheel view.
		menus[2].addItem(centerButton, 3);
		// Both tab 4 buttons share one position. Each is added to layer 4 and registered with a
		// different item of tab 4's menu.
		menuButtons[0] = createEvent(this.width - 74, this.height - 35,
				GameTextStrings.DefaultButtonText, this, 1200, 7);
		menuButtons[0].setSize(60, 22);
		menuButtons[1] = createEvent(this.width - 74, this.height - 35,
				GameTextStrings.DefaultButtonText, this, 1201, 7);
		menuButtons[1].setSize(60, 22);
		addToLayer(menuButtons[0], 4);

		addToLayer(menuButtons[1], 4);

		menus[4].addItem(menuButtons[0], 0);
		menus[4].addItem(menuButtons[1], 1);
		// The side buttons repeat the same pattern for layer 3 and items 0 and 1 of tab 3's menu.
		sideButtons[0] = createEvent(this.width - 74, this.height - 35,
				GameTextStrings.DefaultButtonText, this, 1202, 7);
		sideButtons[0].setSize(60, 22);
		sideButtons[1] = createEvent(this.width - 74, this.height - 35,
				GameTextStrings.DefaultButtonText, this, 1203, 7);
		sideButtons[1].setSize(60, 22);
		addToLayer(sideButtons[0], 3);

		addToLayer(sideButtons[1], 3);

		menus[3].addItem(sideButtons[0], 0);
		menus[3].addItem(sideButtons[1], 1);
		// Opens the first tab. The override below also reselects that tab's current menu item.
		selectTab(0);
	}

	/**
	 * Recomputes every mark from scratch. An item is marked when one of its entries is active; tab
	 * 2's item 3 is also marked when computeTierIndex() is above 0. A tab is marked when any of
	 * its items is, and whether anything was marked goes to GameSession's hasPendingUpdate.
	 */
	public void refreshSelectionState() {
		boolean flag = false;
		for (int i1 = 0; i1 < this.entries.length; i1++) {
			// Cleared once per tab before its items are checked, so a mark set by an earlier item
			// of the same tab survives the later items.
			this.tabMarked[i1] = false;
			for (int i2 = 0; i2 < this.entries[i1].length; i2++) {
				this.menus[i1].checked[i2] = false;
				if (i1 == 2 && i2 == 3 && computeTierIndex() > 0) {
					this.menus[i1].checked[i2] = true;
					this.tabMarked[i1] = true;
					flag = true;
				}
				// One active entry is enough to mark the item; break skips the remaining entries.
				for (int i3 = 0; i3 < this.entries[i1][i2].length; i3++) {
					if (this.entries[i1][i2][i3].isActive()) {
						this.menus[i1].checked[i2] = true;
						this.tabMarked[i1] = true;
						flag = true;
						break;
					}
				}
				OptionMenu menu = this.menus[i1];
				// Rebuilt after each item of the tab, so the copy made after the last item holds
				// the tab's full state.
				if (menu.subMenu != null) {
					// the sub menu only lists the items that are not hidden
					Vector vector = new Vector();
					// Example: with hidden = {false, true, false}, checked[0] and checked[2]
					// become subMenu.checked[0] and subMenu.checked[1].
					for (int i4 = 0; i4 < menu.hidden.length; i4++) {
						if (!menu.hidden[i4])
							vector.add(Boolean.valueOf(menu.checked[i4]));
					}
					menu.subMenu.checked = new boolean[vector.size()];
					for (int i5 = 0; i5 < menu.subMenu.checked.length; i5++)
						menu.subMenu.checked[i5] = ((Boolean) vector.get(i5)).booleanValue();
				}
			}
		}
		GameSession.getInstance().hasPendingUpdate = flag;
	}

	/**
	 * Draws the current item's grid cells at panel-relative coordinates. draw calls it between
	 * beginClip and endClip on the same panel.
	 */
	public final void drawCells(Graphics g) {
		cellX = 0;
		cellY = 0;
		int index = 0;
		// index counts entries across rows and advances even for rows that are not visible. It
		// therefore stays equal to row * 6 + column and lines up with entries and itemButtons.
		for (int i = 0; i < sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].rows; i++) {
			cellY = cellHeight * i;
			for (int j = 0; j < sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].columns; j++) {
				cellX = cellWidth * j;
				if (sprites[tabIndex][this.menus[tabIndex].model.selectedIndex]
						.isIndexVisible(i)) {

					SlotEntry entry = this.entries[tabIndex][this.menus[tabIndex].model.selectedIndex][index];
					// Cell background three pixels smaller than the cell in each direction, which
					// leaves a gap between neighbouring cells.
					drawSpriteFixed(g, cellX, cellY, cellWidth - 3, cellHeight - 3, -22, 55, 56);
					TextDrawer.drawWithOffset(TextDrawer.instance5, g,
							entry.label,
							(cellWidth / 2) + cellX, cellY + 9, 2,
							-459530, -10275328);
					// Draws the slot at cellX + 9, cellY + 16, the same spot that getChildren
					// covers with the 28-by-28 info region.
					UiRenderer.drawSlot(g, cellX + 9, cellY + 16, entry.item, this.selectedSlot == index);
					// Saves the current translation and moves to the button's position within it
					// before drawing, then restores it. The button's x and y are only offsets, so
					// drawing without this move would put it in the wrong place.
					int tmpX = g.translateX;
					int tmpY = g.translateY;
					resetAndMove(g,
							this.itemButtons[tabIndex][this.menus[tabIndex].model.selectedIndex][index].x
									+ tmpX,
							this.itemButtons[tabIndex][this.menus[tabIndex].model.selectedIndex][index].y
									+ tmpY);
					// Only due entries can be pressed.
					this.itemButtons[tabIndex][this.menus[tabIndex].model.selectedIndex][index].disabled = !entry
							.isActive();

					// State 2 shows an icon with no label, and states 0 and 1 each get their own
					// text. Any other state keeps whatever label the button already had.
					if (entry.state == 2) {
						this.itemButtons[tabIndex][this.menus[tabIndex].model.selectedIndex][index].iconIndex = 9;
						this.itemButtons[tabIndex][this.menus[tabIndex].model.selectedIndex][index].label = "";
					} else if (entry.state == 1) {
						this.itemButtons[tabIndex][this.menus[tabIndex].model.selectedIndex][index].label = GameTextStrings.ResultOneText;
					} else if (entry.state == 0) {
						this.itemButtons[tabIndex][this.menus[tabIndex].model.selectedIndex][index].label = GameTextStrings.ResultZeroText;
					}

					this.itemButtons[tabIndex][this.menus[tabIndex].model.selectedIndex][index]
							.draw(g);

					resetAndMove(g, tmpX, tmpY);
				}

				index++;
				// Stops after the last entry, so a partial last row draws only its filled cells.
				if (index >= this.itemButtons[tabIndex][this.menus[tabIndex].model.selectedIndex].length)
					break;

			}
			if (index >= this.itemButtons[tabIndex][this.menus[tabIndex].model.selectedIndex].length)
				return;
		}
	}

	@Override
	public void update() {
		this.menus[tabIndex].resetLayout();
		this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].clampScroll();
		for (int i = 0; i < this.itemButtons[tabIndex][this.menus[tabIndex].model.selectedIndex].length; i++) {
			this.itemButtons[tabIndex][this.menus[tabIndex].model.selectedIndex][i].update();
			this.itemLists[tabIndex][this.menus[tabIndex].model.selectedIndex][i].clampScroll();
			// A widget with a pending index marks its button active; otherwise the flag is cleared
			// again every frame.
			if (this.itemLists[tabIndex][this.menus[tabIndex].model.selectedIndex][i].pendingIndex != -1) {
				this.itemButtons[tabIndex][this.menus[tabIndex].model.selectedIndex][i].active = true;
			} else {
				this.itemButtons[tabIndex][this.menus[tabIndex].model.selectedIndex][i].active = false;
			}
		}
		// Once timerA is set, the first tab 4 button switches to the finished text and icon and is
		// enabled. Nothing in this method switches it back.
		if (this.timerA >= 0) {
			this.menuButtons[0].label = GameTextStrings.ExpiredText;
			this.menuButtons[0].disabled = false;
			this.menuButtons[0].iconIndex = 9;
		}
		if (this.timerB >= 0) {
			this.menuButtons[1].label = GameTextStrings.ExpiredText;
			this.menuButtons[1].disabled = false;
			this.menuButtons[1].iconIndex = 9;
		}
		if (unlocked) {
			this.sideButtons[0].label = GameTextStrings.ExpiredText;
			this.sideButtons[0].disabled = false;
			this.sideButtons[0].iconIndex = 9;
		}
		if (flagB) {
			this.sideButtons[1].label = GameTextStrings.ExpiredText;
			this.sideButtons[1].disabled = false;
			this.sideButtons[1].iconIndex = 9;
		}
		if (animating) {
			this.frameCounter++;
			this.animPhase += animSpeed;
			// The phase resets rather than wrapping: speed 50 at phase 340 gives 390, which
			// becomes 0, not 30.
			if (this.animPhase >= 360)
				animPhase = 0;
			// every fifth frame the wheel slows down until it stops inside the target band
			if (this.frameCounter % 5 == 0) {
				if (activeBand >= 0) {
					// Decrements first, then clamps. For example, 42 falls to 37, 32, ... 7, 2 and
					// is raised back to 5. From then on, each fifth frame drops it and clamps it
					// to 5 again, then runs the stop test.
					if ((animSpeed -= 5) < 5) {
						animSpeed = 5;

						// Stops once animPhase minus bandStart is at least the band's head and
						// animPhase is at most the band's capacity.
						if (bands[activeBand].head <= this.animPhase - bandStart
								&& bands[activeBand].capacity >= this.animPhase) {
							animating = false;
							// Announces the pending reward as the label, the amount written by
							// NumberWriter and a unit suffix, shown in the overlay.
							if (pendingReward > 0) {
								StringBuilder sb = new StringBuilder();
								sb.append(GameTextStrings.ReceivedLabel);
								sb.append(" ");
								NumberWriter.writeTo(pendingReward, sb, " ");
								sb.append(GameTextStrings.UnitSuffixes[1]);
								String text = sb.toString();
								GameDataManager.getInstance().overlay.showMessage(text, -2560);
								pendingReward = 0;
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onChildEvent(Event event, int sx, int sy) {
		// Every event, including the menu and tab clicks handled by the base class, is ignored
		// while the wheel spins.
		if (animating)
			return;
		super.onChildEvent(event, sx, sy);
		// Closes any info highlight before the switch; case 3000 sets it again.
		selectedSlot = -1;
		switch (event.id) {
			case 1001: {
				int selection = (event.source).selectedIndex;
				if (selection >= 0) {
					this.menus[tabIndex].selectIndex(selection);
				}
				break;
			}
			case 3000: {
				// The payload is the cell index added in getChildren, and the window shows that
				// cell's item.
				selectedSlot = (Integer) (event.payload);
				current = UiRenderer.createSlotWindow(this, sx, sy, 28,
						this.entries[tabIndex][this.menus[tabIndex].model.selectedIndex][this.selectedSlot].item);
				break;
			}
			case 1200: {
				try {
					// Each of these four cases sends a one-byte request with no body. Any
					// exception is dropped, so a failed send leaves the screen unchanged.
					NetPacket.create((byte) -66).sendIfConnected();
				} catch (Exception e) {
				}
				break;
			}
			case 1201: {
				try {
					NetPacket.create((byte) -65).sendIfConnected();
				} catch (Exception e) {
				}
				break;
			}
			case 1202: {
				try {
					NetPacket.create((byte) -63).sendIfConnected();
				} catch (Exception e) {
				}
				break;
			}
			case 1203: {
				try {
					NetPacket.create((byte) -62).sendIfConnected();
				} catch (Exception e) {
				}
				break;
			}
			case 2000: {
				// The payload is the SlotEntry itself. Inactive entries send nothing, which
				// matches the buttons that drawCells disables.
				SlotEntry selected = (SlotEntry) (event).payload;
				try {
					if (!selected.isActive())
						break;
					NetPacket packet = NetPacket.create((byte) -70);
					packet.writeShort3(selected.code);
					packet.sendIfConnected();

				} catch (Exception e) {
				}
				break;
			}
			case 1205: {
				try {
					// Resets the next-tier label to the server's tier before the spin starts.
					prevLevel = baseLevel;
					if (this.animating)
						return;
					// Only spins when a tier above the base has been reached, but the request is
					// sent either way. The spin gets a random speed and band offset and no target
					// band until activeBand is set.
					if (this.computeTierIndex() > 0) {
						animating = true;
						animPhase = 0;
						animSpeed = MiscUtils.randomInRange(35, 50);
						bandStart = MiscUtils.randomInRange(5, 50);
						activeBand = -1;
					}
					NetPacket.create((byte) -60).sendIfConnected();
				} catch (Exception e) {
				}
				break;
			}
			case 1204: {
				current = UiRenderer.createTextButton(GameTextStrings.ButtonOneLabel, this,
						this.menus[tabIndex].width + 45, this.height - 124, 200);
				break;
			}
			case 1207: {
				current = UiRenderer.createTextButton(GameTextStrings.ButtonTwoLabel, this,
						this.menus[tabIndex].width + 45, this.height - 160, 220);
				break;
			}
		}
	}

	@Override
	public Vector getChildren() {
		Vector vector = super.getChildren();
		for (int i1 = 0; i1 < this.entries[tabIndex][this.menus[tabIndex].model.selectedIndex].length; i1++) {
			// Screen position of the cell's button: the panel origin plus the button offset, with
			// the scroll subtracted from y.
			int itemX = this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].x + this.itemButtons[tabIndex][this.menus[tabIndex].model.selectedIndex][i1].x;
			int itemY = this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].y + this.itemButtons[tabIndex][this.menus[tabIndex].model.selectedIndex][i1].y - this.sprites[tabIndex][
					this.menus[tabIndex].model.selectedIndex].scrollPos;
			// A cell is clickable only when both its button's top-left and bottom-right corners
			// lie inside the panel, so half-scrolled cells get no region.
			if (MiscUtils.rectContains(this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].x, this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].y,
					this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].x
							+ this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].width,
					this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].y
							+ this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].height,
					itemX,
					itemY)) {
				if (MiscUtils.rectContains(this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].x,
						this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].y,
						this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].x
								+ this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].width,
						this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].y +
								this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].height,
						itemX
								+ this.itemButtons[tabIndex][this.menus[tabIndex].model.selectedIndex][i1].width,
						itemY
								+ this.itemButtons[tabIndex][this.menus[tabIndex].model.selectedIndex][i1].height)) {
					// Moves the widget so that the region and its source agree; the short casts
					// keep only the low 16 bits. The info region then starts at itemX + 3 and
					// itemY - 32, which for a button at cellX + 6, cellY + 48 is cellX + 9, cellY
					// + 16, exactly over the slot drawn in drawCells.
					this.itemLists[tabIndex][this.menus[tabIndex].model.selectedIndex][i1].x = (short) itemX;

					this.itemLists[tabIndex][this.menus[tabIndex].model.selectedIndex][i1].y = (short) itemY;

					vector.addElement(new Event(2000,
							this.itemLists[tabIndex][this.menus[tabIndex].model.selectedIndex][i1].x,
							this.itemLists[tabIndex][this.menus[tabIndex].model.selectedIndex][i1].y,
							this.itemLists[tabIndex][this.menus[tabIndex].model.selectedIndex][i1].x
									+ this.itemLists[tabIndex][this.menus[tabIndex].model.selectedIndex][i1].width,
							this.itemLists[tabIndex][this.menus[tabIndex].model.selectedIndex][i1].y +
									this.itemLists[tabIndex][this.menus[tabIndex].model.selectedIndex][i1].height,
							this.itemLists[tabIndex][this.menus[tabIndex].model.selectedIndex][i1],
							this,
							this.entries[tabIndex][this.menus[tabIndex].model.selectedIndex][i1]));

					// 28x28 info icon above the cell's button
					vector
							.addElement(new Event(3000,
									itemX +
											3,
									itemY - 32,
									itemX + 3 +
											28,
									itemY - 32 + 28,
									this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex],
									this, Integer.valueOf(i1)));

				}
			}
		}

		// Fixed text button regions under the info text, each 40 pixels wide: event 1204 for tab
		// 2's item 1 and event 1207 for tab 2's item 3.
		if (tabIndex == 2 && this.menus[tabIndex].model.selectedIndex == 1) {
			vector.addElement(new Event(1204,
					this.menus[tabIndex].width + 7,
					this.height - 36,
					this.menus[tabIndex].width + 47,
					this.height - 25, null,
					this));
		}
		if (tabIndex == 2 && this.menus[tabIndex].model.selectedIndex == 3) {
			Objects.requireNonNull(GameDataManager.getInstance());
			int saleX = this.menus[tabIndex].width + 7;
			int saleY = this.height - 60 + 6;
			int saleW = this.menus[tabIndex].width + 47;
			int saleH = this.height - 49 + 6;
			vector.addElement(new Event(1207, saleX, saleY, saleW, saleH, null, this));
		}
		vector.addElement(this.menus[tabIndex].getBounds());
		// Region over the whole panel, with the panel as its source.
		vector.addElement(new Event(1002,
				this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].x,
				this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].y,
				this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].x
						+ this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].width,
				this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].y
						+ this.sprites[tabIndex][this.menus[tabIndex].model.selectedIndex].height,
				this.sprites[tabIndex
						][this.menus[tabIndex].model.selectedIndex],
				this));
		return vector;
	}

	@Override
	public void send(int i, Object obj, UiElement sender) {

	}

	@Override
	public void selectTab(int i) {
		super.selectTab(i);
		this.menus[tabIndex]
				.selectIndex(this.menus[tabIndex].model.selectedIndex);
	}

	/**
	 * Finds the highest threshold that points reaches and subtracts baseLevel. For example, 900
	 * points reach 880 at index 3, and with baseLevel 1 the result is 2. The result is negative
	 * when baseLevel exceeds the reached index, and the loop falls through to 0 only for negative
	 * points, since the first threshold is 0.
	 */
	public final int computeTierIndex() {
		for (int i1 = pointThresholds.length - 1; i1 >= 0; i1--) {
			if (points >= pointThresholds[i1]) {
				return i1 - baseLevel;
			}
		}

		return 0;
	}

	@Override
	public void draw(Graphics g) {
		super.draw(g);
		this.menus[currentTab()].draw(g, -11);
		this.menus[currentTab()].resetAndMove(g, this.x, this.y);
		// the info lines move down when no period line is drawn below them
		int offset = 12;

		switch (currentTab()) {
			case 0: {
				switch (this.menus[currentTab()].getSelectedIndex()) {
					case 0: {
						// The clan expiry line appears only when timerV is above 0.
						if (this.timerV > 0L) {
							TextDrawer.drawWithOffset(TextDrawer.instance0, g,
									GameTextStrings.ClanExpiresPrefix + MiscUtils.formatDateTime(this.timerV),
									this.menus[currentTab()].width + 10, this.height - 30, 0,
									-2560, 0);
						}
						// timeLimitMs / 60000 gives whole minutes, so 150000 ms shows 2.
						TextDrawer.drawWithOffset(TextDrawer.instance0, g,
								GameTextStrings.TimeLimitPrefix + this.timeLimitMs / 60000 + " "
										+ GameTextStrings.MinutesSuffix,
								this.menus[currentTab()].width + 10, this.height - 18, 0,
								-459530, 0);
					}
						break;
					case 1: {
						Objects.requireNonNull(GameDataManager.getInstance());
						TextDrawer.drawWithOffset(TextDrawer.instance0, g,
								GameTextStrings.LevelCountPrefix + this.levelCount + " " + GameTextStrings.LevelSuffixes[2],
								this.menus[currentTab()].width + 10, this.height - 22, 0,
								-459530, 0);
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.LevelPrefix,
								this.menus[currentTab()].width + 10,
								this.height - 12,
								0, -459530, 0);
					}
						break;
					case 2: {
						TextDrawer.drawWithOffset(TextDrawer.instance0, g,
								GameTextStrings.GoldPrefix + Player.getLocalPlayer().computeLevel(),
								this.menus[currentTab()].width + 10, this.height - 18, 0,
								-459530, 0);
					}
						break;
					case 3: {
						Objects.requireNonNull(GameDataManager.getInstance());
						StringBuilder sb = new StringBuilder();
						sb.append(GameTextStrings.SealPrefix);
						NumberWriter.writeTo(sealCount, sb, " ");
						String label = sb.append(GameTextStrings.UnitSuffixes[0]).toString();
						// With no expiry set, the count sits alone at height - 18. Otherwise the
						// count and the expiry share two lines at -22 and -12, and the expiry line
						// turns into red NoneText once the time has passed.
						if (this.timerJ < 0L) {
							TextDrawer.drawWithOffset(TextDrawer.instance0, g, label,
									this.menus[currentTab()].width + 10, this.height - 18, 0,
									-459530, 0);
							break;
						}
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, label,
								this.menus[currentTab()].width + 10, this.height - 22, 0,
								-459530, 0);
						if (MiscUtils.currentTime() <= this.timerJ) {
							TextDrawer.drawWithOffset(TextDrawer.instance0, g,
									GameTextStrings.ExpiresAtPrefix + MiscUtils.formatDateTime(this.timerJ),
									this.menus[currentTab()].width + 10, this.height - 12, 0,
									-2560, 0);
						} else {
							TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.NoneText,
									this.menus[currentTab()].width + 10, this.height - 12, 0,
									-65536, 0);
						}
					}
						break;
					case 4: {
						Objects.requireNonNull(GameDataManager.getInstance());
						StringBuilder sb = new StringBuilder();
						sb.append(GameTextStrings.ChargesPrefix);
						NumberWriter.writeTo(charges, sb, " ");
						String label = sb.append(GameTextStrings.UnitSuffixes[0]).toString();
						// Same layout as the case above, for charges and timerK.
						if (this.timerK < 0L) {
							TextDrawer.drawWithOffset(TextDrawer.instance0, g, label,
									this.menus[currentTab()].width + 10, this.height - 18, 0,
									-459530, 0);
							break;
						}
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, label,
								this.menus[currentTab()].width + 10, this.height - 22, 0,
								-459530, 0);
						if (MiscUtils.currentTime() <= this.timerK) {
							TextDrawer.drawWithOffset(TextDrawer.instance0, g,
									GameTextStrings.ExpiresAtPrefix + MiscUtils.formatDateTime(this.timerK),
									this.menus[currentTab()].width + 10, this.height - 12, 0,
									-2560, 0);
						} else {
							TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.NoneText,
									this.menus[currentTab()].width + 10, this.height - 12, 0,
									-65536, 0);
						}
					}
						break;
				}
			}
				break;
			case 1: {

				switch (this.menus[currentTab()].getSelectedIndex()) {
					case 0: {
						StringBuilder boe = new StringBuilder();
						boe.append(GameTextStrings.BoostPrefix);
						NumberWriter.writeTo(stockValue, boe, " ");
						String bopDs = boe.append(GameTextStrings.NumberSuffix).toString();
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, bopDs,
								this.menus[currentTab()].width + 10, this.height - 30, 0,
								-459530, 0);
						// The boost line always shows; the expiry or NoneText line below it
						// appears only when timerL is set.
						if (this.timerL >= 0L) {

							if (MiscUtils.currentTime() <= this.timerL) {
								TextDrawer.drawWithOffset(TextDrawer.instance0, g,
										GameTextStrings.ExpiresAtPrefix + MiscUtils.formatDateTime(this.timerL),
										this.menus[currentTab()].width + 10, this.height - 18, 0,
										-2560, 0);
							} else {
								TextDrawer.drawWithOffset(TextDrawer.instance0, g,
										GameTextStrings.NoneText,
										this.menus[currentTab()].width + 10, this.height - 18, 0,
										-65536, 0);

							}
						}
					}
						break;
					case 1: {
						Objects.requireNonNull(GameDataManager.getInstance());
						StringBuilder sb = new StringBuilder();
						sb.append(GameTextStrings.TokenPrefix);
						NumberWriter.writeTo(tokenCount, sb, " ");
						sb.append(GameTextStrings.NumberSuffix);
						String label = sb.toString();
						// When timerM is set, the count moves up to make room for the expiry line;
						// otherwise it is centred alone at height - 18.
						if (this.timerM >= 0L) {
							TextDrawer.drawWithOffset(TextDrawer.instance0, g, label,
									this.menus[currentTab()].width + 10, this.height - 22, 0,
									-459530, 0);
							if (MiscUtils.currentTime() <= this.timerM) {
								TextDrawer.drawWithOffset(TextDrawer.instance0, g,
										GameTextStrings.ExpiresAtPrefix + MiscUtils.formatDateTime(this.timerM),
										this.menus[currentTab()].width + 10, this.height - 12, 0,
										-2560, 0);
							} else {
								TextDrawer.drawWithOffset(TextDrawer.instance0, g,
										GameTextStrings.NoneText,
										this.menus[currentTab()].width + 10, this.height - 12, 0,
										-65536, 0);

							}
						} else {
							TextDrawer.drawWithOffset(TextDrawer.instance0, g, label,
									this.menus[currentTab()].width + 10, this.height - 18, 0,
									-459530, 0);

						}
					}
						break;
					case 2: {
						// Shows the tier text plus a period running from timerP to timerH, or
						// NoneText when timerH is negative.
						if (this.timerH >= 0L) {
							Objects.requireNonNull(GameDataManager.getInstance());
							TextDrawer.drawWithOffset(TextDrawer.instance0, g,
									MiscUtils.replaceHash(GameTextStrings.TierTemplate, "" + this.tierIndex),
									this.menus[currentTab()].width + 10, this.height - 22, 0,
									-459530, 0);
							TextDrawer.drawWithOffset(TextDrawer.instance0, g,
									GameTextStrings.RangeLabel + ": " + MiscUtils.formatDateMinute(this.timerP)
											+ " - " + MiscUtils.formatDateMinute(this.timerH),
									this.menus[currentTab()].width + 10, this.height - 12, 0,
									-2560, 0);
						} else {
							TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.NoneText,
									this.menus[currentTab()].width + 10, this.height - 18, 0,
									-65536, 0);
						}
					}
						break;
					case 3: {
						if (this.timerE >= 0L) {
							if (MiscUtils.currentTime() > this.timerE) {
								TextDrawer.drawWithOffset(TextDrawer.instance0, g,
										GameTextStrings.NoneText,
										this.menus[currentTab()].width + 10, this.height - 18, 0,
										-65536, 0);
							} else {
								TextDrawer.drawWithOffset(TextDrawer.instance0, g,
										GameTextStrings.RangeLabel + ": " + MiscUtils.formatDateMinute(this.timerN)
												+ " - " + MiscUtils.formatDateMinute(this.timerE),
										this.menus[currentTab()].width + 10, this.height - 18, 0,
										-2560, 0);
							}
						} else {
							// Example: with timerE negative, the three info lines sit 12 pixels
							// lower, so the footer lands at height - 18 instead of height - 30.
							offset = 0;
						}
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.EventInfoLine,
								this.menus[currentTab()].width + 10, this.height - 42 - offset, 0,
								-459530, 0);
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.EventRuleLine,
								this.menus[currentTab()].width + 10, this.height - 30 - offset, 0,
								-459530, 0);
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.EventFooter,
								this.menus[currentTab()].width + 10, this.height - 18 - offset, 0,
								-459530, 0);
					}
						break;
					case 4: {
						if (this.timerF >= 0L) {
							if (MiscUtils.currentTime() > this.timerF) {
								TextDrawer.drawWithOffset(TextDrawer.instance0, g,
										GameTextStrings.NoneText,
										this.menus[currentTab()].width + 10, this.height - 18, 0,
										-65536, 0);
							} else {
								TextDrawer.drawWithOffset(TextDrawer.instance0, g,
										GameTextStrings.RangeLabel + ": " + MiscUtils.formatDateMinute(this.timerO)
												+ " - " + MiscUtils.formatDateMinute(this.timerF),
										this.menus[currentTab()].width + 10, this.height - 18, 0,
										-2560, 0);
							}
						} else {
							offset = 0;
						}
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.ActionOne,
								this.menus[currentTab()].width + 10, this.height - 42 - offset, 0,
								-459530, 0);
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.ActionTwo,
								this.menus[currentTab()].width + 10, this.height - 30 - offset, 0,
								-459530, 0);
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.SubFooter,
								this.menus[currentTab()].width + 10, this.height - 18 - offset, 0,
								-459530, 0);
					}
						break;
				}
			}
				break;
			case 2: {

				switch (this.menus[currentTab()].getSelectedIndex()) {
					case 0: {
						StringBuilder sb = new StringBuilder();
						sb.append(GameTextStrings.CostPrefix);
						NumberWriter.writeTo(tierCost, sb, " ");
						String label = sb.append(GameTextStrings.NumberSuffix).toString();
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, label,
								this.menus[currentTab()].width + 10, this.height - 18, 0,
								-459530, 0);
					}
						break;
					case 1: {
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.TitleText,
								this.menus[currentTab()].width + 10, this.height - 30, 0,
								-7812062, 0);
						g.setColor(-7812062);
						g.fillRect(this.menus[currentTab()].width + 10, this.height - 26,
								TextDrawer.countLines(TextDrawer.instance0, GameTextStrings.TitleText),
								1);
						TextDrawer.drawWithOffset(TextDrawer.instance0, g,
								GameTextStrings.PendingPrefix + this.pendingCount,
								this.menus[currentTab()].width + 10, this.height - 18, 0,
								-459530, 0);
					}
						break;
					case 2: {
						TextDrawer.drawWithOffset(TextDrawer.instance0, g,
								GameTextStrings.CountPrefix + MiscUtils.formatNumber(hintValue),
								this.menus[currentTab()].width + 10, this.height - 30, 0,
								-459530, 0);

						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.RowFooter,
								this.menus[currentTab()].width + 10, this.height - 18, 0,
								-459530, 0);
					}
						break;
					case 3: {
						Objects.requireNonNull(GameDataManager.getInstance());
						// the wheel turned by the current phase, then its fixed frame above it
						g.setFiltering(true);
						// Filtering is turned on only for the rotated wheel and turned off before
						// drawing the unrotated frame sprite 62 pixels above it.
						SpriteRenderer.drawAnimated(g, 710, this.animPhase,
								LayoutMath.center(this.width, this.menus[currentTab()].width, 2,
										this.menus[currentTab()].width),
								(this.height - this.menus[currentTab()].y) / 2 + this.menus[currentTab()].y, 3);
						g.setFiltering(false);
						SpriteRenderer.drawAnimated(g, 708, 0,
								LayoutMath.center(this.width, this.menus[currentTab()].width, 2,
										this.menus[currentTab()].width),
								(this.height - this.menus[currentTab()].y) / 2 + this.menus[currentTab()].y - 62, 3);
						TextDrawer.drawWithOffset(TextDrawer.instance0, g,
								MiscUtils.replaceHash(GameTextStrings.PointsTemplate, MiscUtils.formatNumber(this.points)),
								this.menus[currentTab()].width + 10, this.height - 12, 0,
								-16711681, 0);
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.TitleText,
								this.menus[currentTab()].width + 10, this.height - 48, 0,
								-7812062, 0);
						g.setColor(-7812062);
						g.fillRect(this.menus[currentTab()].width + 10, this.height - 44,
								TextDrawer.countLines(TextDrawer.instance0, GameTextStrings.TitleText),
								1);
						TextDrawer.drawWithOffset(TextDrawer.instance0, g,
								GameTextStrings.TierLabel + computeTierIndex(),
								this.menus[currentTab()].width + 10, this.height - 36, 0,
								-459530, 0);
						// Shows the threshold at prevLevel + 1, capped at 5. prevLevel 2 shows
						// 880, and any prevLevel of 4 or more shows 3280.
						int nextLevel = this.prevLevel + 1;
						if (nextLevel > 5)
							nextLevel = 5;
						TextDrawer.drawWithOffset(TextDrawer.instance0, g,
								GameTextStrings.NextTierPrefix + pointThresholds[nextLevel] + GameTextStrings.PointsSuffix,
								this.menus[currentTab()].width + 10, this.height - 24, 0,
								-459530, 0);
						// The period line is drawn at this.height itself, lower than any other
						// line in this view.
						if (MiscUtils.currentTime() <= this.timerG) {
							TextDrawer.drawWithOffset(TextDrawer.instance0, g,
									GameTextStrings.RangeLabel + ": " + MiscUtils.formatDateMinute(this.timerQ)
											+ " - " + MiscUtils.formatDateMinute(this.timerG),
									this.menus[currentTab()].width + 10, this.height, 0,
									-2560, 0);
						} else {
							TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.NoneText,
									this.menus[currentTab()].width + 10, this.height, 0,
									-65536, 0);
						}
					}
						break;
				}
			}
				break;
			case 3: {
				switch (this.menus[currentTab()].getSelectedIndex()) {
					case 0:
						Objects.requireNonNull(GameDataManager.getInstance());
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.FirstOptionText,
								this.menus[currentTab()].width + 10, this.height - 22, 0,
								-459530, 0);
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.OptionFooter,
								this.menus[currentTab()].width + 10, this.height - 12, 0,
								-459530, 0);
						break;
					case 1:
						Objects.requireNonNull(GameDataManager.getInstance());
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.ReadyTitle,
								this.menus[currentTab()].width + 10, this.height - 22, 0,
								-459530, 0);
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.OptionFooter,
								this.menus[currentTab()].width + 10, this.height - 12, 0,
								-459530, 0);
						break;
					case 2: {
						// Lives are shown when timerC is unset or not yet passed. A set timerC
						// adds its expiry line, an unset one adds NoLimitText; a passed timerC
						// shows only red NoneText.
						if (this.timerC < 0L || MiscUtils.currentTime() <= this.timerC) {
							Objects.requireNonNull(GameDataManager.getInstance());
							TextDrawer.drawWithOffset(TextDrawer.instance0, g,
									GameTextStrings.LivesPrefix + this.lives,
									this.menus[currentTab()].width + 10, this.height - 22, 0,
									-459530, 0);
							if (this.timerC >= 0L) {
								TextDrawer.drawWithOffset(TextDrawer.instance0, g,
										GameTextStrings.ExpiresAtPrefix + MiscUtils.formatDateTime(this.timerC),
										this.menus[currentTab()].width + 10, this.height - 12, 0,
										-2560, 0);
							} else {
								TextDrawer.drawWithOffset(TextDrawer.instance0, g,
										GameTextStrings.NoLimitText,
										this.menus[currentTab()].width + 10, this.height - 12, 0,
										-459530, 0);
							}
						} else {
							TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.NoneText,
									this.menus[currentTab()].width + 10, this.height - 18, 0,
									-65536, 0);
						}
					}
						break;
				}
			}
				break;
			case 4: {
				Objects.requireNonNull(GameDataManager.getInstance());
				Objects.requireNonNull(GameDataManager.getInstance());
				switch (this.menus[currentTab()].getSelectedIndex()) {
					case 0:
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.IdleTitle,
								this.menus[currentTab()].width + 20,
								this.menus[currentTab()].y + 20 + 20, 0,
								-459530, 0);
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.IdleRowOne,
								this.menus[currentTab()].width + 20,
								IntMath.sum(this.menus[currentTab()].y, 20, 20, 15), 0,
								-459530, 0);
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.IdleRowTwo,
								this.menus[currentTab()].width + 20,
								IntMath.sum(this.menus[currentTab()].y, 20, 20, 30), 0,
								-459530, 0);
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.IdleRowThree,
								this.menus[currentTab()].width + 20,
								IntMath.sum(this.menus[currentTab()].y, 20, 20, 45), 0,
								-459530, 0);
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.IdleRowFour,
								this.menus[currentTab()].width + 20,
								IntMath.sum(this.menus[currentTab()].y, 20, 20, 60), 0,
								-459530, 0);

						// Adds 86399000 ms, which is 23 h 59 min 59 s, to timerA before formatting
						// the expiry.
						if (this.timerA >= 0L) {
							TextDrawer.drawWithOffset(TextDrawer.instance0, g,
									GameTextStrings.ExpiresPrefix + MiscUtils.formatDateTime(this.timerA + 86399000L),
									this.menus[currentTab()].width + 10, this.menus[currentTab()].y + 20 + 90, 0,
									-2560, 0);
						}
						break;

					case 1:
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.ReadyTitle,
								this.menus[currentTab()].width + 20,
								this.menus[currentTab()].y + 20 + 20, 0,
								-459530, 0);
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.ReadyRowOne,
								this.menus[currentTab()].width + 20,
								IntMath.sum(this.menus[currentTab()].y, 20, 20, 15), 0,
								-459530, 0);
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.ReadyRowTwo,
								this.menus[currentTab()].width + 20,
								IntMath.sum(this.menus[currentTab()].y, 20, 20, 30), 0,
								-459530, 0);
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.ReadyRowThree,
								this.menus[currentTab()].width + 20,
								IntMath.sum(this.menus[currentTab()].y, 20, 20, 45), 0,
								-459530, 0);
						TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.ReadyRowFour,
								this.menus[currentTab()].width + 20,
								IntMath.sum(this.menus[currentTab()].y, 20, 20, 60), 0,
								-459530, 0);
						if (this.timerB >= 0L) {
							TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.ReadyTimeText,
									this.menus[currentTab()].width + 10, this.menus[currentTab()].y + 20 + 90, 0,
									-2560, 0);
						}
						break;

					case 2:
						// Same pattern as tab 3's item 2, for bountyLevel and timerD, with
						// NoneLabel when no expiry is set.
						if (this.timerD < 0L || MiscUtils.currentTime() <= this.timerD) {
							TextDrawer.drawWithOffset(TextDrawer.instance0, g,
									GameTextStrings.ErrorPrefix + this.bountyLevel, this.menus[currentTab()].width + 10,
									this.height - 30, 0,
									-459530, 0);
							if (this.timerD >= 0L) {
								TextDrawer.drawWithOffset(TextDrawer.instance0, g,
										GameTextStrings.ExpiresAtPrefix + MiscUtils.formatDateTime(this.timerD),
										this.menus[currentTab()].width + 10, this.height - 18, 0,
										-2560, 0);
							} else {
								TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.NoneLabel,
										this.menus[currentTab()].width + 10, this.height - 18, 0,
										-459530, 0);
							}
						} else {
							TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.NoneText,
									this.menus[currentTab()].width + 10, this.height - 18, 0,
									-65536, 0);
						}
						break;

					default:

						break;
				}
			}
				break;

		}

		// Clips to the current panel, so cells scrolled partly outside it are cut off.
		this.beginClip(g,
				this.sprites[currentTab()][this.menus[currentTab()].getSelectedIndex()]);
		this.drawCells(g);
		this.endClip(g);
	}

	/**
	 * Reads one snapshot in a fixed field order that must match the packet. Any exception stops
	 * the reading and keeps the fields read so far, and refreshSelectionState still runs
	 * afterwards.
	 */
	public void loadState(NetPacket packet) {
		try {
			// entries grouped by their group id
			Hashtable hashtable = new Hashtable();

			this.timeLimitMs = packet.readInt2();
			this.levelCount = packet.readByte();
			this.tierCost = packet.readInt2();
			this.hintValue = packet.readInt2();
			this.stockValue = packet.readInt2();
			this.tokenCount = packet.readInt2();
			this.sealCount = packet.readInt2();
			this.charges = packet.readInt2();
			this.timerA = packet.readLong2();
			this.timerB = packet.readLong2();
			this.bountyLevel = packet.readInt2();
			this.unlocked = packet.readBoolean();
			this.flagB = packet.readBoolean();
			this.lives = packet.readInt2();
			this.pendingCount = packet.readUnsignedByte();
			this.flagA = packet.readBoolean();
			this.timerC = packet.readLong2();
			this.timerD = packet.readLong2();
			this.timerE = packet.readLong2();
			this.timerF = packet.readLong2();
			this.timerG = packet.readLong2();
			// Both levels start from the same byte; a spin request later resets prevLevel to
			// baseLevel.
			this.prevLevel = this.baseLevel = packet.readUnsignedByte();
			this.tierIndex = packet.readUnsignedByte();
			this.timerH = packet.readLong2();
			// Reads count entries, each made of a code, label, group, item and state. Entries with
			// the same group keep their packet order in that group's vector.
			short count = packet.readShort();
			int i1 = 0;
			while (i1 < count) {
				SlotEntry offer = new SlotEntry();
				offer.code = packet.readShort();
				offer.label = packet.readString();
				offer.group = packet.readShort();
				offer.item = new Item();
				offer.item.readFrom(packet);
				offer.state = packet.readByte();
				Vector vector = (Vector) hashtable.get(offer.group);
				if (vector == null) {
					vector = new Vector();
				}
				vector.add(offer);
				hashtable.put(offer.group, vector);

				i1++;
			}
			// Maps each tab and item to a group id. Tab 0 items 0 to 4 map to 0, 1, 2, 7 and 8;
			// tab 1 to 5, 6, 19, 21 and 22; tab 2 items 0 to 2 to 3, 20 and 4; tab 3 item n to n +
			// 15; and tab 4 item 2 to 18. Groups that no item maps to are dropped.
			for (int pos = 0; pos < this.entries.length; pos++) {
				for (int i2 = 0; i2 < this.entries[pos].length; i2++) {
					Vector group = null;
					if (pos == 0) {
						if (i2 < 3) {
							group = (Vector) hashtable.get(Integer.valueOf(i2));
						} else if (i2 == 3) {
							group = (Vector) hashtable
									.get(Integer.valueOf(7));
						} else if (i2 == 4) {
							group = (Vector) hashtable
									.get(Integer.valueOf(8));
						}
					} else if (pos == 1) {
						if (i2 < 2) {
							group = (Vector) hashtable.get(Integer.valueOf(i2 + 5));

						} else if (i2 == 2) {
							group = (Vector) hashtable
									.get(Integer.valueOf(19));
						} else if (i2 == 3) {
							group = (Vector) hashtable
									.get(Integer.valueOf(21));
						} else if (i2 == 4) {
							group = (Vector) hashtable
									.get(Integer.valueOf(22));
						}
					} else if (pos == 2) {
						if (i2 == 0) {
							group = (Vector) hashtable
									.get(Integer.valueOf(3));
						} else if (i2 == 1) {
							group = (Vector) hashtable
									.get(Integer.valueOf(20));
						} else if (i2 == 2) {
							group = (Vector) hashtable
									.get(Integer.valueOf(4));
						}
					} else if (pos == 3) {
						group = (Vector) hashtable.get(Integer.valueOf(i2 + 15));

					} else if (pos == 4) {

						if (i2 == 2) {

							group = (Vector) hashtable.get(Integer.valueOf(18));

						}
					}
					// Missing groups become empty arrays, so every item gets a non-null entry
					// array for the constructor and drawing loops.
					if (group == null) {
						group = new Vector();
					}

					this.entries[pos][i2] = new SlotEntry[group.size()];
					for (int i9 = 0; i9 < this.entries[pos][i2].length; i9++) {
						this.entries[pos][i2][i9] = (SlotEntry) group.get(i9);
					}
				}
			}

			// timerJ to timerM are further period ends, and timerN to timerQ are period starts
			// used in the hiding checks and range labels.
			this.timerJ = packet.readLong2();
			this.timerK = packet.readLong2();
			this.timerL = packet.readLong2();
			this.timerM = packet.readLong2();
			this.timerN = packet.readLong2();
			this.timerO = packet.readLong2();
			this.timerP = packet.readLong2();
			this.timerQ = packet.readLong2();
			this.points = packet.readInt2();
			// A packet that ends before these five stamps leaves them at their previous values,
			// which are 0 for a new screen, and loading goes on.
			try {
				this.timerR = packet.readLong2();
				this.timerS = packet.readLong2();
				this.timerT = packet.readLong2();
				this.timerU = packet.readLong2();
				this.timerV = packet.readLong2();
			} catch (Exception e1) {

			}

			if (!flagA) {
				this.menus[2].hidden[3] = true;
			}

			// hide the items whose period is over or has not started yet
			long time = MiscUtils.currentTime();
			// Example: with timerJ an hour ahead and timerR two hours ahead, the item is hidden
			// because its period has not begun. A negative timerJ never hides it.
			if ((this.timerJ >= 0) && ((this.timerJ < time) || (time < this.timerR)))
			{
				this.menus[0].hidden[3] = true;
			}
			if ((this.timerK >= 0) && ((this.timerK < time) || (time < this.timerS)))
			{
				this.menus[0].hidden[4] = true;
			}
			if ((this.timerL >= 0) && ((this.timerL < time) || (time < this.timerT)))
			{
				this.menus[1].hidden[0] = true;
			}
			if ((this.timerM >= 0) && ((this.timerM < time) || (time < this.timerU)))
			{
				this.menus[1].hidden[1] = true;
			}
			if ((this.timerH >= 0) && ((this.timerH < time) || (time < this.timerP)))
			{
				this.menus[1].hidden[2] = true;
			}
			if ((this.timerE >= 0) && ((this.timerE < time) || (time < this.timerN)))
			{
				this.menus[1].hidden[3] = true;
			}
			if ((this.timerF >= 0) && ((this.timerF < time) || (time < this.timerO)))
			{
				this.menus[1].hidden[4] = true;
			}

			// Sub menus are opened after every hidden flag is set and before
			// refreshSelectionState, which copies marks into any subMenu present.
			for (int i5 = 0; i5 < this.menus.length; i5++) {
				this.menus[i5].openSubMenu();
			}

		} catch (Exception e2) {

		}
		// Runs even when reading failed, so the marks always match whatever entries were loaded.
		this.refreshSelectionState();
	}
}

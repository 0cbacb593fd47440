/*
 * Shows the bag screen as a tab of a tabbed dialog: a 9-column grid of board tiles, a one-column
 * grid of cosmetic slots, four stat boxes and two buttons. The constructor builds the tab labels,
 * buttons and grids, then reports the occupied-slot count to the session. update rebuilds tiles
 * and grids whenever the inventory or cosmetic slot counts change size, and getChildren gives the
 * grids and stat boxes the event ids 5001-5006 that onChildEvent dispatches on. Stat-box menus and
 * tile option popups return through send, which pushes help dialogs or sends the chosen option.
 */
package unnamed;

import java.util.Vector;

public class TileBoardScreen extends BaseScreen {
	
	public Button3 okButton, cancelButton;
	/**
	 * The four stat boxes laid out as a 2x2 block; index i reports event 5003+i and shows
	 * intelligence, strength, vitality and dexterity in that order.
	 */
	public ScrollBar[] controlButtons = new ScrollBar[4];
	
	/**
	 * Index 0 is the tile board, index 1 is the cosmetic slot column; both are recreated by
	 * initGrids.
	 */
	public Panel[] grids = new Panel[2];
	/**
	 * Set to 0 when a board cell is picked and to 1 when a cosmetic slot is picked.
	 */
	public int mode;
	
	public Vector tileList = new Vector();
	/**
	 * Starts as the inventory array itself, so the board and the inventory share entries until
	 * resetTiles swaps in a separate array.
	 */
	public Item[] tiles = Player.getLocalPlayer().inventory;
	
	/**
	 * The bag label is always appended as the last tab; a null tabLabels yields the bag as the
	 * only tab.
	 */
	public TileBoardScreen(GameContext ctx, String[] tabLabels) {
		super(ctx);
		setSize(299, 212);
		Message msg = new Message(-1000);
		if (tabLabels == null) {
			msg.labels = new String[]{GameTextStrings.BagLabel};
		} else {
			msg.labels = new String[tabLabels.length + 1];
			for (int i = 0; i < tabLabels.length; i++) {
				msg.labels[i] = tabLabels[i];
			}
			msg.labels[tabLabels.length] = GameTextStrings.BagLabel;
		}
		int len = msg.labels.length;
		// With more than three tabs the width is split evenly, e.g. four tabs get (299 - 36) / 4 =
		// 65 pixels each; otherwise each tab is a fixed 80 wide.
		if (len > 3) {
			buildButtons(msg, (width - 36) / len, 4);
			buttonsPerRow = 4;
		} else {
			buildButtons(msg, 80, 4);
			buttonsPerRow = 5;
		}
		// The sort button reports event 0 and the security button event 5000, which onChildEvent
		// maps to a status byte and a byte request.
		okButton = createEvent(width - 52, height - 30, GameTextStrings.SortLabel, this, 0, -8);
		okButton.setSize(45, okButton.height);
		cancelButton = createEvent(width - 100, height - 30, GameTextStrings.SecurityLabel, this, 5000, -8);
		cancelButton.setSize(45, cancelButton.height);
		// Both buttons show (visible set would hide them).
		okButton.visible = cancelButton.visible = false;
		layers[currentLayer()].addElement(okButton);
		addToLayer(cancelButton, currentLayer());
		resetTiles();
		initGrids();
		controlButtons[0] = new ScrollBar((byte) 0, 7, 160, 93, 21, 93, 1);
		controlButtons[1] = new ScrollBar((byte) 0, 7, 184, 93, 21, 93, 1);
		controlButtons[2] = new ScrollBar((byte) 0, 7 + 96, 160, 93, 21, 93, 1);
		controlButtons[3] = new ScrollBar((byte) 0, 7 + 96, 184, 93, 21, 93, 1);
		selectTab(tabIndex);
		// Counts occupied inventory slots and sends that count in one packet; a status byte is
		// sent first for any item whose linkCount is not below the inventory length.
		try {
			int tileCount = 0;
			for (int i = 0; i < Player.getLocalPlayer().inventory.length; i++) {
				if (Player.getLocalPlayer().inventory[i] != null) {
					tileCount++;
					if (Player.getLocalPlayer().inventory[i].linkCount >= Player.getLocalPlayer().inventory.length) {
						GameSession.getInstance().sendStatusByte(0);
					}
				}			
			}			
			NetPacket tmp = new NetPacket((byte) -56);
			tmp.writeShort3(tileCount);
			tmp.sendIfConnected();
		} catch (Exception e) {
		}		
	}

	@Override
	public void draw(Graphics g) {
		if (currentLayer() <= 0) {
			drawDialog(g, x, y, width, height, GameTextStrings.BagLabel, (byte) 2, false);
		} else {
			super.draw(g);
		}
		// Board contents are drawn only while the active layer is the tab at tabIndex.
		if (tabIndex == currentLayer()) {
			
			beginClip(g, grids[0]);
			
			// The first pass draws board tiles and collects both board items and inventory items;
			// removeAll then leaves only inventory items absent from the board. Example: board [A,
			// null], inventory [A, B] leaves [B].
			Vector linkedItemList = new Vector(), unlinkedItemList = new Vector();
			for (int i = 0; i < grids[0].rows; i++) {
				for (int j = 0; j < grids[0].columns; j++) {
					int k = i * grids[0].columns + j;
					
					Item item = tiles[k];
					if (item != null) {
						linkedItemList.add(item);
					}
					Item unlinkedItem = Player.getLocalPlayer().inventory[k];
					if (unlinkedItem != null) {
						unlinkedItemList.add(unlinkedItem);
					}
					
					if (grids[0].isIndexVisible(i)) {
						UiRenderer.drawSlot(g, j * grids[0].cellSize, i * grids[0].cellSize, item, k == grids[0].selectedIndex);
					}
				}
			}
			unlinkedItemList.removeAll(linkedItemList);

			// inventory items not on the board are shown in the empty slots
			for (int i = 0; i < grids[0].rows; i++) {
				for (int j = 0; j < grids[0].columns; j++) {
					int k = i * grids[0].columns + j;
					if (tiles[k]== null && unlinkedItemList.size() > 0) {
						Item unlinkedItem = (Item) unlinkedItemList.remove(0);
						
						if (grids[0].isIndexVisible(i)) {
							UiRenderer.drawSlot(g, j * grids[0].cellSize, i * grids[0].cellSize, unlinkedItem, k == grids[0].selectedIndex);
							PixmapHelper.drawTileScaled(g, -13, 0, j * grids[0].cellSize + 3, i * grids[0].cellSize + 3, 23, 23);
						}
					}				
				}
			}
			endClip(g);
			resetAndMove(g, x + 4, y + 29);
			grids[0].labelOffset = -15;
			grids[0].offsetY = -40;
			grids[0].drawIndicator(g);
			
			beginClip(g, grids[1]);
			SpriteRenderer.drawAnimated(g, 54, 0, 5, 2,0);
			SpriteRenderer.drawAnimated(g, 54, 0, 5, 2,0);
			
			endClip(g);
			resetAndMove(g, x + 4, y + 29);
			g.setColor(5014425);
			
			// Shows "occupied/total" for the inventory, e.g. 12 items in 40 slots gives "12/40".
			int tileCount = 0;
			for (int i = 0; i < Player.getLocalPlayer().inventory.length; i++) {
				if (Player.getLocalPlayer().inventory[i] != null) {
					tileCount++;
				}
			}
			TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.ItemCountLabel + " " + tileCount + "/" + Player.getLocalPlayer().inventory.length, 288, 140, 1, -459530, -16777216);

			for (int i = 0; i < controlButtons.length; i++) {
				resetAndMove(g, x + controlButtons[i].x, y + controlButtons[i].y);
				drawTiledBox(g, 0, 0, controlButtons[i].width, controlButtons[i].height, -13, 84, 5, 1, 1, false);
				// Each box pairs an icon code with one stat: 0 intelligence, 2 strength, 1
				// vitality, 3 dexterity; the same codes are passed to HelpDialog in send.
				switch (i) {
				case 0:
					UiRenderer.drawLabelIcon(g, 0, 8, "", (byte) 0);
					TextDrawer.drawAt(TextDrawer.instance0, g, MiscUtils.formatNumber(Player.getLocalPlayer().intelligence), 30, 11, 20, -459530, -16777216);
					break;
				case 1:
					UiRenderer.drawLabelIcon(g, 0, 8, "", (byte) 2);
					TextDrawer.drawAt(TextDrawer.instance0, g, MiscUtils.formatNumber(Player.getLocalPlayer().strength), 30, 11, 20, -459530, -16777216);
					break;
				case 2:
					UiRenderer.drawLabelIcon(g, 0, 8, "", (byte) 1);
					TextDrawer.drawAt(TextDrawer.instance0, g, MiscUtils.formatNumber(Player.getLocalPlayer().vitality), 30, 11, 20, -459530, -16777216);
					break;
				case 3:
					UiRenderer.drawLabelIcon(g, 0, 8, "", (byte) 3);
					TextDrawer.drawAt(TextDrawer.instance0, g, MiscUtils.formatNumber(Player.getLocalPlayer().dexterity), 30, 11, 20, -459530, -16777216);
					break;
				}
			}
		}
	}
	
	@Override
	public void update() {
		tabBar.layout.clampScroll();
		// The grids are rebuilt when their cell counts no longer match the inventory length or the
		// cosmetic slot count, e.g. after the bag grows.
		if (grids[0].rows * grids[0].columns != Player.getLocalPlayer().inventory.length || grids[1].rows * grids[1].columns != Player.getLocalPlayer().cosmeticSlots.length) {
			resetTiles();
			initGrids();
		}
		if (tabIndex == currentLayer()) {
			for (int i = 0; i < grids.length; i++) {
				grids[i].clampScroll();
			}
		}
	}

	@Override
	public void onChildEvent(Event evt, int x, int y) {
		super.onChildEvent(evt, x, y);
		if (tabIndex == currentLayer()) {
			switch (evt.id) {
			case 5000:
				GameSession.getInstance().sendByteRequest(98);
				break;
			case 5001:
				clearSelection(evt.source, evt.source.selectedIndex);
				mode = 0;
				// The index is checked against tiles because the grid may hold more cells than
				// tiles has entries.
				if (evt.source.selectedIndex >= 0 && evt.source.selectedIndex < tiles.length) {
					current = UiRenderer.createBoundedCellWindow(evt, this, tiles[evt.source.selectedIndex]);
				}
				break;
			case 5002:
				clearSelection(evt.source, evt.source.selectedIndex);
				mode = 1;
				owner.pushScreen(new MapScreen(owner));
				break;
			case 5003:
				clearSelection(evt.source, evt.source.selectedIndex);
				if (evt.source.selectedIndex >= 0) {
					// MapScreen3 instances get a one-entry menu whose command 10000-10003 opens
					// help in send; other screens show a 60-wide label popup instead.
					if (this instanceof MapScreen3) {
						showMenu(10000, GameTextStrings.PrefixLabel + " " + GameTextStrings.TierLabels[0], evt.source);
					} else {
						current = UiRenderer.createLabelWindow(GameTextStrings.TierLabels[0], this, evt.source.x + 30, evt.source.y, 30);
						current.width = 60;
					}
				}
				break;				
			case 5004:
				clearSelection(evt.source, evt.source.selectedIndex);
				if (evt.source.selectedIndex >= 0) {
					if (this instanceof MapScreen3) {
						showMenu(10001, GameTextStrings.PrefixLabel + " " + GameTextStrings.RankLabels[0], evt.source);
					} else {
						current = UiRenderer.createLabelWindow(GameTextStrings.RankLabels[0], this, evt.source.x + 30, evt.source.y, 30);
						current.width = 60;
					}
				}			
				break;				
			case 5005:
				clearSelection(evt.source, evt.source.selectedIndex);
				if (evt.source.selectedIndex >= 0) {
					if (this instanceof MapScreen3) {
						showMenu(10002, GameTextStrings.PrefixLabel + " " + GameTextStrings.TierLabels[1], evt.source);						
					} else {
						current = UiRenderer.createLabelWindow(GameTextStrings.TierLabels[1], this, evt.source.x + 30, evt.source.y, 30);
						current.width = 60;
					}					
				}
				break;				
			case 5006:
				clearSelection(evt.source, evt.source.selectedIndex);
				if (evt.source.selectedIndex >= 0) {
					if (this instanceof MapScreen3) {
						showMenu(10003, GameTextStrings.PrefixLabel + " " + GameTextStrings.RankLabels[1], evt.source);
					} else {
						current = UiRenderer.createLabelWindow(GameTextStrings.RankLabels[1], this, evt.source.x + 30, evt.source.y, 30);
						current.width = 60;
					}
				}
				break;
			case 0:
				GameSession.getInstance().sendStatusByte(0);
				break;
			}
		}
	}
	
	@Override
	public Vector getChildren() {
		Vector items = super.getChildren();
		// On the base layer the first inherited child is dropped.
		if (currentLayer() <= 0) {
			items.removeElementAt(0);
		}
		if (tabIndex == currentLayer()) {
			items.addElement(grids[0].createItem(5001, this));
			items.addElement(grids[1].createItem(5002, this));
			
			for (int i = 0; i < controlButtons.length; i++) {
				items.addElement(controlButtons[i].createItem(5003 + i, this));
			}
		}
		return items;
	}

	/**
	 * All grids are cleared before the source's selection is restored, so when src is one of the
	 * grids only that grid keeps a selection.
	 */
	private void clearSelection(ScrollBar src, int selection) {
		for (int i = 0; i < grids.length; i++) {
			grids[i].selectedIndex = -1;
		}	
		src.selectedIndex = selection;
	}

	public int getMode() {
		return mode;
	}

	public boolean showTilesFlag;
	/**
	 * Arrays compare by identity, so only the very inventory array object is adopted; any other
	 * array leaves tiles and the flag unchanged.
	 */
	public void setTiles(Item[] tiles) {
		if (tiles.equals(Player.getLocalPlayer().inventory)) {
			this.tiles = tiles;
			showTilesFlag = true;
		}
	}
	
	public void showMenu(int events, String label, ScrollBar source) {
		String[] menu = new String[1];
		menu[0] = label;
		short[] eventList = new short[1];
		eventList[0] = (short) events;
		Dialog2 menuPopup = UiRenderer.createMessageWindow(this, source.x + 30, source.y, new Message(0, eventList, menu));
		// The single-entry menu is 70 wide.
		menuPopup.setWidth(70);
		current = menuPopup;
	}
	
	/**
	 * Adopts the inventory array when possible; otherwise tiles becomes a new array of inventory
	 * length filled from tileList, which was just cleared.
	 */
	public void resetTiles() {
		tileList.clear();
		showTilesFlag = false;
		setTiles(Player.getLocalPlayer().inventory);
		if (!showTilesFlag) {
			tiles = new Item[Player.getLocalPlayer().inventory.length];
			for (int i = 0; i < tileList.size(); i++) {
				tiles[i] = (Item) tileList.get(i);
			}
		}
		setTiles(Player.getLocalPlayer().equipSlots);
		setTiles(Player.getLocalPlayer().secondarySlots);
		setTiles(Player.getLocalPlayer().auxSlots);
	}
	
	public void initGrids() {
		// The board has 9 columns and enough rows to hold every tile, e.g. 40 tiles need 5 rows,
		// 45 cells.
		grids[0] = new Panel((byte) 1, 7, 32, 288, 128, 32, MiscUtils.ceilDiv(tiles.length, 9), 9);
		grids[1] = new Panel((byte) 0, 199, 159, 28, 28, 28, MiscUtils.ceilDiv(Player.getLocalPlayer().cosmeticSlots.length, 1), 1);
	}
	
	/**
	 * Option codes are 30000 plus the option's position, e.g. "a;b;c" gives 30000-30002; the
	 * message id carries the tile's linkCount, which also picks the board cell.
	 */
	public void setTileOptions(Item tile, String itemOptions) {
		Message messageOptions = new Message(tile.linkCount);
		String[] options = MiscUtils.splitString(itemOptions, ";");
		messageOptions.labels = new String[options.length];
		messageOptions.codes = new short[options.length];
		for (int i = 0; i < options.length; i++) {
			messageOptions.labels[i] = options[i];
			messageOptions.codes[i] = (short) (i + 30000);
		}
		Panel grid = grids[0];
		grid.selectedIndex = tile.linkCount;
		if (grid.selectedIndex >= 0 && grid.selectedIndex < grid.rows * grid.columns) {
			grid.refresh();
			// In the default orientation the remainder is the horizontal cell and the quotient,
			// less the scroll offset, the vertical one; index 20 with 9 columns and no scroll
			// gives cell (2, 2), and the popup opens one cell to its right.
			int selectedRow = grid.selectedIndex % grid.columns;
			int selectedColumn = grid.selectedIndex / grid.columns;
			int maxRows = (grid.scrollIndex >= 0 ? grid.scrollIndex : 0);
			selectedColumn -= maxRows;
			// Orientation 0 lays cells out column by column, so the scroll offset is taken from
			// the horizontal position instead.
			if (grid.orientation == 0) {
				selectedRow = grid.selectedIndex % grid.rows - (grid.scrollIndex >= 0 ? grid.scrollIndex : 0);
				selectedColumn = grid.selectedIndex / grid.rows;
			}
			
			current = UiRenderer.createMessageWindow(this, grid.x + selectedRow * grid.cellSize + grid.cellSize, grid.y + selectedColumn * grid.cellSize, messageOptions);
		}
	}

	@Override
	public void send(int cmd, Object specialOptions, UiElement callback) {
		try {
			// Option codes are turned back into zero-based positions, e.g. 30001 sends 1, along
			// with the message id and its selected index.
			if (cmd >= 30000) {
				final Message messaegOptions = (Message) specialOptions;
				NetPacket tmp = new NetPacket((byte) -25);
				tmp.writeShort3(messaegOptions.id);
				tmp.writeByte2(cmd - 30000);
				tmp.writeByte2(messaegOptions.selectedIndex);
				tmp.sendIfConnected();
				return;
			}
			switch (cmd) {
			case 10000:
				GameSession.getInstance().pushScreen(new HelpDialog(owner, (byte) 0));
				break;
			case 10001:
				GameSession.getInstance().pushScreen(new HelpDialog(owner, (byte) 2));
				break;
			case 10002:
				GameSession.getInstance().pushScreen(new HelpDialog(owner, (byte) 1));
				break;
			case 10003:
				GameSession.getInstance().pushScreen(new HelpDialog(owner, (byte) 3));
				break;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Selects a board cell and clears the cosmetic grid's selection.
	 */
	public void setSelected(int selected) {
		clearSelection(grids[0], selected);
	}
}

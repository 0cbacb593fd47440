package unnamed;

import java.util.Vector;

/**
 * Split screen with two item slots and a 16-entry grid in mode 0; other modes list inventory items
 * with a basic positive effect.
 */
public class InventoryScreen5 extends GameBoardPanel {

	/** 1 after the first slot was picked, 0 after the second slot or the grid. */
	public int pageState;
	/** The selected item and a copy of it at level 0. */
	public Item[] equippedItems;
	/** Items shown in the grid. */
	public Item[] backpackItems;
	/** The two item slots and the item grid. */
	public Panel[] grids2;
	/** Effect drawn over the second slot, if any. */
	public Creature popup;
	/** A third of the summed level costs of the selected item. */
	public int averageValue;
	/** Blocks new requests while set; cleared by setState. */
	public boolean pendingReload;

	/** Creates the screen with its slots, grid and button. */
	public InventoryScreen5(GameContext gameContext) {
		super(gameContext, new String[] { GameTextStrings.TabLabels[3], GameTextStrings.EquippedLabel });
		equippedItems = new Item[2];
		backpackItems = new Item[16];
		grids2 = new Panel[3];
		grids2[0] = new Panel((byte) 1, 162, 49, 30, 30, 30, 1, 1);
		grids2[1] = new Panel((byte) 1, 242, 49, 30, 30, 30, 1, 1);
		grids2[2] = new Panel((byte) 1, 14, 49, 128, 128, 32, 4, 4);
		Button3 button = createEvent(width - 70, height - 33, GameTextStrings.SplitLabel, this, 0, -8);
		layers[0].addElement(button);
	}

	/** Checks the selection, asks for confirmation, then sends packet 105 for the selected item. */
	public void requestTrade(boolean clamp) {
		try {
			// No new request or confirmation while one is pending.
			if (pendingReload) {
				GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.PendingMessage, -459530);
			} else if (equippedItems[0] == null) {
				GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.NoSelectionMessage, -65536);
			} else if (clamp) {
				// The dialog answers with code 2001, which handleEvent turns into
				// requestTrade(false) to send.
				GameDataManager.getInstance().gameContext.showConfirm(GameTextStrings.ConfirmTradeMessage, 2001, this);
			} else {
				NetPacket message = new NetPacket((byte) 105);
				// baseCost and linkCount are the pair releaseEquipped uses to find the item's slot
				// array and index.
				message.writeByte2(equippedItems[0].baseCost);
				message.writeShort3(equippedItems[0].linkCount);
				message.sendIfConnected();
			}
		} catch (Exception e) {
		}
	}

	/** Draws the slots, the grid and the hints. */
	@Override
	public void draw(Graphics g) {
		if (currentLayer() <= 0) {
			drawDialog(g, x, y, width, height, GameTextStrings.BagLabel, (byte) 2, false);
		} else {
			super.draw(g);
		}
		if (tabIndex == 0) {
			TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.StatusLabel, 14, 38, 0, -16711681, -16777216);
			UiRenderer.drawNamedSlot(g, grids2[0].x, grids2[0].y, equippedItems[0], grids2[0].selectedIndex >= 0, GameTextStrings.EquippedLabel);
			UiRenderer.drawNamedSlot(g, grids2[1].x, grids2[1].y, equippedItems[1], grids2[1].selectedIndex >= 0, GameTextStrings.CopyLabel);
			SpriteRenderer.drawAnimated(g, 95, 0, 210 - GameDataManager.getInstance().screenWidthMode / 3 % 3, 54, 20);
			if (equippedItems[0] != null) {
				TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.AverageLabel + " " + MiscUtils.formatNumber(averageValue), 149, 137, 0, -2560, -16777216);
				TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.HintLines[0], 149, 153, 0, -16711681, -16777216);
				TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.HintLines[1], 149, 169, 0, -16711681, -16777216);
			}
			beginClip(g, grids2[2]);
			// The item index is j + i * columns, so visibleCount times columns must stay within
			// the 16 entries of backpackItems.
			for (int i = 0; i < grids2[2].visibleCount; i++) {
				for (int j = 0; j < grids2[2].columns; j++) {
					UiRenderer.drawLabeledSlot(g, j * grids2[2].itemSize, i * grids2[2].itemSize, backpackItems[j + i * grids2[2].columns], i * grids2[2].visibleCount + j == grids2[2].selectedIndex, "");
				}
			}
			endClip(g);
			if (popup != null) {
				popup.drawChildren(g, grids2[1].x + grids2[1].itemSize / 2, grids2[1].y + grids2[1].itemSize / 2);
			}
		}
	}

	/** Rebuilds the copy and the grid items from the selected item. */
	@Override
	public void update() {
		super.update();
		if (tabIndex == 0) {
			// While a request is pending, the grid and copy stay as they were; only scrolling and
			// the popup update.
			if (!pendingReload) {
				for (int j = 0; j < backpackItems.length; j++) {
					backpackItems[j] = null;
				}
				if (equippedItems[0] != null) {
					equippedItems[1] = equippedItems[0].clone();
					equippedItems[1].setLevelAndApply(0);
					long totalProfitLow = 0L;
					Vector v = new Vector();
					int i = 0;
					// Sums from the item's level down to 1, so index 0 of each table is never
					// read. An item of none of the three kinds gives 0 and an empty grid.
					if (equippedItems[0].isTypeOne()) {
						int i2;
						for (i2 = equippedItems[0].level; i2 > 0; i2--) {
							i += GameDataManager.getInstance().intTables[3][i2];
							totalProfitLow += GameDataManager.getInstance().intTables[4][i2];
						}
					} else if (equippedItems[0].isStandard()) {
						int i2;
						for (i2 = equippedItems[0].level; i2 > 0; i2--) {
							i += GameDataManager.getInstance().intTables[5][i2];
							totalProfitLow += GameDataManager.getInstance().intTables[6][i2];
						}
					} else if (equippedItems[0].isOddTier()) {
						int i2;
						for (i2 = equippedItems[0].level; i2 > 0; i2--) {
							i += GameDataManager.getInstance().intTables[7][i2];
							totalProfitLow += GameDataManager.getInstance().intTables[8][i2];
						}
					}
					// Values summing to 900 give 300; with tier costs 10, 50 and 100 that yields
					// three items of type 2.
					long totalProfitHigh = totalProfitLow / 3L;
					/* Split a third of the value into tier items, most expensive first. */
					for (int j = GameDataManager.getInstance().tierCosts.length - 1; j >= 0 && totalProfitHigh > 0L; j--) {
						if (totalProfitHigh >= GameDataManager.getInstance().tierCosts[j]) {
							totalProfitHigh -= GameDataManager.getInstance().tierCosts[j];
							Item item = new Item();
							item.typeId = j;
							item.duration = -1L;
							item.flagged = true;
							v.add(item);
							/* Restart from the most expensive tier. */
							j = GameDataManager.getInstance().tierCosts.length;
							// After the loop's decrement, j is the last tier again. At most 16
							// items are made, the size of backpackItems.
							if (v.size() >= 16) {
								break;
							}
						}
					}
					for (int i3 = 0; i3 < v.size() && i3 < backpackItems.length; i3++) {
						backpackItems[i3] = (Item) v.elementAt(i3);
					}
					// Integer division: costs summing to 10 show 3.
					averageValue = i / 3;
				} else {
					equippedItems[1] = null;
				}
			}
			for (int k = 0; k < grids2.length; k++) {
				// Runs on every refresh so each panel eases its pixel offset towards its target.
				grids2[k].clampScroll();
			}
		} else {
			resetTiles();
		}
		if (popup != null) {
			popup.updateChildren();
			if (popup.isDead()) {
				popup = null;
			}
		}
	}

	/** Handles slot, grid and button events. */
	@Override
	public void onChildEvent(Event evt, int event, int dialogEntryIndex) {
		if (tabIndex == currentLayer() && evt.id == 0) {
			onDetached();
		}
		super.onChildEvent(evt, event, dialogEntryIndex);
		if (tabIndex == 0) {
			Item item = null;
			switch (evt.id) {
			// Codes 1001 to 1003 come from the menu entries for grids2[0], grids2[1] and the grid.
			case 1002:
				pageState = 0;
				clearSelection(evt.source, evt.source.selectedIndex);
				item = equippedItems[1];
				break;
			case 1003:
				pageState = 0;
				clearSelection(evt.source, evt.source.selectedIndex);
				item = backpackItems[evt.source.selectedIndex];
				break;
			case 1001:
				pageState = 1;
				clearSelection(evt.source, evt.source.selectedIndex);
				item = equippedItems[0];
				current = UiRenderer.createBoundedCellWindow(evt, this, item);
				// Nothing was selected, so setState(2) runs, which also clears pendingReload.
				if (equippedItems[0] == null) {
					selectTab(2);
					GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.NoItemMessage, -459530);
				}
				return;
			case 0:
				requestTrade(true);
				return;
			case 2001:
				requestTrade(false);
				return;
			// Other codes open no window.
			default:
				return;
			}
			current = UiRenderer.createBoundedCellWindow(evt, this, item);
		}
	}

	/** Adds the slots and the grid as menu entries. */
	@Override
	public Vector getChildren() {
		Vector v = super.getChildren();
		if (tabIndex == 0) {
			for (int i = 0; i < grids2.length; i++) {
				// Entry codes are 1001 plus the panel index, matched in handleEvent.
				v.addElement(grids2[i].createItem(1001 + i, this));
			}
		}
		return v;
	}

	/** Clear selection except in given list, and assign new selection. */
	public void clearSelection(ScrollBar ignore, int value) {
		for (int i = 0; i < grids2.length; i++) {
			grids2[i].selectedIndex = -1;
		}
		// Set after the loop, so passing the source's own index leaves it as the only selection.
		ignore.selectedIndex = value;
	}

	/** Puts the selected item back into its slot. */
	@Override
	public void onDetached() {
		if (equippedItems[0] != null) {
			Item[] items = Player.getLocalPlayer().getSlotArray(equippedItems[0].baseCost);
			items[equippedItems[0].linkCount] = equippedItems[0];
			equippedItems[0] = null;
		}
	}

	/** Only include positive-effect items. */
	@Override
	public void resetTiles() {
		// Matches are packed at the front; the remaining entries stay null.
		tiles = new Item[Player.getLocalPlayer().inventory.length];
		int j = 0;
		for (int i = 0; i < Player.getLocalPlayer().inventory.length; i++) {
			if (Player.getLocalPlayer().inventory[i] != null && Player.getLocalPlayer().inventory[i].hasBasicPositive()) {
				tiles[j] = Player.getLocalPlayer().inventory[i];
				j++;
			}
		}
	}

	/** Clears the pending request state. */
	@Override
	public void selectTab(int value) {
		super.selectTab(value);
		if (pendingReload) {
			pendingReload = false;
			// Only the second grid entry is cleared.
			backpackItems[1] = null;
		}
	}
}

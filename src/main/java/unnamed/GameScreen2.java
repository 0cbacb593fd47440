/*
 * Item-submission board: in tab 0 it shows a main slot and a 20-cell grid, which update() rebuilds
 * every tick from savedItems or from the main item's code-14 attributes and which draw() renders.
 * Clicking a selector raises event 1001 or 1003, which onChildEvent turns into a detail window.
 * Event 0 asks for confirmation, and its reply, event 2001, sends the main item's baseCost and
 * linkCount in a network packet. Other tabs list the local player's standard inventory items
 * through resetTiles. onDetached puts the main item back into the player's slot arrays, and
 * selectTab empties the main slot while the board is locked.
 */
package unnamed;

import java.util.Vector;

/**
 * Board with a main item slot and an item grid filled from the main item's
 * attributes. In state 0 the main item can be sent after a confirmation; in
 * other states the panel lists the standard items of the local player.
 */
public class GameScreen2 extends GameBoardPanel {
  /**
   * While true, update() leaves the grid empty, draw() shows a blinking notice instead of the
   * start text, and a tab change empties the main slot.
   */
  public boolean isLocked = false;
  /**
   * Set to 1 when the main slot's window opens and to 0 when a grid or second-slot window opens.
   */
  public int mode5;
  // Slot selectors: main slot, second slot and the item grid.
  public Panel[] buttons;
  // Items shown in the grid.
  public Item[] slotsx = new Item[20];
  // The main slot.
  public Item[] equipped = new Item[1];
  // Items shown in the grid instead of those derived from the main item.
  public Item[] savedItems;
  public Creature dialog;

  public GameScreen2(GameContext p) {
    super(p, new String[] { GameTextStrings.submitTitle, GameTextStrings.backLabel });

    buttons = new Panel[3];
    buttons[0] = new Panel((byte) 1, 202, 49, 30, 30, 30, 1, 1);
    buttons[1] = new Panel((byte) 1, 242, 49, 30, 30, 30, 1, 1);
    // The item grid.
    this.buttons[2] = new Panel((byte) 0, 14, 49, 128, 160, 32, 5, 4);

    // The button sits 70 px in from the board's right edge and 33 px up from its bottom, and it
    // goes into layer 0.
    Button3 button = createEvent(super.width - 70, super.height - 33, GameTextStrings.SplitLabel, this, 0, -8);
    super.layers[0].addElement(button);
  }

  @Override
  public void onDetached() {
    // An item with a non-negative linkCount goes back into the local player's slot array picked by
    // its baseCost, at index linkCount, and the slot is emptied; an item with a negative linkCount
    // stays where it is.
    for (int n = 0; n < equipped.length; n++) {
      if (equipped[n] != null && equipped[n].linkCount >= 0) {
        Item[] snapshots = Player.getLocalPlayer().getSlotArray(equipped[n].baseCost);
        snapshots[equipped[n].linkCount] = equipped[n];
        equipped[n] = null;
      }
    }
  }

  @Override
  public void resetTiles() {
    // Lists the standard items of the local player's inventory.
    tiles = new Item[Player.getLocalPlayer().inventory.length];
    // n counts the standard items copied so far, so they are packed at the front and the remaining
    // entries of tiles stay null.
    int n = 0;
    for (int i = 0; i < Player.getLocalPlayer().inventory.length; ++i) {
      if (Player.getLocalPlayer().inventory[i] != null && Player.getLocalPlayer().inventory[i].isStandard()) {
        this.tiles[n] = Player.getLocalPlayer().inventory[i];
        n = n + 1;
      }
    }
  }

  @Override
  public void draw(Graphics g) {
    // At layer 0 or below the confirmation frame is drawn in place of the board's usual content.
    if (super.currentLayer() <= 0) {
      drawDialog(g, x, y, this.width, this.height, GameTextStrings.ConfirmTitle, (byte)2, false);
    } else {
      super.draw(g);
    }

    if (tabIndex == 0) {
      TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.submitTitle, 14, 38, 0, -16711681, -16777216);

      // i is the counter divided by 3, then taken modulo 3, so it is 0, 1 or 2 (a counter of 7
      // gives 2); with buttons[0].x at 202, y becomes 162, 161 or 160.
      int i = GameDataManager.getInstance().screenWidthMode / 3 % 3;
      int x = 54;
      int y = this.buttons[0].x - 40 - i;
      SpriteRenderer.drawAnimated(g, 95, -360, y, x, 20);
      if (this.isLocked) {
        // The notice appears only when the counter modulo 20 is 13 to 19, which is 7 of every 20
        // values, so it blinks.
        if (GameDataManager.getInstance().screenWidthMode % 20 > 12) {
          TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.blinkingText, 149, 137, 0, -2560, -16777216);
        }
      } else {
        TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.startText, 149, 97, 0, -2560, -16777216);
      }

      // Main slot.
      UiRenderer.drawNamedSlot(g, this.buttons[0].x, this.buttons[0].y, this.equipped[0],
          this.buttons[0].selectedIndex >= 0, GameTextStrings.slotHints[0]);

      // Item grid.
      beginClip(g, this.buttons[2]);

      // Cells are placed at multiples of itemSize from the clip origin, and a cell is highlighted
      // when its index equals the grid's selectedIndex.
      for (y = 0; y < this.buttons[2].visibleCount; y++) {
        for (x = 0; x < this.buttons[2].columns; x++) {
          int slotIndex = this.buttons[2].visibleCount * y + x;
          UiRenderer.drawLabeledSlot(g, this.buttons[2].itemSize * x, this.buttons[2].itemSize * y,
              slotsx[y * this.buttons[2].columns + x], slotIndex == this.buttons[2].selectedIndex, "");
        }
      }

      this.endClip(g);
      // The dialog is drawn centred on the main slot.
      if (this.dialog != null) this.dialog.drawChildren(g, this.buttons[0].x + this.buttons[0].itemSize / 2,
          this.buttons[0].y + this.buttons[0].itemSize / 2);
    }
  }

  /**
   * Shows only a message if the main slot is empty or its item is below level 1. With confirm true
   * it just opens the confirmation, whose answer comes back as event 2001 and calls again with
   * false. With false it sends packet -51 carrying baseCost and linkCount, the same pair that
   * onDetached uses to put the item back.
   */
  public void submitScore(boolean confirm) {
    try {
      if (this.equipped[0] == null || this.equipped[0].level < 1) {
        GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.levelOneMessage, -65536);
        return;
      }
      if (confirm) {
        // Ask first; the answer comes back as event 2001.
        GameDataManager.getInstance().gameContext.showConfirm(GameTextStrings.confirmSubmitText,
            2001, this);
        return;
      }

      NetPacket pkt = new NetPacket((byte) -51);

      pkt.writeByte2(equipped[0].baseCost);
      pkt.writeShort3(equipped[0].linkCount);
      pkt.sendIfConnected();

    } catch (Exception ex) {
    }
  }

  @Override
  public void update() {
    super.update();
    if (tabIndex == 0) {
      // The grid is rebuilt from scratch every tick, so no entry from the previous tick lingers.
      for (int i = 0; i < this.slotsx.length; i++) this.slotsx[i] = null;

      if (!this.isLocked) {
        if (this.equipped[0] != null) {
          // savedItems takes the place of the derived list, and each copied item is flagged the
          // same way derived items are.
          if (this.savedItems != null) {
            for (int i = 0; i < this.savedItems.length; i++) {
              this.slotsx[i] = this.savedItems[i];
              this.slotsx[i].flagged = true;
            }
          } else {
            // Cell 0 always holds a fresh item of the main item's type, so derived items start at
            // cell 1.
            this.slotsx[0] = new Item(this.equipped[0].typeId);
            // Each attribute with code 14 puts the item type of the same name
            // into the next free grid slot.
            ActionCode[] attributes = this.equipped[0].parseParts();

            if (attributes != null) {
              for (int i = 0; i < attributes.length; i++) {
                if (attributes[i].getEntry().groupId != 14) {
                  continue;
                }

                // The match goes into the first empty cell, and both names are trimmed and
                // lowercased, so " Iron" matches "iron". If no item type matches, the cell stays
                // empty and the break still moves on to the next attribute. Example: attributes
                // coded 14, 3, 14 fill cells 1 and 2.
                for (int j = 0; j < this.slotsx.length; j++) if (this.slotsx[j] == null) {
                  for (int k = 0; k < GameDataManager.getInstance().itemTypes.length; k++)
                    if (GameDataManager.getInstance().itemTypes[k].name.trim().toLowerCase()
                        .equals(attributes[i].getEntry().name.trim().toLowerCase())) {
                      this.slotsx[j] = new Item(GameDataManager.getInstance().itemTypes[k].id);
                      this.slotsx[j].flagged = true;
                      break;
                    }

                  break;
                }
              }
            }
          }
        } else {
          // Emptying the main slot also discards savedItems.
          this.savedItems = null;
        }
      }

      // Selections are cleared every tick, so a highlight lasts only until the next update.
      for (int i = 0; i < this.buttons.length; i++) this.buttons[i].selectedIndex = -1;
    } else {
      // Other tabs rebuild the inventory list on every tick.
      resetTiles();
    }

    if (this.dialog != null) {
      this.dialog.updateChildren();
      // A dead dialog is dropped so it is no longer drawn or updated.
      if (this.dialog.isDead()) this.dialog = null;
    }
  }

  @Override
  public void onChildEvent(Event ev, int deltaTime, int pressWeight) {
    // Code 0 in the board's own mode puts the main item back first.
    if (tabIndex == super.currentLayer() && ev.id == 0)
      onDetached();

    // super handles the event in every tab; only tab 0 goes on to the cases below.
    super.onChildEvent(ev, deltaTime, pressWeight);

    if (tabIndex != 0) return;
    switch (ev.id) {
      case 0:
        submitScore(true);
        break;
      case 2001:
        submitScore(false);
        break;

      case 1001:
        // With no main item, the board switches to tab 2 and shows a message instead of opening a
        // window.
        if (this.equipped[0] == null) {
          selectTab(2);
          GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.noEquippedText, -459530);
          return;
        }
        mode5 = 1;
        selectOnly(ev.source, ev.source.selectedIndex);
        current = UiRenderer.createBoundedCellWindow(ev, this, this.equipped[0]);
        break;
      case 1003:
        mode5 = 0;
        selectOnly(ev.source, ev.source.selectedIndex);

        // The index is split into row and column by 5: index 7 gives row 1, column 2, and so cell
        // slotsx[1 * 4 + 2], which is slotsx[6].
        int cellState = ev.source.selectedIndex;
        int row = cellState / 5;
        int column = cellState % 5;
        current = UiRenderer.createGridCellWindow(ev, this, this.slotsx[row * 4 + column]);
        break;

      case 1002:
        mode5 = 0;
        selectOnly(ev.source, ev.source.selectedIndex);

        current = UiRenderer.createBoundedCellWindow(ev, this, this.equipped[1]);
        break;
    }
  }

  @Override
  public Vector getChildren() {
    Vector v = super.getChildren();

    if (tabIndex != 0) return v;

    // Selector i sends event 1001 + i, so the main slot sends 1001 and the grid sends 1003; the
    // second slot is left out.
    for (int i = 0; i < this.buttons.length; i++) if (i != 1) {
        v.addElement(this.buttons[i].createItem(1001 + i, this));
    }

    return v;
  }

  @Override
  public void selectTab(int mode) {
    super.selectTab(mode);
    // The main slot is emptied only while the board is locked, and every tab change unlocks it.
    if (this.isLocked) this.equipped[0] = null;
    this.isLocked = false;
  }

  /**
   * Clears the selection of every slot selector, then selects the given index
   * on the given selector.
   */
  public void selectOnly(ScrollBar bgMover, int selectedIndex) {
    for (int i = 0; i < this.buttons.length; i++) this.buttons[i].selectedIndex = -1;
    bgMover.selectedIndex = selectedIndex;
  }
}

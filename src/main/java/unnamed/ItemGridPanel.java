/*
 * A two-tab item screen built on TileBoardScreen. On tab 0, a 4-column grid of 16 slots shows
 * items taken from the player's inventory, and the confirm button (id 5002) sends, in one packet,
 * the inventory index of each filled slot. On the other tab, resetTiles lists only inventory items
 * of twelve specific type ids. update also runs a guided step: for certain effectCount and
 * currentLevel pairs it moves the shared cursor toward what the player should use next and shows
 * it. Event 0 on the current tab makes onDetached return each slotted item to its inventory index.
 */
package unnamed;

import java.util.Vector;

public class ItemGridPanel extends TileBoardScreen {
   /**
    * Each slotted item keeps its original inventory index in linkCount, which the send and
    * onDetached both rely on.
    */
   public Item[] slots = new Item[16];
   public Panel grid;

   public ItemGridPanel(GameContext n) {
      super(n, GameTextStrings.itemGridTitle);
      Button3 b = createEvent(width / 2 - 35, this.height - 33, GameTextStrings.confirmLabel, this, 5002, -8);
      this.layers[0].addElement(b);
      // The row count is ceilDiv(16, 4) = 4, so 4 rows of 4 columns cover every slot. Growing
      // slots to 17 would add a fifth row.
      this.grid = new Panel((byte)1, 7, 32, 128, 128, 32, MiscUtils.ceilDiv(this.slots.length, 4), 4);
   }
@Override
   public void draw(Graphics g) {
      super.draw(g);
      if (tabIndex == 0) {
         TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.itemGridHelpFirst, 144, 49, 0, -459530, -16777216);
         TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.itemGridHelpSecond, 144, 65, 0, -459530, -16777216);
         TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.itemGridHelpThird, 144, 81, 0, -459530, -16777216);
         TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.itemGridHelpFourth, 144, 97, 0, -459530, -16777216);
         this.beginClip(g, this.grid);
         // A slot's index is row * columns + column, so row 2, column 3 is slot 11. It is drawn at
         // (column * cellSize, row * cellSize) inside the clip, and only rows the panel reports
         // visible are drawn.
         for(int row = 0; row < this.grid.rows; ++row) {
            for(int column = 0; column < this.grid.columns; ++column) {
               if (this.grid.isIndexVisible(row)) {
                  Panel panel = this.grid;
                  int cellSize = panel.cellSize;
                  Item item = this.slots[row * this.grid.columns + column];
                  int columns = panel.columns;
                  boolean selected = panel.selectedIndex == columns * row + column;
                  UiRenderer.drawSlot(g, column * cellSize, cellSize * row, item, selected);
               }
            }
         }
         this.endClip(g);
         this.resetAndMove(g, this.x + 4, this.y + 29);
      }

   }

   /**
    * Guides the cursor toward an item type. On tab 0, it points at the confirm button near the
    * bottom center when the grid already holds that type, else at a fixed spot near the top. On
    * the other tab, it first returns, leaving the cursor hidden, if a cell window is open in
    * current. Otherwise it aims 15 pixels into the item's inventory cell, below a 25-pixel offset,
    * or at a fixed top spot when the player has none.
    */
   public final void focusSlot(int itemType) {
      if (tabIndex == 0) {
         // countItems sums getMinLevel over matching slots, so any matching item with a positive
         // value counts as present.
         if (this.countItems(itemType) > 0) {
            GameDataManager.getInstance().cursor.moveTo(this.x + width / 2, this.y + this.height - 20);
         } else {
            GameDataManager.getInstance().cursor.moveTo(this.x + 160, this.y + 10);
         }
      } else {
         if (this.current != null) {
            return;
         }

         if (Player.getLocalPlayer().countItemsOfType(itemType) > 0) {
            int[] position = Player.getLocalPlayer().findSlotPosition(itemType);
            if (position != null) {
               GameDataManager.getInstance().cursor.moveTo(this.x + position[0] + 15, this.y + 25 + position[1] + 15);
            }
         } else {
            GameDataManager.getInstance().cursor.moveTo(this.x + 70, this.y + 10);
         }
      }

      GameDataManager.getInstance().cursor.visible = true;
   }
@Override
   public void update() {
      super.update();
      if (tabIndex == 0) {
         this.grid.refresh();
      } else {
         this.resetTiles();
      }

      // The guide runs only while effectCount is at most 12 and this screen is on top of the
      // owner's screen stack. Most steps just choose a type for focusSlot; for example,
      // effectCount 3 at level 4 points at type 379.
      if (GameSession.getInstance().effectCount <= 12 && this.owner.screenStack.lastElement().equals(this)) {
         int itemType;
         if (GameSession.getInstance().effectCount == 1 && GameSession.getInstance().currentLevel == 1) {
            itemType = 378;
         } else if (GameSession.getInstance().effectCount == 2 && GameSession.getInstance().currentLevel == 1) {
            itemType = 194;
         } else if (GameSession.getInstance().effectCount == 3 && GameSession.getInstance().currentLevel == 4) {
            itemType = 379;
         } else if (GameSession.getInstance().effectCount == 6 && GameSession.getInstance().currentLevel == 3) {
            itemType = 201;
         } else if (GameSession.getInstance().effectCount == 7 && GameSession.getInstance().currentLevel == 3) {
            // Step 7 at level 3 repeats focusSlot's logic for type 207, adding type 208 as a
            // fallback on the inventory tab.
            if (tabIndex == 0) {
               if (this.countItems(207) > 0) {
                  GameDataManager.getInstance().cursor.moveTo(this.x + width / 2, this.y + this.height - 20);
               } else {
                  GameDataManager.getInstance().cursor.moveTo(this.x + 160, this.y + 10);
               }
            } else {
               if (this.current != null) {
                  return;
               }

               if (Player.getLocalPlayer().countItemsOfType(207) > 0) {
                  int[] position = Player.getLocalPlayer().findSlotPosition(207);
                  if (position != null) {
                     GameDataManager.getInstance().cursor.moveTo(this.x + position[0] + 15, this.y + 25 + position[1] + 15);
                  }
               } else if (Player.getLocalPlayer().countItemsOfType(208) > 0) {
                  int[] position = Player.getLocalPlayer().findSlotPosition(208);
                  if (position != null) {
                     GameDataManager.getInstance().cursor.moveTo(this.x + position[0] + 15, this.y + 25 + position[1] + 15);
                  }
               } else {
                  GameDataManager.getInstance().cursor.moveTo(this.x + 70, this.y + 10);
               }
            }

            GameDataManager.getInstance().cursor.visible = true;
            return;
         } else if (GameSession.getInstance().effectCount == 10 && GameSession.getInstance().currentLevel == 5) {
            itemType = 381;
         } else {
            // A pair not listed above leaves the cursor untouched.
            if (GameSession.getInstance().effectCount != 11 || GameSession.getInstance().currentLevel != 5) {
               return;
            }

            // Step 11 at level 5 points at the confirm button once type 382 is in the grid, else
            // at a spot near the lower left. On the other tab it always points at the fixed top
            // spot.
            if (tabIndex == 0) {
               if (this.countItems(382) != 0) {
                  GameDataManager.getInstance().cursor.moveTo(this.x + width / 2, this.y + this.height - 20);
               } else {
                  GameDataManager.getInstance().cursor.moveTo(this.x + 40, this.y + this.height - 35);
               }
            } else {
               GameDataManager.getInstance().cursor.moveTo(this.x + 70, this.y + 10);
            }

            GameDataManager.getInstance().cursor.visible = true;
            return;
         }

         this.focusSlot(itemType);
      }

   }
@Override
   public void onChildEvent(Event event, int touchX, int touchY) {
      // Event 0 on the active layer returns the grid items to the inventory before the parent
      // handles the same event.
      if (tabIndex == this.currentLayer() && event.id == 0) {
         this.onDetached();
      }

      super.onChildEvent(event, touchX, touchY);
      if (tabIndex == 0) {
         switch(event.id) {
         case 5001:
            // 5001 is the grid's own event from getChildren. The panel's selectedIndex picks the
            // slot whose item opens in a cell window, which is kept in current.
            this.current = UiRenderer.createBoundedCellWindow(event, this, this.slots[event.source.selectedIndex]);
            break;
         case 5002:
            // Any failure while building or sending this packet is dropped silently, with no
            // message.
            try {
               NetPacket packet = NetPacket.createWithByteD((byte)-53);
               // The count byte has to come before the indexes, so filled slots are counted in a
               // first pass. For example, with slots 0 and 5 filled, the packet holds 2 followed
               // by both linkCounts written as shorts.
               int count = 0;

               int i;
               for(i = 0; i < this.slots.length; ++i) {
                  if (this.slots[i] != null) {
                     count++;
                  }
               }

               packet.writeByte2(count);

               for(i = 0; i < this.slots.length; ++i) {
                  if (this.slots[i] != null) {
                     packet.writeShort3(this.slots[i].linkCount);
                  }
               }

               packet.sendIfConnected();
            } catch (Exception e) {
               return;
            }
         }
      }

   }
@Override
   public Vector getChildren() {
      Vector areas = super.getChildren();
      if (tabIndex == 0) {
         // The grid's touch area exists only on tab 0, the same tab on which draw shows it.
         areas.addElement(this.grid.createItem(5001, this));
      }

      return areas;
   }
@Override
   public void onDetached() {
      // Puts each item back at the inventory index it came from and clears its slot, so a second
      // call finds nothing to move.
      for(int i = 0; i < this.slots.length; ++i) {
         if (this.slots[i] != null) {
            Player.getLocalPlayer().inventory[this.slots[i].linkCount] = this.slots[i];
            this.slots[i] = null;
         }
      }

   }
@Override
   public void resetTiles() {
      // The array is sized to the whole inventory. Matching items are packed from index 0, and the
      // remaining entries stay null.
      this.tiles = new Item[Player.getLocalPlayer().inventory.length];
      int count = 0;

      for(int i = 0; i < Player.getLocalPlayer().inventory.length; ++i) {
         if (Player.getLocalPlayer().inventory[i] != null) {
            int type = Player.getLocalPlayer().inventory[i].typeId;
            if (type == 171 || type == 172 || type == 173 || type == 355 || type == 356 || type == 357 || type == 358 || type == 359 || type == 360 || type == 361 || type == 362 || type == 363) {
               this.tiles[count] = Player.getLocalPlayer().inventory[i];
               ++count;
            }
         }
      }

   }

   /**
    * Adds up getMinLevel of every slotted item with the given type id instead of counting items.
    * The result is 0 when no slot matches.
    */
   public int countItems(int itemType) {
      int total = 0;

      for(int i = 0; i < this.slots.length; ++i) {
         if (this.slots[i] != null && this.slots[i].typeId == itemType) {
            total = this.slots[i].getMinLevel() + total;
         }
      }

      return total;
   }
}

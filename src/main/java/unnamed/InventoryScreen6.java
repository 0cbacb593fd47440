/*
 * Inventory-style screen that holds up to sixteen items in a grid panel; the grid is shown, drawn
 * and refreshed only while tabIndex is 0. Selecting a cell (event 5001) opens a cell window for
 * that slot. The confirm button (event 5002) sends a packet with the linkCount of every occupied
 * slot. When the screen is detached, each held item is put back into the local player's inventory
 * at its linkCount index and its slot is emptied.
 */
package unnamed;

import java.util.Vector;

public class InventoryScreen6 extends BaseScreen {
   public Panel grid;
   public Item[] slots = new Item[16];

   public InventoryScreen6(GameContext context) {
      super(context, GameTextStrings.inventoryTitle);
      Button3 confirmButton = this.createEvent(this.width / 2 - 35, this.height - 33, GameTextStrings.confirmLabel, this, 5002, -8);
      this.layers[0].addElement(confirmButton);
      this.grid = new Panel((byte)1, 7, 32, 128, 128, 32, MiscUtils.ceilDiv(this.slots.length, 4), 4);
   }

   @Override
   public void onChildEvent(Event event, int x, int y) {
      // Event id 0 on the active layer returns the slots to the inventory before the base class
      // handles the event.
      if (tabIndex == this.currentLayer() && event.id == 0) {
         this.onDetached();
      }

      super.onChildEvent(event, x, y);
      if (tabIndex == 0) {
         int eventCode = event.id;
         if (eventCode == 5001) {
            this.current = UiRenderer.createBoundedCellWindow(event, this, this.slots[event.source.selectedIndex]);
            return;
         }

         if (eventCode != 5002) {
            return;
         }

         // Build and send failures are swallowed, so a failed confirm leaves the slots as they
         // were.
         try {
            NetPacket packet = NetPacket.createWithByteD((byte)-86);
            int n = 0;

            int updated;
            int i;
            for(i = 0; i < this.slots.length; ++i) {
               updated = n;
               if (this.slots[i] != null) {
                  updated = n + 1;
               }

               n = updated;
            }

            // number of occupied slots, followed by their ids
            packet.writeByte2(n);

            for(n = 0; n < this.slots.length; ++n) {
               if (this.slots[n] != null) {
                  packet.writeShort3(this.slots[n].linkCount);
               }
            }

            packet.sendIfConnected();
         } catch (Exception e) {
         }
      }

   }

   @Override
   public Vector getChildren() {
      Vector children = super.getChildren();
      if (tabIndex == 0) {
         children.addElement(this.grid.createItem(5001, this));
      }

      return children;
   }

   @Override
   public void draw(Graphics canvas) {
      super.draw(canvas);
      if (tabIndex == 0) {
         beginClip(canvas, this.grid);

         int i;
         int j;
         // The slot index is i * rows + j, drawn at x = j * cellSize and y = i * cellSize; with 4
         // rows and cellSize 32, i = 2 and j = 1 give slot 9 at (32, 64), flagged as selected when
         // it equals selectedIndex.
         for(i = 0; i < this.grid.columns; ++i) {
            for(j = 0; j < this.grid.rows; ++j) {
               if (this.grid.isIndexVisible(i)) {
                  int cellWidth = this.grid.cellSize;
                  int cellHeight = this.grid.cellSize;
                  Item[] slotArray = this.slots;
                  int stride = this.grid.rows;
                  UiRenderer.drawSlot(canvas, j * cellWidth, i * cellHeight, slotArray[i * stride + j], i * this.grid.rows + j == this.grid.selectedIndex);
               }
            }
         }

         this.endClip(canvas);
         // Moves the origin to the content area so the three text lines sit to the right of the
         // grid, 15 px apart.
         resetAndMove(canvas, x + 4, y + 29);
         TextDrawer.drawAt(TextDrawer.instance0, canvas, GameTextStrings.infoText, this.grid.width + 10, 25, 0, -459530, -16777216);
         TextDrawer.drawAt(TextDrawer.instance0, canvas, MiscUtils.replaceHash(GameTextStrings.costTemplate, MiscUtils.formatNumber(500000)), this.grid.width + 10, 40, 0, -459530, -16777216);
         TextDrawer.drawAt(TextDrawer.instance0, canvas, GameTextStrings.noticeText, this.grid.width + 10, 55, 0, -2560, -16777216);
      }

   }

   @Override
   public void update() {
      super.update();
      if (tabIndex == 0) {
         this.grid.refresh();
      }

   }

   @Override
   public void onDetached() {
      for(int i = 0; i < this.slots.length; ++i) {
         if (this.slots[i] != null) {
            // Emptying the slot after the copy keeps a second detach from writing the same item
            // again.
            Player.getLocalPlayer().inventory[this.slots[i].linkCount] = this.slots[i];
            this.slots[i] = null;
         }
      }

   }
}

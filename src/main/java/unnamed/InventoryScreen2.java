/*
 * Screen that moves one item into an equipped slot and up to six items into bag slots, then sends
 * a request built from them. Its update method recomputes the two attribute toggles from the
 * equipped item and the bag items. Child events 1001 and 1002 come from the two panel items added
 * in getChildren and select a cell. Event 2002 pulls matching items from the player's inventory
 * into the bag, and event 0 validates the selection and sends a NetPacket. Items held by the
 * screen are removed from the player's arrays while shown, and onDetached writes them back to the
 * positions recorded in their linkCount and baseCost.
 */
package unnamed;

import java.util.Vector;

public class InventoryScreen2 extends GameBoardPanel {
   /**
    * Only index 0 is read or written by this class.
    */
   public Item[] equippedSlots = new Item[2];
   /**
    * Six slots; bagSlots.length / 3 gives 2 as the last Panel argument, and draw walks them
    * row-major as row * columns + column.
    */
   public Item[] bagSlots = new Item[6];
   /**
    * Both toggles are built with the same SelectionList, whose index picks the attribute used when
    * event 0 is sent.
    */
   public MenuButton[] optionToggles = new MenuButton[2];
   public Panel[] panels;
   public SelectionList selection;
   public ListBox dialog;
   /**
    * Decremented once per update down to 0. While positive, draw shows the shield text only when
    * cooldown % 14 is above 2, so it is hidden for 3 frames out of every 14.
    */
   public int cooldown = 0;
   /**
    * Updated every frame and drawn at the centre of the equipped cell; dropped once isDead reports
    * true.
    */
   public Creature overlay;
   /**
    * Set to 1 when the equipped cell is chosen and to 2 when a bag cell is chosen.
    */
   public int phase;

   public InventoryScreen2(GameContext context) {
      super(context, new String[]{GameTextStrings.PanelTitles[2], GameTextStrings.InventoryTitle});
      this.panels = new Panel[2];
      this.panels[0] = new Panel((byte)1, 124, 49, 30, 30, 30, 1, 1);
      this.panels[1] = new Panel((byte)1, 14, 49, 64, 96, 32, 3, this.bagSlots.length / 3);
      // Event id 0 from this button triggers the send path in onChildEvent, and 2002 from the next
      // button fills the bag.
      Button3 button = this.createEvent(width - 70, height - 33, GameTextStrings.PetLabel, this, 0, -8);
      this.layers[0].addElement(button);
      button = this.createEvent(139, height - 33, GameTextStrings.BagButtonLabel, this, 2002, -8);
      this.layers[0].addElement(button);
      Message message = new Message(2000, GameTextStrings.DefaultName);
      ListBox listBox = this.createVoice(14, height - 32, 120, message.labels.length, message, this, 1);
      // Index 0 makes event 2002 pull items whose flagged value is true; any other index pulls
      // items whose flagged value is false.
      listBox.model.selectedIndex = 0;
      this.dialog = listBox;
      this.layers[0].addElement(listBox);
      this.selection = new SelectionList(0);
      this.optionToggles[0] = this.createTrack(89, 106, "", this, this.selection);
      this.optionToggles[1] = this.createTrack(89, 126, "", this, this.selection);
      this.addToLayer(this.optionToggles[0], 0);
      this.addToLayer(this.optionToggles[1], 0);
   }

   @Override
   public void draw(Graphics g) {
      // With no layer above 0 the plain dialog frame is drawn; otherwise the base class draws the
      // current layer.
      if (this.currentLayer() <= 0) {
         drawDialog(g, x, y, width, height, GameTextStrings.BagLabel, (byte)2, false);
      } else {
         super.draw(g);
      }

      if (tabIndex == 0) {
         TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.HeaderText, 14, 38, 0, -16711681, -16777216);
         int slotIndex;
         Item item;
         boolean selected;
         String tag;
         int x;
         if (this.equippedSlots[0] != null) {
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.SortLabel, 89, 94, 0, -16711681, -16777216);
         }

         UiRenderer.drawNamedSlot(g, this.panels[0].x, this.panels[0].y, this.equippedSlots[0], this.panels[0].selectedIndex >= 0, GameTextStrings.EquipLabel);
         // The x position cycles over 92, 91 and 90 as screenWidthMode / 3 % 3 goes 0, 1, 2; for
         // example, a mode of 4 gives 1 and an x of 91.
         SpriteRenderer.drawAnimated(g, 95, 0, 92 - GameDataManager.getInstance().screenWidthMode / 3 % 3, 54, 20);
         if (this.cooldown > 0 && this.cooldown % 14 > 2) {
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.ShieldLabel, 89, 154, 0, -2560, -16777216);
         }

         this.beginClip(g, this.panels[1]);
         // Counts cells in the same row-major order as the bag index, so it equals row * columns +
         // column when compared with the panel's selection.
         slotIndex = 0;

         for(int row = 0; row < this.panels[1].rows; ++row) {
            for(int column = 0; column < this.panels[1].columns; ++column) {
               // even and odd columns use different slot tags
               if (column % 2 == 0) {
                  x = this.panels[1].cellSize * column;
                  int y = this.panels[1].cellSize * row;
                  item = this.bagSlots[row * this.panels[1].columns + column];
                  selected = slotIndex == this.panels[1].selectedIndex;
                  tag = GameTextStrings.SlotTags[0];
                  UiRenderer.drawLabeledSlot(g, x, y, item, selected, tag);
               } else {
                  x = this.panels[1].cellSize * column;
                  int y = this.panels[1].cellSize * row;
                  item = this.bagSlots[row * this.panels[1].columns + column];
                  selected = slotIndex == this.panels[1].selectedIndex;
                  tag = GameTextStrings.SlotTags[1];
                  UiRenderer.drawLabeledSlot(g, x, y, item, selected, tag);
               }

               ++slotIndex;
            }
         }

         this.endClip(g);
         if (null != this.overlay) {
            // Centres the overlay on the equipped cell by adding half the cell size to the panel
            // origin.
            int centerX = this.panels[0].x + this.panels[0].cellSize / 2;
            int centerY = this.panels[0].y + this.panels[0].cellSize / 2;
            this.overlay.drawChildren(g, centerX, centerY);
         }
      }

   }

   @Override
   public void update() {
      super.update();
      if (tabIndex != 0) {
         // Off the main tab, the tile list is rebuilt from the inventory each frame instead of
         // refreshing the toggles.
         this.resetTiles();
      } else {
         // Sum of getMinLevel over the occupied bag slots; for example, items at levels 3 and 5
         // give 8.
         int totalLevel = 0;

         int i;
         for(i = 0; i < this.bagSlots.length; ++i) {
            if (this.bagSlots[i] != null) {
               totalLevel += this.bagSlots[i].getMinLevel();
            }
         }

         String label;
         if (this.equippedSlots[0] != null) {
            // The attributes array is indexed by toggle position, so it must have at least as many
            // entries as there are toggles.
            ActionCode[] attributes = this.equippedSlots[0].parseParts();

            for(i = 0; i < this.optionToggles.length; ++i) {
               this.optionToggles[i].disabled = false;
               MenuButton toggle;
               // Only a selected toggle shows its attribute offset by the bag total; for example,
               // a total of 8 is passed to the selected toggle while the other gets 0.
               if (this.optionToggles[i].selected) {
                  toggle = this.optionToggles[i];
                  label = attributes[i].formatWithOffset(totalLevel);
               } else {
                  toggle = this.optionToggles[i];
                  label = attributes[i].formatWithOffset(0);
               }

               toggle.label = label;
               // The width is the countLines result for the label plus 18, and the height is fixed
               // at 16.
               this.optionToggles[i].setSize(TextDrawer.countLines(TextDrawer.instance0, label) + 18, 16);
            }
         } else {
            for(i = 0; i < this.optionToggles.length; ++i) {
               this.optionToggles[i].disabled = true;
            }
         }

         for(i = 0; i < this.panels.length; ++i) {
            this.panels[i].refresh();
         }
      }

      if (this.overlay != null) {
         this.overlay.updateChildren();
         if (this.overlay.isDead()) {
            this.overlay = null;
         }
      }

      if (this.cooldown > 0) {
         --this.cooldown;
      }

   }

   @Override
   public void onChildEvent(Event event, int x, int y) {
      // When the current layer equals the tab and event 0 arrives, the held items go back to the
      // player before the base class handles the event.
      if (tabIndex == this.currentLayer() && event.id == 0) {
         this.onDetached();
      }

      super.onChildEvent(event, x, y);
      if (tabIndex == 0) {
         // In case 0 the flag marks an attribute already at its limit; in case 2002 it chooses
         // which flagged value of the inventory items to move.
         byte flag = 0;
         switch(event.id) {
         case 0:
            int filledSlots = 0;
            flag = 0;

            try {
               int i;
               for(i = 0; i < this.bagSlots.length; ++i) {
                  if (this.bagSlots[i] != null) {
                     ++filledSlots;
                  }
               }

               // Sending requires an equipped item and at least one bag item; otherwise a message
               // is shown and nothing is sent.
               if (this.equippedSlots[0] == null || filledSlots == 0) {
                  GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.NoSlotMessage, -65536);
                  return;
               }

               // The attribute picked by the shared toggle selection is refused once its value has
               // reached its limit.
               ActionCode attribute = this.equippedSlots[0].parseParts()[this.selection.index];
               if (attribute.getValue() >= attribute.getLimit()) {
                  flag = 1;
               }

               if (flag > 0) {
                  GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.CannotUseMessage, -2560);
                  return;
               }

               // The fields are written in this order: the selected attribute index, the equipped
               // item's baseCost and linkCount, the number of filled bag slots, and then the
               // linkCount of each filled slot in slot order. For example, two bag items add a
               // count of 2 followed by two shorts.
               NetPacket packet = new NetPacket((byte)106);
               packet.writeByte2(this.selection.index);
               packet.writeByte2(this.equippedSlots[0].baseCost);
               packet.writeShort3(this.equippedSlots[0].linkCount);
               packet.writeByte2(filledSlots);

               for(i = 0; i < this.bagSlots.length; ++i) {
                  if (this.bagSlots[i] != null) {
                     packet.writeShort3(this.bagSlots[i].linkCount);
                  }
               }

               packet.sendIfConnected();
               break;
            } catch (Exception e) {
               break;
            }
         // Ids 1001 and 1002 are panel index plus 1001, as assigned in getChildren.
         case 1001:
            this.phase = 1;
            this.clearSelection(event.source, event.source.selectedIndex);
            this.current = UiRenderer.createBoundedCellWindow(event, this, this.equippedSlots[0]);
            // When nothing is equipped, the screen switches to tab 2 and shows a message.
            if (this.equippedSlots[0] == null) {
               selectTab(2);
               GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.NoItemMessage, -459530);
            }
            break;
         case 1002:
            this.phase = 2;
            this.clearSelection(event.source, event.source.selectedIndex);
            this.current = UiRenderer.createBoundedCellWindow(event, this, this.bagSlots[event.source.selectedIndex]);
            break;
         case 2002:
            if (this.dialog.model.selectedIndex == 0) {
               flag = 1;
            }

            // Each inventory item with typeId 160 and a matching flagged value moves into the
            // first empty bag slot and is cleared from the inventory. Once the bag is full,
            // further matches stay where they are.
            for(int i = 0; i < Player.getLocalPlayer().inventory.length; ++i) {
               if (null != Player.getLocalPlayer().inventory[i] && Player.getLocalPlayer().inventory[i].typeId == 160 && Player.getLocalPlayer().inventory[i].flagged == (flag > 0)) {
                  for(int j = 0; j < this.bagSlots.length; ++j) {
                     if (this.bagSlots[j] == null) {
                        this.bagSlots[j] = Player.getLocalPlayer().inventory[i];
                        Player.getLocalPlayer().inventory[i] = null;
                        break;
                     }
                  }
               }
            }
         default:
            break;
         }
      }

   }

   @Override
   public Vector getChildren() {
      Vector items = super.getChildren();
      if (tabIndex == 0) {
         for(int i = 0; i < this.panels.length; ++i) {
            // panels[0] yields event id 1001 and panels[1] yields 1002.
            items.addElement(this.panels[i].createItem(i + 1001, this));
         }
      }

      return items;
   }

   /**
    * Deselects every panel, then reselects the given index on the list that raised the event, so
    * only one cell stays highlighted.
    */
   public void clearSelection(ScrollBar list, int index) {
      for(int i = 0; i < this.panels.length; ++i) {
         this.panels[i].selectedIndex = -1;
      }

      list.selectedIndex = index;
   }

   @Override
   public void onDetached() {
      int i;
      if (this.equippedSlots[0] != null) {
         (Player.getLocalPlayer().getSlotArray(this.equippedSlots[0].baseCost))[this.equippedSlots[0].linkCount] = this.equippedSlots[0];
         this.equippedSlots[0] = null;
      }

      for(i = 0; i < this.bagSlots.length; ++i) {
         if (this.bagSlots[i] != null) {
            // Each bag item is restored to the inventory position recorded in its linkCount.
            Player.getLocalPlayer().inventory[this.bagSlots[i].linkCount] = this.bagSlots[i];
            this.bagSlots[i] = null;
         }
      }

   }

   @Override
   public void resetTiles() {
      // The tiles array is sized to the whole inventory, with castable items packed at the front
      // and null in the rest.
      this.tiles = new Item[Player.getLocalPlayer().inventory.length];
      int count = 0;

      for(int i = 0; i < Player.getLocalPlayer().inventory.length; ++i) {
         if (Player.getLocalPlayer().inventory[i] != null && Player.getLocalPlayer().inventory[i].isCastable()) {
            this.tiles[count++] = Player.getLocalPlayer().inventory[i];
         }
      }

   }
}

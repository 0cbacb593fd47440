/*
 * Shows a clan panel whose five sub-views are picked by the OptionMenu `screen`: a summary of clan
 * values, the member list, a perk grid, fifteen upgrade item slots with a description box, and a
 * list of description lines. The constructor builds the tab menu, the active-only checkbox and the
 * buttons, then readClanData fills every list and value from a NetPacket and builds the scroll
 * panels that draw, update and getChildren use. getChildren registers hit areas whose event ids
 * come back through onChildEvent, where row clicks open option windows whose command codes arrive
 * in send. Actions either send a packet with a negative opcode or raise a confirm dialog whose
 * answer returns as event 2001 to 2004. All screen-specific work runs only while tabIndex is 0.
 */
package unnamed;

import java.io.DataOutputStream;
import java.util.Vector;

public class ClanScreen extends PuzzleScreen {

   public String clanName = GameTextStrings.defaultClanName;
   /**
    * Packet text wrapped at 190 pixels; drawn on the summary view starting at row 8, under the
    * eight fixed rows.
    */
   public String[] motdLines = new String[0];
   /**
    * Tab menu; its model.selectedIndex (0 to 4) decides which sub-view draw, getChildren and
    * getMember work on.
    */
   public OptionMenu screen;
   /**
    * Checkbox for showing only active members; its state is saved in Prefs under "clan" plus the
    * local player's id and restored in the constructor.
    */
   public Button2 console;
   /**
    * Scroll panels indexed by sub-view, sized to the tab label count; readClanData writes entries
    * 0, 1 and 3, so at least four labels are needed.
    */
   public ScrollBar[] panels;
   /**
    * Every member in packet order; getMember reads it on any view except the member list.
    */
   public Vector members = new Vector();
   /**
    * Members shown on the list view: all of them, or only those with isActive when the checkbox is
    * on. Row numbers on that view index into this Vector.
    */
   public Vector visibleMembers = new Vector();
   /**
    * Wrapped lines for sub-view 4, each packet entry starting with "- ".
    */
   public Vector descriptionLines = new Vector();
   /**
    * Top of the content area (screen.y plus 22) used as the base y of every panel.
    */
   public int contentY;
   /**
    * Scratch row height, set to 15, 25 or 28 just before each panel that uses it is built.
    */
   public int rowHeight;
   /**
    * Member name kept between a confirm dialog and its answer: removal (event 2001) or rank
    * transfer (event 2004).
    */
   public String selectedName;
   public Vector perks = new Vector();
   /**
    * Ids read as bytes and boxed to Integer; an item counts as unlocked for rank 5 only when its
    * typeCode is in here.
    */
   public Vector unlockedIds = new Vector();
   /**
    * The ownerId of the member whose name matches the local player, ignoring case; 5, 4 and 3 map
    * to the three rank names, and it gates the option menus and upgrades.
    */
   public int accessLevel;
   public int score;
   public int treasury;
   /**
    * Read as a long and shown through MiscUtils.formatDateTime, only when the local player has a
    * guild.
    */
   public long funds;
   /**
    * Clan tier: sets the treasury cap (tier * 100 + 500), the member cap (tier + 20) and is
    * compared with an item's level.
    */
   public int tier;
   /**
    * Compared with the selected item's rarity before an upgrade and passed on to SettingsPage.
    */
   public int playerLevel;
   /**
    * With maxCount, gives the percentage on the tier row: usedCount * 100 / maxCount.
    */
   public int usedCount;
   public int maxCount;
   /**
    * Substituted for the hash in memberLimitFormat on the member count row.
    */
   public int memberLimit;
   /**
    * Item from the latest buildItemDescription call; confirmUpgrade and event 2003 act on it.
    */
   public ItemData selectedItem;
   /**
    * Rank name for accessLevel, shown as the help button's label.
    */
   public String headerText;
   /**
    * Perk grid with 9 columns and at least 40 cells, built in readClanData.
    */
   public Panel gridPanel;
   /**
    * Upgrade slot 0 to 14 that is highlighted: 0 to 5 live in tabPanels[0], 6 to 14 in
    * tabPanels[2].
    */
   public int selectedIndex;
   /**
    * Wrapped description of the selected slot; null shows noSelectionText and hides joinButton.
    */
   public String[] descLines;
   /**
    * Built only when the local player has a guild; event 1004 from it opens a menu that depends on
    * rank.
    */
   public Button3 helpButton;
   /**
    * Upgrade button on sub-view 3; event 2005 runs confirmUpgrade, and selectItem disables it for
    * locked items.
    */
   public final Button3 joinButton;
   /**
    * Panels for sub-view 3: [0] the six vertical slots, [1] the description box, [2] the nine
    * horizontal slots.
    */
   public ScrollBar[] tabPanels;

   /**
    * The steps run in order: the panels array and the buttons must exist before readClanData
    * builds panels, and readClanData must fill unlockedIds, accessLevel and tier before
    * selectItem(0) builds the first description.
    */
   public ClanScreen(GameContext context, NetPacket packet) {
      super(context, 4, new String[]{GameTextStrings.titleText});
      this.context = context;
      this.setSize(300, 220);
      Message tabs = new Message(1001);
      tabs.labels = GameTextStrings.tabLabels;
      this.screen = new OptionMenu(tabs, this.width, 1, 26, 87, this.height - 33 + 6, 33, this);
      this.console = this.createHeaderBox(this.screen.getRightEdge() + 7, IntMath.sum(this.height, -33, 29, -25), GameTextStrings.activeOnlyLabel, 100);
      this.console.checked = Prefs.getBoolean("clan" + Player.getLocalPlayer().id);
      this.screen.addItem(this.console, 1);
      this.addToLayer(this.console, 0);
      // Overrides the position given at creation to put the checkbox at the bottom right of the
      // window.
      this.console.setPosition(this.width - 8 + this.screen.getRightEdge() - 155 + 78, this.height - 33 + 29 - 10);
      // Allocated before readClanData, which writes panels[0], [1] and [3].
      this.panels = new ScrollBar[tabs.labels.length];
      if (Player.getLocalPlayer().guild != null) {
         this.helpButton = new Button3(IntMath.sum(this.width, -8, 4, -73), IntMath.sum(this.height, -33, 29, -20), "", this, 1004, 7);
         this.screen.rowItems[0].addElement(this.helpButton);
      }

      // Added to row 3, so it belongs to the upgrade sub-view; readClanData positions it once
      // tabPanels[1] exists.
      this.joinButton = new Button3(0, 0, GameTextStrings.upgradeLabel, this, 2005, 7);
      this.joinButton.setSize(50, 20);
      this.screen.rowItems[3].addElement(this.joinButton);
      this.readClanData(packet);
      this.selectItem(0);
      // Restores the sub-view last chosen, stored in GameSession.slotFlag by event 1001.
      this.screen.selectIndex(GameSession.getInstance().slotFlag);
      this.selectTab(GameSession.getInstance().facing);
   }

   /**
    * Sends opcode -99 with the member's name and the given rank: 0 resets, 4 and 3 assign those
    * ranks, and event 2004 sends 5 for a transfer. Any failure, such as a bad row index, is
    * swallowed and nothing is sent.
    */
   public void sendSelection(Message message, int rank) {
      try {
         UnitData member = this.getMember(message.id);
         NetPacket packet = NetPacket.create((byte)-99);
         String name = member.name;
         packet.outBuffer.writeString(name);
         packet.writeByte2(rank);
         packet.sendIfConnected();
      } catch (Exception e) {
      }

   }

   /**
    * Draws the chosen sub-view inside its panel: applyPanel sets clipping and origin, endPanel
    * closes it, and rows are placed at itemSize * row plus a small inset.
    */
   @Override
   public void draw(Graphics g) {
      super.draw(g);
      if (tabIndex == 0) {
         int row;
         switch(this.screen.model.selectedIndex) {
         case 0:
            this.screen.draw(g, 61);
            this.setOrigin(g, this.x, this.y);
            this.applyPanel(g, this.panels[0]);
            // Stops division by zero: with usedCount 30 and maxCount 120 the row reads "+ 25%",
            // and with maxCount 0 the raw usedCount * 100 is shown.
            int divisor = this.maxCount == 0 ? 1 : this.maxCount;
            TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.clanNameLabel + this.clanName, 6, this.panels[0].itemSize * 0 + 7, 0, -459530, 0);
            TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.tierLabel + this.tier + " + " + this.usedCount * 100 / divisor + "%", 6, this.panels[0].itemSize * 1 + 7, 0, -459530, 0);
            TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.usageLabel + this.usedCount + "/" + MiscUtils.formatNumber(this.maxCount), 6, this.panels[0].itemSize * 2 + 7, 0, -459530, 0);
            // The cap grows with tier: tier 3 gives "…/800".
            String treasuryText = GameTextStrings.treasuryLabel + this.treasury + "/" + MiscUtils.formatNumber(this.tier * 100 + 500);
            TextDrawer.drawWithOffset(TextDrawer.instance0, g, treasuryText, 6, this.panels[0].itemSize * 3 + 7, 0, -459530, 0);
            if (Player.getLocalPlayer().guild != null) {
               // the treasury is capped at tier * 100 + 500
               boolean treasuryFull = this.treasury >= this.tier * 100 + 500;
               // The status text is placed 10 pixels to the right of the countLines result for the
               // treasury text, with one color for full and another for open.
               TextDrawer.drawWithOffset(TextDrawer.instance0, g, treasuryFull ? "(" + GameTextStrings.treasuryFullLabel + ")" : "(" + GameTextStrings.treasuryOpenLabel + ")", TextDrawer.countLines(TextDrawer.instance0, treasuryText) + 10, this.panels[0].itemSize * 3 + 6, 0, treasuryFull ? -16742145 : -3089954, 0);
            }

            // Member cap is tier + 20, so tier 3 shows "…/23" followed by the memberLimit text.
            TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.memberCountLabel + this.members.size() + "/" + (this.tier + 20) + MiscUtils.replaceHash(GameTextStrings.memberLimitFormat, "" + this.memberLimit), 6, this.panels[0].itemSize * 4 + 7, 0, -459530, 0);
            TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.playerLevelPrefix + MiscUtils.formatNumber(this.playerLevel) + GameTextStrings.playerLevelSuffix, 6, this.panels[0].itemSize * 5 + 7, 0, -459530, 0);
            TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.scoreLabel + this.score, 6, this.panels[0].itemSize * 6 + 7, 0, -459530, 0);
            String fundsText = GameTextStrings.fundsLabel + (Player.getLocalPlayer().guild == null ? "" : MiscUtils.formatDateTime(this.funds));
            TextDrawer.drawWithOffset(TextDrawer.instance0, g, fundsText, 6, this.panels[0].itemSize * 7 + 7, 0, -459530, 0);

            // Message lines follow the eight fixed rows, matching the motdLines.length + 9 items
            // the panel was built with.
            for(int line = 0; line < this.motdLines.length; ++line) {
               TextDrawer.drawWithOffset(TextDrawer.instance0, g, this.motdLines[line], 6, this.panels[0].itemSize * (8 + line) + 7, 0, -2560, 0);
            }

            this.endPanel(g);
            break;
         case 1:
            this.screen.draw(g, 61);
            this.applyPanel(g, this.panels[1]);

            for(row = 0; row < this.visibleMembers.size(); ++row) {
               UnitData member = (UnitData)this.visibleMembers.get(row);
               // Each row is a panel itemSize tall minus 2 pixels of gap, highlighted when it is
               // the panel's selected row.
               SpriteRenderer.drawPanel(g, 0, this.panels[this.screen.model.selectedIndex].itemSize * row, this.panels[this.screen.model.selectedIndex].width, this.panels[this.screen.model.selectedIndex].itemSize - 2, row == this.panels[this.screen.model.selectedIndex].selectedIndex, 643);
               int icon = member.baseValue();
               int iconY = this.panels[this.screen.model.selectedIndex].itemSize * row + 11;
               SpriteRenderer.drawScaled(g, icon, 0, 11, iconY, 72, 3);
               SpriteRenderer.drawScaled(g, member.isActive ? 302 : 304, 0, 3, this.panels[this.screen.model.selectedIndex].itemSize * row + 14, 60, 20);
               if (member.isDead) {
                  SpriteRenderer.drawScaled(g, 584, 0, this.panels[this.screen.model.selectedIndex].width - 6, this.panels[this.screen.model.selectedIndex].itemSize * row + 15, 60, 3);
               }

               int textX = 24;
               int textY = this.panels[this.screen.model.selectedIndex].itemSize * row + 7;
               // The pressed row is shifted one pixel right and down, except the local player's
               // own row, which has no option menu.
               if (row == this.panels[this.screen.model.selectedIndex].pendingIndex && !member.name.equals(Player.getLocalPlayer().name)) {
                  ++textY;
                  textX = 25;
               }

               String rankSuffix = "";
               // Only ownerId 3, 4 and 5 get a rank suffix; lower values show the name alone.
               if (member.ownerId == 5) {
                  rankSuffix = " (" + GameTextStrings.rankFiveName + ")";
               } else if (member.ownerId == 4) {
                  rankSuffix = " (" + GameTextStrings.rankFourName + ")";
               } else if (member.ownerId == 3) {
                  rankSuffix = " (" + GameTextStrings.rankThreeName + ")";
               }

               // member.stage indexes nameEntries, so it must be inside that array.
               TextDrawer.drawAligned(TextDrawer.instance5, g, GameTextStrings.memberFieldLabels[3] + " " + member.name + rankSuffix + ", " + GameTextStrings.memberFieldLabels[4] + " " + GameDataManager.getInstance().nameEntries[member.stage].name + ", " + GameTextStrings.memberFieldLabels[5] + " " + member.width, textX, textY, 0, -459530);
               TextDrawer.drawAligned(TextDrawer.instance5, g, GameTextStrings.memberGiftLabel + " " + member.gold + ", " + GameTextStrings.ticksLabel + " " + MiscUtils.formatNumber(member.ticks), textX, textY + 10, 0, -459530);
            }

            this.endPanel(g);
            break;
         case 2:
            this.screen.draw(g, 61);
            this.applyPanel(g, this.gridPanel);

            // isIndexVisible is checked per row, so rows scrolled out are skipped whole.
            for(row = 0; row < this.gridPanel.rows; ++row) {
               for(int column = 0; column < this.gridPanel.columns; ++column) {
                  if (this.gridPanel.isIndexVisible(row)) {
                     // Cells count row by row: row 2, column 4 gives 2 * 9 + 4 = 22; cells past
                     // the perk count are drawn empty.
                     int cell = row * this.gridPanel.columns + column;
                     if (cell < this.perks.size()) {
                        UiRenderer.drawSlot(g, column * this.gridPanel.itemSize, row * this.gridPanel.itemSize, (Item)this.perks.get(cell), cell == this.gridPanel.selectedIndex);
                     } else {
                        UiRenderer.drawSlot(g, column * this.gridPanel.itemSize, row * this.gridPanel.itemSize, (Item)null, cell == this.gridPanel.selectedIndex);
                     }
                  }
               }
            }

            this.endPanel(g);
            break;
         case 3:
            this.screen.draw(g, -11);
            // Only guild members see the slots and description; for others this view shows just
            // the menu.
            if (Player.getLocalPlayer().guild != null) {
               this.applyPanel(g, this.tabPanels[0]);

               int slot;
               int position;
               // Slots 0 to 5 are drawn bottom up, at (5 - slot) * itemSize, so slot 0 is lowest;
               // event 1050 undoes this with 5 - selectedIndex.
               for(slot = 0; slot < 6; ++slot) {
                  position = (5 - slot) * this.tabPanels[0].itemSize;
                  SpriteRenderer.drawAnimated(g, GameDataManager.getInstance().itemData[slot].power, 0, 1, position, 20);
                  if (this.selectedIndex == slot) {
                     PixmapHelper.drawTileScaled(g, 40, 0, 1, position, this.tabPanels[0].itemSize - 2, this.tabPanels[0].itemSize - 2);
                  }
               }

               this.endPanel(g);
               this.applyPanel(g, this.tabPanels[2]);

               // Slots 6 to 14 run left to right; event 1052 maps column c to slot 6 + c.
               for(slot = 0; slot < 9; ++slot) {
                  position = slot * this.tabPanels[2].itemSize;
                  // itemData may hold fewer than 15 entries; slots without one get a "?"
                  // placeholder that can still be selected.
                  if (slot + 6 < GameDataManager.getInstance().itemData.length) {
                     SpriteRenderer.drawAnimated(g, GameDataManager.getInstance().itemData[slot + 6].power, 0, position, 1, 20);
                     if (this.selectedIndex != slot + 6) {
                        continue;
                     }

                     PixmapHelper.drawTileScaled(g, 40, 0, position, 1, this.tabPanels[0].itemSize - 2, this.tabPanels[0].itemSize - 2);
                  } else {
                     // placeholder for a slot without an item definition
                     SpriteRenderer.drawScaled(g, 53, 0, position + 1, 2, 87, 20);
                     TextDrawer.drawWithFont(Graphics.getFont(), g, "?", this.tabPanels[0].itemSize / 2 + position, 14, 2, -8492991, 0);
                     if (this.selectedIndex == slot + 6) {
                        PixmapHelper.drawTileScaled(g, 40, 0, position, 1, this.tabPanels[0].itemSize - 1, this.tabPanels[0].itemSize - 1);
                     }
                  }
               }

               this.endPanel(g);
               drawSprite(g, this.tabPanels[1].x - 5, this.tabPanels[1].y - 5, this.tabPanels[1].width + 10, this.tabPanels[1].height + 10, 0, 84, 5, 1, 1);
               if (this.descLines == null) {
                  TextDrawer.drawSimple(TextDrawer.instance1, g, GameTextStrings.noSelectionText, this.tabPanels[1].x + this.tabPanels[1].width / 2, this.tabPanels[1].y + this.tabPanels[1].height / 2, 2, -2560, 3, 0);
               } else {
                  // The origin is saved because applyPanel moves it and the indicator is drawn
                  // after endPanel; it is put back at the end of this branch.
                  int originX = g.translateX;
                  int originY = g.translateY;
                  this.applyPanel(g, this.tabPanels[1]);

                  for(int line = 0; line < this.descLines.length; ++line) {
                     TextDrawer.drawReturningHeight(TextDrawer.instance0, g, this.descLines[line], 5, this.tabPanels[1].itemSize * line + 5, 0, -459530, -16777216);
                  }

                  this.endPanel(g);
                  // Offsets for where the scroll indicator is drawn beside the description box.
                  this.tabPanels[1].labelOffset = -18;
                  this.tabPanels[1].offsetY = -12;
                  this.tabPanels[1].drawIndicator(g);
                  this.setOrigin(g, originX, originY);
               }
            }
            break;
         case 4:
            this.screen.draw(g, -11);
            this.applyPanel(g, this.panels[3]);

            for(row = 0; row < this.descriptionLines.size(); ++row) {
               TextDrawer.drawPlain(g, (String)this.descriptionLines.get(row), 6, this.panels[3].itemSize * row + 5, 0, -6488);
            }

            this.endPanel(g);
            this.panels[3].labelOffset = -10;
            this.panels[3].offsetY = -16;
            this.panels[3].drawIndicator(g);
         }
      }

   }

   /**
    * Builds the item's text as tagged lines: name, optional iconName, a requirement line when
    * locked, the requirements header, the level line (red when tier is below the item's level) and
    * each non-empty effect text. The first line is wrapped at 180 pixels with the instance1 font
    * and the rest with instance0, then every wrapped piece is joined with CRLF, so three one-piece
    * lines give "a\r\nb\r\nc". Also sets selectedItem, which later upgrade steps read.
    */
   public final String buildItemDescription(int itemIndex, boolean unlocked) {
      this.selectedItem = GameDataManager.getInstance().itemData[itemIndex];
      Vector lines = new Vector();
      lines.addElement("c#moc" + this.selectedItem.itemName);
      if (this.selectedItem.iconName != null && this.selectedItem.iconName.length() > 0) {
         lines.addElement(this.selectedItem.iconName);
      }

      // Locked items (only possible for rank 5) also show the rarity as a requirement.
      if (!unlocked) {
         lines.addElement("c#yellow" + GameTextStrings.requirementPrefix + " " + GameDataManager.getInstance().itemData[itemIndex].rarity + " " + GameTextStrings.requirementSuffix);
      }

      lines.addElement("c#green" + GameTextStrings.requirementsHeader);
      lines.addElement((this.tier >= this.selectedItem.level ? "c#white" : "c#red") + GameTextStrings.statLabels[3] + this.selectedItem.level);
      ActionCode[] attributes = this.selectedItem.parseEffects();

      String text;
      for(ActionCode attribute : attributes) {
         text = attribute.formatValue(0);
         if (text != null && text.length() > 0) {
            lines.addElement(text);
         }
      }

      Vector entries = new Vector();

      for(int lineIndex = 0; lineIndex < lines.size(); ++lineIndex) {
         text = String.valueOf(lines.elementAt(lineIndex));
         Vector wrapped;
         if (lineIndex == 0) {
            wrapped = TextDrawer.wrapText(TextDrawer.instance1, text, 180);

            for(int part = 0; part < wrapped.size(); ++part) {
               entries.add(new MenuEntry(0, (String)wrapped.elementAt(part)));
            }
         } else {
            wrapped = TextDrawer.wrapText(TextDrawer.instance0, text, 180);

            for(int part = 0; part < wrapped.size(); ++part) {
               entries.add(new MenuEntry(1, (String)wrapped.elementAt(part)));
            }
         }
      }

      // The MenuEntry ids 0 and 1 record which font wrapped each piece, but only the labels go
      // into the returned text.
      MenuEntry[] entryArray = new MenuEntry[entries.size()];
      text = "";

      for(int entryIndex = 0; entryIndex < entries.size(); ++entryIndex) {
         entryArray[entryIndex] = (MenuEntry)entries.elementAt(entryIndex);
         text = text + entryArray[entryIndex].label;
         if (entryIndex < entryArray.length - 1) {
            text = text + "\r\n";
         }
      }

      return text;
   }

   /**
    * Leaving takes two steps: true shows a confirm dialog whose answer comes back as event 2002,
    * which calls this with false and sends opcode -96.
    */
   public void sendLeaveRequest(boolean confirm) {
      try {
         if (confirm) {
            GameDataManager.getInstance().gameContext.showConfirm(GameTextStrings.leaveConfirmText, 2002, this);
         } else {
            NetPacket.create((byte)-96).sendIfConnected();
         }
      } catch (Exception e) {
      }

   }

   /**
    * On the member list view, row numbers refer to the filtered list, so visibleMembers is used
    * there; other views use the full list. A negative index gives null, and an index past the end
    * throws from elementAt, which callers catch.
    */
   public UnitData getMember(int index) {
      Vector source = this.screen.model.selectedIndex == 1 ? this.visibleMembers : this.members;
      return index >= 0 ? (UnitData)source.elementAt(index) : null;
   }

   /**
    * descLines is cleared first, so if building fails (for example itemData has no such index) the
    * slot stays highlighted with no description and joinButton stays hidden.
    */
   public final void selectItem(int itemIndex) {
      this.descLines = null;
      this.selectedIndex = itemIndex;

      try {
         boolean unlocked = this.unlockedIds.contains(GameDataManager.getInstance().itemData[itemIndex].typeCode);
         // Below rank 5 every item is treated as unlocked: no requirement line and an enabled
         // button.
         if (this.accessLevel != 5) {
            unlocked = true;
         }

         String description = this.buildItemDescription(itemIndex, unlocked);
         // The text is split again to the screen width minus 20, 280 pixels for the 300-wide
         // window.
         this.descLines = TextDrawer.splitLines(TextDrawer.instance0, description, this.width - 20);
         this.joinButton.disabled = !unlocked;
      } catch (Exception e) {
      }

   }

   @Override
   public void update() {
      // Layout and scroll limits are fixed every frame, so row counts changed by
      // refreshVisibleMembers or readClanData are clamped before the next draw.
      super.update();
      if (tabIndex == 0) {
         this.screen.resetLayout();
         this.gridPanel.clampScroll();

         int index;
         for(index = 0; index < this.panels.length; ++index) {
            if (this.panels[index] != null) {
               this.panels[index].clampScroll();
            }
         }

         if (this.screen.model.selectedIndex == 3) {
            for(index = 0; index < this.tabPanels.length; ++index) {
               if (this.tabPanels[index] != null) {
                  this.tabPanels[index].clampScroll();
               }
            }

            // On the upgrade view the button only shows once a description exists.
            this.joinButton.hidden = this.descLines == null;
         }
      }

   }

   /**
    * Only rank 5 can upgrade. The local values are checked first: with rarity 1000 and playerLevel
    * 800 the level message shows and no dialog opens. When both checks pass, a confirm dialog
    * shows the rarity, and its answer comes back as event 2003, which sends opcode -68 with the
    * item's typeCode.
    */
   public void confirmUpgrade() {
      try {
         if (this.accessLevel == 5) {
            if (this.playerLevel < this.selectedItem.rarity) {
               GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.playerLevelTooLowText, -65536);
               return;
            }

            if (this.tier < this.selectedItem.level) {
               GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.tierTooLowText, -65536);
               return;
            }

            GameDataManager.getInstance().gameContext.showConfirm(MiscUtils.replaceHash(GameTextStrings.upgradeConfirmFormat, MiscUtils.formatNumber(this.selectedItem.rarity)), 2003, this);
         }
      } catch (Exception e) {
      }

   }

   /**
    * Rebuilds the list view from members and the checkbox, saves the checkbox state and rebuilds
    * panels[1] with 25-pixel rows, six visible (150 pixels), sized to the new row count. Runs from
    * readClanData and on command 100, the value given to createHeaderBox for the checkbox.
    */
   public final void refreshVisibleMembers() {
      this.visibleMembers.clear();
      if (this.console.checked) {
         for(int index = 0; index < this.members.size(); ++index) {
            UnitData member = (UnitData)this.members.elementAt(index);
            if (member.isActive) {
               this.visibleMembers.add(member);
            }
         }
      } else {
         this.visibleMembers.addAll(this.members);
      }

      Prefs.putBoolean("clan" + Player.getLocalPlayer().id, this.console.checked);
      this.rowHeight = 25;
      this.panels[1] = new ScrollBar((byte)1, this.screen.getRightEdge() + 7 + 2, this.contentY - 2 + 7, this.width - 8 - 14, this.rowHeight * 6, this.rowHeight, this.visibleMembers.size());
   }

   /**
    * Event ids come from the createItem ids in getChildren (1010, 1050 plus index, 5001), the tab
    * menu (1001), the buttons (1004, 2005) and confirm dialogs (2001 to 2004).
    */
   @Override
   public void onChildEvent(Event event, int x, int y) {
      super.onChildEvent(event, x, y);
      if (tabIndex == 0) {
         int selection;
         switch(event.id) {
         case 1001:
            if (event.source.selectedIndex >= 0) {
               // Storing the sub-view in the session lets the next ClanScreen open on the same
               // view.
               GameSession.getInstance().slotFlag = (byte)event.source.selectedIndex;
               this.screen.selectIndex(event.source.selectedIndex);
            }
            break;
         case 1004:
            int menuX = this.helpButton.x + this.helpButton.width;
            int menuY = this.helpButton.y + this.helpButton.height;
            Vector options = new Vector();
            // Rank 5 gets settings but no leave option; rank 4 and the others get leave. Codes 60
            // to 63 are handled in send.
            if (this.accessLevel == 5) {
               options.addElement(new MenuEntry(60, GameTextStrings.dialogModeTwoLabel));
               options.addElement(new MenuEntry(61, GameTextStrings.settingsLabel));
               options.addElement(new MenuEntry(62, GameTextStrings.dialogModeZeroLabel));
            } else if (this.accessLevel == 4) {
               options.addElement(new MenuEntry(60, GameTextStrings.dialogModeTwoLabel));
               options.addElement(new MenuEntry(62, GameTextStrings.dialogModeZeroLabel));
               options.addElement(new MenuEntry(63, GameTextStrings.leaveLabel));
            } else {
               options.addElement(new MenuEntry(62, GameTextStrings.dialogModeZeroLabel));
               options.addElement(new MenuEntry(63, GameTextStrings.leaveLabel));
            }

            if (options.size() > 0) {
               String[] labels = new String[options.size()];
               short[] codes = new short[options.size()];

               for(int index = 0; index < options.size(); ++index) {
                  MenuEntry entry = (MenuEntry)options.elementAt(index);
                  labels[index] = entry.label;
                  codes[index] = (short)entry.id;
               }

               // A two-option window is placed 15 pixels lower than a three-option one.
               this.current = UiRenderer.createMessageWindow(this, menuX + 5, options.size() == 2 ? menuY + 15 : menuY, new Message(0, codes, labels));
            }
            break;
         case 1010:
            // The window's Message carries this row number as its id, so send looks the member up
            // again with getMember(message.id) on the same view.
            selection = event.source.selectedIndex;
            if (selection >= 0) {
               Vector actions = new Vector();
               UnitData member = this.getMember(selection);
               // The local player's own row gets no actions, so no window opens for it.
               if (!member.name.equals(Player.getLocalPlayer().name)) {
                  // Rank 5 can reset, assign or transfer ranks, remove members and open profiles;
                  // rank 4 can only reset, assign rank 3 and remove members whose ownerId is 3 or
                  // less.
                  if (this.accessLevel == 5) {
                     if (member.ownerId > 0) {
                        actions.addElement(new MenuEntry(55, GameTextStrings.resetRankLabel));
                     } else {
                        actions.addElement(new MenuEntry(65, GameTextStrings.transferRankLabel));
                        actions.addElement(new MenuEntry(56, GameTextStrings.rankFourLabel));
                        actions.addElement(new MenuEntry(57, GameTextStrings.rankThreeLabel));
                     }

                     actions.addElement(new MenuEntry(58, GameTextStrings.removeMemberLabel));
                     actions.addElement(new MenuEntry(59, GameTextStrings.profileLabel));
                  } else if (this.accessLevel == 4 && member.ownerId <= 3) {
                     if (member.ownerId > 0) {
                        actions.addElement(new MenuEntry(55, GameTextStrings.resetRankLabel));
                     } else {
                        actions.addElement(new MenuEntry(57, GameTextStrings.rankThreeLabel));
                     }

                     actions.addElement(new MenuEntry(58, GameTextStrings.removeMemberLabel));
                  }

                  // The flag action needs a rank above the member's; its label depends on isDead,
                  // but both send code 64.
                  if (this.accessLevel > 0 && this.accessLevel > member.ownerId) {
                     if (member.isDead) {
                        actions.addElement(new MenuEntry(64, GameTextStrings.clearFlagLabel));
                     } else {
                        actions.addElement(new MenuEntry(64, GameTextStrings.setFlagLabel));
                     }
                  }

                  if (!GameSession.getInstance().isFriend(member.name)) {
                     actions.addElement(new MenuEntry(51, GameTextStrings.friendActionLabel));
                  }

                  actions.addElement(new MenuEntry(52, GameTextStrings.messageLabel));
                  actions.addElement(new MenuEntry(53, GameTextStrings.visitLabel));
                  actions.addElement(new MenuEntry(54, GameTextStrings.textActionLabel));
               }

               if (actions.size() > 0) {
                  String[] labels = new String[actions.size()];
                  short[] codes = new short[actions.size()];

                  for(int index = 0; index < actions.size(); ++index) {
                     MenuEntry entry = (MenuEntry)actions.elementAt(index);
                     labels[index] = entry.label;
                     codes[index] = (short)entry.id;
                  }

                  this.current = UiRenderer.createMessageWindow(this, x + 25, y, new Message(selection, codes, labels));
               }
            }
            break;
         case 1011:
            if (event.source.selectedIndex >= 0) {
               boolean unlocked = this.unlockedIds.contains(GameDataManager.getInstance().itemData[event.source.selectedIndex].typeCode);
               if (this.accessLevel != 5) {
                  unlocked = true;
               }

               String description = this.buildItemDescription(event.source.selectedIndex, unlocked);
               // The popup starts 27 pixels right of the panel, level with the clicked row, then
               // is clamped: past the right screen edge it moves left; if that puts it left of the
               // anchor, it flips to the anchor's left side; then it is kept inside the left and
               // bottom screen edges.
               LabelPopup popup = new LabelPopup(event.source.x + 27, event.source.y + event.source.itemSize * event.source.selectedIndex - event.source.scrollPos + 1, 220, this, description);
               if (popup.x > GameDataManager.getInstance().screenWidth - popup.width - this.x) {
                  popup.x = (short)(GameDataManager.getInstance().screenWidth - popup.width - this.x);
               }

               if (popup.x < event.source.x + 27) {
                  popup.x = (short)(event.source.x + 27 - (popup.width + 3));
               }

               if (popup.x < -this.x) {
                  popup.x = (short)(-this.x);
               }

               if (popup.y > GameDataManager.getInstance().screenHeight - popup.height - this.y) {
                  popup.y = (short)(GameDataManager.getInstance().screenHeight - popup.height - this.y);
               }

               this.register(popup);
               this.current = popup;
            }
            break;
         case 1050:
            if (event.source.selectedIndex >= 0) {
               // Undoes the bottom-up drawing: vertical row 0 is slot 5.
               this.selectItem(5 - event.source.selectedIndex);
            }
            break;
         case 1052:
            int column = event.source.selectedIndex;
            if (column >= 0) {
               this.selectItem(6 + column);
            }
            break;
         case 2001:
            try {
               if (this.selectedName != null) {
                  // Removal confirmed: opcode -97 with the name stored by command 58.
                  NetPacket packet = NetPacket.create((byte)-97);
                  String name = this.selectedName;
                  packet.outBuffer.writeString(name);
                  packet.sendIfConnected();
               }
            } catch (Exception e) {
            }
            break;
         case 2002:
            this.sendLeaveRequest(false);
            break;
         case 2003:
            try {
               if (this.selectedItem != null) {
                  NetPacket packet = NetPacket.create((byte)-68);
                  packet.writeByte2(this.selectedItem.typeCode);
                  packet.sendIfConnected();
               }
            } catch (Exception e) {
            }
            break;
         case 2004:
            try {
               NetPacket packet = NetPacket.create((byte)-99);
               String name = this.selectedName;
               packet.outBuffer.writeString(name);
               // Transfer confirmed: the same opcode as sendSelection, with rank 5 for the name
               // stored by command 65.
               packet.writeByte2(5);
               packet.sendIfConnected();
            } catch (Exception e) {
            }
            break;
         case 5001:
            try {
               ScrollBar source = event.source;
               selection = source.selectedIndex;
               // The grid selection is cleared and then set again on the event's source, so the
               // grid keeps only the clicked cell.
               this.gridPanel.selectedIndex = -1;
               source.selectedIndex = selection;
               if (selection >= 0) {
                  // Cells past the perk count make perks.get throw; the catch skips the window, so
                  // empty cells open nothing.
                  this.current = UiRenderer.createBoundedCellWindow(event, this, (Item)this.perks.get(selection));
               }
            } catch (Exception e) {
            }
            break;
         case 2005:
            this.confirmUpgrade();
         }
      }

   }

   /**
    * Adds the tab menu's bounds and then the hit area of the current sub-view, with the event ids
    * onChildEvent expects; the info view and the description view both use 1003, which
    * onChildEvent does not handle.
    */
   @Override
   public Vector getChildren() {
      Vector items = super.getChildren();
      if (tabIndex == 0) {
         items.addElement(this.screen.getBounds());
         switch(this.screen.model.selectedIndex) {
         case 0:
            items.addElement(this.panels[this.screen.model.selectedIndex].createItem(1003, this));
            break;
         case 1:
            items.addElement(this.panels[this.screen.model.selectedIndex].createItem(1010, this));
            break;
         case 2:
            items.addElement(this.gridPanel.createItem(5001, this));
            break;
         case 3:
            // Each of the three panels gets its own id, 1050, 1051 and 1052.
            for(int index = 0; index < this.tabPanels.length; ++index) {
               items.addElement(this.tabPanels[index].createItem(1050 + index, this));
            }

            return items;
         case 4:
            items.addElement(this.panels[3].createItem(1003, this));
         }
      }

      return items;
   }

   /**
    * screen is checked for null to cover calls made before the constructor assigns it. Switching
    * to state 0 reselects the current sub-view so the items detached just before are attached
    * again.
    */
   @Override
   public void selectTab(int stateId) {
      super.selectTab(stateId);
      if (this.selectorView != null && tabIndex == this.getStateId()) {
         this.selectorView.setSelectedRow(2);
         this.resetBoard();
      }

      if (this.screen != null) {
         this.screen.detachItems();
         if (stateId == 0) {
            this.screen.selectIndex(this.screen.model.selectedIndex);
         }
      }

   }

   /**
    * Commands come from the option windows built in onChildEvent; member commands look up the row
    * stored as message.id, and any failure in a lookup or send is swallowed.
    */
   @Override
   public void send(int command, Object data, UiElement source) {
      super.send(command, data, source);
      if (tabIndex == 0) {
         Message message;
         switch(command) {
         case 51:
            message = (Message)data;

            try {
               UnitData member = this.getMember(message.id);
               GameSession.getInstance().sendChatCommand(member.name);
            } catch (Exception e) {
            }
            break;
         case 52:
            message = (Message)data;

            try {
               UnitData member = this.getMember(message.id);
               GameSession.getInstance().sendMessage2(member.name);
            } catch (Exception e) {
            }
            break;
         case 53:
            message = (Message)data;

            try {
               // The screen is reset and its own tab reselected before the visit is announced.
               this.resetState();
               this.selectTab(this.getStateId());
               UnitData member = this.getMember(message.id);
               GameSession.getInstance().announceJoin(member.name, this);
            } catch (Exception e) {
            }
            break;
         case 54:
            message = (Message)data;

            try {
               UnitData member = this.getMember(message.id);
               GameSession.getInstance().sendTextAction(member.name);
            } catch (Exception e) {
            }
            break;
         case 55:
            this.sendSelection((Message)data, 0);
            break;
         case 56:
            this.sendSelection((Message)data, 4);
            break;
         case 57:
            this.sendSelection((Message)data, 3);
            break;
         case 58:
            message = (Message)data;

            try {
               // Removal is not sent here: the name is kept for event 2001, which follows the
               // confirm dialog.
               this.selectedName = this.getMember(message.id).name;
               GameDataManager.getInstance().gameContext.showConfirm(GameTextStrings.removeConfirmPrefix + this.selectedName + GameTextStrings.removeConfirmSuffix, 2001, this);
            } catch (Exception e) {
            }
            break;
         case 59:
            message = (Message)data;

            try {
               UnitData member = this.getMember(message.id);
               GameSession.getInstance().openScreen(new GamePanel(this.context, member.name));
            } catch (Exception e) {
            }
            break;
         case 60:
            GameSession.getInstance().openScreen(new CustomDialogView(this.context, 2));
            break;
         case 61:
            GameSession.getInstance().openScreen(new SettingsPage(this.context, this.playerLevel, 1));
            break;
         case 62:
            GameSession.getInstance().openScreen(new CustomDialogView(this.context, 0));
            break;
         case 63:
            this.sendLeaveRequest(true);
            break;
         case 64:
            message = (Message)data;

            try {
               UnitData member = this.getMember(message.id);
               // Opcode -91 with the member's name; the same request serves both the set and clear
               // flag labels.
               NetPacket packet = NetPacket.create((byte)-91);
               String name = member.name;
               packet.outBuffer.writeString(name);
               packet.sendIfConnected();
            } catch (Exception e) {
            }
            break;
         case 65:
            message = (Message)data;

            try {
               // The transfer waits for event 2004, which reads the stored name.
               this.selectedName = this.getMember(message.id).name;
               GameDataManager.getInstance().gameContext.showConfirm(MiscUtils.replaceHash(GameTextStrings.transferConfirmFormat, this.selectedName), 2004, this);
            } catch (Exception e) {
            }
            break;
         case 100:
            this.refreshVisibleMembers();
         }
      }

   }

   /**
    * Reads the clan packet in its fixed field order: header values, members, description lines,
    * perks, unlocked ids, then the member limit. A read failure is swallowed, leaving what was
    * read so far, and the panel layout after the try still runs. Lists are cleared first, so
    * calling it again replaces the old data; accessLevel is only set when the local player's name
    * is found.
    */
   public void readClanData(NetPacket packet) {
      try {
         this.members.clear();
         this.descriptionLines.clear();
         this.perks.clear();
         this.unlockedIds.clear();
         this.clanName = packet.readString();
         // Two fields in the layout (this string and the long near the end) are read only to keep
         // the stream in step and are not stored.
         packet.readString();
         this.funds = packet.readLong2();
         this.tier = packet.readShort();
         this.usedCount = packet.readInt2();
         this.maxCount = packet.readInt2();
         this.treasury = packet.readInt2();
         this.playerLevel = packet.readInt2();
         this.motdLines = TextDrawer.splitLines(TextDrawer.instance0, packet.readString(), 190);
         this.score = packet.readByte();
         short count = packet.readShort();

         for(int index = 0; index < count; ++index) {
            UnitData member = new UnitData();
            member.ownerId = packet.readByte();
            member.stage = packet.readByte();
            member.typeId = packet.readByte();
            member.width = packet.readShort();
            member.name = packet.readString();
            member.ticks = packet.readInt2();
            member.gold = packet.readInt2();
            member.isActive = packet.readBoolean();
            member.isDead = packet.readBoolean();
            this.members.addElement(member);
            // Names are compared ignoring case to find the local player's own rank.
            if (member.name.toLowerCase().equals(Player.getLocalPlayer().name.toLowerCase())) {
               this.accessLevel = member.ownerId;
            }
         }

         count = packet.readShort();
         int wrapWidth = this.width - 8 - 18;

         for(int index = 0; index < count; ++index) {
            String line = "- " + packet.readString();
            this.descriptionLines.addAll(TextDrawer.wrapText(TextDrawer.instance0, line, wrapWidth));
         }

         count = packet.readShort();

         for(int index = 0; index < count; ++index) {
            Item perk = new Item();
            perk.readFrom(packet);
            this.perks.add(perk);
         }

         // Read as an unsigned byte, so up to 255 ids.
         count = packet.readUnsignedByte();

         for(int index = 0; index < count; ++index) {
            this.unlockedIds.add(Integer.valueOf(packet.readByte()));
         }

         packet.readLong2();
         this.memberLimit = packet.readShort();
      } catch (Exception e) {
      }

      this.contentY = this.screen.y + 7 + 15;
      this.rowHeight = 15;
      // The summary view shows 10 rows of 15 pixels and scrolls over motdLines.length + 9 items.
      this.panels[0] = new ScrollBar((byte)1, this.screen.getRightEdge() + 7, this.contentY + 10, this.width - 8 - 100, this.rowHeight * 10, this.rowHeight, this.motdLines.length + 9);
      this.refreshVisibleMembers();
      this.rowHeight = 28;
      this.tabPanels = new ScrollBar[3];
      this.tabPanels[0] = new ScrollBar((byte)1, this.screen.getRightEdge() + 8, this.contentY + 6, this.rowHeight, this.rowHeight * 6 + 1, this.rowHeight, 6);
      // The description box scrolls in 13-pixel lines and starts with 0 items.
      this.tabPanels[1] = new ScrollBar((byte)1, this.screen.getRightEdge() + 8 + this.rowHeight + 10, this.contentY + this.rowHeight + 19, this.width - 8 - this.rowHeight * 2 - 10, this.rowHeight * 4 + 1, 13, 0);
      this.tabPanels[2] = new ScrollBar((byte)0, this.screen.getRightEdge() + 8 + this.rowHeight, this.contentY + 6, this.rowHeight * 9 + 1, this.rowHeight, this.rowHeight, 9);
      // Puts the upgrade button in the bottom-right corner of the description box, 3 pixels in.
      this.joinButton.setPosition(this.tabPanels[1].x + this.tabPanels[1].width - this.joinButton.width - 3, this.tabPanels[1].y + this.tabPanels[1].height - this.joinButton.height - 3);
      this.rowHeight = 15;
      this.panels[3] = new ScrollBar((byte)1, this.screen.getRightEdge() + 7, this.contentY + 10, this.width - 8 - 8, this.rowHeight * 9, this.rowHeight, this.descriptionLines.size());
      int gridX = this.screen.getRightEdge() + 6;
      int gridY = this.contentY + 5;
      // at least 40 cells, laid out in rows of 9
      int cellCount = this.perks.size() < 40 ? 40 : this.perks.size();
      // Rows are the cell count divided by 9, rounded up: the minimum 40 cells give 5 rows, and 50
      // perks give 6.
      this.gridPanel = new Panel((byte)1, gridX, gridY, 288, 160, 32, MiscUtils.ceilDiv(cellCount, 9), 9);
      this.headerText = GameTextStrings.defaultRankName;
      // Ranks other than 3, 4 and 5 keep the default name.
      if (this.accessLevel == 5) {
         this.headerText = GameTextStrings.rankFiveName;
      } else if (this.accessLevel == 4) {
         this.headerText = GameTextStrings.rankFourName;
      } else if (this.accessLevel == 3) {
         this.headerText = GameTextStrings.rankThreeName;
      }

      TextDrawer.countLines(TextDrawer.instance0, this.headerText);
      if (this.helpButton != null) {
         this.helpButton.label = this.headerText;
      }
   }

   /**
    * If the session's current action has type 44 when the screen closes, byte request 93 is sent
    * before the normal detach.
    */
   @Override
   public void onDetached() {
      try {
         if (GameSession.getInstance().getCurrentAction() != null && GameSession.getInstance().getCurrentAction().actionType == 44) {
            GameSession.getInstance().sendByteRequest(93);
         }
      } catch (Exception e) {
      }

      super.onDetached();
   }

}

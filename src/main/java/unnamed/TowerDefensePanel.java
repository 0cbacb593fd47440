/*
 * Runs a panel whose board tab shows a cursor walking a loop of 22 cells during a timed round, and
 * whose second tab shows the local player's level, progress, stock and a reward count picked by
 * the list selection. update drives the round: it steps the cursor more slowly as waveIndex grows,
 * marks the level complete after the last wave, and ends the round once the cursor stands on
 * levelTarget. Outside a round, update copies the selection and the button states from the shared
 * GameSession player stats. getChildren supplies one hit area per cell, which onChildEvent turns
 * into a popup, and button events 1001–1003 and 200 send network packets. draw reads the same
 * fields to paint the cursor, its trail and the selection text.
 */
package unnamed;

import java.util.Vector;

public class TowerDefensePanel extends TileBoardScreen {
   /**
    * Pixel size of one board cell; cell (col,row) is drawn at col*cellSize+offsetX,
    * row*cellSize+offsetY.
    */
   public int cellSize = 32;
   /**
    * Set by update once the last wave is done; the round then stops when the cursor next starts an
    * update on levelTarget.
    */
   public boolean levelComplete;
   /**
    * Wave of the current round, 0 at startRound; the cursor steps once every waveIndex+1 updates,
    * so later waves move it more slowly, and 7 is the finished value.
    */
   public int waveIndex = 0;
   /**
    * Index into pathCells of the cursor cell, wrapping from 21 to 0; starts at 2 or at
    * playerStats.index when a run can continue.
    */
   public int cursorIndex = 2;
   /**
    * Counts down from 4 by one per cursor step and stops at 0; values below 3, 2 and 1 light one,
    * two and three cells behind the cursor while waveIndex < 2.
    */
   public int trailLength = 4;
   /**
    * The loop in walking order: along row 0 to column 6, down column 6, back along row 5, then up
    * column 0, so index 21 borders index 0. RingBuffer.head is used as the column and capacity as
    * the row.
    */
   public RingBuffer[] pathCells = new RingBuffer[]{
      new RingBuffer(this, 0, 0),
      new RingBuffer(this, 1, 0),
      new RingBuffer(this, 2, 0),
      new RingBuffer(this, 3, 0),
      new RingBuffer(this, 4, 0),
      new RingBuffer(this, 5, 0),
      new RingBuffer(this, 6, 0),
      new RingBuffer(this, 6, 1),
      new RingBuffer(this, 6, 2),
      new RingBuffer(this, 6, 3),
      new RingBuffer(this, 6, 4),
      new RingBuffer(this, 6, 5),
      new RingBuffer(this, 5, 5),
      new RingBuffer(this, 4, 5),
      new RingBuffer(this, 3, 5),
      new RingBuffer(this, 2, 5),
      new RingBuffer(this, 1, 5),
      new RingBuffer(this, 0, 5),
      new RingBuffer(this, 0, 4),
      new RingBuffer(this, 0, 3),
      new RingBuffer(this, 0, 2),
      new RingBuffer(this, 0, 1)
   };
   /**
    * Sprite id for each path cell, in pathCells order; also handed to the hover popup.
    */
   public int[] cellImages = new int[]{295, 294, 292, 220, 296, 292, 291, 289, 298, 295, 293, 289, 300, 298, 220, 290, 298, 297, 295, 292, 289, 299};
   /**
    * Updates spent outside a round; selection syncing from playerStats waits until this reaches 3.
    */
   public int idleTicks;
   /**
    * Updates since the last cursor step; reset to 0 once it exceeds waveIndex.
    */
   public int stepCounter = 0;
   /**
    * Cursor steps taken in the current wave, compared in update against a per-wave threshold.
    */
   public int tallies = 0;
   /**
    * Cursor index at which a completed round stops, set by startRound.
    */
   public int levelTarget = 10;
   public boolean inRound = false;
   /**
    * Amount buttons for 2, 10 and 50 sharing towerSelector; update marks the one at
    * towerSelector.extent as selected.
    */
   public MenuButton[] buttons = new MenuButton[3];
   /**
    * Row shown as selected, copied from playerStats.slot; -1 means none and -2 means the stats
    * dropped a shown slot. selectedType picks the table and label that draw uses (0–3).
    */
   public int selectedSlot = -1;
   public int selectedType = -1;
   /**
    * Board origin in pixels; it hides the parent's offsetX, which onChildEvent reaches through
    * super.
    */
   public int offsetX;
   public int offsetY;
   public Item cursor;
   public Button3 leftButton;
   /**
    * Path cell under the pointer, or -1; set by cell hit events and cleared by selectTab.
    */
   public int hoverIndex;
   public Button3 rightButton;
   public Button3 mainButton;
   public SelectionList towerSelector;
   /**
    * Whether the cursor marker shows outside a round; true when the stats report a slot or an
    * ended run, or when a round finishes.
    */
   public boolean canContinue;
   /**
    * List whose selectedIndex is sent by submitScore and picks the rank name and reward item on
    * tab 1.
    */
   public ListBox session;
   public Player playerData;
   /** The tab row's marks (tabBar.checked), one per tab. */
   public boolean[] bonusFlags;

   public TowerDefensePanel(GameContext context) {
      super(context, GameTextStrings.loopTabLabels);
      // Same array as the tab row's marks, so writes in update change the tabs directly.
      this.bonusFlags = this.tabBar.checked;
      this.setSize(350, 230);
      this.offsetX = 6;
      this.offsetY = 31;
      this.cursor = new Item(-1);
      // Event ids 1002 (left), 1003 (right) and 1001 (main) are the ones onChildEvent turns into
      // packets.
      this.leftButton = this.createEvent(IntMath.sum(this.width, -8, 4, -110), IntMath.sum(this.height, -33, 29, -28), GameTextStrings.labels[4], this, 1002, 15);
      this.leftButton.setSize(50, 20);
      this.addToLayer(this.leftButton, 0);
      this.hoverIndex = -1;
      this.rightButton = this.createEvent(IntMath.sum(this.width, -8, 4, -55), IntMath.sum(this.height, -33, 29, -28), GameTextStrings.labels[5], this, 1003, 15);
      this.rightButton.setSize(50, 20);
      this.addToLayer(this.rightButton, 0);
      this.mainButton = this.createEvent(IntMath.sum(this.width, -8, 4, -85), IntMath.sum(this.height, -33, 29, -60), GameTextStrings.labels[2], this, 1001, -8);
      this.layers[0].addElement(this.mainButton);
      this.towerSelector = new SelectionList(0);
      // Amount buttons sit in the column right of the seven-cell-wide board, 20 px apart.
      this.buttons[0] = this.createTrack(IntMath.linearIndex(this.cellSize, 7, this.offsetX, 16), 99, StringBuilderFactory.newBuilder("2 ").append(GameTextStrings.labels[3]).toString(), this, this.towerSelector);
      this.buttons[1] = this.createTrack(IntMath.linearIndex(this.cellSize, 7, this.offsetX, 16), 119, StringBuilderFactory.newBuilder("10 ").append(GameTextStrings.labels[3]).toString(), this, this.towerSelector);
      this.buttons[2] = this.createTrack(IntMath.linearIndex(this.cellSize, 7, this.offsetX, 16), 139, StringBuilderFactory.newBuilder("50 ").append(GameTextStrings.labels[3]).toString(), this, this.towerSelector);
      this.addToLayer(this.buttons[0], 0);
      this.addToLayer(this.buttons[1], 0);
      this.addToLayer(this.buttons[2], 0);
      // Amount and main buttons start disabled; update and startRound enable them as the stats
      // allow.
      this.buttons[0].disabled = true;
      this.buttons[1].disabled = true;
      this.buttons[2].disabled = true;
      this.mainButton.disabled = true;
      this.leftButton.disabled = false;
      this.rightButton.disabled = false;
      // Resumes an existing run: the cursor starts where the stats left it instead of at cell 2.
      if (GameSession.getInstance().playerStats.slot >= 0 || GameSession.getInstance().playerStats.ended) {
         this.canContinue = true;
         this.cursorIndex = GameSession.getInstance().playerStats.index;
      }

      // The list starts with an empty message; sendRecord fills it after the tab is selected.
      this.session = this.createVoice(this.width / 2 - 60, 90, 120, 0, new Message(100000, new String[0]), this, 0);
      this.addToLayer(this.session, 1);
      // Event id 200 leads onChildEvent to submitScore.
      Button3 playersButton = this.createEvent(139, this.height - 41, GameTextStrings.playersLabel, this, 200, -8);
      this.layers[1].addElement(playersButton);
      this.playerData = Player.getLocalPlayer();
      this.selectTab(0);
      this.sendRecord();
   }

   /**
    * Sends packet -24 with the list's selected index; any exception while building or sending is
    * swallowed, so the caller sees no error.
    */
   public final void submitScore() {
      try {
         NetPacket packet = new NetPacket((byte)-24);
         packet.writeByte2(this.session.model.selectedIndex);
         packet.sendIfConnected();
      } catch (Exception e) {
      }

   }

   @Override
   public void draw(Graphics g) {
      super.draw(g);
      int state = tabIndex;
      if (state == 0) {
         long now = MiscUtils.currentTime();

         for(int i = 0; i < this.pathCells.length; ++i) {
            RingBuffer cell = this.pathCells[i];
            // Pixel position of the cell: with cellSize 32 and origin (6,31), cell (6,5) lands at
            // (198,191).
            int cellX = cell.head * this.cellSize + this.offsetX;
            int cellY = cell.capacity * this.cellSize + this.offsetY;
            UiRenderer.drawSlot(g, cellX, cellY, this.cursor, this.hoverIndex == i);
            SpriteRenderer.drawAnimated(g, this.cellImages[i], 0, cell.head * this.cellSize + this.cellSize / 2 + 5, cellY + 15, 3);
            --cellX;
            --cellY;
            // Outside a round the marker appears only if canContinue; its frame cycles through
            // 34–41 as screenWidthMode grows by 4s.
            if (this.cursorIndex == i) {
               long phase = now % 5L;
               if (!this.inRound) {
                  if (this.canContinue) {
                     SpriteRenderer.drawCharFast(g, GameDataManager.getInstance().screenWidthMode / 4 % 8 + 34, 0, cellX, cellY, 20);
                  }
               } else {
                  SpriteRenderer.drawCharFast(g, GameDataManager.getInstance().screenWidthMode / 4 % 8 + 34, 0, cellX, cellY, 20);
                  if (this.waveIndex < 2) {
                     // trail of highlights on the cells behind the cursor
                     int trailIndex = i - 1;
                     // Wraps behind index 0: for i = 0 the previous cell is 21, closing the loop.
                     if (trailIndex < 0) {
                        trailIndex += this.pathCells.length;
                     }

                     // Two steps into a round trailLength is 2 and one trail cell shows; at 1 two
                     // show, at 0 three.
                     if (this.trailLength < 3) {
                        RingBuffer trailCell = this.pathCells[trailIndex];
                        SpriteRenderer.drawCharFast(g, GameDataManager.getInstance().screenWidthMode / 4 % 8 + 34, 0, trailCell.head * this.cellSize + this.offsetX - 1, trailCell.capacity * this.cellSize + this.offsetY - 1, 20);
                     }

                     if (this.trailLength < 2) {
                        // Example: i = 1 gives -1, which wraps to 21.
                        trailIndex = i - 2;
                        if (trailIndex < 0) {
                           trailIndex += this.pathCells.length;
                        }

                        RingBuffer trailCell = this.pathCells[trailIndex];
                        SpriteRenderer.drawCharFast(g, GameDataManager.getInstance().screenWidthMode / 4 % 8 + 34, 0, trailCell.head * this.cellSize + this.offsetX - 1, trailCell.capacity * this.cellSize + this.offsetY - 1, 20);
                     }

                     if (this.trailLength < 1) {
                        trailIndex = i - 3;
                        if (trailIndex < 0) {
                           trailIndex += this.pathCells.length;
                        }

                        RingBuffer trailCell = this.pathCells[trailIndex];
                        SpriteRenderer.drawCharFast(g, GameDataManager.getInstance().screenWidthMode / 4 % 8 + 34, 0, trailCell.head * this.cellSize + this.offsetX - 1, trailCell.capacity * this.cellSize + this.offsetY - 1, 20);
                     }
                  }
               }
            }
         }

         // The selection text shows during a round or while the run has not ended; an ended run
         // outside a round shows the blinking bonus label instead.
         if (this.inRound || GameSession.getInstance().playerStats == null || !GameSession.getInstance().playerStats.ended) {
            int slot = this.selectedSlot;
            if (slot >= 0) {
               // The selected-label prefix appears only for rows 0 and 1 and types other than 3.
               String text = slot < 2 && this.selectedType != 3 ? GameTextStrings.selectedLabel : "";
               if (this.selectedType == 0) {
                  text = ColorText2.build(text, " ").append(MiscUtils.formatNumber(GameDataManager.getInstance().tables[this.selectedType][this.selectedSlot])).append(GameTextStrings.coinLabel).append(MiscUtils.formatNumber(GameDataManager.getInstance().tables[4][this.selectedSlot])).append(GameTextStrings.suffix).toString();
               } else if (this.selectedType == 1) {
                  text = ColorText2.build(text, " ").append(MiscUtils.formatNumber(GameDataManager.getInstance().tables[this.selectedType][this.selectedSlot])).append(GameTextStrings.shieldLabel).append(MiscUtils.formatNumber(GameDataManager.getInstance().tables[4][this.selectedSlot])).append(GameTextStrings.suffix).toString();
               } else if (this.selectedType == 2) {
                  text = ColorText2.build(text, " ").append(MiscUtils.formatNumber(GameDataManager.getInstance().tables[this.selectedType][this.selectedSlot])).append(GameTextStrings.healthLabel).append(MiscUtils.formatNumber(GameDataManager.getInstance().tables[4][this.selectedSlot])).append(GameTextStrings.suffix).toString();
               } else if (this.selectedType == 3) {
                  // Type 3 shows the stored table value plus one, unformatted, so a stored 2 reads
                  // as 3.
                  text = StringBuilderFactory.newBuilder(text).append(GameTextStrings.rangeLabel).append(GameDataManager.getInstance().tables[this.selectedType][this.selectedSlot] + 1).append(GameTextStrings.cooldownLabel).append(MiscUtils.formatNumber(GameDataManager.getInstance().tables[4][this.selectedSlot])).append(GameTextStrings.suffix).toString();
               }

               TextDrawer.drawAt(TextDrawer.instance0, g, text, this.offsetX + 110, this.offsetY + 41, 2, -459530, -16777216);
               g.setColor(-2560);
               int boxX = this.offsetX + 35;
               int boxY = this.offsetY + 46;
               // Bar under the selected row, 15 px per row from offsetY+46: row 2 starts at
               // offsetY+76.
               g.fillRect(boxX, boxY + this.selectedSlot * 15, 150, 14);
            } else if (slot == -2) {
               TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.pendingLabel, this.offsetX + 110, this.offsetY + 41, 2, -459530, -16777216);
            }
         } else if (GameDataManager.getInstance().screenWidthMode % 10 <= 5) {
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.bonusLabel, this.offsetX + 110, this.offsetY + 41, 2, -2560, -16777216);
         } else {
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.bonusLabel, this.offsetX + 110, this.offsetY + 41, 2, -459530, -16777216);
         }

         // Triangle of 28 sprites: row r holds r sprites shifted left by r*15/2 to centre it, so
         // row 1 starts at offsetX+112 and row 7 at offsetX+67.
         for(int row = 1; row <= 7; ++row) {
            for(int col = 0; col < row; ++col) {
               SpriteRenderer.drawAnimated(g, 51, 0, (this.offsetX + 119) + col * 15 - row * 15 / 2, this.offsetY + 37 + row * 16, 3);
            }
         }

         TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.labels[8], this.offsetX + this.cellSize + 3, this.offsetY + this.cellSize + 5, 0, -459530, -16777216);
         TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.labels[0], IntMath.linearIndex(this.cellSize, 7, this.offsetX, 13), this.offsetY + 5, 0, -459530, -16777216);
         this.drawTiledBox(g, this.offsetX + this.cellSize * 7 + 13 + 2, this.offsetY + 35 - 21, 88, 21, -13, 84, 5, 1, 1, true);
         PixmapHelper.drawSprite(g, 228, 0, IntMath.linearIndex(this.cellSize, 7, this.offsetX, 18), this.offsetY + 17, 80);
         // Count of items of type 176 in the local player's inventory.
         TextDrawer.drawAt(TextDrawer.instance0, g, MiscUtils.formatNumber(Player.getLocalPlayer().countItemsOfType(176)), IntMath.linearIndex(this.cellSize, 7, this.offsetX, 43), this.offsetY + 24, 0, -459530, -16777216);
         TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.labels[1], IntMath.linearIndex(this.cellSize, 7, this.offsetX, 13), this.offsetY + 55, 0, -459530, -16777216);
      } else if (state == 1) {
         try {
            this.drawSpriteFixed(g, this.width / 2 - 110, 32, 220, this.getContentHeight() - 6, 61, 55, 56);
            // Level is progress/100+1 and progress within it is progress%100; progress 250 shows
            // level 3 and 50/100.
            TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.levelPrefix + (this.playerData.progress / 100 + 1), 100, 55, 0, -6488, 0);
            TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.progressLabel + this.playerData.progress % 100 + "/100", 100, 70, 0, -6488, 0);
            TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.StockLabel, 100, this.height - 62 - 12, 0, -6488, 0);
            TextDrawer.drawWithOffset(TextDrawer.instance0, g, "- " + MiscUtils.formatNumber(this.playerData.serverTick) + GameTextStrings.unitSuffix, 100, this.height - 62, 0, -6488, 0);
            int rank = this.session.model.selectedIndex;
            // List entries outside 5–8 show the gold total; entries 5 to 8 show the count of one
            // item type.
            if (rank < 5 || rank > 8) {
               // sum the quantities of all unlocked items of type 160
               int goldCount = 0;
               Item[] items = this.playerData.items;
               for(int i = 0; i < items.length; ++i) {
                  // Flagged items are left out of the total.
                  if (items[i] != null && items[i].typeId == 160 && !items[i].flagged) {
                     goldCount = items[i].getQuantity() + goldCount;
                  }
               }

               TextDrawer.drawWithOffset(TextDrawer.instance0, g, "- " + MiscUtils.formatNumber(goldCount) + GameTextStrings.goldUnit, 100, this.height - 50, 0, -6488, 0);
            } else {
               int itemId;
               // Entries 5, 6, 7 and 8 map to item types 562, 564, 566 and 354.
               if (rank != 5) {
                  if (rank != 6) {
                     if (rank != 7) {
                        if (rank != 8) {
                           itemId = 0;
                        } else {
                           itemId = 354;
                        }
                     } else {
                        itemId = 566;
                     }
                  } else {
                     itemId = 564;
                  }
               } else {
                  itemId = 562;
               }

               TextDrawer.drawWithOffset(TextDrawer.instance0, g, "- " + MiscUtils.formatNumber(this.playerData.countItemsOfType(itemId)) + " " + GameDataManager.getInstance().itemTypes[itemId].name, 100, this.height - 50, 0, -6488, 0);
            }

            TextDrawer.drawWithOffset(TextDrawer.instance0, g, GameTextStrings.rankNames[this.session.model.selectedIndex], 100, 125, 0, -6488, 0);
         } catch (Exception e) {
            // Any exception while drawing tab 1 resets the tiles instead of propagating out of
            // draw.
            this.resetTiles();
         }
      }

   }

   /**
    * Starts a round ending at cursor index target; the cursor returns to cell 2 only when the
    * stats hold no slot (-1), otherwise it keeps its position. All six buttons are enabled.
    */
   public void startRound(int target) {
      if (GameSession.getInstance().playerStats.slot == -1) {
         this.cursorIndex = 2;
      }

      this.inRound = true;
      this.levelComplete = false;
      this.canContinue = false;
      this.levelTarget = target;
      this.stepCounter = 0;
      this.tallies = 0;
      this.waveIndex = 0;
      this.trailLength = 4;
      this.mainButton.disabled = false;
      this.leftButton.disabled = false;
      this.rightButton.disabled = false;
      this.buttons[0].disabled = false;
      this.buttons[1].disabled = false;
      this.buttons[2].disabled = false;
   }

   @Override
   public void update() {
      // Runs once per tick: refreshes tab marks and the amount-button selection, then either syncs
      // buttons from the stats (no round) or advances the round.
      super.update();
      int bonusSlots = GameSession.getInstance().countBonusSlots();

      // Clears every mark but the last, then treats the count like two bits: 1 sets the first, 2
      // the second, 3 both.
      for(int i = 0; i < this.bonusFlags.length - 1; ++i) {
         this.bonusFlags[i] = false;
      }

      if (bonusSlots == 1 || bonusSlots == 3) {
         this.bonusFlags[0] = true;
      }

      if (bonusSlots == 2 || bonusSlots == 3) {
         this.bonusFlags[1] = true;
      }

      for(int i = 0; i < this.buttons.length; ++i) {
         this.buttons[i].selected = false;
      }

      // Exactly one amount button stays marked; extent must be 0, 1 or 2 to index the array.
      this.buttons[this.towerSelector.extent].selected = true;
      if (!this.inRound) {
         // The first three idle updates after a round skip the selection sync.
         if (this.idleTicks < 3) {
            ++this.idleTicks;
         } else if (GameSession.getInstance().playerStats != null && GameSession.getInstance().playerStats.slot >= 0) {
            this.selectedSlot = GameSession.getInstance().playerStats.slot;
            this.selectedType = GameSession.getInstance().playerStats.type;
         } else if (this.selectedSlot >= 0) {
            // A shown selection whose slot the stats no longer report turns into the -2 pending
            // state, which draw labels as pending.
            this.selectedSlot = -2;
            this.selectedType = -2;
         }

         Widget lastButton;
         // Button states follow the stats: an ended run shows the store label, slot 6 or above
         // enables the main button and locks left and right, no slot locks the amount buttons, and
         // any other slot shows the attack label with main, left and right locked.
         if (GameSession.getInstance().playerStats.ended) {
            this.mainButton.label = GameTextStrings.storeLabel;
            this.mainButton.disabled = true;
            this.leftButton.disabled = false;
            this.rightButton.disabled = false;
            this.buttons[0].disabled = false;
            this.buttons[1].disabled = false;
            lastButton = this.buttons[2];
         } else if (GameSession.getInstance().playerStats.slot >= 6) {
            this.mainButton.label = GameTextStrings.towerLabel;
            this.mainButton.disabled = false;
            this.leftButton.disabled = true;
            this.rightButton.disabled = true;
            this.buttons[0].disabled = false;
            this.buttons[1].disabled = false;
            lastButton = this.buttons[2];
         } else if (GameSession.getInstance().playerStats.slot < 0) {
            this.mainButton.label = GameTextStrings.noTowerLabel;
            this.mainButton.disabled = true;
            this.leftButton.disabled = false;
            this.rightButton.disabled = false;
            this.buttons[0].disabled = true;
            this.buttons[1].disabled = true;
            this.buttons[2].disabled = true;
            // Returns before the shared enable below, so the amount buttons stay disabled.
            return;
         } else {
            this.mainButton.label = GameTextStrings.attackLabel;
            this.mainButton.disabled = true;
            this.leftButton.disabled = true;
            this.rightButton.disabled = true;
            this.buttons[0].disabled = false;
            this.buttons[1].disabled = false;
            lastButton = this.buttons[2];
         }

         // Reached by the other three branches, enabling the third amount button with the first
         // two.
         lastButton.disabled = false;
      } else {
         this.idleTicks = 0;
         // A leftover pending marker is cleared once a round runs.
         if (this.selectedSlot == -2) {
            this.selectedType = -1;
            this.selectedSlot = -1;
         }

         // Checked before stepping, so the round ends on the update that begins with the cursor on
         // the target.
         if (this.levelComplete && this.cursorIndex == this.levelTarget) {
            this.canContinue = true;
            this.inRound = false;
         }

         ++this.stepCounter;
         // Wave 0 steps every update, wave 2 every third update.
         if (this.stepCounter > this.waveIndex) {
            this.stepCounter = 0;
            ++this.tallies;
            int stepsPerWave;
            // Waves 0 and 1 draw a fresh threshold from 30–45 at each step; waves 2–3 take 5
            // steps, wave 4 takes 3, later waves 2. Wave 2 thus lasts 5 steps × 3 updates = 15
            // updates.
            if (this.waveIndex < 2) {
               stepsPerWave = MiscUtils.randomInRange(30, 45);
            } else if (this.waveIndex < 4) {
               stepsPerWave = 5;
            } else if (this.waveIndex < 5) {
               stepsPerWave = 3;
            } else {
               stepsPerWave = 2;
            }

            if (this.tallies >= stepsPerWave) {
               this.tallies = 0;
               ++this.waveIndex;
               // After wave 5 the index jumps to 7, so the cursor then steps every 8 updates until
               // it reaches levelTarget.
               if (this.waveIndex >= 6) {
                  this.waveIndex = 7;
                  this.levelComplete = true;
               }
            }

            ++this.cursorIndex;
            if (this.cursorIndex >= this.pathCells.length) {
               this.cursorIndex = 0;
            }

            --this.trailLength;
            if (this.trailLength < 0) {
               this.trailLength = 0;
            }
         }

      }
   }

   @Override
   public void onChildEvent(Event event, int x, int y) {
      // All child events are ignored while a round runs.
      if (!this.inRound) {
         super.onChildEvent(event, x, y);
         int state = tabIndex;
         if (state == 0) {
            // Ids 3000 onward come from the cell hit areas built in getChildren.
            if (event.id >= 3000 && event.id < 4000) {
               this.hoverIndex = event.id - 3000;
               // The popup anchor is 27 px right of and below the cell's grid position, without
               // the board origin.
               int dialogX = this.pathCells[this.hoverIndex].head * this.cellSize + 27;
               int dialogY = this.pathCells[this.hoverIndex].capacity * this.cellSize + 27;
               int imageId = this.cellImages[this.hoverIndex];
               TextDialog dialog = new TextDialog(dialogX, dialogY, 180, this, imageId);
               // Clamps the popup to the right screen edge using the parent's offsetX; if that
               // pushes it left of the anchor, it flips to the anchor's left with a 3 px gap. With
               // a limit of 220 and an anchor of 251, x ends at 251-183 = 68.
               if (dialog.x > GameDataManager.getInstance().screenWidth - dialog.width - super.offsetX) {
                  dialog.x = (short)(GameDataManager.getInstance().screenWidth - dialog.width - super.offsetX);
               }

               if (dialog.x < dialogX) {
                  dialog.x = (short)(dialogX - (dialog.width + 3));
               }

               // Then clamped to the left and bottom edges.
               if (dialog.x < -super.offsetX) {
                  dialog.x = (short)(-super.offsetX);
               }

               if (dialog.y > GameDataManager.getInstance().screenHeight - dialog.height - super.offsetY) {
                  dialog.y = (short)(GameDataManager.getInstance().screenHeight - dialog.height - super.offsetY);
               }

               this.register(dialog);
               // The registered popup becomes the current element.
               this.current = dialog;
               return;
            }

            // Id 200 skips the switch and falls through to submitScore.
            if (event.id != 200) {
               switch(event.id) {
               case 1001:
                  try {
                     NetPacket packet;
                     // An ended run sends 74 with no payload; otherwise 72 carries the selected
                     // amount index.
                     if (GameSession.getInstance().playerStats.ended) {
                        packet = new NetPacket((byte)74);
                     } else {
                        packet = new NetPacket((byte)72);
                        packet.writeByte2(this.towerSelector.extent);
                     }

                     packet.sendIfConnected();
                     return;
                  } catch (Exception e) {
                     return;
                  }
               // Left and right send 74 with 0 and 1.
               case 1002:
                  try {
                     NetPacket packet = new NetPacket((byte)74);
                     packet.writeByte2(0);
                     packet.sendIfConnected();
                     return;
                  } catch (Exception e) {
                  }
                  break;
               case 1003:
                  try {
                     NetPacket packet = new NetPacket((byte)74);
                     packet.writeByte2(1);
                     packet.sendIfConnected();
                  } catch (Exception e) {
                  }
                  break;
               default:
                  return;
               }
               return;
            }
         } else if (state != 0 && (state != 1 || event.id != 200)) {
            return;
         }

         this.submitScore();
      }

   }

   @Override
   public Vector getChildren() {
      Vector items = super.getChildren();
      if (tabIndex == 0) {
         for(int i = 0; i < this.pathCells.length; ++i) {
            RingBuffer cell = this.pathCells[i];
            int col = cell.head;
            int size = this.cellSize;
            int row = cell.capacity;
            int right = IntMath.linearIndex(col, size, this.offsetX, size);
            int bottom = IntMath.linearIndex(row, size, this.offsetY, size);
            items.add(new Event(i + 3000, col * size + this.offsetX, row * size + this.offsetY, right, bottom, null, this));
         }
      }

      return items;
   }

   /**
    * Replaces the list model with the record labels, passing 6.
    */
   public void sendRecord() {
      this.session.setModel(new Message(100000, GameTextStrings.recordLabels), 6);
   }

   @Override
   public void send(int command, Object data, UiElement commandData) {
   }

   @Override
   public void selectTab(int state) {
      super.selectTab(state);
      this.hoverIndex = -1;
   }
}

/*
 * Runs a card merge screen with a host card, a preview of that card one level up, an optional
 * boost card and a bag of material cards. On each update while tab 0 is active, refreshMerge
 * rebuilds the preview and recomputes cost, target value and success rate from the bag. tryMerge
 * then checks those values and sends the host, boost and bag cards as one packet. onDetached and
 * selectTab put cards back into the local player's arrays at their linkCount index. When the
 * session's effectCount is 9, updateHint moves the shared cursor to the next control.
 */
package unnamed;

import java.util.Vector;

/**
 * Card merge screen: a host card slot, a preview slot for the merged result,
 * an optional boost slot and a 16-cell bag of material cards.
 */
public class CardMergeScreen extends GameBoardPanel{

    /**
     * Rebuilt by resetTiles from inventory items of kind 21; updateHint removes its head each time
     * it finds that item among the tiles.
     */
    public Vector reserveCards;
    /**
     * Set to 1 to 4 by slot events 1001 to 1004, one more than the index of the slot clicked.
     */
    public int selectedSlot;
    /**
     * Drawn centred on the host slot, advanced every update and dropped once isDead reports true.
     */
    public Creature effect;
    /**
     * Index 0 holds the host, 1 the preview clone that refreshMerge builds, 2 the boost card.
     */
    public Item[] equippedCards = new Item[3];
    /**
     * Holds the material cards; tryMerge sends the non-null cells in index order.
     */
    public Item[] bagCards = new Item[16];
    /**
     * Sum of intTables[2][typeId] over the non-null bag cards, recomputed from zero by
     * refreshMerge.
     */
    public long bagValue = 0L;
    /**
     * Value the bag must reach for 100 percent, read from a per-level table for the preview's
     * level.
     */
    public long targetValue = 0L;
    /**
     * bagValue times 100 over targetValue, not capped here: a bag value of 150 against a target of
     * 100 gives 150, which tryMerge treats as excess above 120.
     */
    public long successRate = 0L;
    public int mergeCost = 0;
    /**
     * Cleared when intelligence plus vitality is below mergeCost or when the host is not
     * rank-eligible.
     */
    public boolean mergeable = false;
    /**
     * Set to 50 by a refused tryMerge and counted down to 0 by update; draw uses its remainders to
     * blink text.
     */
    public int animFrame = 0;
    /**
     * Picks which pair of stage messages draw shows while animFrame is running: 1, 2 or 3.
     */
    public int mergeStage = 0;
    /**
     * Panels for the host, result and boost slots, then the bag grid; getChildren gives them event
     * ids 1001 to 1004 in that order.
     */
    public Panel[] slots;
    public ListBox listPanel;

    public CardMergeScreen(GameContext ctx) {
        super(ctx, new String[]{GameTextStrings.titleTexts[1], GameTextStrings.hostSlotText});
        slots = new Panel[4];
        slots[0] = new Panel((byte) 1, 162, 49, 30, 30, 30, 1, 1);
        slots[1] = new Panel((byte) 1, 242, 49, 30, 30, 30, 1, 1);
        slots[2] = new Panel((byte) 1, 202, 94, 30, 30, 30, 1, 1);
        // The bag panel is 128 pixels wide, room for four 32-pixel cells a row, matching the 16
        // bagCards laid out 4 by 4.
        slots[3] = new Panel((byte) 1, 14, 49, 124 + 4, 124 + 4, 32, 4, 4);
        // Event id 0 is handled by onChildEvent, which routes it to tryMerge with confirmation on
        // tab 0.
        Button3 back = this.createEvent(this.width - 70, this.height - 33, GameTextStrings.titleTexts[1], this, 0, -8);
        layers[0].addElement(back);
        // Event id 2002 fills the bag from inventory, up to the tier selected in listPanel.
        Button3 clear = this.createEvent(109, this.height - 33, GameTextStrings.fillBagText, this, 2002, -8);
        layers[0].addElement(clear);
        Message techniqueMsg = new Message(2000, GameTextStrings.tierFilterText);
        int lines = techniqueMsg.labels.length;
        // On screens 240 pixels tall or less the tier list shows three fewer lines so it fits.
        if (GameDataManager.getInstance().screenHeight <= 240) {
            lines -= 3;
        }
        this.listPanel = this.createVoice(14, this.height - 32, 90, lines, techniqueMsg, this, 1);
        // The chosen tier is restored from settings byte 7 so the fill button starts with the last
        // filter.
        int style = Settings.getInstance().getByte(7);
        this.listPanel.model.selectedIndex = style;
        addToLayer(this.listPanel, 0);
    }

    /**
     * Does nothing unless effectCount is 9. On level 9 it points at the next control the player
     * needs, and on level 11 it points near the top-right corner. Early returns skip making the
     * cursor visible.
     */
    public final void updateHint() {
        if (GameSession.getInstance().effectCount != 9) {
            return;
        }
        Cursor2 ptr = GameDataManager.getInstance().cursor;
        if (GameSession.getInstance().currentLevel == 9) {
            if (this.equippedCards[0] == null) {
                int[] slot = null;
                Player me = Player.getLocalPlayer();
                Item first = null;
                // Scans the equip slots from last to first and keeps the first item of kind 1 that
                // it finds.
                for (int i = Player.getLocalPlayer().equipSlots.length - 1; i >= 0; --i) {
                    if (me.equipSlots[i] == null || me.equipSlots[i].getType().kind != 1) continue;
                    first = me.equipSlots[i];
                    break;
                }
                // With no such item, or one at level 0 or below, the cursor points at the tab or
                // slot to open first.
                if (first == null || first.level <= 0) {
                    if (tabIndex != 1) {
                        ptr.setPosition(this.x + 150, this.y + 10);
                    } else if (this.current == null) {
                        ptr.setPosition(this.x + 230, this.y + 60);
                    }
                } else if (tabIndex == this.currentLayer()) {
                    for (int j = 0; j <= this.tiles.length - 1; ++j) {
                        if (this.tiles[j] == null || this.tiles[j].getType().kind != 1 || this.tiles[j].level != 0)
                            continue;
                        // Converts a tile index into pixel offsets on a 9-column grid of 32-pixel
                        // cells; index 11 gives (64, 32).
                        slot = new int[]{j % 9 * 32, j / 9 * 32};
                        break;
                    }
                    if (this.current == null && slot != null) {
                        ptr.setPosition(this.x + slot[0] + 20, this.y + 40 + slot[1] + 15);
                    }
                } else {
                    ptr.setPosition(this.x + 245, this.y + (15));
                }
            } else {
                boolean noFiller;
                int[] dest = null;
                // No filler is needed once the reserve is empty or the rate has already reached
                // 100.
                if (this.reserveCards.size() != 0 && this.successRate < 100L) {
                    noFiller = false;
                } else {
                    noFiller = true;
                }
                if (noFiller) {
                    if (tabIndex != 0) {
                        ptr.setPosition(this.x + 65, this.y + 10);
                    } else {
                        ptr.setPosition(this.x + 260, this.y + this.height - 20);
                    }
                } else if (tabIndex == this.currentLayer()) {
                    if (this.current == null) {
                        if (this.reserveCards.size() != 0) {
                            // Finds the tile matching the head of the reserve and pops that head,
                            // so each later pass points at the next material.
                            Item needed = (Item) this.reserveCards.elementAt(0);
                            for (int i = 0; i < this.tiles.length; ++i) {
                                if (this.tiles[i] == null || !(this.tiles[i].equals(needed))) continue;
                                dest = new int[]{i % 9 * 32, i / 9 * 32};
                                this.reserveCards.removeElementAt(0);
                                break;
                            }
                        }
                        // Recomputes first so the 100-percent test below sees the bag as it is
                        // now.
                        this.refreshMerge();
                        if (dest != null || this.successRate >= 100L) {
                            if (this.successRate >= 100L) {
                                ptr.setPosition(this.x + 85, this.y + 10);
                            } else {
                                ptr.setPosition(this.x + dest[0] + 15, this.y + 25 + dest[1] + 15);
                            }
                        } else {
                            ptr.setPosition(this.x + 85, this.y + 10);
                            ptr.visible = true;
                        }
                    }
                } else {
                    ptr.setPosition(this.x + 225, this.y + (10));
                }
            }
        } else if (GameSession.getInstance().currentLevel != 11) {
            return;
        } else {
            ptr.setPosition(this.x + this.width - 0, this.y + 18);
        }
        GameDataManager.getInstance().cursor.visible = true;
    }

    @Override
    public void draw(Graphics g) {
        try {
            // Layer 0 draws only the dialog frame; other layers draw through the base panel.
            if (this.currentLayer() <= 0) {
                this.drawDialog(g, this.x, this.y, this.width, this.height, GameTextStrings.BagLabel, (byte) 2, false);
            } else {
                super.draw(g);
            }
            if (tabIndex == 0) {
                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.bagHeaderText, 14, 38, 0, -16711681, -16777216);
                UiRenderer.drawNamedSlot(g, this.slots[0].x, this.slots[0].y, this.equippedCards[0], this.slots[0].selectedIndex >= 0, GameTextStrings.hostSlotText);
                UiRenderer.drawNamedSlot(g, this.slots[1].x, this.slots[1].y, this.equippedCards[1], this.slots[1].selectedIndex >= 0, GameTextStrings.resultSlotText);
                UiRenderer.drawNamedSlot(g, this.slots[2].x, this.slots[2].y, this.equippedCards[2], this.slots[2].selectedIndex >= 0, GameTextStrings.boostSlotText);
                // The x offset varies by 0 to 2 pixels with screenWidthMode.
                SpriteRenderer.drawAnimated(g, 95, 0, 210 - GameDataManager.getInstance().screenWidthMode / 3 % 3, 54, 20);
                if (this.equippedCards[0] != null) {
                    TextDrawer.drawAt(TextDrawer.instance0, g, "(+" + (int) this.equippedCards[0].level + ")", 169, 89, 33, -459530, -16777216);
                    if (this.equippedCards[1] != null) {
                        TextDrawer.drawAt(TextDrawer.instance0, g, "(+" + (int) this.equippedCards[1].level + ")", 249, 89, 33, -459530, -16777216);
                    }
                    // While merging is blocked, the cost or the not-mergeable notice shows when
                    // animFrame is 0 or its remainder mod 10 is 6 to 9, so a refused merge makes
                    // it blink.
                    if (!this.mergeable) {
                        if (this.animFrame == 0 || this.animFrame % 10 > 5) {
                            if (this.equippedCards[0].isRankEligible()) {
                                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.costPrefixText + this.mergeCost + GameTextStrings.costSuffixText, 149, 137, 0, -65536, -16777216);
                            } else {
                                TextDrawer.drawReturningHeight(TextDrawer.instance0, g, GameTextStrings.notMergeableText, 149, 137, 0, -2560, -16777216);
                            }
                        }
                    } else if (this.animFrame <= 0) {
                        if (this.equippedCards[0].isRankEligible()) {
                            int splitPct = 99;
                            long boostedRate = this.successRate;
                            // A boost card adds 3 points and raises the maxed display value from
                            // 99 to 100.
                            if (this.equippedCards[2] != null) {
                                boostedRate += 3L;
                                splitPct = 100;
                            }
                            if (boostedRate > 100L) {
                                boostedRate = 100L;
                            }
                            // Above preview level 10, a maxed rate shows splitPct instead. A rate
                            // of 98 with a boost becomes 101, is capped to 100 and shows 100; a
                            // rate of 100 without a boost shows 99.
                            if (this.equippedCards[1].level > 10 && boostedRate >= 100L) {
                                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.successRateText + " " + splitPct + " %", 149, 137, 0, -2560, -16777216);
                            } else {
                                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.successRateText + " " + boostedRate + " %", 149, 137, 0, -2560, -16777216);
                            }
                            // Vitality pays first and any rest is extra. With a cost of 500 and
                            // vitality of 300, extra is 200 and vitality shows 300.
                            if (this.mergeCost <= Player.getLocalPlayer().vitality) {
                                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.extraCostText + " 0", 149, 153, 0, -2560, -16777216);
                                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.vitalityCostText + " " + MiscUtils.formatNumber(this.mergeCost), 149, 169, 0, -2560, -16777216);
                            } else {
                                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.extraCostText + " " + MiscUtils.formatNumber(this.mergeCost - Player.getLocalPlayer().vitality), 149, 153, 0, -2560, -16777216);
                                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.vitalityCostText + " " + MiscUtils.formatNumber(Player.getLocalPlayer().vitality), 149, 169, 0, -2560, -16777216);
                            }
                        } else {
                            TextDrawer.drawReturningHeight(TextDrawer.instance0, g, GameTextStrings.notMergeableText, 149, 137, 0, -2560, -16777216);
                        }
                    } else if (this.animFrame % 14 > 7) {
                        if (this.mergeStage == 1) {
                            TextDrawer.drawReturningHeight(TextDrawer.instance0, g, GameTextStrings.stageOneTitleText, 149, 137, 0, -2560, -16777216);
                            TextDrawer.drawReturningHeight(TextDrawer.instance0, g, GameTextStrings.stageOneDetailText, 149, 153, 0, -2560, -16777216);
                        } else if (this.mergeStage == 2) {
                            TextDrawer.drawReturningHeight(TextDrawer.instance0, g, GameTextStrings.stageResultTitleText, 149, 137, 0, -459530, -16777216);
                            TextDrawer.drawReturningHeight(TextDrawer.instance0, g, GameTextStrings.stageTwoDetailText, 149, 153, 0, -459530, -16777216);
                        } else if (this.mergeStage == 3) {
                            TextDrawer.drawReturningHeight(TextDrawer.instance0, g, GameTextStrings.stageResultTitleText, 149, 137, 0, -459530, -16777216);
                            TextDrawer.drawReturningHeight(TextDrawer.instance0, g, GameTextStrings.stageThreeDetailText, 149, 153, 0, -459530, -16777216);
                        }
                    }
                }

                // The bag is drawn inside the panel's clip, with cell positions relative to the
                // panel.
                this.beginClip(g, this.slots[3]);
                for (int y = 0; y < this.slots[3].rows; ++y) {
                    for (int x = 0; x < this.slots[3].columns; ++x) {
                        UiRenderer.drawLabeledSlot(g, this.slots[3].cellSize * x, this.slots[3].cellSize * y, this.bagCards[this.slots[3].columns * y + x], this.slots[3].rows * y + x == this.slots[3].selectedIndex, "");
                    }
                }
                this.endClip(g);
                if (this.effect != null) {
                    // The effect is anchored at the centre of the host slot.
                    this.effect.drawChildren(g, this.slots[0].x + this.slots[0].cellSize / 2, this.slots[0].y + this.slots[0].cellSize / 2);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * The checks run in order: mergeable, host present, rate at least 10, then confirmation if
     * asked. Confirmation goes through event 2001, which calls back with confirm false to skip the
     * prompts.
     */
    public void tryMerge(boolean confirm) {
        try {
            if (!this.mergeable) {
                // A refusal starts the 50-frame blink of the cost text in draw.
                this.animFrame = 50;
                return;
            }
            if (this.equippedCards[0] == null) {
                GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.noHostCardText, -65536);
                return;
            }
            if (this.successRate < 10L) {
                GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.rateTooLowText, -65536);
                return;
            }
            if (confirm) {
                // A rate above 120 or a cost beyond vitality asks first; either dialog answers
                // with event 2001.
                if (this.successRate > 120L) {
                    GameDataManager.getInstance().gameContext.showConfirm(GameTextStrings.rateExcessConfirmText, 2001,  this);
                    return;
                }
                if (this.mergeCost > Player.getLocalPlayer().vitality) {
                    GameDataManager.getInstance().gameContext.showConfirm(GameTextStrings.extraCostConfirmText, 2001, this);
                    return;
                }
            }
            int count = 0;
            // Packet 107 carries the host baseCost as a byte, the host linkCount, the boost
            // linkCount or -1, a byte count and then each bag card's linkCount.
            NetPacket pkt = new NetPacket((byte) 107);
            pkt.writeByte2(this.equippedCards[0].baseCost);
            pkt.writeShort3(this.equippedCards[0].linkCount);
            if (this.equippedCards[2] != null) {
                pkt.writeShort3(this.equippedCards[2].linkCount);
            } else {
                pkt.writeShort3(-1);
            }
            // Counted first because the count is written ahead of the indices.
            for (int s = 0; s < this.bagCards.length; ++s) {
                if (this.bagCards[s] == null) continue;
                ++count;
            }
            pkt.writeByte2(count);
            for (int i = 0; i < this.bagCards.length; ++i) {
                if (this.bagCards[i] == null) continue;
                pkt.writeShort3(this.bagCards[i].linkCount);
            }
            pkt.sendIfConnected();

        } catch (Exception e) {
        }
    }

    @Override
    public void update() {
        try {
            // The hint runs before the base update. On tab 0, refreshMerge runs so draw shows
            // current values; other tabs rebuild the tiles instead.
            this.updateHint();
            super.update();
            if (tabIndex == 0) {
                this.refreshMerge();
                for (int i = 0; i < this.slots.length; ++i) {
                    this.slots[i].refresh();
                }
            } else {
                this.resetTiles();
            }
            if (this.effect != null) {
                this.effect.updateChildren();
                if (this.effect.isDead()) {
                    this.effect = null;
                }
            }
            if (this.animFrame > 0) {
                --this.animFrame;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Event id 0 on the active layer first returns every card to the player, before the base panel
     * handles it.
     */
    @Override
    public void onChildEvent(Event evt, int x, int y) {
        if (tabIndex == this.currentLayer() && evt.id == 0) {
            this.onDetached();
        }
        super.onChildEvent(evt, x, y);
        if (tabIndex == 0) {
            switch (evt.id) {
                case 0: {
                    this.tryMerge(true);
                    break;
                }
                case 1001: {
                    this.selectedSlot = 1;
                    this.clearSelection(evt.source, evt.source.selectedIndex);
                    // With no host, the screen switches to tab 2 and asks for a host card instead
                    // of opening a window.
                    if (this.equippedCards[0] == null) {
                        this.selectTab(2);
                        GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.selectHostCardText, -459530);
                        return;
                    }
                    this.current = UiRenderer.createBoundedCellWindow(evt, this, this.equippedCards[0]);
                    break;
                }
                case 1002: {
                    this.selectedSlot = 2;
                    this.clearSelection(evt.source, evt.source.selectedIndex);
                    this.current = UiRenderer.createBoundedCellWindow(evt, this, this.equippedCards[1]);
                    break;
                }
                case 1003: {
                    this.selectedSlot = 3;
                    this.clearSelection(evt.source, evt.source.selectedIndex);
                    if (this.equippedCards[2] == null) {
                        // An empty boost slot shows a hint label 124 pixels to its left instead of
                        // a card window.
                        this.current = UiRenderer.createLabelWindow(GameTextStrings.boostSlotHintText, this,  evt.source.x - 124, evt.source.y, 100);
                        break;
                    }
                    this.current = UiRenderer.createBoundedCellWindow(evt, this, this.equippedCards[2]);
                    break;
                }
                case 1004: {
                    this.selectedSlot = 4;
                    this.clearSelection(evt.source, evt.source.selectedIndex);
                    // The bag cell is the one the grid reports as selected.
                    this.current = UiRenderer.createBoundedCellWindow(evt, this, this.bagCards[evt.source.selectedIndex]);
                    break;
                }
                case 2001:{
                    this.tryMerge(false);
                    break;
                }
                case 2002: {
                    // Moves up to 16 inventory materials at or below the selected tier into the bag
                    int maxTier = this.listPanel.model.selectedIndex;
                    int moved = 0;
                    for (int i = 0; i < Player.getLocalPlayer().inventory.length && moved < 16; ++i) {
                        Item candidate;
                        // Only items for which isTypeTwentyOne is true and whose tier is at or
                        // below the selected index are taken.
                        if (Player.getLocalPlayer().inventory[i] == null || !Player.getLocalPlayer().inventory[i].isTypeTwentyOne() || Player.getLocalPlayer().inventory[i].getType().tier > maxTier)
                            continue;
                        candidate = Player.getLocalPlayer().inventory[i];
                        try {
                            int j = 0;
                            // Places the card in the first empty bag cell.
                            while (j < this.bagCards.length) {
                                if (this.bagCards[j] == null) {
                                    this.bagCards[j] = candidate;
                                    break;
                                }
                                ++j;
                            }
                            // The inventory entry is cleared only if a cell was found, at the
                            // card's linkCount index.
                            if (j < this.bagCards.length) {
                                Player.getLocalPlayer().inventory[candidate.linkCount] = null;
                            }

                        } catch (Exception e) {
                        }
                        // moved also counts candidates that found no free cell, so the loop stops
                        // after 16 candidates either way.
                        ++moved;
                    }
                    // Recomputes merge values and slots right away for the new bag.
                    this.update();
                }
            }
        }
    }

    /**
     * On tab 0 it adds one child per slot with ids 1001 to 1004, the ids onChildEvent switches on.
     */
    @Override
    public Vector getChildren() {
        Vector v = super.getChildren();
        if (tabIndex == 0) {
            for (int i = 0; i < this.slots.length; ++i) {
                v.addElement(this.slots[i].createItem(i + 1001, this));
            }
        }
        return v;
    }

    public final void refreshMerge() {
        int i;
        // Every derived value is reset first, so a missing host or table leaves cost, target and
        // rate at 0.
        this.mergeable = true;
        this.mergeCost = 0;
        this.targetValue = 0;
        this.successRate = 0L;
        this.bagValue = 0;

        for (i = 0; i < this.bagCards.length; ++i) {
            if (this.bagCards[i] == null) {
                continue;
            }

            this.bagValue += GameDataManager.getInstance().intTables[2][this.bagCards[i].typeId];
        }

        if (this.equippedCards[0] != null) {
            // Preview of the host card one level up, capped at 19
            this.equippedCards[1] = this.equippedCards[0].clone();
            this.equippedCards[1].flagged = true;
            int nextLevel = this.equippedCards[1].level + 1;
            if (nextLevel > 19) {
                nextLevel = 19;
            }

            this.equippedCards[1].setLevelAndApply(nextLevel);
            // The first matching category picks the table. If none matches, cost and target stay
            // 0, so the rate stays 0 and tryMerge refuses.
            if (this.equippedCards[0].isTypeOne() && this.equippedCards[1].level <= 19) {
                this.mergeCost = GameDataManager.getInstance().idCosts[this.equippedCards[1].level];
                this.targetValue = GameDataManager.getInstance().targetValues[this.equippedCards[1].level];
            } else if (this.equippedCards[0].isStandard() && this.equippedCards[1].level <= 19) {
                this.mergeCost = GameDataManager.getInstance().altMergeCosts[this.equippedCards[1].level];
                this.targetValue = GameDataManager.getInstance().altTargetValues[this.equippedCards[1].level];
            } else if (this.equippedCards[0].isOddTier() && this.equippedCards[1].level <= 19) {
                this.mergeCost = GameDataManager.getInstance().intTables[0][this.equippedCards[1].level];
                this.targetValue = GameDataManager.getInstance().intTables[1][this.equippedCards[1].level];
            }
            // The sum is taken as a long so large stats cannot overflow int.
            if ((long) Player.getLocalPlayer().intelligence + Player.getLocalPlayer().vitality < (long) this.mergeCost) {
                this.mergeable = false;
            }
            // Skipped when the target is 0, to avoid dividing by zero. A bag of 240 against a
            // target of 300 gives 80.
            if (this.targetValue > 0) {
                this.successRate = (long) this.bagValue * 100L / (long) this.targetValue;
            }

            // A host that is not rank-eligible gets no preview and cannot merge.
            if (!this.equippedCards[0].isRankEligible()) {
                this.equippedCards[1] = null;
                this.mergeable = false;
            }
        } else {
            this.equippedCards[1] = null;
        }
    }

    /**
     * Deselects all four panels, then reselects only the given list at index.
     */
    public void clearSelection(ScrollBar list, int index) {
        for (int i = 0; i < this.slots.length; ++i) {
            this.slots[i].selectedIndex = -1;
        }
        list.selectedIndex = index;
    }

    /**
     * Puts the host back in the slot array chosen by its baseCost, and the boost and bag cards
     * back in inventory, each at its linkCount index.
     */
    @Override
    public void onDetached() {
        int i;
        if (this.equippedCards[0] != null) {
            Player.getLocalPlayer().getSlotArray(this.equippedCards[0].baseCost)[this.equippedCards[0].linkCount] = this.equippedCards[0];
            this.equippedCards[0] = null;
        }

        if (this.equippedCards[2] != null) {
            Player.getLocalPlayer().inventory[this.equippedCards[2].linkCount] = this.equippedCards[2];
            this.equippedCards[2] = null;
        }
        for (i = 0; i < this.bagCards.length; ++i) {
            if (this.bagCards[i] == null) {
                continue;
            }
            Player.getLocalPlayer().inventory[this.bagCards[i].linkCount] = this.bagCards[i];
            this.bagCards[i] = null;
        }
    }

    @Override
    public void resetTiles() {
        this.reserveCards = new Vector();
        this.tiles = new Item[Player.getLocalPlayer().inventory.length];
        int count = 0;
        for (int i = 0; i < Player.getLocalPlayer().inventory.length; ++i) {
            Item candidate = Player.getLocalPlayer().inventory[i];
            if (candidate != null && candidate.isHighValue()) {
                this.tiles[count] = candidate;
                ++count;
            }
            if (candidate != null && candidate.getType().kind == 21) {
                this.reserveCards.add(candidate);
            }
        }
    }

    @Override
    public void selectTab(int reason) {
        super.selectTab(reason);
        // After the base switch, a host that is not rank-eligible goes back to its slot array and
        // the host slot is emptied.
        if (this.equippedCards == null || this.equippedCards[0] == null || this.equippedCards[0].isRankEligible()) {
            return;
        }
        Player.getLocalPlayer().getSlotArray(this.equippedCards[0].baseCost)[this.equippedCards[0].linkCount] = this.equippedCards[0];
        this.equippedCards[0] = null;
    }
}

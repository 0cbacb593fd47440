/*
 * Shows a sixteen-slot item board whose variant is picked by the kind byte, and submits the held
 * items to the server. The constructor builds a bottom button that raises event 5002, a grid
 * panel, and, for kinds 68 to 71, a hint list box raising 5003. On tab 0, draw paints the slots
 * and totals per-item bonuses; getChildren adds the grid element that raises 5001. onChildEvent
 * opens a cell window on 5001 and, on 5002, writes each item's source slot into a packet.
 * onDetached puts every item back into the local player's inventory.
 */
package unnamed;

import java.util.Vector;

public class BoardScreen3 extends GameBoardPanel {
    /**
     * Fixed at 16 entries. A null entry is an empty slot, and draw, the packet writer and
     * onDetached all skip nulls.
     */
    public Item[] units;
    /**
     * Selects the title and cost line in draw and the packet opcode on submit. Only 60 to 63, 68
     * to 71 and 78 get a title and opcode.
     */
    public byte kind;
    public Panel grid;
    public ListBox panel;

    public BoardScreen3(GameContext gc, String[] args, byte kind) {
        super(gc, args);
        this.units = new Item[16];
        this.kind = kind;
        Button3 back = createEvent(width / 2 - 35, height - 33, GameTextStrings.backLabel2, this, 5002, -8);
        this.layers[0].addElement(back);
        // The grid value ceilDiv(16, 4) works out to 4, so the 16 slots fill a 4 by 4 layout.
        this.grid = new Panel((byte) 1, 7, 32, 128, 128, 32, MiscUtils.ceilDiv(this.units.length, 4), 4);
        // Only these kinds get the hint list box. Its selected model id is later appended to the
        // submit packet.
        if (kind == 68 || kind == 69 || kind == 70 || kind == 71) {
            this.panel = createVoice(142, 72, 100, 5, new Message(5003, GameTextStrings.hintTexts), this, 0);
            this.layers[0].addElement(this.panel);
        }
    }

    @Override
    public void draw(final Graphics g) {
        super.draw(g);
        if (tabIndex == 0) {
            beginClip(g, this.grid);
            // Slot index is row * columns + column. With 4 columns, row 2 column 1 is slot 9, and
            // it is highlighted when it equals the grid's selectedIndex.
            for (int i = 0; i < this.grid.rows; ++i) {
                for (int j = 0; j < this.grid.columns; ++j) {
                    if (this.grid.isIndexVisible(i)) {
                        UiRenderer.drawSlot(g, j * this.grid.cellSize, i * this.grid.cellSize, this.units[i * this.grid.columns + j], i * this.grid.columns + j == this.grid.selectedIndex);
                    }
                }
            }
            endClip(g);
            resetAndMove(g, x + 4, y + 29);
            int bonus1 = 0;
            int bonus2 = 0, bonus3 = 0, bonus4 = 0, bonusTotal = 0;
            // The bonus lists have independent checks, so one item can add to several lists at
            // once. bonus1 sums computeValue over every non-null slot, whatever its type.
            for (int k = 0; k < this.units.length; ++k) {
                if (this.units[k] != null) {
                    bonus1 += this.units[k].computeValue();
                    if (this.units[k].hasNegativeCode() || this.units[k].hasWildcard()) {
                        // Bonus grows by 100 per tier step; tier 6 is fixed at 600, wildcards double it
                        int bonusVal = (this.units[k].getType().tier / 10 * 100) - 100;
                        // Worked example: tier 35 gives 35/10 = 3, so 300 - 100 = 200, or 400 with
                        // a wildcard. Any tier from 60 to 69 gets 600 instead of 500, or 1200 with
                        // a wildcard.
                        if (this.units[k].getType().tier / 10 == 6) {
                            bonusVal = 600;
                        }
                        if (this.units[k].hasWildcard()) {
                            bonusVal *= 2;
                        }
                        if (this.units[k].isTypeOne()) {
                            bonus2 += bonusVal;
                        }
                        if (this.units[k].isSecondaryType()) {
                            bonus3 += bonusVal;
                        }
                        if (this.units[k].isMidTier()) {
                            bonus4 += bonusVal;
                        }
                        if (this.units[k].isBasicType()) {
                            bonusTotal += bonusVal;
                        }
                    }
                }
            }
            // Only one title is drawn, at y 10. Kinds outside the listed values get no title.
            if (this.kind == 78) {
                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.title78, this.grid.x + 10, 10, 0, -459530, -16777216);
            } else if (this.kind == 61) {
                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.title61, this.grid.x + 10, 10, 0, -459530, -16777216);
            } else if (this.kind == 60) {
                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.title60, this.grid.x + 10, 10, 0, -459530, -16777216);
            } else if (this.kind == 62) {
                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.title62, this.grid.x + 10, 10, 0, -459530, -16777216);
            } else if (this.kind == 63) {
                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.title63, this.grid.x + 10, 10, 0, -459530, -16777216);
            } else if (this.kind == 68 || this.kind == 69 || this.kind == 70 || this.kind == 71) {
                // Kinds 69, 70 and 71 fill the cost template with 200 and kind 68 fills it with
                // 350, drawn at y 22. The stats label follows at y 34.
                if (this.kind == 69) {
                    TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.title69, this.grid.x + 10, 10, 0, -459530, -16777216);
                    TextDrawer.drawAt(TextDrawer.instance0, g, MiscUtils.replaceHash(GameTextStrings.costTemplate, "200"), this.grid.x + 10, 22, 0, -459530, -16777216);
                } else if (this.kind == 71) {
                    TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.title71, this.grid.x + 10, 10, 0, -459530, -16777216);
                    TextDrawer.drawAt(TextDrawer.instance0, g, MiscUtils.replaceHash(GameTextStrings.costTemplate, "200"), this.grid.x + 10, 22, 0, -459530, -16777216);
                } else if (this.kind == 70) {
                    TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.title70, this.grid.x + 10, 10, 0, -459530, -16777216);
                    TextDrawer.drawAt(TextDrawer.instance0, g, MiscUtils.replaceHash(GameTextStrings.costTemplate, "200"), this.grid.x + 10, 22, 0, -459530, -16777216);
                } else if (this.kind == 68) {
                    TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.title68, this.grid.x + 10, 10, 0, -459530, -16777216);
                    TextDrawer.drawAt(TextDrawer.instance0, g, MiscUtils.replaceHash(GameTextStrings.costTemplate, "350"), this.grid.x + 10, 22, 0, -459530, -16777216);
                }
                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.statsLabel, this.grid.x + 10, 34, 0, -459530, -16777216);
            }
            // The whole bonus block is drawn only when bonus1 is positive. A positive type list
            // with a zero bonus1 stays hidden.
            if (bonus1 > 0) {
                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.bonusHeader, this.grid.x + 10, 25, 0, -459530, -16777216);
                TextDrawer.drawAt(TextDrawer.instance0, g, new StringBuilder().append("- ").append(MiscUtils.formatNumber(bonus1)).append(" ").toString(), this.grid.x + 10, 40, 0, -459530, -16777216);
                UiRenderer.drawLabelIcon(g, this.grid.x + 10, 40, new StringBuilder().append("- ").append(MiscUtils.formatNumber(bonus1)).append(" ").toString(), (byte) 5);
                int textY = 40;
                // textY starts at 40 and moves down 15 only for each non-zero list, so hidden
                // lists leave no gaps. If bonus2 and bonus4 show, they land at 55 and 70.
                if (bonus2 > 0) {
                    textY += 15;
                    StringBuilder line = new StringBuilder();
                    // The label after the amount is the name of item type 353, read from the game
                    // data tables. The other lists use types 565, 563 and 567.
                    line.append("- ").append(MiscUtils.formatNumber(bonus2)).append(" ").append(GameDataManager.getInstance().itemTypes[353].name).append(" ").append(GameTextStrings.bonusUnit);
                    TextDrawer.drawAt(TextDrawer.instance0, g, line.toString(), this.grid.x + 10, textY, 0, -459530, -16777216);
                }
                if (bonus3 > 0) {
                    textY += 15;
                    StringBuilder line = new StringBuilder();
                    line.append("- ").append(MiscUtils.formatNumber(bonus3)).append(" ").append(GameDataManager.getInstance().itemTypes[565].name).append(" ").append(GameTextStrings.bonusUnit);
                    TextDrawer.drawAt(TextDrawer.instance0, g, line.toString(), this.grid.x + 10, textY, 0, -459530, -16777216);
                }
                if (bonus4 > 0) {
                    textY += 15;
                    StringBuilder line = new StringBuilder();
                    line.append("- ").append(MiscUtils.formatNumber(bonus4)).append(" ").append(GameDataManager.getInstance().itemTypes[563].name).append(" ").append(GameTextStrings.bonusUnit);
                    TextDrawer.drawAt(TextDrawer.instance0, g, line.toString(), this.grid.x + 10, textY, 0, -459530, -16777216);
                }
                if (bonusTotal > 0) {
                    textY += 15;
                    StringBuilder line = new StringBuilder();
                    line.append("- ").append(MiscUtils.formatNumber(bonusTotal)).append(" ").append(GameDataManager.getInstance().itemTypes[567].name).append(" ").append(GameTextStrings.bonusUnit);
                    TextDrawer.drawAt(TextDrawer.instance0, g, line.toString(), this.grid.x + 10, textY, 0, -459530, -16777216);
                }
            }
        }
    }

    @Override
    public void update() {
        super.update();
        if (tabIndex == 0) {
            // Refreshed only while tab 0 is active, matching draw and getChildren, which also act
            // only on tab 0.
            this.grid.refresh();
        }
    }

    @Override
    public void onChildEvent(final Event event, final int x, final int y) {
        // Event id 0 on the current layer returns all held items to the inventory before the base
        // class handles the event.
        if (tabIndex == this.currentLayer() && event.id == 0) {
            this.onDetached();
        }
        super.onChildEvent(event, x, y);
        if (tabIndex == 0 && event.id == 5001) {
            // Event 5001 comes from the grid element added in getChildren. The window is built for
            // the unit at that element's selectedIndex, which may be an empty slot.
            current = UiRenderer.createBoundedCellWindow(event, this, this.units[event.source.selectedIndex]);
        }
        else if (tabIndex == 0 && event.id == 5002) {
            // Only kind 78 and the two kind ranges set an opcode. Any exception while building or
            // sending is caught and ignored, so nothing is sent and no error appears.
            NetPacket packet = null;
            try {
                if (this.kind == 78) {
                    packet = new NetPacket((byte) (-20));
                }
                else if (this.kind == 61 || this.kind == 60 || this.kind == 62 || this.kind == 63) {
                    packet = new NetPacket((byte) (-34));
                    packet.writeByte2(this.kind);
                }
                else if (this.kind == 68 || this.kind == 69 || this.kind == 70 || this.kind == 71) {
                    packet = new NetPacket((byte) (-39));
                    packet.writeByte2(this.kind);
                }
                // The count is written before the entries so the receiver knows how many
                // baseCost/linkCount pairs follow.
                int count = 0;
                for (int i = 0; i < this.units.length; ++i) {
                    if (this.units[i] != null) {
                        ++count;
                    }
                }
                packet.writeByte2(count);
                for (int i = 0; i < this.units.length; ++i) {
                    if (this.units[i] != null) {
                        // baseCost and linkCount are the same values onDetached uses as slot-array
                        // selector and index, so each entry names the item's original inventory
                        // position.
                        packet.writeByte2(this.units[i].baseCost);
                        packet.writeShort3(this.units[i].linkCount);
                    }
                }
                // The list box exists only for kinds 68 to 71, so only those packets end with the
                // chosen hint id.
                if (this.panel != null) {
                    packet.writeByte2(this.panel.model.id);
                }
                packet.sendIfConnected();
            }
            catch (Exception ex) {
            }
        }
    }

    @Override
    public Vector getChildren() {
        final Vector vector = super.getChildren();
        if (tabIndex == 0) {
            // Registers the grid as a child element raising event 5001, which onChildEvent turns
            // into a cell window.
            vector.addElement(this.grid.createItem(5001, this));
        }
        return vector;
    }

    // Puts every held item back into its original slot of the local player's inventory
    @Override
    public void onDetached() {
        for (int i = 0; i < this.units.length; ++i) {
            if (this.units[i] != null) {
                // getSlotArray(baseCost) picks the inventory array and linkCount indexes into it,
                // the same pair sent in the submit packet.
                Player.getLocalPlayer().getSlotArray(this.units[i].baseCost)[this.units[i].linkCount] = this.units[i];
                // Clearing the slot makes a second call harmless, so an item cannot be put back
                // twice.
                this.units[i] = null;
            }
        }
    }
}

/*
 * Runs a two-tab exchange dialog whose first tab holds two input slots and a result preview. When
 * no result exists, update() looks at the inputs: if they differ in tier by exactly 20, it clones
 * the higher-tier one and may append a part to the clone. The button event (id 0) calls
 * submit(true), which asks for confirmation under event id 2001. That id comes back through
 * onChildEvent as submit(false), which sends the filled slots in a packet. onDetached writes each
 * input back into the local player's slot arrays, and selectTab drops the result so it is rebuilt.
 */
package unnamed;

import java.util.Vector;

public class BoardScreen2 extends GameBoardPanel {

    /**
     * panels[0] is drawn as the result cell and panels[1] as the grid of input slots; getChildren
     * turns them into widgets with event ids 1001 and 1002.
     */
    public Panel[] panels;
    public Item resultItem;
    /**
     * Two slots, indexed in draw as row * columns + column; update reads slots 0 and 1 directly.
     */
    public Item[] inputItems;
    public Creature creature;
    /**
     * Counts down by one per update; while positive, the notice shows when blinkTimer % 14 is
     * above 2, so it is hidden for 3 of every 14 ticks.
     */
    public int blinkTimer;
    /**
     * Set to 0 when the result cell opens a detail window and 1 when an input slot does.
     */
    public int mode3;

    /**
     * The packet holds the count of filled slots, then the baseCost and linkCount of each filled
     * slot in slot order; with only slot 1 filled, it carries count 1 and one pair. Any exception
     * is swallowed.
     */
    public void submit(boolean confirmFirst) {
        try {
            // An empty exchange is refused with its reason before any confirmation is asked.
            if (inputItems[0] == null && inputItems[1] == null) {
                GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.NoItemMessage, -65536);
                return;
            }
            // The confirming call sends nothing; the packet is built only on the second call, with
            // event 2001.
            if (confirmFirst) {
                GameDataManager.getInstance().gameContext.showConfirm(GameTextStrings.boardConfirmText, 2001, this);
            } else {
                NetPacket packet = new NetPacket((byte) -96);
                // The count is written ahead of the entries, so it is found in a separate pass
                // first.
                int count = 0;
                for (int i = 0; i < inputItems.length; i++) {
                    if (inputItems[i] != null) {
                        count++;
                    }
                }
                packet.writeByte2(count);
                // This uses the same null filter as the count pass, so the count matches the
                // number of pairs written.
                for (int i = 0; i < inputItems.length; i++) {
                    if (inputItems[i] != null) {
                        packet.writeByte2(inputItems[i].baseCost);
                        packet.writeShort3(inputItems[i].linkCount);
                    }
                }
                packet.sendIfConnected();
            }
        } catch (Exception e) {
        }
    }

    public BoardScreen2(GameContext context) {
        super(context, new String[]{GameTextStrings.boardTabTitle1, GameTextStrings.boardTabTitle2});
        inputItems = new Item[2];
        blinkTimer = 0;
        panels = new Panel[2];
        panels[0] = new Panel((byte) 1, 124, 49, 30, 30, 30, 1, 1);
        panels[1] = new Panel((byte) 1, 14, 49, 96, 96, 32, 1, 2);
        // The button sits 70 pixels from the right edge and 33 from the bottom; its id 0 is what
        // onChildEvent turns into submit(true).
        Button3 button = createEvent(width - 70, height - 33, GameTextStrings.boardButtonLabel, this, 0, -8);
        layers[0].addElement(button);
    }

    @Override
    public void draw(Graphics g) {
        // At layer 0 or below, only the titled frame is drawn; deeper layers use the superclass
        // drawing.
        if (currentLayer() <= 0) {
            drawDialog(g, x, y, width, height, GameTextStrings.boardTitle, (byte) 2, false);
        } else {
            super.draw(g);
        }

        if (tabIndex == 0) {
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.boardHeader, 14, 38, 0, 0xFF00FFFF, 0xFF000000);
            UiRenderer.drawNamedSlot(g, panels[0].x, panels[0].y, resultItem, panels[0].selectedIndex >= 0, GameTextStrings.resultSlotLabel);
            SpriteRenderer.drawAnimated(g, 95, 0, 92 - (GameDataManager.getInstance().screenWidthMode / 3) % 3, 54, 2 * 10);
            // blinkTimer values 1 and 2 and every 14th step are skipped; e.g. 16 % 14 = 2, so it
            // is hidden, while 17 % 14 = 3, so it is shown.
            if (blinkTimer > 0 && blinkTimer % 14 > 2) {
                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.boardNotice, 14, 154, 0, 0xFFFFF600, 0xFF000000);
            }

            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.boardHint1, 14, 94, 0, 0xFFF8FCF6, 0xFF000000);
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.boardHint2, 14, 109, 0, 0xFFF8FCF6, 0xFF000000);
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.boardHint3, 14, 124, 0, 0xFFF8FCF6, 0xFF000000);
            // Inside the clip, cells are placed at cellSize * column and cellSize * row, relative
            // to the panel.
            beginClip(g, panels[1]);
            for (int i = 0; i < panels[1].rows; i++) {
                for (int j = 0; j < panels[1].columns; j++) {
                    // Even columns take label 0 and odd columns label 1; on the first row both the
                    // item index and the selection test reduce to j.
                    if (j % 2 == 0) {
                        UiRenderer.drawLabeledSlot(g, panels[1].cellSize * j, panels[1].cellSize * i, inputItems[i * panels[1].columns + j], panels[1].rows * i + j == panels[1].selectedIndex, GameTextStrings.inputSlotLabels[0]);
                    } else {
                        UiRenderer.drawLabeledSlot(g, panels[1].cellSize * j, panels[1].cellSize * i, inputItems[i * panels[1].columns + j], panels[1].rows * i + j == panels[1].selectedIndex, GameTextStrings.inputSlotLabels[1]);
                    }

                }

            }

            endClip(g);
            if (!(creature == null)) {
                // The creature is centred on the result cell by adding half a cell to its corner.
                creature.drawChildren(g, panels[0].x + (panels[0].cellSize / 2), panels[0].y + (panels[0].cellSize / 2));
            }

        }

    }

    @Override
    public void update() {
        super.update();
        // The preview is built only while no result exists; once set, it stays until selectTab
        // clears it.
        if ((tabIndex == 0) && (resultItem == null)) {
            int filled = 0;
            Item best = null;
            for (int i = 0; i < inputItems.length; i++) {
                if (inputItems[i] != null) {
                    filled++;
                    // The strict comparison keeps the earlier slot on equal tiers, so best is the
                    // highest-tier input.
                    if ((best == null) || (inputItems[i].getType().tier > best.getType().tier)) {
                        best = inputItems[i];
                    }

                }

            }

            // Two inputs whose levels differ by exactly 20 give an upgraded copy of the higher one
            if (filled >= 2) {
                // Both slots are non-null here, since the array has two entries and both were
                // counted; e.g. tiers 15 and 35 give a clone of the tier-35 item.
                if (((MiscUtils.abs(inputItems[0].getType().tier - inputItems[1].getType().tier)) == 20)) {
                    resultItem = best.clone();
                    // Every part is copied into list in order, and limitPart ends as the last part
                    // with id 128.
                    ActionCode[] parts = resultItem.parseParts();
                    Vector list = new Vector();
                    ActionCode limitPart = null;
                    for (int i = 0; i < parts.length; i++) {
                        if (parts[i].getId() == 128) {
                            limitPart = parts[i];
                        }

                        list.add(parts[i]);
                    }

                    ActionCode lastPart = parts[parts.length - 1];
                    if (resultItem.getType().tier == 35) {
                        // For tier 35, a last part at level 3 adds the first code and any other
                        // level adds the second; a last part at level 4 leaves the limit and
                        // partsText unchanged, so the clone keeps its old parts.
                        list.add((lastPart.getEntry().level == 3) ? new ActionCode("144,50,50") : new ActionCode("143,15,15"));
                        if (!(lastPart.getEntry().level == 4)) {
                            // The limit is raised by 1000, e.g. from 5000 to 6000; partsText is
                            // then rebuilt from the extended list.
                            limitPart.values[2] = limitPart.getLimit() + 1000;
                            resultItem.partsText = Item.serializeList(list);
                        }

                    } else if (resultItem.getType().tier == 49) {
                        // For tier 49, the appended code depends on whether the last part's level
                        // is 4, 3 or anything else, and level 5 skips the rewrite.
                        list.add((lastPart.getEntry().level == 4) ? new ActionCode("145,10,10") : ((lastPart.getEntry().level == 3) ? new ActionCode("144,80,80") : new ActionCode("143,25,25")));
                        if (!(lastPart.getEntry().level == 5)) {
                            limitPart.values[2] = limitPart.getLimit() + 1000;
                            resultItem.partsText = Item.serializeList(list);
                        }

                    }

                }

            }

        }

        if (!(creature == null)) {
            creature.updateChildren();
            if (creature.isDead()) {
                // Dropping a dead creature stops draw from painting it.
                creature = null;
            }

        }

        if (blinkTimer > 0) {
            blinkTimer--;
        }

    }

    @Override
    public void onChildEvent(Event event, int touchX, int touchY) {
        // When event 0 arrives while the current layer equals the tab index, the inputs are handed
        // back through onDetached before the superclass sees the event.
        if ((tabIndex == currentLayer()) && (event.id == 0)) {
            onDetached();
        }

        super.onChildEvent(event, touchX, touchY);
        if (tabIndex == 0) {
            switch (event.id) {
                case 0:
                submit(true);
                break;
                case 2001:
                submit(false);
                break;
                case 1001:
                // The tapped cell stays the only selection across both panels before its item is
                // shown in a bounded detail window.
                clearSelection(event.source, event.source.selectedIndex);
                mode3 = 0;
                current = UiRenderer.createBoundedCellWindow(event, this, resultItem);
                break;
                case 1002:
                clearSelection(event.source, event.source.selectedIndex);
                mode3 = 1;
                // The slot index comes from the tapped panel's selectedIndex.
                current = UiRenderer.createBoundedCellWindow(event, this, inputItems[event.source.selectedIndex]);
                break;
            }

        }

    }

    @Override
    public Vector getChildren() {
        Vector widgets = super.getChildren();
        if (tabIndex == 0) {
            for (int i = 0; i < panels.length; i++) {
                // Panel i gets event id 1001 + i, which matches cases 1001 (result) and 1002
                // (inputs).
                widgets.addElement(panels[i].createItem(1001 + i, this));
            }

            return widgets;
        }

        return widgets;
    }

    /**
     * Resets every panel to -1 and then restores index on bar, so at most bar keeps a selection.
     */
    public void clearSelection(ScrollBar bar, int index) {
        for (int i = 0; i < panels.length; i++) {
            panels[i].selectedIndex = -1;
        }

        bar.selectedIndex = index;
    }

    @Override
    public void onDetached() {
        for (int i = 0; i < inputItems.length; i++) {
            if (inputItems[i] != null) {
                // The slot array is chosen by baseCost and the position by linkCount, the same two
                // fields submit sends; the board slot is then emptied.
                Item[] slots = Player.getLocalPlayer().getSlotArray(inputItems[i].baseCost);
                slots[inputItems[i].linkCount] = inputItems[i];
                inputItems[i] = null;
            }

        }

    }

    @Override
    public void selectTab(int index) {
        super.selectTab(index);
        // Clearing the result lets update rebuild the preview from the current inputs.
        if (!(resultItem == null)) {
            resultItem = null;
        }

    }

}

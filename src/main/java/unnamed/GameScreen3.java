/*
 * A trading screen for one item: the player drops an item into the first hand slot, picks one part
 * type or none from a drop-down, and sees the cost, the item as it would remain, and the parts
 * taken out. update rebuilds the preview, the pool grid and the budget from hands[0] and the list
 * selection on every tick unless locked is set. refreshList must run after hands[0] changes so
 * that ids lines up with the list rows read by update and sendRequest. Clicking the split button
 * asks for confirmation, and a confirmed request is sent as a network packet.
 */
package unnamed;

import java.util.Vector;

public class GameScreen3 extends GameBoardPanel {
    /**
     * While set, sendRequest refuses to send and update stops recomputing the preview, pool and
     * budget; selectTab clears it.
     */
    public boolean locked;
    /**
     * Cost computed by update, shown under the list and in the confirmation text, capped at 600.
     */
    public int budget;
    public ListBox listPanel;
    public Creature dialog;
    /**
     * Slot 0 holds the item the player placed; slot 1 holds a clone of it with the chosen parts
     * removed.
     */
    public Item[] hands = new Item[2];
    public Item[] pool = new Item[16];
    /**
     * Runs parallel to the list rows: entry 0 is -1 for the "none" row and entry i is the external
     * code behind row i.
     */
    public Vector ids = new Vector();
    /**
     * Panel 0 is the hand slot, 1 the preview slot and 2 the 4 by 4 pool grid (128 px across in 32
     * px cells).
     */
    public Panel[] buttons;
    /**
     * Set to 1 when the hand slot is clicked and to 0 for the other slots.
     */
    public int state;

    public GameScreen3(GameContext context) {
        super(context, new String[]{GameTextStrings.ButtonLabels[6], GameTextStrings.HandLabel});
        buttons = new Panel[]{new Panel((byte) 1, 162, 49, 30, 30, 30, 1, 1),
                new Panel((byte) 1, 242, 49, 30, 30, 30, 1, 1),
                new Panel((byte) 1, 14, 49, 128, 128, 32, 4, 4)};

        Button3 split = createEvent(width - 70, height - 33, GameTextStrings.SplitLabel, this, 0, -8);
        layers[0].addElement(split);

        Message mockMessage = new Message(1004, new String[]{""});
        // A one-entry message gives the list box an initial model; the box stays hidden until
        // refreshList fills it from a real item.
        listPanel = createVoice(149, 154, 100, mockMessage.labels.length, mockMessage, this, 1);

        listPanel.hidden = true;
        listPanel.model.selectedIndex = 0;

        layers[0].addElement(listPanel);

    }

    /**
     * Rebuilds the part list from hands[0], keeping only parts whose entry is in group 8, and
     * resets the selection to "none"; with no item the list is hidden.
     */
    public void refreshList() {
        if (hands[0] != null) {
            ids.clear();
            ids.add(Integer.valueOf(-1));
            ActionCode[] actionCodes = hands[0].parseParts();
            Vector labels = new Vector();
            for (int i = 0; i < actionCodes.length; i++) {
                if (actionCodes[i].getEntry().groupId == 8) {
                    ids.add(Integer.valueOf(actionCodes[i].toExternalCode()));
                    labels.add(GameDataManager.getInstance().actionEntries[actionCodes[i].toExternalCode()].name);
                }
            }
            int n = labels.size() + 1;
            String[] names = new String[n];
            names[0] = GameTextStrings.NoneOption;
            for (int j = 0; j < labels.size(); j++) {
                names[j + 1] = (String) labels.get(j);
            }

            // At most five rows are visible; a longer list keeps every name but scrolls.
            if (n > 5) {
                n = 5;
            }
            Message listMessage = new Message(1004, names);
            listPanel.setModel(listMessage, n);
            listPanel.model.selectedIndex = 0;
            listPanel.hidden = false;
        } else {
            listPanel.hidden = true;
        }
    }

    @Override
    public void draw(Graphics g) {
        if (currentLayer() <= 0) {
            drawDialog(g, x, y, width, height, GameTextStrings.BagLabel, (byte) 2, false);
        } else {
            super.draw(g);
        }
        // Tab 0 is the trading view; any other tab reuses the inherited tile grid, refilled by
        // resetTiles each frame.
        if (tabIndex == 0) {
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.TitleLabel, 14, 38, 0, -16711681, -16777216);
            UiRenderer.drawNamedSlot(g, buttons[0].x, buttons[0].y, hands[0], (buttons[0].selectedIndex >= 0), GameTextStrings.HandLabel);
            UiRenderer.drawNamedSlot(g, buttons[1].x, buttons[1].y, hands[1], (buttons[1].selectedIndex >= 0), GameTextStrings.SecondHandLabel);
            SpriteRenderer.drawAnimated(g, 95, 0, 210 - GameDataManager.getInstance().screenWidthMode / 3 % 3, 54, 20);
            if (hands[0] != null)
                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.BudgetPrefix + budget + GameTextStrings.BudgetSuffix, 149, 137, 0, -2560, -16777216);
            beginClip(g, buttons[2]);
            for (int j = 0; j < buttons[2].rows; j++) {
                for (int k = 0; k < buttons[2].columns; k++) {
                    // The item index is row times columns plus column, so cell (1,2) of the 4-wide
                    // grid shows pool[6].
                    UiRenderer.drawLabeledSlot(g, buttons[2].width * k, buttons[2].width * j,
                            pool[j * buttons[2].columns + k], (
                                    j * buttons[2].rows + k == buttons[2].selectedIndex), "");
                }
            }

            endClip(g);

            // The dialog's children are drawn centred on the preview slot, using its width for
            // both axes since the slot is square.
            if (dialog != null)
                dialog.drawChildren(g, buttons[1].x + buttons[1].width / 2, buttons[1].y + buttons[1].width / 2);
        } else {
            resetTiles();
        }
    }

    /**
     * With flag true this only opens a confirmation whose answer arrives as event 2001, which
     * calls back with flag false to send the packet.
     */
    public void sendRequest(boolean flag) {
        try {
            if (locked) {
                GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.LockedMessage, -459530);
                return;
            }
            if (hands[0] == null) {
                GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.NoItemMessage, -65536);
                return;
            }
            if (flag) {
                GameDataManager.getInstance().gameContext.showConfirm(MiscUtils.replaceHash(GameTextStrings.ConfirmCostFormat, "" + budget), 2001, this);
                return;
            }
            // The packet carries the slot array and index the item came from (baseCost and
            // linkCount, as onDetached uses them) and the id of the selected row, -1 for "none".
            NetPacket net = new NetPacket((byte) -47);
            net.writeByte2(hands[0].baseCost);
            net.writeShort3(hands[0].linkCount);
            net.writeShort3(((Integer) ids.get(listPanel.model.selectedIndex)).intValue());
            net.sendIfConnected();
        } catch (Exception ignored) {
        }
    }


    @Override
    public void update() {
        super.update();
        if (tabIndex == 0) {
            if (!locked) {
                // The pool and budget are recomputed from scratch so that changes to the hand or
                // the selection show up on the next tick.
                for (int j = 0; j < pool.length; j++) pool[j] = null;
                budget = 0;
                if (hands[0] != null) {
                    hands[1] = hands[0].clone();
                    ActionCode[] parts = hands[1].parseParts();
                    if (parts != null) {
                        Vector actions = new Vector();
                        Vector items = new Vector();
                        ActionCode num8 = null;
                        int j = 0;

                        for (int k = 0; k < parts.length; k++) {
                            if (parts[k].getId() == 298) num8 = parts[k];
                            int ext = parts[k].toExternalCode();
                            // With "none" selected every part with a non-negative external code is
                            // extracted; otherwise only parts matching the chosen id are.
                            if (ext >= 0 && (listPanel.model.selectedIndex == 0 || ((Integer) ids.get(listPanel.model.selectedIndex)).intValue() == ext)) {
                                int sum = 0;
                                int level = parts[k].values[3];
                                // The extracted item's value sums intTables[10] from index 0
                                // through the part's level, so level 2 adds the first three
                                // entries.
                                for (int i = 0; i <= level; i++) sum += GameDataManager.getInstance().intTables[10][i];
                                items.add(new Item(ext, true, sum));
                            } else {
                                // j counts group-8 parts that stay on the item; the part with id
                                // 298 records that count in values[1].
                                if (parts[k].getEntry().groupId == 8) j++;
                                actions.add(parts[k]);
                            }
                        }
                        if (num8 != null) num8.values[1] = j;
                        hands[1].partsText = Item.serializeList(actions);



                        for (int k = 0; k < items.size(); k++) {
                            budget += ((Item) items.get(k)).getMinLevel();
                            // The pool has 16 cells, so extracted items beyond it are not placed.
                            if (k >= pool.length) break;
                            pool[k] = (Item) items.elementAt(k);
                        }
                    }

                    // Choosing a single part raises the cost by 30 percent, truncated: 100 becomes
                    // 130, while 500 becomes 650 and is then capped at 600.
                    if (listPanel.model.selectedIndex != 0) budget = (int) (budget * 1.3);
                    if (budget > 600) budget = 600;


                } else {
                    hands[1] = null;
                }
            }
            // Panel state is reset each tick while tab 0 is shown.
            for (int j = 0; j < buttons.length; j++) buttons[j].reset();

        }

        if (dialog != null) {
            dialog.updateChildren();
            // A finished dialog is dropped so it is neither updated nor drawn again.
            if (dialog.isDead()) dialog = null;
        }
    }

    @Override
    public void onChildEvent(Event event, int x, int y) {
        // Event 0 on the active layer first returns the hand item to the player's inventory before
        // the event is handled.
        if (tabIndex == currentLayer() && event.id == 0) onDetached();
        super.onChildEvent(event, x, y);
        if (tabIndex == 0) {
            switch (event.id) {

                case 1001:
                    state = 1;
                    clearSelection(event.source, event.source.selectedIndex);
                    current = UiRenderer.createBoundedCellWindow(event, this, hands[0]);
                    // Clicking an empty hand slot switches to tab 2 and shows a hint.
                    if (hands[0] == null) {
                        selectTab(2);
                        GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.NoHandMessage, -459530);
                    }
                    break;
                case 1002:
                    state = 0;
                    clearSelection(event.source, event.source.selectedIndex);
                    current = UiRenderer.createBoundedCellWindow(event, this, hands[1]);
                    break;
                case 1003:
                    state = 0;
                    clearSelection(event.source, event.source.selectedIndex);
                    // The clicked pool cell's selected index picks the item whose details are
                    // shown.
                    current = UiRenderer.createBoundedCellWindow(event, this, pool[event.source.selectedIndex]);
                    break;
                case 0:
                    sendRequest(true);
                    break;
                case 2001:
                    sendRequest(false);
                    break;
            }
        }

    }

    @Override
    public Vector getChildren() {
        Vector items = super.getChildren();
        if (tabIndex == 0) {
            for (int i = 0; i < buttons.length; ++i) {
                // Event ids 1001, 1002 and 1003 map to the hand slot, preview slot and pool grid,
                // in that order, matching the cases in onChildEvent.
                items.addElement(this.buttons[i].createItem(1001 + i, this));
            }

            return items;
        } else {
            return items;
        }
    }

    /**
     * Deselects all three panels and then restores the selection of the one that was clicked, so
     * only one panel highlights at a time.
     */
    public void clearSelection(ScrollBar target, int x) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].selectedIndex = -1;
        }
        target.selectedIndex = x;
    }

    @Override
    public void onDetached() {
        // The item goes back into the player's slot array picked by baseCost, at index linkCount,
        // and the hand is emptied.
        if (hands[0] != null) {
            Item[] vals = Player.getLocalPlayer().getSlotArray(hands[0].baseCost);
            vals[hands[0].linkCount] = hands[0];
            hands[0] = null;
        }
    }

    @Override
    public void resetTiles() {
        // Tiles is sized to the whole inventory but only the items that pass hasCode8Part are
        // packed at the front; the remaining entries stay null.
        this.tiles = new Item[Player.getLocalPlayer().inventory.length];
        int count = 0;

        for (int index = 0; index < Player.getLocalPlayer().inventory.length; ++index) {
            if (Player.getLocalPlayer().inventory[index] != null && Player.getLocalPlayer().inventory[index].hasCode8Part()) {
                this.tiles[count++] = Player.getLocalPlayer().inventory[index];
            }
        }

    }

    @Override
    public void selectTab(int phase) {
        super.selectTab(phase);
        // Leaving locked mode unlocks the screen and clears the second pool cell.
        if (this.locked) {
            this.locked = false;
            this.pool[1] = null;
        }

    }
}

/*
 * Runs a crafting screen in which one base item takes up to 16 material items of a single type and
 * is previewed with an upgraded part before a craft request is sent to the server. Each update()
 * call rebuilds the preview in resultslots[1] and the int[4] selection from resultslots[0] and
 * baseslots, and draw() only renders that state. onChildEvent moves items between the player's
 * inventory and the slots, opens slot windows and sends the craft and upgrade packets. onDetached
 * and returnStoredSlots put every held item back at the inventory index stored in its linkCount,
 * so items are never lost when the screen closes.
 */
package unnamed;

import java.util.Vector;

public class CraftingMenu extends GameBoardPanel {

    /**
     * Bench upgrade level: it is added to the base item's tier rank to cap how many group-8 parts
     * an item may carry, and it indexes the upgrade price table, so event 1000 refuses once it
     * reaches 3.
     */
    public int level;
    /**
     * Index 0 is the base-item slot, 1 the preview slot and 2 the 4x4 material grid; getChildren
     * turns them into child items with event ids 1001 to 1003 in this order.
     */
    public Panel[] buttons;
    public ListBox recipeList;
    public Button3 crafter;
    public Vector recipes;
    /**
     * Built by update(): material type, start rank, reached rank and cost spent, or null when
     * there is nothing to apply.
     */
    public int[] selection;
    /**
     * Counts down by one per update(); draw() blinks the status text while it is non-zero, and
     * event 0 sets it to 100 when a craft would gain nothing.
     */
    public int cooldown;
    /**
     * Sum of getMinLevel() over the materials scanned in update(), used as the budget for buying
     * ranks.
     */
    public int selectedcost;
    /**
     * Records which slot (1, 2 or 3) opened the current item window.
     */
    public int mode6;

    /**
     * Index 0 holds the base item taken from the player; index 1 is a cloned preview that is never
     * given back to the inventory.
     */
    public Item[] resultslots;
    public Item[] baseslots;
    public Creature popup;

    public CraftingMenu(GameContext gc, int levels) {
        super(gc, new String[]{GameTextStrings.CraftingTitles[5], GameTextStrings.FirstSlotLabel});
        resultslots = new Item[2];
        baseslots = new Item[16];
        cooldown = 0;
        selectedcost = 0;

        level = levels;

        buttons = new Panel[3];
        buttons[0] = new Panel((byte) 1, 162, 49, 30, 30, 30, 1, 1);
        buttons[1] = new Panel((byte) 1, 242, 49, 30, 30, 30, 1, 1);
        buttons[2] = new Panel((byte) 1, 14, 49, 128, 128, 32, 4, 4);

        // The upgrade button sends event 1000, the second button event 0 (craft), and the crafter
        // fills the grid by raising event 2002.
        Button3 upb = createEvent(width - 136, height - 33, GameTextStrings.UpgradeLabel, this, 1000, -8);
        layers[0].addElement(upb);

        Button3 xb = createEvent(width - 70, height - 33, GameTextStrings.ItemLabel, this, 0, -8);
        layers[0].addElement(xb);

        crafter = createEvent(89, height - 33, GameTextStrings.CraftLabel, this, 2002, -8);
        crafter.setPosition(crafter.width + 1, crafter.height);
        addToLayer(crafter, 0);

        recipes = new Vector();
        // Only item types of kind 32 become recipes, so recipeList's indexes map one to one onto
        // the recipes vector.
        for(int i = 0; i < GameDataManager.getInstance().itemTypes.length; i++) {
            if(GameDataManager.getInstance().itemTypes[i].kind == 32) recipes.add(GameDataManager.getInstance().itemTypes[i]);
        }
        String[] names = new String[recipes.size()];
        for(int i = 0; i < recipes.size(); i++) {
            names[i] = ((ItemType) recipes.get(i)).name;
        }

        Message ml = new Message(2000, names);
        recipeList = createVoice(14, height - 32, 70, ml.labels.length, ml, this, 1);
        recipeList.model.selectedIndex = 0;
        layers[0].addElement(recipeList);

    }

    @Override
    public void draw(Graphics g) {
        // Layer 0 draws the bare dialog frame, while deeper layers let the parent draw its own
        // content.
        if(currentLayer() <= 0) {
            drawDialog(g, x, y, width, height, GameTextStrings.BagLabel, (byte) 2, false);
        } else {
            super.draw(g);
        }
        if(tabIndex == 0) {
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.HeaderText, 14, 38, 0, 0xFF00FFFF, 0xFF000000);
            UiRenderer.drawNamedSlot(g, buttons[0].x, buttons[0].y, resultslots[0], buttons[0].selectedIndex >= 0, GameTextStrings.FirstSlotLabel);
            UiRenderer.drawNamedSlot(g, buttons[1].x, buttons[2].y, resultslots[1], buttons[1].selectedIndex >= 0, GameTextStrings.SecondSlotLabel);
            SpriteRenderer.drawAnimated(g, 95, 0, 210 - (GameDataManager.getInstance().screenWidthMode / 3 % 3), 54, 20);
            if(level > 0) TextDrawer.drawAt(TextDrawer.instance0, g, StringBuilderFactory.newBuilder("- ").append(MiscUtils.replaceHash(GameTextStrings.LevelLabel, "" + level)).toString(), 150, 89, 0, 0xFFFFF600, 0xFF000000);
            if(resultslots[0] != null) {
                TextDrawer.drawAt(TextDrawer.instance0, g, StringBuilderFactory.newBuilder("- ").append(MiscUtils.replaceHash(GameTextStrings.TotalLabel, "" + (resultslots[0].getTierRank() + level))).toString(), 150, 103, 0, 0xFFF8FCF6, 0xFF000000);
            }

            if(selection != null) {
                // blink while the cooldown runs
                if(cooldown == 0 || (cooldown % 12) > 2) {
                    // Status level at or below the start rank means the part is already at its
                    // cap.
                    if(resultslots[0].getStatusLevel() <= selection[1]) {
                        StringBuilder builder = StringBuilderFactory.newBuilder("- ");
                        TextDrawer.drawAt(TextDrawer.instance0, g, builder.append(ColorText.appendPair(builder, GameTextStrings.ItemLabel, " ").itemTypes[selection[0]].name).append(" ").append(GameTextStrings.ItemUnitLabel).toString(), 150, 131, 0, 0xFFFFF600, 0xFF000000);
                    } else {
                        // No rank was gained: shows in red the next rank and the cost that rank
                        // needs from intTables[9].
                        if(selection[1] == selection[2]) {
                            StringBuilder builder = StringBuilderFactory.newBuilder("- ");
                            TextDrawer.drawAt(TextDrawer.instance0, g, builder.append(ColorText.appendPair(builder, GameTextStrings.ItemLabel, " ").itemTypes[selection[0]].name).append(" ").append(GameTextStrings.ForLabel).append(" ").append(selection[1] + 1).toString(), 150, 131, 0, 0xFFFF0000, 0xFF000000);
                            StringBuilder builder1 = StringBuilderFactory.newBuilder("- ");
                            TextDrawer.drawAt(TextDrawer.instance0, g, builder1.append(ColorText.appendPair(builder1, GameTextStrings.CostLabel, " ").intTables[9][selection[1] + 1]).append(" ").append(GameTextStrings.UnitsLabel).toString(), 150, 145, 0, 0xFFFF0000, 0xFF000000);
                        } else {
                            StringBuilder builder = StringBuilderFactory.newBuilder("- ");
                            TextDrawer.drawAt(TextDrawer.instance0, g, builder.append(ColorText.appendPair(builder, GameTextStrings.ItemLabel, " ").itemTypes[selection[0]].name).append(" ").append(GameTextStrings.ForLabel).append(" ").append(selection[2]).toString(), 150, 117, 0, 0xFFF8FCF6, 0xFF000000);
                            TextDrawer.drawAt(TextDrawer.instance0, g, StringBuilderFactory.newBuilder("- ").append(GameTextStrings.AmountLabel).append(selection[1]).toString(), 150, 131, 0, 0xFFF8FCF6, 0xFF000000);
                            TextDrawer.drawAt(TextDrawer.instance0, g, StringBuilderFactory.newBuilder("- ").append(GameTextStrings.CostLabel).append(" ").append(selection[3]).append(" ").append(GameTextStrings.UnitsLabel).toString(), 150, 145, 0, 0xFFF8FCF6, 0xFF000000);
                            // selectedcost above the spent cost means some material value was left
                            // over after the last affordable rank.
                            if(selectedcost > selection[3]) {
                                TextDrawer.drawAt(TextDrawer.instance0, g, StringBuilderFactory.newBuilder("- ").append(GameTextStrings.ShortageLabel).toString(), 150, 159, 0, 0xFFFFF600, 0xFF000000);
                            }
                        }
                        if(selection[2] >= 18) {
                            TextDrawer.drawAt(TextDrawer.instance0, g, StringBuilderFactory.newBuilder("- ").append(GameTextStrings.BonusLabel).toString(), 150, 173, 0, 0xFFFFF600, 0xFF000000);
                        }
                    }
                }
            } else {
                // With no selection, the "none" text blinks only while the cooldown runs, using a
                // 14-frame cycle.
                if(cooldown > 0 && (cooldown % 14) > 2) {
                    TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.NoneLabel, 150, 159, 0, 0xFFFFF600, 0xFF000000);
                }
            }

            beginClip(g, buttons[2]);

            // k counts cells in row-major order and so equals the baseslots index k3 * columns +
            // k4, which is compared to the grid's selectedIndex.
            int k = 0;

            for(int k3 = 0; k3 < buttons[2].rows; k3++) {
                for(int k4 = 0; k4 < buttons[2].columns; k4++) {
                    // Even and odd columns take different slot captions.
                    if(k4 % 2 == 0) {
                        UiRenderer.drawLabeledSlot(g, k4 * buttons[2].cellSize, k3 * buttons[2].cellSize, baseslots[k3 * buttons[2].columns + k4], k == buttons[2].selectedIndex, GameTextStrings.SlotNames[2]);
                    } else {
                        UiRenderer.drawLabeledSlot(g, k4 * buttons[2].cellSize, k3 * buttons[2].cellSize, baseslots[k3 * buttons[2].columns + k4], k == buttons[2].selectedIndex, GameTextStrings.SlotNames[3]);
                    }
                    k++;
                }

            }

            endClip(g);

            if(popup != null) {
                // The popup is centred on the base-item slot.
                popup.drawChildren(g, buttons[0].x + (buttons[0].cellSize / 2), buttons[0].y + (buttons[0].cellSize / 2));
            }

        }
    }

    @Override
    public void update() {
        super.update();
        if(tabIndex == 0) {
            // The preview and selection are cleared on every tick and rebuilt from scratch, so
            // they always reflect the current slot contents.
            resultslots[1] = null;
            selection = null;
            selectedcost = 0;

            if(resultslots[0] != null) {

                int compare = -1;
                boolean quality_check = true;
                // compare takes the typeId of the first material found; a second type ends the
                // scan and blocks the craft, and only the materials before it add to selectedcost.
                for(int i = 0; i < baseslots.length; i++) {
                    if(baseslots[i] == null) continue;
                    if(compare != -1 && compare != baseslots[i].typeId) {
                        quality_check = false;
                        break;
                    } else if (compare == -1) compare = baseslots[i].typeId;
                    selectedcost += baseslots[i].getMinLevel();
                }

                // Work happens on a clone so the base item in resultslots[0] is not changed by the
                // preview.
                resultslots[1] = resultslots[0].clone();

                Vector actions = new Vector();
                int lookup = ActionCode.toInternalCode(compare);
                ActionCode matching = null;
                ActionCode[] parts = resultslots[1].parseParts();
                if(parts != null) {
                    for(int i = 0; i < parts.length; i++) {
                        if(parts[i].getEntry().groupId == 8) {
                            actions.add(parts[i]);
                            if(parts[i].getId() == lookup) {
                                matching = parts[i];
                            }
                        }
                    }
                }

                // If the item already has a part for this material, the craft can only raise its
                // rank; it is refused when values[3] already reaches the status level. A values
                // array too short to read counts as not maxed.
                if(matching != null) {
                    boolean maxed;
                    try {
                        maxed = matching.values[3] >= resultslots[1].getStatusLevel();
                    } catch (Exception e) {
                        maxed = false;
                    }
                    if(maxed) {
                        quality_check = false;
                    }
                } else if(actions.size() < (resultslots[1].getTierRank() + level)) {
                    Vector newParts = new Vector();
                    ActionCode[] partList = resultslots[1].parseParts();
                    for(int i = 0; partList != null && i < partList.length; i++) {
                        newParts.add(partList[i]);
                    }
                    boolean hasTerminal = false;
                    partList = resultslots[1].parseParts();
                    if(partList != null) {
                        for(int i = 0; i < partList.length; i++) {
                            if(partList[i].getId() == 148 || partList[i].isSpecialType()) {
                                hasTerminal = true;
                                break;
                            }
                        }
                    }
                    // keep the terminal part last
                    if(hasTerminal) {
                        // When a part with id 148 or a special part exists, the new part goes in
                        // just before the final element instead of after it.
                        newParts.insertElementAt(ActionCode.fromExternalCode(compare), newParts.size() - 1);
                    } else {
                        newParts.add(ActionCode.fromExternalCode(compare));
                    }

                    resultslots[1].partsText = Item.serializeList(newParts);

                } else {
                    quality_check = false;
                }

                // Rank buying: for the matching part, each rank from current + 1 up to the number
                // of rank values is bought when the remaining budget covers intTables[9][rank] and
                // the rank does not exceed the status level. For example, with current 2, a budget
                // of 50 and costs 20 and 40 for ranks 3 and 4, rank 3 is bought, 30 remains, rank
                // 4 is skipped, and selection becomes {type, 2, 3, 20}.
                int remaining = selectedcost;
                if(remaining > 0) {
                    Item result = resultslots[1];
                    ActionCode[] resultParts = result.parseParts();
                    int[] found;
                    if(resultParts == null) {
                        found = null;
                    } else {
                        int target = ActionCode.toInternalCode(compare);
                        int maxLevel = result.getStatusLevel();
                        found = null;
                        for(int i = 0; i < resultParts.length; i++) {
                            if(resultParts[i].getEntry().groupId == 8 && resultParts[i].getId() == target) {
                                ActionCode part = resultParts[i];
                                int current = 0;
                                try {
                                    current = part.values[3];
                                } catch (Exception e) {
                                }
                                // type, start rank, reached rank, spent cost
                                found = new int[4];
                                found[0] = compare;
                                found[1] = current;
                                found[2] = current;
                                int[] rankValues = resultParts[i].getEntry().levelValues();
                                // The loop does not stop at an unaffordable rank, so later ranks
                                // are still checked against what remains.
                                for(int rank = current + 1; rank <= rankValues.length; rank++) {
                                    if(remaining >= GameDataManager.getInstance().intTables[9][rank] && rank <= maxLevel) {
                                        found[1] = current;
                                        found[2] = rank;
                                        found[3] += GameDataManager.getInstance().intTables[9][rank];
                                        remaining -= GameDataManager.getInstance().intTables[9][rank];
                                        // The part's value and stored rank are updated in place,
                                        // and then written back into the preview's parts text.
                                        resultParts[i].values[1] = rankValues[rank - 1];
                                        resultParts[i].values[3] = rank;
                                    }
                                }
                            }
                        }
                        result.partsText = Item.joinAttributes(resultParts);
                    }
                    // found stays null when no group-8 part carries the material's code, which
                    // also clears the preview below.
                    selection = found;
                } else {
                    selection = null;
                }

                // The preview is shown only for a valid, single-type material set that gains at
                // least one rank.
                if(!quality_check || selection == null || selection[1] == selection[2]) {
                    resultslots[1] = null;
                }

            }

            for(int i = 0; i < buttons.length; i++) {
                buttons[i].reset();
            }
        } else {
            resetTiles();
        }
        if(popup != null) {
            popup.updateChildren();
            // Dead popups are dropped here, so draw() stops rendering them from the next frame.
            if(popup.isDead()) {
                popup = null;
            }
        }
        if(cooldown > 0) cooldown -= 1;
    }

    @Override
    public void onChildEvent(Event event, int i, int j) {
        // When tabIndex equals currentLayer(), a 0 event first hands every slotted item back
        // through onDetached, before super and the tab-0 switch handle it.
        if(tabIndex == currentLayer() && event.id == 0) {
            onDetached();
        }
        super.onChildEvent(event, i, j);
        if(tabIndex == 0) {
            switch(event.id) {
            case 0 :
                try {
                    int filled = 0;
                    for(int k = 0; k < baseslots.length; k++) {
                        if(baseslots[k] != null) filled++;
                    }
                    if(resultslots[0] != null && filled != 0) {
                        int statusLevel = resultslots[0].getStatusLevel();
                        // A craft that is at cap or gains no rank only starts the blink cooldown
                        // and sends nothing.
                        if(selection != null && (selection[1] >= statusLevel || selection[1] == selection[2])) {
                            cooldown = 100;
                            return;
                        }
                        // Packet layout: base item slot array (baseCost) as a byte, its inventory
                        // index as a short, the material count as a byte, then each material's
                        // inventory index as a short.
                        NetPacket packet = new NetPacket((byte) -46);
                        packet.writeByte2(resultslots[0].baseCost);
                        packet.writeShort3(resultslots[0].linkCount);
                        int k1 = 0;
                        for(int l1 = 0; l1 < baseslots.length; l1++) {
                            if(baseslots[l1] != null) k1++;
                        }
                        packet.writeByte2(k1);
                        for(int n = 0; n < baseslots.length; n++) {
                            if(baseslots[n] != null) packet.writeShort3(baseslots[n].linkCount);
                        }
                        packet.sendIfConnected();
                    } else {
                        GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.NothingSelectedMessage, 0xFFFF0000);
                    }
                } catch (Exception e) {
                }
                return;
            case 1000 :
                // The upgrade price is picked by the current level (0, 1 or 2 giving 500, 1000 or
                // 1500), and confirming it raises event 2001.
                if(level >= 3) {
                    GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.MaxLevelMessage, 0xFFFF0000);
                } else if(Player.getLocalPlayer().computeLevel() < 40) {
                    GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.LevelTooLowMessage, 0xFFF8FCF6);
                } else {
                    GameDataManager.getInstance().gameContext.showConfirm(MiscUtils.replaceHash(GameTextStrings.UpgradePrompt, MiscUtils.formatNumber(new int[]{500, 1000, 1500}[level])), 2001, this);
                }
                return;
            case 2001 :
                try {
                    NetPacket packet = NetPacket.createWithByteD((byte) -69);
                    packet.sendIfConnected();
                    return;
                } catch (Exception e) {
                }
                return;
            case 1001 :
                mode6 = 1;
                Item baship = resultslots[0];
                // clearSelection deselects every panel and then restores the selection on the
                // panel that raised the event, so only one slot stays highlighted.
                clearSelection(event.source, event.source.selectedIndex);
                current = UiRenderer.createBoundedCellWindow(event, this, baship);
                // An empty base slot switches to tab 2 and shows a hint, so the player can pick an
                // item.
                if(resultslots[0] == null) {
                    selectTab(2);
                    GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.NoSelectionMessage, 0xFFF8FCF6);
                }
                return;
            case 1002 :
                mode6 = 2;
                Item temp = resultslots[1];
                clearSelection(event.source, event.source.selectedIndex);
                current = UiRenderer.createBoundedCellWindow(event, this, temp);
                return;
            case 1003 :
                mode6 = 3;
                Item temp1 = baseslots[event.source.selectedIndex];
                clearSelection(event.source, event.source.selectedIndex);
                current = UiRenderer.createBoundedCellWindow(event, this, temp1);
                return;
            case 2002 :

                // Earlier materials are put back first, so the grid holds only the chosen recipe's
                // items.
                returnStoredSlots();

                int wantedType = ((ItemType) recipes.get(recipeList.model.selectedIndex)).typeId;
                // Every inventory item of the recipe's type goes into the first free grid cell and
                // is removed from the inventory at its linkCount index; once all 16 cells are
                // full, later matches stay in the inventory. Exceptions from a bad index are
                // ignored.
                for(int n = 0; n < Player.getLocalPlayer().inventory.length; n++) {
                    if(Player.getLocalPlayer().inventory[n] != null && Player.getLocalPlayer().inventory[n].typeId == wantedType) {
                        Item m = Player.getLocalPlayer().inventory[n];
                        try {
                            for(int s = 0; s < baseslots.length; s++) {
                                if(baseslots[s] == null) {
                                    baseslots[s] = m;
                                    Player.getLocalPlayer().inventory[m.linkCount] = null;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public Vector getChildren() {
        Vector vector = super.getChildren();
        if(tabIndex == 0) {
            for(int i = 0; i < buttons.length; i++) {
                // Ids 1001 to 1003 pair with the switch cases that open each slot's window.
                vector.addElement(buttons[i].createItem(1001 + i, this));
            }
        }
        return vector;
    }

    public void returnStoredSlots() {
        for(int i = 0; i < baseslots.length; i++) {
            if(baseslots[i] != null) {
                // linkCount is used as the item's index in the inventory, so each material returns
                // to its original place.
                Player.getLocalPlayer().inventory[baseslots[i].linkCount] = baseslots[i];
                baseslots[i] = null;
            }
        }
    }

    public void clearSelection(ScrollBar scrollbar, int k) {
        for(int i = 0; i < buttons.length; i++) {
            buttons[i].selectedIndex = -1;
        }
        scrollbar.selectedIndex = k;
    }

    @Override
    public void onDetached() {
        if(resultslots[0] != null) {
            // The base item returns to the slot array chosen by its baseCost, at its linkCount
            // index, before the materials are returned.
            Player.getLocalPlayer().getSlotArray(resultslots[0].baseCost)[resultslots[0].linkCount] = resultslots[0];
            resultslots[0] = null;
        }
        returnStoredSlots();
    }

    @Override
    public void resetTiles() {
        // Qualifying inventory items are packed to the front of tiles; the trailing entries stay
        // null.
        tiles = new Item[Player.getLocalPlayer().inventory.length];
        int k = 0;
        for(int i = 0; i < Player.getLocalPlayer().inventory.length; i++) {
            if(Player.getLocalPlayer().inventory[i] != null && Player.getLocalPlayer().inventory[i].isFlaggedOrOffensive()) {
                tiles[k++] = Player.getLocalPlayer().inventory[i];
            }
        }
    }

}

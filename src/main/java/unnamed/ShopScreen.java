/*
 * Runs a two-tab shop list. Tab 0 shows the session's sideRails entries for buying, and tab 1
 * shows sideBars entries that can be taken back, plus an offer slot with a fee level and a
 * quantity. syncTabData points items, activeList, itemLists and itemButtons at one tab's arrays,
 * and draw, paintItems, update, getChildren and onChildEvent all work through those shared
 * aliases. Row taps arrive as events 7000+i and 8000+i built in getChildren. Buy and take-back
 * each pass through a confirmation dialog whose answer (2000 or 2010) returns to onChildEvent
 * before a packet is sent. Filter and page changes go out as packet 101, and the list request as
 * packet 100.
 */
package unnamed;

import java.io.DataOutputStream;
import java.util.Vector;

public class ShopScreen extends TileBoardScreen {

    /**
     * Scroll model for tab 0's rows; buildShopSlots rebuilds it with one row per sideRails entry.
     */
    public ScrollBar shopList;
    public Button3[] shopButtons;
    public ScrollBar purchasedList;
    public Button3[] purchasedButtons;
    /**
     * Alias of the current tab's session array, set by syncTabData; a row index here lines up with
     * the same index in itemButtons and itemLists.
     */
    public ShopItem[] items;
    /**
     * Kind of the last tap: 1 for a row's buy or take-back button, 2 for a row's detail popup, 3
     * for the offer slot popup.
     */
    public int touchMode;
    /**
     * Row picked by the last 7000-range event, or -1 when none is picked. It must still hold when
     * the 2000 confirmation returns.
     */
    public int selectedIndex = -1;
    /**
     * One hit widget per tab-0 row; getChildren moves each one to its button's on-screen position.
     */
    public ScrollBar[] shopSlots;
    public ScrollBar[] purchasedSlots;
    public ScrollBar infoList;
    public TextField statusLabel;
    public String[] labels = GameTextStrings.ShopTabLabels;
    public TextTable tabs;
    public SelectionList coinCounter;
    /**
     * Fee for each level, indexed by selectors[1]'s selection: index 2 costs 30. draw shows it,
     * and event 1010 checks the player's intelligence against it.
     */
    public int[] prices = {10, 20, 30, 60, 100};
    public ScrollBar activeList;
    public ListBox[] selectors = new ListBox[2];
    /**
     * Item placed in the offer slot. Its linkCount is the inventory slot it goes back to in
     * onDetached, and it is also the slot sent in packet 99.
     */
    public Item pendingOffer;
    public Button3[] itemButtons;
    public ScrollBar[] itemLists;
    /**
     * Zero-based page index, shown to the player as page + 1.
     */
    public int page;
    /**
     * Row waiting for the 2010 confirmation; requestPurchase stores it.
     */
    public ShopItem pendingItem;

    public ShopScreen(GameContext context) {
        super(context, new String[] { GameTextStrings.Title });
        setSize(width, height + 20);
        // Both session lists are emptied before the slot builders run, so the row arrays built in
        // this constructor start with length zero.
        GameSession.getInstance().sideRails = new ShopItem[0];
        GameSession.getInstance().sideBars = new ShopItem[0];
        // Changing the tab row raises event 1001, which onChildEvent answers by rebinding the
        // arrays.
        tabs = new TextTable(new Message(1001, labels), 4, 29, width - 8, 23, 84, this);

        selectors[0] = new ListBox(10, 73, 85, 7, new Message(1000, GameDataManager.getInstance().stringTables[GameDataManager.getInstance().platformId]), this, 0, true);
        tabs.addItem(selectors[0], 0);

        coinCounter = new SelectionList(1000, GameSession.getInstance().fontId);
        tabs.cells[0].addElement(new MenuButton(10, 111, GameTextStrings.BuyLabel, this, coinCounter));
        tabs.cells[0].addElement(new MenuButton(10, 130 , GameTextStrings.SellLabel, this, coinCounter));
        tabs.cells[0].addElement(new MenuButton(10, 149 , GameTextStrings.ExchangeLabel, this, coinCounter));
        tabs.cells[0].addElement(new MenuButton(10, 168, GameTextStrings.GiftLabel, this, coinCounter));
        tabs.cells[0].addElement(new MenuButton(10, 187, GameTextStrings.RepairLabel, this, coinCounter));
        tabs.cells[0].addElement(new MenuButton(10, 206, GameTextStrings.BackLabel, this, coinCounter));
        // Paging buttons sit at height - 19. Their ids are handled in onChildEvent: 1011 first
        // page, 1012 previous, 1013 next, 1014 last.
        Button3 pageButton = new Button3(171, height - 33 + 14, "", this, 1012, 286);
        pageButton.iconIndex = -360;
        tabs.cells[0].addElement(pageButton);
        pageButton = new Button3(146, height - 33 + 14, "", this, 1011, 287);
        pageButton.iconIndex = -360;
        tabs.cells[0].addElement(pageButton);
        tabs.cells[0].addElement(new Button3(218, height - 33 + 14, "", this, 1013, 286));
        tabs.cells[0].addElement(new Button3(243, height - 33 + 14, "", this, 1014, 287));
        buildShopSlots();

        // Hit area over the offer slot on tab 1; getChildren registers it as event 1002.
        infoList = new ScrollBar((byte)0, 11, 61, 28, 28, 28, 1);
        Button3 purchaseButton = new Button3(45, 64, GameTextStrings.PurchaseLabel, this, 1010, 15);
        purchaseButton.setSize(45, 22);
        tabs.cells[1].addElement(purchaseButton);
        // Quantity field; event 1010 reads it through getIntValue.
        statusLabel = new TextField(10, 105, 80, "", this, 0, 2);
        tabs.cells[1].addElement(statusLabel);
        Message levelData = new Message(200);
        levelData.labels = GameTextStrings.LevelLabels;
        levelData.selectedIndex = 0;
        selectors[1] = new ListBox(10, 165, 80, 5, levelData, this, 1, true);
        tabs.addItem(selectors[1], 1);
        buildPurchasedSlots();
        // collectItems runs after every widget is added to the cells. selectTab(0) then binds the
        // tab-0 arrays, and the two packets send the filter state and ask for the list data.
        tabs.collectItems(layers[0]);
        selectTab(0);
        sendState();
        requestData();
    }

    /**
     * Takes a row of the own-listings tab back. With confirm set, it only stores the row and opens
     * dialog 2010. The confirmed answer re-enters through onChildEvent, which calls this again
     * with confirm false and the stored pendingItem, so packet -19 carries that row's timestamp.
     */
    public void requestPurchase(boolean confirm, ShopItem item) {
        try {
            pendingItem = item;
            if (confirm) {
                GameDataManager.getInstance().gameContext.showConfirm(GameTextStrings.ConfirmPurchase, 2010, this);
            } else {
                NetPacket packet = new NetPacket((byte)-19);
                packet.writeLong2(pendingItem.timestamp);
                packet.sendIfConnected();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Tab 0 binds the sideRails arrays and tab 1 the sideBars arrays; any other index keeps the
     * previous binding. Drawing and hit-testing use only these aliases, so this must run again
     * after a slot builder replaces the arrays or the tab changes.
     */
    public final void syncTabData() {
        if (tabs != null) {
            switch (tabs.model.selectedIndex) {
                case 0 -> {
                    items = GameSession.getInstance().sideRails;
                    activeList = shopList;
                    itemLists = shopSlots;
                    itemButtons = shopButtons;
                }
                case 1 -> {
                    items = GameSession.getInstance().sideBars;
                    activeList = purchasedList;
                    itemLists = purchasedSlots;
                    itemButtons = purchasedButtons;
                }
            }

        }
    }

    /**
     * Sends packet 101 with the filter selection, coinCounter's extent and the requested page.
     * This method leaves the page field unchanged.
     */
    public void sendPageRequest(int targetPage) {
        try {
            NetPacket packet = new NetPacket((byte)101);
            packet.writeByte2(selectors[0].model.selectedIndex);
            packet.writeByte2(coinCounter.extent);
            ((DataOutputStream)packet.outBuffer.secondary).writeShort(targetPage);
            packet.sendIfConnected();
        } catch (Exception e) {
        }

    }

    /**
     * Paints only on layer 0: the row list first through paintItems, then tab-specific labels in
     * the tabs' frame. Any exception silently ends the rest of the frame.
     */
    @Override
    public void draw(Graphics canvas) {
        try {
            super.draw(canvas);
            if (tabIndex == 0) {
                tabs.draw(canvas);
                resetAndMove(canvas, x + 4, y + 29 + 22);
                drawSpriteFixed(canvas, 0, 5, 94, getContentHeight() - 29 + 2, -22, 55, 56);
                paintItems(canvas);
                resetAndMove(canvas, x, y);
                switch (tabs.model.selectedIndex) {
                    case 0 -> {
                        resetAndMove(canvas, x + 4, y + 29);
                        TextDrawer.drawAt(TextDrawer.instance0, canvas, GameTextStrings.HeaderLabel, 6, 35, 0, -6488, -10275328);
                        TextDrawer.drawAt(TextDrawer.instance0, canvas, GameTextStrings.SubHeaderLabel, 6, 72, 0, -6488, -10275328);
                    }
                    case 1 -> {
                        // Tab 1 shows the offered item's slot at the infoList position and the fee
                        // for the chosen level; for example, level index 3 shows 60.
                        UiRenderer.drawSlotBare(canvas, infoList.x, infoList.y, pendingOffer, false);
                        resetAndMove(canvas, x + 4, y + 29);
                        int labelX = 6;
                        TextDrawer.drawAt(TextDrawer.instance0, canvas, GameTextStrings.UseLabel, labelX, 67, 0, -6488, -10275328);
                        TextDrawer.drawAt(TextDrawer.instance0, canvas, GameTextStrings.FeeLevelLabel, labelX, 127, 0, -6488, -10275328);
                        TextDrawer.drawAt(TextDrawer.instance0, canvas, GameTextStrings.FeeLabel, labelX, 167, 0, -6488, -10275328);
                        TextDrawer.drawAt(TextDrawer.instance0, canvas, GameTextStrings.FeeNotes[0], labelX, 179, 0, -3089954, -16777216);
                        TextDrawer.drawAt(TextDrawer.instance0, canvas, GameTextStrings.FeeNotes[1], labelX, 191, 0, -3089954, -16777216);
                        TextDrawer.drawAt(TextDrawer.instance0, canvas, MiscUtils.formatNumber(prices[selectors[1].model.selectedIndex]), 26, 167, 0, -3089954, -16777216);
                        UiRenderer.drawLabelIcon(canvas, 26, 167, MiscUtils.formatNumber(prices[selectors[1].model.selectedIndex]), (byte)0);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Stops early when the local player's intelligence is below the row's count, which is its
     * price: 40 against 60 shows NotEnoughCoins. Otherwise, a confirmed call opens dialog 2000
     * naming the item and price. onChildEvent answers 2000 by calling this again with confirm
     * false, which checks the price once more and sends packet 98 with the row's timestamp.
     */
    public void tryBuy(boolean confirm, ShopItem item) {
        try {
            if (Player.getLocalPlayer().intelligence < item.count) {
                GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.NotEnoughCoins, -65536);
                return;
            }

            if (confirm) {
                GameDataManager.getInstance().gameContext.showConfirm(GameTextStrings.ConfirmBuyPrefix + item.owner.getType().name + GameTextStrings.ConfirmForText + item.count + GameTextStrings.ConfirmCoinsSuffix, 2000, this);
            } else {
                NetPacket packet = new NetPacket((byte)98);
                packet.writeLong2(item.timestamp);
                packet.sendIfConnected();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Draws the header and column labels, the page number on tab 0, then each visible row inside a
     * clip set to activeList.
     */
    public final void paintItems(Graphics canvas) {
        try {
            resetAndMove(canvas, x + activeList.x, y + activeList.y);
            canvas.setColor(7049372);
            int count = items.length;
            if (tabs.model.selectedIndex == 0) {
                TextDrawer.drawAt(TextDrawer.instance1, canvas, GameTextStrings.SectionTitleA, 5, -10, 0, -6488, -10275328);
            } else {
                TextDrawer.drawAt(TextDrawer.instance1, canvas, GameTextStrings.SectionTitleB, 5, -10, 0, -6488, -10275328);
            }
            TextDrawer.drawAt(TextDrawer.instance1, canvas, GameTextStrings.ColumnLabelA, 114, -10, 0, -6488, -10275328);
            TextDrawer.drawAt(TextDrawer.instance1, canvas, GameTextStrings.ColumnLabelB, 166, -10, 0, -6488, -10275328);
            if (tabs.model.selectedIndex == 0) {
                // The page number is drawn twice, one pixel apart in two colours, which gives a
                // shadowed 1-based number.
                TextDrawer.drawAt(TextDrawer.instance2, canvas, "" + (page + 1), 104, 147, 2, -8765942, -16777216);
                TextDrawer.drawAt(TextDrawer.instance2, canvas, "" + (page + 1), 103, 146, 2, -137821, -16777216);
            }
            resetAndMove(canvas, x, y);
            beginClip(canvas, activeList);

            // Rows sit at index * itemSize in the list's frame, and items, itemButtons and
            // itemLists are read at the same index. An index beyond any of them throws, and the
            // catch ends the remaining drawing.
            for (int index = 0; index < activeList.visibleCount; ++index) {
                if (activeList.isIndexVisible(index)) {
                    drawSprite(canvas, 2, index * activeList.itemSize, activeList.width - 4, activeList.itemSize - 1, -13, 84, 5, 1, 1);
                    UiRenderer.drawSlot(canvas, 5, activeList.itemSize * index + 2, items[index].owner, selectedIndex == index);
                    TextDrawer.drawAt(TextDrawer.instance0, canvas, items[index].label, 38, activeList.itemSize * index + 8, 0, -459530, -16777216);
                    // Items whose minimum level is above 1 show the total price and a per-level
                    // price by integer division: count 250 at level 3 shows 83/1. textWidth places
                    // the second text and the icon after the first text.
                    if (items[index].owner.getMinLevel() > 1) {
                        int perLevel = items[index].count / items[index].owner.getMinLevel();
                        String label = GameTextStrings.PriceLabel + " " + MiscUtils.formatNumber(items[index].count);
                        int textWidth = TextDrawer.countLines(TextDrawer.instance5, label);
                        TextDrawer.drawAt(TextDrawer.instance5, canvas, label, 38, activeList.itemSize * index + 23, 0, -3089954, -16777216);
                        TextDrawer.drawAt(TextDrawer.instance5, canvas, MiscUtils.formatNumber(perLevel) + "/1", textWidth + 38 + 18, activeList.itemSize * index + 23, 0, -3089954, -16777216);
                        canvas.setTint(-3089954);
                        SpriteRenderer.drawAnimated(canvas, 98, 84 + 6, textWidth + 38 + 3, activeList.itemSize * index + 23, 6);
                        canvas.restore();
                    } else {
                        TextDrawer.drawAt(TextDrawer.instance0, canvas, GameTextStrings.PriceLabel + " " + MiscUtils.formatNumber(items[index].count), 38, activeList.itemSize * index + 23, 0, -3089954, -16777216);
                    }

                    // Seconds left = priority minus the current time in seconds. Sixty or more
                    // shows a short duration; anything less, negative values included, shows the
                    // ready text. For example, priority 1000 at 900 s gives 100.
                    int remaining = (int)(items[index].priority - MiscUtils.currentTime() / 1000L);
                    if (remaining >= 60) {
                        TextDrawer.drawAt(TextDrawer.instance6, canvas, GameTextStrings.TimeLeftLabel + " " + MiscUtils.formatShortDuration(remaining), 127, activeList.itemSize * index + 9, 2, -6488, -10275328);
                    } else {
                        TextDrawer.drawAt(TextDrawer.instance6, canvas, GameTextStrings.ReadyLabels[0] + " " + GameTextStrings.ReadyLabels[1], 127, activeList.itemSize * index + 9, 2, -6488, -10275328);
                    }

                    // The button is drawn in a frame offset from the row origin, and the origin is
                    // then restored so later rows stay aligned.
                    int originX = canvas.translateX;
                    int originY = canvas.translateY;
                    resetAndMove(canvas, originX + itemButtons[index].x, originY + itemButtons[index].y);
                    itemButtons[index].draw(canvas);
                    resetAndMove(canvas, originX, originY);
                }
            }

            endClip(canvas);
        } catch (Exception e) {
        }

    }

    /**
     * Same packet 101 as sendPageRequest, but it carries the session fontId and the current page
     * through writeShort3.
     */
    public void sendState() {
        try {
            NetPacket packet = new NetPacket((byte)101);
            packet.writeByte2(selectors[0].model.selectedIndex);
            packet.writeByte2(GameSession.getInstance().fontId);
            packet.writeShort3(page);
            packet.sendIfConnected();
        } catch (Exception e) {
        }

    }

    /**
     * On layer 0, keeps the lists in range and enables each row button only while its hit widget
     * has a pendingIndex other than -1. The loop ends by returning once all buttons are handled.
     * Any other layer rebuilds the inventory tiles on every update.
     */
    @Override
    public void update() {
        try {
            super.update();
            if (tabIndex == 0) {
                tabs.refreshLayout();
                activeList.clampScroll();
                int index = 0;

                while (true) {
                    if (index >= itemButtons.length) {
                        return;
                    }

                    itemButtons[index].update();
                    itemLists[index].clampScroll();
                    if (itemLists[index].pendingIndex != -1) {
                        itemButtons[index].disabled = false;
                    } else {
                        itemButtons[index].disabled = true;
                    }

                    ++index;
                }
            } else {
                resetTiles();
            }
        } catch (Exception e) {
        }

    }

    public int getTab() {
        return tabs.model.selectedIndex;
    }

    @Override
    public void onChildEvent(Event event, int pointerX, int pointerY) {
        // An event with id 0 on the current layer first returns any pending offer to the
        // inventory.
        if (tabIndex == currentLayer() && event.id == 0) {
            onDetached();
        }

        super.onChildEvent(event, pointerX, pointerY);
        int offset;
        int popupY;
        if (tabIndex == 0) {
            // The 2000 confirmation is handled before selectedIndex is reset, because it acts on
            // the row picked by the earlier 7000-range tap.
            if (event.id == 2000) {
                tryBuy(false, items[selectedIndex]);
            }

            selectedIndex = -1;
            // Row events are encoded as a base plus the row index. 7000 + i buys row i (on the own
            // listings' tab, takes it back), and 8000 +
            // i opens the detail popup for row i. getMenuItems creates both ranges, so each range
            // allows at most 1000 rows.
            if (event.id >= 7000 && event.id < 8000) {
                touchMode = 1;
                selectedIndex = event.id - 7000;
                // Tab 1 rows are the player's own listings, so a tap there asks to take the row
                // back instead of buying it.
                if (getTab() == 1) {
                    requestPurchase(true, items[selectedIndex]);
                    return;
                }
                tryBuy(true, items[selectedIndex]);
            } else if (event.id >= 8000 && event.id < 9000) {
                touchMode = 2;
                offset = event.id - 8000;
                selectedIndex = offset;
                // The popup is placed relative to the row's button, minus scrollPos so it follows
                // the scrolled list.
                current = UiRenderer.createSlotWindow(this, activeList.x + itemButtons[offset].x - 161 + 30, activeList.y + itemButtons[offset].y - activeList.scrollPos - 4, 28, items[offset].owner);
            }

            switch (event.id) {
                case 1001:
                    int row = event.source.selectedIndex;
                    // A negative row means nothing was picked, so the current binding is kept.
                    if (row >= 0) {
                        tabs.setSelectedRow(row);
                        syncTabData();
                    }
                    break;
                case 1002:
                    touchMode = 3;
                    // Without an offer, selectTab(1) leaves layer 0, where update refills the
                    // tiles from the inventory, and a message explains why.
                    if (pendingOffer == null) {
                        selectTab(1);
                        GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.NoPendingOffer, -459530);
                    } else {
                        offset = event.source.x + 32;
                        popupY = event.source.y;
                        current = UiRenderer.createSlotWindow(this, offset, popupY, 28, pendingOffer);
                    }
                    break;
                case 1010:
                    try {
                        if (pendingOffer == null) {
                            selectTab(1);
                            GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.NoPendingOffer, -459530);
                        } else {
                            // Quantity comes from the text field; zero or a negative value stops
                            // with OutOfStock.
                            offset = statusLabel.getIntValue();
                            if (offset <= 0) {
                                GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.OutOfStock, -65536);
                            } else {
                                // Fee check against the table, e.g. level index 1 needs 20. Packet
                                // 99 carries the offer's inventory slot, the level index and the
                                // quantity.
                                int price = prices[selectors[1].model.selectedIndex];
                                if (Player.getLocalPlayer().intelligence >= price) {
                                    NetPacket packet = new NetPacket((byte)99);
                                    packet.writeShort3(pendingOffer.linkCount);
                                    packet.writeByte2(selectors[1].model.selectedIndex);
                                    packet.writeInt3(statusLabel.getIntValue());
                                    packet.sendIfConnected();
                                } else {
                                    GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.NotEnoughGold, -65536);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 1011:
                    page = 0;
                    sendPageRequest(0);
                    break;
                case 1012:
                    // Previous page is clamped at 0: page 0 requests 0 again, and page 3 requests
                    // 2.
                    offset = page - 1;
                    sendPageRequest(offset < 0 ? 0 : offset);
                    break;
                case 1013:
                    sendPageRequest(page + 1);
                    break;
                case 1014:
                    // Asks for the highest page number the 16-bit field can hold.
                    sendPageRequest(32767);
                    break;
                case 2010:
                    // Take-back confirmation; the row comes from pendingItem, stored by
                    // requestPurchase.
                    requestPurchase(false, pendingItem);
            }
        }

    }

    @Override
    public Vector getChildren() {
        // Adds row hit areas only for buttons lying fully inside the list's visible box after
        // scrolling, so scrolled-out rows cannot be tapped.
        Vector menuItems = super.getChildren();
        if (tabIndex == 0) {
            for(int index = 0; index < itemButtons.length; ++index) {
                short listX = activeList.x;
                int buttonX = listX + itemButtons[index].x;
                int buttonY = activeList.y + itemButtons[index].y - activeList.scrollPos;
                // Both the top-left and the bottom-right corner must be inside. With the list at x
                // 100, y 72 and scrollPos 0, row 0's button at 164, 6 lands at 264, 78.
                if (MiscUtils.rectContains(listX, activeList.y, listX + activeList.width, activeList.y + activeList.height, buttonX, buttonY) && MiscUtils.rectContains(activeList.x, activeList.y, activeList.x + activeList.width, activeList.y + activeList.height, buttonX + itemButtons[index].width, buttonY + itemButtons[index].height)) {
                    // Moving the hit widget to the button's screen position keeps its event
                    // rectangle in step with scrolling.
                    itemLists[index].x = (short)buttonX;
                    itemLists[index].y = (short)buttonY;
                    menuItems.addElement(new Event(7000 + index, itemLists[index].x, itemLists[index].y, itemLists[index].x + itemLists[index].width, itemLists[index].y + itemLists[index].height, itemLists[index], this));
                    // The detail area is a 28-pixel square starting 161 left of and 4 above the
                    // button.
                    menuItems.addElement(new Event(8000 + index, buttonX - 161, buttonY - 4, buttonX - 161 + 28, buttonY - 4 + 28, activeList, this));
                }
            }

            menuItems.addElement(tabs.createCell());
            // The list's own hit area is event 1003, and tab 1 also adds the offer slot as 1002.
            menuItems.addElement(activeList.createItem(1003, this));
            switch (tabs.model.selectedIndex) {
                case 0:
                    break;
                case 1:
                    menuItems.addElement(infoList.createItem(1002, this));
            }
        }

        return menuItems;
    }

    /**
     * tabs is null until the constructor builds it, hence the guard. On layer 0 the current row is
     * applied again and the arrays are rebound.
     */
    @Override
    public void selectTab(int state) {
        super.selectTab(state);
        if (tabs != null && tabIndex == 0) {
            tabs.setSelectedRow(tabs.model.selectedIndex);
            syncTabData();
        }

    }

    /**
     * Replaces tab 0's list, buttons and hit widgets with one of each per sideRails entry; a
     * button's y is index * itemSize + 6 in the list frame. A SelectableWidget array is stored in
     * a ScrollBar[] field, so SelectableWidget is a ScrollBar subtype. syncTabData at the end
     * rebinds the aliases to the new arrays.
     */
    public void buildShopSlots() {
        shopList = new ScrollBar((byte)1, 100, 72, width - 104, 136, 34, GameSession.getInstance().sideRails.length);
        shopButtons = new Button3[GameSession.getInstance().sideRails.length];
        shopSlots = new SelectableWidget[GameSession.getInstance().sideRails.length];

        for(int index = 0; index < GameSession.getInstance().sideRails.length; ++index) {
            shopButtons[index] = new Button3(164, index * shopList.itemSize + 6, "", this, 1000, -5);
            shopButtons[index].label = GameTextStrings.BuyLabel;
            shopButtons[index].setSize(26, 20);
            shopSlots[index] = new SelectableWidget((byte)1, 0, 0, shopButtons[index].width, shopButtons[index].height, shopButtons[index].height, 1, shopList);
        }

        syncTabData();
    }

    /**
     * Same construction as buildShopSlots for the sideBars entries, with take-out labels on the
     * buttons.
     */
    public void buildPurchasedSlots() {
        purchasedList = new ScrollBar((byte)1, 100, 72, width - 104, 136, 34, GameSession.getInstance().sideBars.length);
        purchasedButtons = new Button3[GameSession.getInstance().sideBars.length];
        purchasedSlots = new SelectableWidget[GameSession.getInstance().sideBars.length];

        for(int index = 0; index < GameSession.getInstance().sideBars.length; ++index) {
            purchasedButtons[index] = new Button3(164, index * purchasedList.itemSize + 6, "", this, 1000, -5);
            purchasedButtons[index].label = GameTextStrings.TakeOutLabel;
            purchasedButtons[index].setSize(26, 20);
            purchasedSlots[index] = new SelectableWidget((byte)1, 0, 0, purchasedButtons[index].width, purchasedButtons[index].height, purchasedButtons[index].height, 1, purchasedList);
        }

        syncTabData();
    }

    /**
     * Puts the pending offer back into its inventory slot and clears it, so a second call does
     * nothing.
     */
    @Override
    public void onDetached() {
        if (pendingOffer != null) {
            Player.getLocalPlayer().inventory[pendingOffer.linkCount] = pendingOffer;
            pendingOffer = null;
        }

    }

    /**
     * tiles is sized to the whole inventory but filled from the front with items that are present,
     * not flagged and have duration -1. For example, 10 slots holding 3 such items leave
     * tiles[3..9] null.
     */
    @Override
    public void resetTiles() {
        tiles = new Item[Player.getLocalPlayer().inventory.length];
        int count = 0;

        for(int index = 0; index < Player.getLocalPlayer().inventory.length; ++index) {
            if (Player.getLocalPlayer().inventory[index] != null && !Player.getLocalPlayer().inventory[index].flagged && Player.getLocalPlayer().inventory[index].duration == -1L) {
                tiles[count++] = Player.getLocalPlayer().inventory[index];
            }
        }

    }

    /**
     * Packet 100 has no payload.
     */
    public void requestData() {
        try {
            (new NetPacket((byte)100)).sendIfConnected();
        } catch (Exception e) {
        }

    }

    /**
     * Command 1000 restarts at page 0 and copies coinCounter's extent into the session before
     * sendState, which reads fontId, so these steps must stay in this order.
     */
    @Override
    public void send(int commandId, Object value, UiElement source) {
        super.send(commandId, value, source);
        if (commandId == 1000) {
            page = 0;
            GameSession.getInstance().fontId = coinCounter.extent;
            sendState();
        }

    }
}

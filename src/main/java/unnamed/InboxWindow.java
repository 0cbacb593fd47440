/*
 * Shows the session's mail list in a scrollable panel with one check box per entry, and turns
 * button clicks into network packets. The constructor builds the fixed buttons, and createItems
 * builds one check box and one item view per entry of GameSession.buttonsList. draw, update and
 * getChildren index rows, itemViews and buttonsList with the same i, so the arrays must stay as
 * long as the list. A button with a confirmation calls showConfirm with a code in the 2000s, and
 * onChildEvent maps that code back to the same method with dialog false, which ends in sendIds.
 */
package unnamed;

import java.util.Vector;

public class InboxWindow extends ReceiverListPanel {

    /**
     * When false, draw paints a plain dialog frame with the mailbox title in place of the parent's
     * drawing; replyTo sets it back to true.
     */
    public boolean useDefaultPaint = true;
    public Button2 selectAllBox;
    /**
     * One check box per mail entry, so row i matches buttonsList element i; positions are in
     * list-box coordinates.
     */
    public Button2[] rows;
    /**
     * Hit areas for the rows: getChildren moves each fully visible one over its row before
     * registering it.
     */
    public ScrollBar[] itemViews;
    public ScrollBar listBox;
    /** The inbox tab's controls: BaseScreen.layers, under the name this window uses. */
    public Vector[] panels;

    public InboxWindow(GameContext activity) {
        super(activity, new String[]{GameTextStrings.MailboxLabel});
        this.owner = activity;
        // The four action buttons start at x 68 and sit 60 pixels apart, each 55 wide, which
        // leaves a 5-pixel gap between them.
        setSize(320, 222);
        panels = layers;
        selectAllBox = createButton(5, 34, GameTextStrings.SelectAllLabel, 1000);
        panels[0].addElement(selectAllBox);
        UiRenderer btn1 = createWidget(68, 31, GameTextStrings.CollectLabel, this, 1001, 7);
        btn1.setSize(55, 20);
        panels[0].addElement(btn1);
        UiRenderer btn2 = createWidget(128, 31, GameTextStrings.CollectNewLabel, this, 1002, 7);
        btn2.setSize(55, 20);
        panels[0].addElement(btn2);
        UiRenderer btn3 = createWidget(188, 31, GameTextStrings.DeleteLabel, this, 1004, 7);
        btn3.setSize(55, 20);
        panels[0].addElement(btn3);
        UiRenderer btn4 = createWidget(248, 31, GameTextStrings.CollectUnreadLabel, this, 1006, 7);
        btn4.setSize(55, 20);
        panels[0].addElement(btn4);
        // Items are created before selectTab(0), so rows and listBox exist once tab 0 is active.
        createItems();
        selectTab(0);
    }

    /** BaseWidget.addItem and SchedulerBase.createEvent, as this window calls them. */
    public Button2 createButton(int x, int y, String label, int id) {
        return addItem(x, y, label, id);
    }

    public Button3 createWidget(int x, int y, String label, SchedulerBase owner, int id, int icon) {
        return createEvent(x, y, label, owner, id, icon);
    }

    /**
     * Checks the row of every unread entry without unchecking any other row, and ticks select-all
     * when at least one was found. With dialog true only the confirmation is shown; code 2004
     * comes back as collectUnread(false), which rebuilds the list and sends it.
     */
    public final void collectUnread(boolean dialog) {
        Vector vector = new Vector();
        for (int i = 0; i < GameSession.getInstance().buttonsList.size(); i++) {
            ItemEntry item = (ItemEntry)GameSession.getInstance().buttonsList.elementAt(i);
            if (!item.isRead()) {
                vector.add(item);
                rows[i].checked = true;
            }
        }
        selectAllBox.checked = !vector.isEmpty();
        if (dialog) {
            owner.showConfirm(GameTextStrings.ConfirmSendText, 2004, this);
        } else {
            sendIds(vector);
        }
    }

    /**
     * Sends only checked entries that are unread, and only when no checked entry is already read.
     * With three rows checked and one of them read, readCount is 1, the warning is shown and
     * nothing is sent. Confirmation code 2001 returns here with dialog false.
     */
    public void collectSelected(boolean dialog) {
        Vector vector = new Vector();
        int readCount = 0;
        for (int i = 0; i < GameSession.getInstance().buttonsList.size(); i++) {
            ItemEntry item = (ItemEntry)GameSession.getInstance().buttonsList.elementAt(i);
            if (rows[i].checked) {
                if (item.isRead()) {
                    readCount++;
                } else {
                    vector.add(item);
                }
            }
        }
        if (readCount > 0) {
            owner.showMessage(GameTextStrings.AlreadySentMessage, 0xffff0000);
        } else if (vector.size() <= 0) {
            owner.showMessage(GameTextStrings.NoneSelectedMessage, 0xffff0000);
        } else if (dialog) {
            owner.showConfirm(GameTextStrings.ConfirmSendText, 2001, this);
        } else {
            sendIds(vector);
        }
    }

    public void createItems() {
        // The list is sized from buttonsList once; entries added later get no row, check box or
        // item view.
        listBox = new ScrollBar((byte)1, 4, 54, width - 8 - 5, 150, 30, GameSession.getInstance().buttonsList.size());
        rows = new Button2[GameSession.getInstance().buttonsList.size()];
        itemViews = new ScrollBar[GameSession.getInstance().buttonsList.size()];
        for (int i = 0; i < GameSession.getInstance().buttonsList.size(); i++) {
            // Row i sits 7 + itemSize * i pixels down, e.g. row 2 at 7 + 2 * itemSize, matching
            // the spacing draw uses.
            rows[i] = new Button2(1, 7 + listBox.itemSize * i, "", this, 0);
            // Each item view copies its row's size and is tied to listBox; getChildren later moves
            // it to the row's screen position.
            itemViews[i] = new SelectableWidget((byte)1, 0, 0, rows[i].width, rows[i].height, rows[i].height, 1, listBox);
        }
    }

    @Override
    public void draw(Graphics g) {
        try {
            // The incoming translation is saved so the title can be drawn relative to the window
            // and the origin put back afterwards.
            int ox = g.translateX;
            int oy = g.translateY;
            if (useDefaultPaint) {
                super.draw(g);
            } else {
                drawDialog(g, x, y, width, height, "", (byte) 2, false);
                resetAndMove(g, x, y);
                TextDrawer.drawWithOffset(TextDrawer.instance2, g, GameTextStrings.MailboxLabel, width / 2, 15, 2, 0xfffff600, 0);
                resetAndMove(g, ox, oy);
            }
            if (tabIndex == 0) {
                beginClip(g, listBox);
                for (int i = 0; i < rows.length; i++) {
                    // Each row has its own try block, so a failing entry does not stop the rows
                    // after it from drawing.
                    try {
                        ItemEntry item;
                        item = (ItemEntry)GameSession.getInstance().buttonsList.elementAt(i);
                        if (listBox.isIndexVisible(i)) {
                            g.setTint(0xffe7cb99);
                            // The tinted background starts 20 pixels in; the selected row's
                            // highlight is inset 2 pixels on every side of it.
                            drawSprite(g, 20, i * listBox.itemSize, listBox.width - 20, listBox.itemSize - 1, -13, 84, 5, 1, 1);
                            if (i == listBox.selectedIndex) {
                                g.setColor(0xffc9992a);
                                g.fillRect(22, i * listBox.itemSize + 2, listBox.width - 24, listBox.itemSize - 5);
                            }
                            g.restore();
                            if (i == listBox.selectedIndex) {
                                TextDrawer.drawWithOffset(TextDrawer.instance0, g, item.subject, 60, listBox.itemSize * i + 7, 0, 0xfff8fcf6, 0xff633600);
                            } else if (i == listBox.pendingIndex) {
                                // The pending row's subject is drawn one pixel right and one pixel
                                // down from the normal position.
                                TextDrawer.drawWithOffset(TextDrawer.instance0, g, item.subject, 61, listBox.itemSize * i + 8, 0, 0xfff8fcf6, 0xff633600);
                            } else {
                                TextDrawer.drawWithOffset(TextDrawer.instance0, g, item.subject, 60, listBox.itemSize * i + 7, 0, 0xfff8fcf6, 0xff633600);
                            }
                            if (item.opened) {
                                SpriteRenderer.drawAnimated(g, 418, 0, 40, i * listBox.itemSize + listBox.itemSize / 2 - 1, 3);
                            } else {
                                SpriteRenderer.drawAnimated(g, 83, 0, 40, i * listBox.itemSize + listBox.itemSize / 2 - 1, 3);
                            }
                            TextDrawer.drawWithOffset(TextDrawer.instance0, g, item.sender, 60, listBox.itemSize * i + 20, 0, 0xffffa8a8, 0xff633600);
                            // Time left is expiresAt minus MiscUtils.currentTime() / 1000, cast to
                            // int before formatting.
                            TextDrawer.drawWithOffset(TextDrawer.instance5, g, GameTextStrings.TimeLeftPrefix + MiscUtils.formatLongTime((int)(item.expiresAt - MiscUtils.currentTime() / 1000L)), listBox.width - 6, listBox.itemSize * i + 20, 1, 0xffffe6a8, 0xff633600);
                            // Both flags are needed: an entry that isRead but was never opened
                            // shows no read label.
                            if (item.opened && item.isRead()) {
                                TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.ReadLabel, listBox.width - 8, listBox.itemSize * i + 8, 1, 0xfffff600, 0xff633600);
                            }
                            int j = g.translateX;
                            int k = g.translateY;
                            // The check box draws in its own coordinates, so the origin moves by
                            // the row's position and is reset to j, k afterwards.
                            resetAndMove(g, rows[i].x + j, rows[i].y + k);
                            rows[i].draw(g);
                            resetAndMove(g, j, k);
                        }
                    } catch (Exception e) {
                    }
                }
                endClip(g);
                TextDrawer.drawAligned(TextDrawer.instance0, g, GameTextStrings.CountPrefix + GameSession.getInstance().buttonsList.size() + " " + GameTextStrings.CountSuffix, 12, height - 11, 0, 0xfff8fcf6);
                // The scroll indicator is drawn after endClip, with fixed offsets, so the list
                // clip does not cut it off.
                listBox.labelOffset = -8;
                listBox.offsetY = -10;
                listBox.drawIndicator(g);
            }
        } catch (Exception e) {
        }
    }

    public void collectNew(boolean dialog) {
        Vector vector = new Vector();
        for (int i = 0; i < GameSession.getInstance().buttonsList.size(); i++) {
            ItemEntry item = (ItemEntry)GameSession.getInstance().buttonsList.elementAt(i);
            // Only entries that are opened and not read qualify, so unopened mail is skipped even
            // when unread; finding none shows a message in place of the dialog.
            if (item.opened && !item.isRead()) {
                vector.add(item);
            }
        }
        if (vector.size() <= 0) {
            owner.showMessage(GameTextStrings.NoOpenedMailMessage, 0xffff0000);
        } else if (dialog) {
            owner.showConfirm(GameTextStrings.ConfirmSendText, 2002, this);
        } else {
            sendIds(vector);
        }
    }

    @Override
    public void update() {
        try {
            super.update();
            if (tabIndex == 0) {
                listBox.clampScroll();
                for (int i = 0; i < rows.length; i++) {
                    itemViews[i].clampScroll();
                    // rows[i].locked is true exactly while the matching item view's pendingIndex
                    // is not -1.
                    if (itemViews[i].pendingIndex != -1) {
                        rows[i].locked = true;
                    } else {
                        rows[i].locked = false;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onChildEvent(Event event, int x, int y) {
        super.onChildEvent(event, x, y);
        if (tabIndex == 0) {
            // row check boxes are registered with ids 8000 + row index
            if (event.id >= 8000 && event.id < 9000) {
                int j = event.id - 8000;
                // After the toggle, select-all is checked only when every row is: with 4 rows and
                // 3 checked it is cleared, and with no rows 0 equals 0 so it is checked.
                rows[j].checked = !rows[j].checked;
                int count = 0;
                for (int i = 0; i < rows.length; i++) {
                    if (rows[i].checked) {
                        count++;
                    }
                }
                if (count == rows.length) {
                    selectAllBox.checked = true;
                } else {
                    selectAllBox.checked = false;
                }
            }
            switch (event.id) {
            case 1001:
                collectSelected(true);
                break;
            case 1002:
                collectNew(true);
                break;
            case 1003:
                replyTo(null);
                break;
            case 1004:
                // Nothing is sent here; the confirmation's code 2003 is handled further down.
                owner.showConfirm(GameTextStrings.ConfirmDeleteText, 2003, this);
                break;
            case 1005:
                // getChildren registers the list box with id 1005, so its selectedIndex picks the
                // entry to open.
                int index = event.source.selectedIndex;
                if (index >= 0) {
                    try {
                        ItemEntry item = (ItemEntry)GameSession.getInstance().buttonsList.elementAt(index);
                        current = UiRenderer.createUniqueWindow(this, this.x + 30, this.y, 0, item);
                        // Only the first open marks the entry opened and sends packet 96 with its
                        // id; later opens just show the window.
                        if (!item.opened) {
                            item.opened = true;
                            NetPacket packet = new NetPacket((byte) 96);
                            packet.writeShort3(item.id);
                            packet.sendIfConnected();
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            case 2001:
                collectSelected(false);
                break;
            case 2002:
                collectNew(false);
                break;
            case 2004:
                collectUnread(false);
                break;
            case 1006:
                collectUnread(true); // collect unread
                break;
            case 2003:
                 try {
                    // No selection or entry id is written into this packet before it is sent.
                    NetPacket packet = NetPacket.createWithByteD((byte) -50);
                    packet.sendIfConnected();
                } catch (Exception e) {
                }
                break;             
            }
        }
    }

    @Override
    public Vector getChildren() {
        Vector v = super.getChildren();
        try {
            // without the default paint the first button is dropped
            if (!useDefaultPaint) {
                v.removeElementAt(0);
            }
            if (tabIndex == 0) {
                // create item widgets if they are visible
                for (int i = 0; i < itemViews.length; i++) {
                    // A row moves into screen space by adding the list box origin and subtracting
                    // scrollPos; with scrollPos 30, a row at y 37 lands at listBox.y + 7.
                    int xx = listBox.x + rows[i].x;
                    int yy = listBox.y + rows[i].y - listBox.scrollPos;
                    // top-left corner of the row inside the list box
                    if (MiscUtils.rectContains(listBox.x, listBox.y, listBox.x + listBox.width,
                            listBox.y + listBox.height, xx, yy)) {
                        // bottom-right corner of the row inside the list box
                        if (MiscUtils.rectContains(listBox.x, listBox.y, listBox.x + listBox.width,
                                listBox.y + listBox.height, xx + rows[i].width, yy + rows[i].height)) {
                            itemViews[i].x = (short) xx;
                            itemViews[i].y = (short) yy;
                            // Only rows whose top-left and bottom-right corners both lie inside
                            // the list box get a hit area, so a partly scrolled-out row cannot be
                            // clicked.
                            v.addElement(itemViews[i].createItem(8000 + i, this));
                        }

                    }
                }
                // The list box is added after the row areas, with id 1005 for opening the selected
                // entry.
                v.addElement(listBox.createItem(1005, this));
            }
        } catch (Exception e) {
        }
        return v;
    }

    @Override
    public void send(int id, Object Obj, UiElement widget) {
        if (tabIndex == 0) {
            switch (id) {
            case 1000:
                int count = 0;
                for (int i = 0; i < rows.length; i++) {
                    if (rows[i].checked) {
                        count++;
                    }
                }
                // If every row is checked, all are cleared; otherwise all are checked, so 2 of 3
                // checked makes all 3 checked.
                boolean flag = count == rows.length ? false : true;
                for (int j = 0; j < rows.length; j++) {
                    rows[j].checked = flag;
                }
                break;
            }
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
    }

    /**
     * Packet 88 holds the entry count followed by each entry's id, all written with writeShort3,
     * so an empty vector sends a count of zero.
     */
    public void sendIds(Vector v) {
        try {
            NetPacket packet = new NetPacket((byte) 88);
            packet.writeShort3(v.size());
            for (int i = 0; i < v.size(); i++) {
                packet.writeShort3(((ItemEntry)v.elementAt(i)).id);
            }
            packet.sendIfConnected();
        } catch (Exception e) {
        }
    }

    public void replyTo(ItemEntry item) {
        useDefaultPaint = true;
        // The tab before the current layer is selected; with a null item that switch is all that
        // happens, and the receiver and subject fields keep their text.
        selectTab(currentLayer() - 1);
        // fill sender address 
        if (item != null) {

            receiverField.setText(item.sender);
            // The prefix is added only when "Re: " appears nowhere in the subject; otherwise
            // subjectField keeps its previous text.
            if (!item.subject.contains("Re: ")) {
                    subjectField.setText("Re: " + item.subject);
            }

        }
    }
}

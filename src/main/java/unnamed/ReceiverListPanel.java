/*
 * Builds and runs a mail-compose window with tabs: subject, receiver and body fields, a count
 * input, Destroy and Send buttons, and one item slot. A small button opens a popup of receiver
 * names used before. Those names are stored in Prefs under a key for each local player, loaded in
 * the constructor and rewritten by saveReceivers with the newest name first. draw, update,
 * getChildren and onChildEvent act on the compose controls only while tabIndex equals stackSize()
 * - 1. Sending checks the count against the player's intelligence and writes a packet built from
 * the trimmed field texts.
 */
package unnamed;

import java.util.Vector;

public class ReceiverListPanel extends TileBoardScreen {
    /**
     * Set to true when the item slot is clicked (event 2000) and cleared at the start of every
     * child event. draw passes it along when it draws the slot.
     */
    public boolean resetState;
    public TextField subjectField;
    public TextField receiverField;
    public final Button3 sendButton;
    public TextField bodyField;
    public NumberInput countField;
    public ScrollBar listPanel;
    public Vector receiverList;
    /**
     * The item attached to the mail, or null when none is attached. Its linkCount is used as its
     * inventory slot, both in the packet and when onDetached puts it back.
     */
    public Item selectedRecord;

    public ReceiverListPanel(GameContext context, String[] titles) {
        super(context, titles);
        setSize(299, 212);
        Message command = new Message(-1000);
        // The tab labels are the given titles plus two more. With 3 titles, labels[3] is the
        // send-mail label and labels[4] is the bag label.
        command.labels = new String[titles.length + 2];
        for (int i = 0; i < titles.length; i++) {
            command.labels[i] = titles[i];
        }

        command.labels[titles.length] = GameTextStrings.SendMailLabel;
        command.labels[titles.length + 1] = GameTextStrings.BagLabel;
        sendMessage(command, 88, 3);
        subjectField = addTextField(65, 34, 175, "", this, 0);
        subjectField.maxLength = 26;
        subjectField.label = GameTextStrings.SubjectFieldLabel;
        subjectField.setSize(175, 21);
        // Added to tab stackSize() - 1, which is the tab whose labels draw paints next to these
        // fields.
        addComponent(subjectField, stackSize() - 1);
        receiverField = addTextField(65, 59, 175, "", this, 0);
        receiverField.maxLength = 26;
        receiverField.setTextAtEnd("");
        receiverField.label = GameTextStrings.ReceiverFieldLabel;
        receiverField.setSize(175, 21);
        addComponent(receiverField, stackSize() - 1);
        // Small button to the right of the receiver field. Its event code 1003 opens the popup of
        // saved names.
        sendButton = createEvent(receiverField.x + receiverField.width + 5, receiverField.y + 3, "", this, 1003, 12);
        layers[stackSize() - 1].addElement(sendButton);
        bodyField = addLabeledField(65, 84, 174, GameTextStrings.BodyFieldLabel, this, 3);
        layers[stackSize() - 1].addElement(bodyField);
        // Cancel and OK go on tab stackSize(), one past the compose tab. On that tab, onChildEvent
        // treats event 0 as leaving the window.
        addComponent(cancelButton, stackSize());
        addComponent(okButton, stackSize());
        countField = new NumberInput(65, height - 77, 92, "", this, 0, 2, 0);
        countField.setTextAtEnd("");
        addComponent(countField, stackSize() - 1);
        // Event codes 0 and 1 given here are the cases 0 and 1 handled in onChildEvent.
        Button3 destroyButton = createEvent(width - 70, height - 33, GameTextStrings.DestroyLabel, this, 0, -8);
        layers[stackSize() - 1].addElement(destroyButton);
        // This local variable has the same name as the field, but the field still holds the 1003
        // popup button built above.
        Button3 sendButton = createEvent(width - 136, height - 33, GameTextStrings.SendLabel, this, 1, -8);
        layers[stackSize() - 1].addElement(sendButton);
        // Its x and y place both the drawn item slot and the hit area for event 2000 in
        // getChildren.
        listPanel = new ScrollBar((byte) 1, 210, height - 77, 28, 28, 28, 1);
        receiverList = new Vector();
        TaggedValue stream = null;
        try {
            // The stored layout is a short count followed by that many encoded strings.
            // saveReceivers writes the same layout under the same key.
            stream = Prefs.readTagged("arr_mail_receiver" + Player.getLocalPlayer().id);
            if (stream != null) {
                int count = stream.readShort2();

                for (int i = 0; i < count; i++) {
                    receiverList.add(MiscUtils.decodeSecret(stream.readString()));
                }
            }
        } catch (Exception ex) {
        } finally {
            if (stream != null) {
                stream.closeStream();
            }
        }

        // The popup button can only be used when at least one saved name was loaded.
        this.sendButton.disabled = receiverList.isEmpty();
    }

    /** The bag tab, the window's last (BaseScreen.currentLayer()); the compose tab is the one before it. */
    public int stackSize() {
        return currentLayer();
    }

    /** BaseScreen.buildButtons, SchedulerBase.createNote and BaseScreen.addToLayer, as the mail windows call them. */
    public void sendMessage(Message tabs, int tabWidth, int rows) {
        buildButtons(tabs, tabWidth, rows);
    }

    public TextField addTextField(int x, int y, int width, String label, SchedulerBase owner, int inputType) {
        return createNote(x, y, width, label, owner, inputType);
    }

    public TextField addLabeledField(int x, int y, int width, String label, SchedulerBase owner, int inputType) {
        return createNote(x, y, width, label, owner, inputType);
    }

    public void addComponent(Component2 control, int tab) {
        addToLayer(control, tab);
    }

    @Override
    public void draw(Graphics g) {
        // When stackSize() is 0 or less, the base drawing is skipped and only a frame with the bag
        // title is drawn.
        if (stackSize() <= 0) {
            drawDialog(g, x, y, width, height, GameTextStrings.BagLabel, (byte) 2, false);
        } else {
            super.draw(g);
        }

        if (tabIndex == stackSize() - 1) {
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.ReceiverHeader, 60, 43, 1, -6488, -10275328);
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.RecipientLabel, 60, 68, 1, -6488, -10275328);
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.BodyHeader, 60, 92, 1, -6488, -10275328);
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.CountLabel, 60, height - 68, 1, -6488, -10275328);
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.ItemLabel, 204, height - 68, 1, -6488, -10275328);
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.FeeLabel, 60, height - 28, 1, -6488, -10275328);
            // The fixed fee of 10 drawn here matches the margin of 10 that the send check in
            // onChildEvent keeps above the count.
            TextDrawer.drawAt(TextDrawer.instance0, g, "10", 65, height - 28, 0, -3089954, -16777216);
            UiRenderer.drawLabelIcon(g, 65, height - 30, "10", (byte) 0);
            // The "1%" line and its icon appear only when the count is above zero.
            if (countField.getIntValue() > 0) {
                TextDrawer.drawAt(TextDrawer.instance0, g, "1%", 65, height - 11, 0, -3089954, -16777216);
                UiRenderer.drawLabelIcon(g, 65, height - 13, "1%", (byte) 0);
            }

            UiRenderer.drawSlotBare(g, listPanel.x, listPanel.y, selectedRecord, resetState);
        }
    }

    @Override
    public void update() {
        super.update();
        if (tabIndex == stackSize() - 1) {
            // Scroll clamping runs only while the compose tab is showing.
            listPanel.clampScroll();
        }
    }

    public void saveReceivers() {
        try {
            // Move the entered receiver to the front of the saved list
            String receiver = receiverField.text.trim();
            // A blank receiver leaves the list as it is, but the list is still written out below.
            if (receiver.length() > 0) {
                // Removing the name first and then inserting it at 0 keeps one copy of it, moved
                // to the front.
                receiverList.remove(receiver);
                receiverList.insertElementAt(receiver, 0);

                // Every index above 10 is dropped, so at most 11 names stay. With 12 names, only
                // index 11 is removed.
                for (int i = receiverList.size() - 1; i > 10; i--) {
                    receiverList.removeElementAt(i);
                }
            }
        } catch (Exception ignored) {
        }

        // The popup button is enabled again as soon as the list holds a name.
        sendButton.disabled = receiverList.size() == 0;
        TaggedHolder stream = null;
        try {
            // Failures while writing are ignored, and the list in memory keeps its new order
            // either way.
            stream = new TaggedHolder();
            stream.writeShort2(receiverList.size());
            for (int i = 0; i < receiverList.size(); i++) {
                stream.writeString(MiscUtils.encodeSecret((String) receiverList.elementAt(i)));
            }

            stream.saveTo("arr_mail_receiver" + Player.getLocalPlayer().id);
        } catch (Exception ignored) {
        } finally {
            if (stream != null) {
                stream.close2();
            }
        }
    }

    @Override
    public void onChildEvent(Event event, int x, int y) {
        // Clearing the flag first means the slot highlight lasts only until the next child event.
        resetState = false;
        // Event 0 on the tab after the compose tab puts any attached item back into the inventory
        // before the base class handles the event.
        if (tabIndex == stackSize() && event.id == 0) {
            onDetached();
        }

        super.onChildEvent(event, x, y);
        if (tabIndex == stackSize() - 1) {
            switch (event.id) {
                case 1: {
                    try {
                        int overhead = countField.getIntValue();
                        Player local = Player.getLocalPlayer();
                        // The count must be no more than intelligence minus 10. With intelligence
                        // 12, a count of 3 is refused, and the message shows 12 - 10 = 2.
                        if (local.intelligence < overhead + 10) {
                            GameDataManager.getInstance().gameContext.showMessage(MiscUtils.replaceHash(GameTextStrings.OverflowMessage, MiscUtils.formatNumber(local.intelligence - 10)), -65536);
                            return;
                        }

                        String subject = subjectField.text.trim();
                        // A blank subject field is sent as the default subject text.
                        if (subject == null || subject.equals("")) {
                            subject = GameTextStrings.DefaultSubject;
                        }

                        String recipient = receiverField.text.trim();
                        String body = bodyField.text.trim();
                        if (subject.length() <= 0) {
                            GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.EmptyBodyError, -65536);
                            return;
                        }

                        if (recipient.length() > 0) {
                            // Written in this order: receiver, subject, body, count, then the
                            // attached item's inventory slot, or -1 when nothing is attached.
                            NetPacket packet = new NetPacket((byte) 87);
                            packet.outBuffer.writeString(recipient);
                            packet.outBuffer.writeString(subject);
                            packet.outBuffer.writeString(body);
                            packet.writeInt3(overhead);
                            if (selectedRecord == null) {
                                packet.writeShort3(-1);
                            } else {
                                // The attached item's inventory slot index is sent, the same index
                                // that onDetached writes it back to.
                                packet.writeShort3(selectedRecord.linkCount);
                            }

                            packet.sendIfConnected();
                            return;
                        }

                        // Reached only when the receiver field is empty.
                        GameDataManager.getInstance().gameContext.showMessage(GameTextStrings.SendFailedMessage, -65536);
                        return;
                    } catch (Exception ignored) {
                    }
                    return;
                }

                case 0:
                    // Code 0 comes from the Destroy button.
                    refreshLayout();
                    return;
                case 2000: {
                    PopupPanel menu;
                    // The click on the item slot sets the highlight flag and opens a popup. The
                    // popup is a text window when the slot is empty and an item window otherwise.
                    resetState = true;
                    if (selectedRecord == null) {
                        menu = UiRenderer.createLabelWindow(GameTextStrings.EmptySlotText, this, listPanel.x + 30, listPanel.y, 30);
                    } else {
                        // The event's screen position, minus the window origin, places the popup
                        // 32 px to the right of the click.
                        menu = UiRenderer.createSlotWindow(this, event.left - this.x + 32, event.top - this.y, 28, selectedRecord);
                    }

                    current = menu;
                    return;
                }

                case 1003: {
                    // x and y here are the method's parameters, not the window's fields. The popup
                    // opens 22 px below the button and lists the saved names.
                    PopupPanel menu = new Popup(sendButton.x + x, sendButton.y + y + 22, 120, this, receiverList);
                    register(menu);
                    current = menu;
                    return;
                }
            }
        }

    }

    @Override
    public Vector getChildren() {
        Vector items = super.getChildren();
        if (stackSize() <= 0) {
            // When stackSize() is 0 or less, the first child from the base list is removed.
            items.removeElementAt(0);
        }

        if (tabIndex == stackSize() - 1) {
            items.add(listPanel.createItem(2000, this));
            // Starts at (-x, -y), so it begins at the screen's top-left in window coordinates. For
            // x=10 and y=20 it starts at (-10, -20) and is screenHeight + 40 tall.
            items.add(new Event(2001, -x, -y, GameDataManager.getInstance().screenWidth * 2, GameDataManager.getInstance().screenHeight + y * 2, null, this));
        }

        return items;
    }

    @Override
    public void onDetached() {
        // After the item is put back, selectedRecord is set to null, so a second call does
        // nothing.
        if (selectedRecord != null) {
            Player.getLocalPlayer().inventory[selectedRecord.linkCount] = selectedRecord;
            selectedRecord = null;
        }
    }
}

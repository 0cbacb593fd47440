/*
 * JUnit tests that drive the game client's social features through its own UI objects (chat, the
 * Vietnamese keyboard, voice messages, party and friends, clan and mail) and then check both what
 * the client shows and what the server side recorded in server().received and the SocialPart maps.
 * UI steps run inside onGame, which hands back the lambda's result, and asynchronous replies are
 * awaited with waitFor or sent. The tests share one session, the static ChatHistory and the
 * SocialPart maps, so state carries from one test to the next. That is why the class fixes the run
 * order by name: job1 to job6, then job6a, job6b, and rule1 to rule3 last.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import stubs.ItemPart;
import stubs.SocialPart;

/**
 * Chat, the Vietnamese keyboard, the voice message, party and friends, the clan and the mail,
 * against the stand-in game server, on the one window, jobs in order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SocialJobsTest extends InGameTestBase {
    /**
     * The other player's name used across the tests; the server side already knows it as a player,
     * so it can be messaged, befriended, invited and mailed.
     */
    static final String FRIEND = SocialPart.FRIEND;

    /**
     * Builds an event whose source is a scroll bar; handlers read the chosen row from
     * source.selectedIndex, so that field is the only part of the bar that matters. The tests pass
     * -1 where no row is chosen.
     */
    static Event event(int id, int selected, UiElement handler) {
        ScrollBar source = new ScrollBar((byte) 1, 0, 0, 10, 10, 10, 50);
        source.selectedIndex = selected;
        return new Event(id, 0, 0, 0, 0, source, handler);
    }

    static String lastLine(int row) {
        // Returns "" when the row has no lines, because lastElement would throw on an empty list.
        // This lets waitFor poll before any line has arrived.
        return ChatHistory.lines[row].isEmpty() ? "" : ((MenuEntry) ChatHistory.lines[row].lastElement()).label;
    }

    /**
     * Builds the chat window on the game thread and pushes it as the top screen, so later events
     * and taps reach it.
     */
    static ViewPanel openChat() throws Exception {
        return onGame(() -> {
            ViewPanel chat = new ViewPanel(session(), 0);
            session().pushScreen(chat);
            return chat;
        });
    }

    /** Types keys of the keyboard's letter layer, each as its button's event, then its update. */
    static void type(VietnameseKeyboard keyboard, String keys) throws Exception {
        onGame(() -> {
            for (char key : keys.toCharArray()) {
                // The event id is 1000 plus the key's position in the first row of baseChars, so a
                // key at index 7 becomes event 1007. update runs after each key so each press is
                // applied before the next one is sent.
                keyboard.onChildEvent(new Event(1000 + new String(keyboard.baseChars[0]).indexOf(key), 0, 0, 0, 0, null, keyboard), 0, 0);
                keyboard.update();
            }
            return null;
        });
    }

    /** The keyboard over the session's line to Cung Thủ, emptied. */
    static VietnameseKeyboard openKeyboard() throws Exception {
        return onGame(() -> {
            // Announcing the friend opens the session's focused line addressed to that name; this
            // is the field the keyboard writes into and sends from.
            session().announceJoin(FRIEND, null);
            // The field is emptied so earlier text cannot prefix the letters typed next.
            session().focusedField.setTextAtEnd("");
            VietnameseKeyboard open = new VietnameseKeyboard(session(), session().focusedField, false, true);
            session().pushScreen(open);
            return open;
        });
    }

    /** Its done key, which hands the field back. */
    static void closeKeyboard(VietnameseKeyboard keyboard) throws Exception {
        onGame(() -> {
            // Event 1045 is the done key; the screen is then removed explicitly, so the next test
            // starts without the keyboard on top.
            keyboard.onChildEvent(new Event(1045, 0, 0, 0, 0, null, keyboard), 0, 0);
            session().removeScreen(keyboard);
            return null;
        });
    }

    /**
     * Clears the field between words, so each typed word is checked from an empty field.
     */
    static void clear(TextField field) throws Exception {
        onGame(() -> {
            field.setTextAtEnd("");
            return null;
        });
    }

    @Test
    public void job1ChatOnEachChannelInPrivateAndWithAnEmoji() throws Exception {
        ViewPanel chat = openChat();
        // Selector rows 0..4 pick channels 0 (attackMode), 6, 4, 5, 3, whose lines come back to rows 0..4.
        for (int row = 0; row < 5; row++) {
            // A copy of row, because a lambda can capture only an effectively final local.
            int picked = row;
            onGame(() -> {
                // Event 5005 with the row picks the channel, the text is set, and event 5002 sends
                // it. The echoed line must then come back on the same row of ChatHistory.
                chat.onChildEvent(event(5005, picked, chat), 0, 0);
                chat.messageField.setTextAtEnd("kênh " + picked);
                chat.onChildEvent(event(5002, -1, chat), 0, 0);
                return null;
            });
            waitFor(() -> lastLine(picked).equals("kênh " + picked));
        }
        // containsAll proves that each channel's send reached the server, in any order.
        assertTrue(server().received.containsAll(java.util.List.of("-123/0", "-123/6", "-123/4", "-123/5", "-123/3")));
        // The emoji button opens the picker by it, on the screen; an emoji picked there goes into the line.
        Button3 emoji = onGame(() -> {
            // Resets the channel to row 0 first, because the emoji line is later awaited on row 0.
            chat.onChildEvent(event(5005, 0, chat), 0, 0);
            // get() throws if no Button3 carries actionId 5003, which fails the test at this step.
            return (Button3) chat.items.stream().filter(b -> b instanceof Button3 && ((Button3) b).actionId == 5003).findFirst().get();
        });
        // Taps the button's centre: a button at x 100 with width 40 gives 120.
        tapAt(chat, emoji.x + emoji.width / 2, emoji.y + emoji.height / 2);
        // The picker must open with non-negative screen coordinates, so it lies fully on the
        // screen.
        onGame(() -> assertTrue(chat.current.getScreenX() >= 0 && chat.current.getScreenY() >= 0));
        InventoryMenu picker = onGame(() -> {
            InventoryMenu menu = (InventoryMenu) chat.current;
            // The row is set on the panel and also carried by the event. The four updates let the
            // menu apply the pick before the field is read.
            menu.panel.selectedIndex = 2;
            menu.onChildEvent(event(-1002, 2, menu), 0, 0);
            for (int i = 0; i < 4; i++) {
                menu.update();
            }
            return menu;
        });
        // Picking entry 2 puts that entry's pattern text into the message field; the emoji is sent
        // as that text.
        onGame(() -> assertEquals(InlineTag.entries[2].pattern, chat.messageField.text));
        onGame(() -> {
            chat.onChildEvent(event(5002, -1, chat), 0, 0);
            return null;
        });
        waitFor(() -> lastLine(0).equals(InlineTag.entries[2].pattern));
        // In private, outside the chat window: the line names its receiver.
        onGame(() -> {
            // The chat window is removed so that Enter goes to the session's focused line, not to
            // the window.
            session().removeScreen(chat);
            session().announceJoin(FRIEND, null);
            session().focusedField.setTextAtEnd("lời riêng");
            // Sends Enter through libGDX's current input processor, as a real key press would.
            com.badlogic.gdx.Gdx.input.getInputProcessor().keyDown(com.badlogic.gdx.Input.Keys.ENTER);
            return null;
        });
        // Private lines come back on row 1, in the form "/name: text".
        waitFor(() -> lastLine(1).equals("/" + FRIEND + ": lời riêng"));
        // Sending the private line closes the focused field.
        onGame(() -> assertNull(session().focusedField));
        // A line the server asks for, to a name, on its channel.
        SocialPart.askLine(client(), "Trả lời", FRIEND, 6);
        waitFor(() -> session().findWindow(ChatInputPanel.class) != null);
        ChatInputPanel line = (ChatInputPanel) onGame(() -> session().findWindow(ChatInputPanel.class));
        assertEquals(FRIEND, line.labelText);
        onGame(() -> {
            line.inputField.setTextAtEnd("đã nhận");
            // Event 190 sends the typed answer, which must come back as a private line on row 1.
            line.onChildEvent(event(190, -1, line), 0, 0);
            session().removeScreen(line);
            return null;
        });
        waitFor(() -> lastLine(1).equals("/" + FRIEND + ": đã nhận"));
        assertNotNull(picker);
    }

    @Test
    public void job2TheVietnameseKeyboardMarksTones() throws Exception {
        VietnameseKeyboard keyboard = openKeyboard();
        TextField field = keyboard.textField;
        // Opening the keyboard makes its field the session's cursor tracker.
        onGame(() -> assertSame(field, session().cursorTracker));
        // The tone key ˊ comes after the letters it marks: "hoa" plus ˊ becomes "hóa", with the
        // mark on the o.
        type(keyboard, "hoaˊ");
        onGame(() -> assertEquals("hóa", field.text));
        clear(field);
        type(keyboard, "toanˊ");
        onGame(() -> assertEquals("toán", field.text));
        // The backspace takes one letter, and the keys go on typing.
        onGame(() -> {
            // Event 1039 is backspace: "toán" loses its n and becomes "toá", and typing n
            // afterwards gives "toán" again with the tone kept.
            keyboard.onChildEvent(new Event(1039, 0, 0, 0, 0, null, keyboard), 0, 0);
            keyboard.update();
            return null;
        });
        onGame(() -> assertEquals("toá", field.text));
        type(keyboard, "n");
        onGame(() -> assertEquals("toán", field.text));
        // Its done key sends the private line.
        closeKeyboard(keyboard);
        onGame(() -> assertNull(session().cursorTracker));
        waitFor(() -> lastLine(1).equals("/" + FRIEND + ": toán"));
        onGame(() -> assertFalse(session().items.contains(field)));
    }

    @Test
    public void job3AVoiceMessageIsRecordedSentAndPlayed() throws Exception {
        ViewPanel chat = openChat();
        // Waits until the recorder has a pending path under "voice/"; the next recording is
        // uploaded and looked up under that path.
        waitFor(() -> VoiceRecorder.pendingPath.startsWith("voice/"));
        String path = onGame(() -> VoiceRecorder.pendingPath);
        // Clears the flag so that the later wait on playing proves this message was played.
        onGame(() -> AudioPlayer.playing = false);
        onGame(() -> {
            // A pressedIndex of 0 holds the voice button; the session stamps recordPressTime once
            // it sees the press.
            chat.voiceButton.pressedIndex = 0;
            return null;
        });
        waitFor(() -> session().recordPressTime != 0L);
        // Holds for 1.6 s, longer than the one-second minimum that rule2 shows is not sent.
        Thread.sleep(1600);
        onGame(() -> {
            chat.voiceButton.pressedIndex = -1;
            // The button is released and event 5555 ends the recording, which is then uploaded.
            chat.onChildEvent(event(5555, -1, chat), 0, 0);
            return null;
        });
        sent("-123/-33");
        // A press of 1.6 s is kept as 3 s of 8000 16-bit samples, the microphone's tone first.
        byte[] voice = SocialPart.voices.get(path);
        // 3 s × 8000 samples/s × 2 bytes = 48000 bytes, whatever the length of the press.
        assertEquals(3 * 8000 * 2, voice.length);
        // If either byte is non-zero the recording does not start with silence.
        assertNotEquals(0, voice[3] | voice[5]);
        waitFor(() -> AudioPlayer.playing);
        // After the upload the recorder moves on to a new, non-empty path for the next message.
        waitFor(() -> !VoiceRecorder.pendingPath.equals(path) && VoiceRecorder.pendingPath.length() > 0);
        onGame(() -> {
            session().removeScreen(chat);
            return null;
        });
    }

    @Test
    public void job4PartyInviteAcceptKickAndFriendsAddRemove() throws Exception {
        SocialScreen social = onGame(() -> {
            SocialScreen open = new SocialScreen(session());
            session().pushScreen(open);
            return open;
        });
        // Opening the social screen must send message 43 to the server.
        sent("43");
        // Friends: the add button's search page sends the name.
        onGame(() -> {
            // Tab 1 is the friends tab; event 1002 opens the search page and event 1001 submits
            // the name typed into it.
            social.selectTab(1);
            social.onChildEvent(event(1002, -1, social), 0, 0);
            SearchPage search = (SearchPage) session().findWindow(SearchPage.class);
            search.input.setTextAtEnd(FRIEND);
            search.onChildEvent(event(1001, -1, search), 0, 0);
            session().removeScreen(search);
            return null;
        });
        waitFor(() -> social.friends.size() == 1);
        onGame(() -> assertEquals(FRIEND, ((EventEntry) social.friends.elementAt(0)).name));
        // The friend is invited into a party of the player's, accepted, then kicked.
        onGame(() -> {
            // The Message argument is the row index, here friend row 0; action 2008 invites that
            // friend into the party.
            social.send(2008, new Message(0), null);
            return null;
        });
        // The party holds the player and the invitee, and the invitee stays inactive until
        // accepted.
        waitFor(() -> session().playerList.entries.size() == 2);
        UnitData invited = onGame(() -> (UnitData) session().playerList.entries.elementAt(1));
        assertEquals(FRIEND, invited.name);
        onGame(() -> assertFalse(invited.isActive));
        // each member's own class (the friend's 1) gives the row's icon
        onGame(() -> assertEquals(1, invited.typeId));
        // The local player must stay the first entry of the list.
        onGame(() -> assertTrue(session().playerList.isLocalPlayerFirst()));
        onGame(() -> {
            social.selectTab(0);
            // Back on the party tab, action 56 on row 1 makes the invitee an active member, and
            // action 57 on that row later kicks them.
            social.send(56, new Message(1), null);
            return null;
        });
        waitFor(() -> ((UnitData) session().playerList.entries.elementAt(1)).isActive);
        // the party tab lists both members, a row each
        String party = drawnText(social);
        // drawnText collects the text the screen draws; each member row starts with ROW_LABELS[3]
        // and a space.
        assertTrue(party.contains(GameTextStrings.ROW_LABELS[3] + " " + CHARACTER) && party.contains(GameTextStrings.ROW_LABELS[3] + " " + FRIEND));
        onGame(() -> {
            social.send(57, new Message(1), null);
            return null;
        });
        waitFor(() -> session().playerList.entries.size() == 1);
        // The friend is removed from the friends tab.
        onGame(() -> {
            social.selectTab(1);
            // Action 2001 removes row 0 of the selected tab; here that is the friends tab, in
            // job4a it is the enemies tab.
            social.send(2001, new Message(0), null);
            return null;
        });
        waitFor(() -> social.friends.isEmpty());
        // containsAll checks that each message of the flow reached the server, ignoring order and
        // repeats.
        assertTrue(server().received.containsAll(java.util.List.of("79", "-123/-52", "46", "47", "76")));
        onGame(() -> {
            session().removeScreen(social);
            return null;
        });
    }

    /** "Chặn" on a friend's row lists that player as an enemy (-123/-105); the enemy's "Xóa kẻ thù" (238) removes it. */
    @Test
    public void job4aBlockedFriendIsAnEnemyUntilRemoved() throws Exception {
        // friendsTab waits until FRIEND is the only friend row, so the actions below address row
        // 0.
        SocialScreen social = friendsTab();
        onGame(() -> {
            // Action 2004 blocks friend row 0; the server must reply by listing that name as an
            // enemy.
            social.send(2004, new Message(0), null);
            return null;
        });
        sent("-123/-105");
        waitFor(() -> social.enemies.size() == 1 && FRIEND.equals(((SortEntry) social.enemies.elementAt(0)).label));
        onGame(() -> {
            // Tab 2 is the enemies tab, where the same removal action deletes the enemy.
            social.selectTab(2);
            social.send(2001, new Message(0), null);
            return null;
        });
        waitFor(() -> social.enemies.isEmpty());
        onGame(() -> {
            session().removeScreen(social);
            return null;
        });
    }

    /** Name's row in the friends' tab, or null. */
    static EventEntry row(SocialScreen social, String name) {
        // Linear search that casts each friends entry to EventEntry. It returns null when the name
        // is absent, which keeps the waitFor conditions from throwing.
        for (Object row : social.friends) {
            if (((EventEntry) row).name.equals(name)) {
                return (EventEntry) row;
            }
        }
        return null;
    }

    /**
     * Another player's game (a Peer) asks this one to be friends (79): its request row is refused
     * ("Từ chối", gone from both lists), then the next one taken ("Kết bạn", friends on both lists)
     * and removed ("Xóa bạn", gone from both).
     */
    @Test
    public void job4bAFriendRequestFromAnotherGameIsRefusedOrTaken() throws Exception {
        String other = "Bạn Bè";
        // A second client logs in under its own name; the session must see that player before a
        // request can arrive.
        NetworkSessionJobsTest.Peer peer = new NetworkSessionJobsTest.Peer("banbe", "matkhau2", other);
        waitFor(() -> session().findByName(other) != null);
        SocialScreen social = onGame(() -> {
            SocialScreen open = new SocialScreen(session());
            session().pushScreen(open);
            open.selectTab(1);
            return open;
        });
        // The peer asks CHARACTER to be friends; the request shows as a friends row of kind 2,
        // drawn with SPECIAL_SUFFIX after the name.
        peer.send(79, CHARACTER);
        waitFor(() -> row(social, other) != null && row(social, other).kind == 2);
        assertTrue(drawnText(social).contains(other + GameTextStrings.SPECIAL_SUFFIX));
        onGame(() -> {
            // Event 1005 refuses the request: the row goes and the server's friend map for the
            // peer loses CHARACTER.
            social.onChildEvent(event(1005, -1, social), 0, 0);
            return null;
        });
        waitFor(() -> row(social, other) == null);
        assertFalse(SocialPart.friends.get(other).containsKey(CHARACTER));
        peer.send(79, CHARACTER);
        waitFor(() -> row(social, other) != null && row(social, other).kind == 2);
        onGame(() -> {
            // Action 2000 on the request's own row index accepts it, which turns the row into kind
            // 0 and stores 0 for CHARACTER on the server side.
            social.send(2000, new Message(social.friends.indexOf(row(social, other))), null);
            return null;
        });
        waitFor(() -> row(social, other).kind == 0);
        assertEquals(0, (int) SocialPart.friends.get(other).get(CHARACTER));
        onGame(() -> {
            social.send(2001, new Message(social.friends.indexOf(row(social, other))), null);
            return null;
        });
        waitFor(() -> row(social, other) == null);
        assertFalse(SocialPart.friends.get(other).containsKey(CHARACTER));
        onGame(() -> {
            session().removeScreen(social);
            return null;
        });
        // Closes the peer's connection once its part is done.
        peer.socket.close();
    }

    @Test
    public void job5ClanOpenRankContributeNoticeLeave() throws Exception {
        // Shows the clan with access level 4; the player's guild and the window's accessLevel must
        // then match.
        SocialPart.showClan(client(), 4);
        waitFor(() -> session().findWindow(ClanScreen.class) != null);
        ClanScreen clan = (ClanScreen) onGame(() -> session().findWindow(ClanScreen.class));
        onGame(() -> assertEquals(SocialPart.CLAN, Player.getLocalPlayer().guild));
        onGame(() -> assertEquals(4, clan.accessLevel));
        onGame(() -> assertEquals(FRIEND, clan.getMember(1).name));
        // the members tab lists them, a row each
        onGame(() -> {
            // Event 1001 with row 1 switches to the members tab, where each member row starts with
            // memberFieldLabels[3]; row 0 switches back.
            clan.onChildEvent(event(1001, 1, clan), 0, 0);
            return null;
        });
        assertTrue(drawnText(clan).contains(GameTextStrings.memberFieldLabels[3] + " " + FRIEND));
        onGame(() -> {
            clan.onChildEvent(event(1001, 0, clan), 0, 0);
            return null;
        });
        // Rank 3 for Cung Thủ.
        onGame(() -> {
            // Action 57 on member row 1 sets that member's rank, which comes back in ownerId.
            clan.send(57, new Message(1), null);
            return null;
        });
        waitFor(() -> clan.getMember(1).ownerId == 3);
        // Contribute 3 of the player's purse, which is told again less the gift.
        int purse = ItemPart.of(client()).gold[0];
        onGame(() -> {
            // Action 62 opens a dialog whose content is a text field; event 100 confirms the
            // amount typed there.
            clan.send(62, null, null);
            CustomDialogView give = (CustomDialogView) session().findWindow(CustomDialogView.class);
            ((TextField) give.content).setTextAtEnd("3");
            give.onChildEvent(event(100, -1, give), 0, 0);
            session().removeScreen(give);
            return null;
        });
        // The gift of 3 raises the treasury and playerLevel to 3 and lowers the purse held in
        // intelligence by 3, so 100 becomes 97.
        waitFor(() -> clan.treasury == 3 && clan.playerLevel == 3 && Player.getLocalPlayer().intelligence == purse - 3);
        // the player's row shows the gift under the gift's word
        onGame(() -> {
            clan.onChildEvent(event(1001, 1, clan), 0, 0);
            return null;
        });
        assertTrue(drawnText(clan).contains(GameTextStrings.memberGiftLabel + " 3"));
        onGame(() -> {
            clan.onChildEvent(event(1001, 0, clan), 0, 0);
            return null;
        });
        // A notice.
        onGame(() -> {
            clan.send(60, null, null);
            CustomDialogView notice = (CustomDialogView) session().findWindow(CustomDialogView.class);
            ((TextField) notice.content).setTextAtEnd("Họp bang tối nay");
            notice.onChildEvent(event(100, -1, notice), 0, 0);
            session().removeScreen(notice);
            return null;
        });
        waitFor(() -> clan.motdLines.length > 0 && clan.motdLines[0].equals("Họp bang tối nay"));
        // A perk of the upgrade tab (its first row is the data's perk 5): its text, and its pick.
        onGame(() -> {
            // Event 1050 with row 0 picks the upgrade tab's first row, and event 2003 requests
            // that perk, which fills descLines and sends -123/-68.
            clan.onChildEvent(event(1050, 0, clan), 0, 0);
            clan.onChildEvent(event(2003, -1, clan), 0, 0);
            return null;
        });
        onGame(() -> assertNotNull(clan.descLines));
        sent("-123/-68");
        // Leave, after the confirmation.
        onGame(() -> {
            // Action 63 asks to leave and event 2002 confirms; the window closes and the player's
            // guild becomes null on both sides.
            clan.send(63, null, null);
            clan.onChildEvent(event(2002, -1, clan), 0, 0);
            return null;
        });
        waitFor(() -> session().findWindow(ClanScreen.class) == null);
        onGame(() -> assertNull(Player.getLocalPlayer().guild));
        assertFalse(SocialPart.clan.containsKey(CHARACTER));
        // Shown to one outside it, the clan has no rank menu for the player.
        SocialPart.showClan(client(), -1);
        waitFor(() -> session().findWindow(ClanScreen.class) != null);
        assertNull(onGame(() -> ((ClanScreen) session().findWindow(ClanScreen.class)).helpButton));
        assertFalse(SocialPart.clan.containsKey(CHARACTER));
        onGame(() -> {
            session().closeScreen();
            return null;
        });
    }

    /** The friends' tab of the social window, showing FRIEND. */
    private SocialScreen friendsTab() throws Exception {
        SocialScreen social = onGame(() -> {
            // Adds FRIEND before the screen opens, so that the friends tab lists exactly that one
            // row.
            session().addFriend(FRIEND);
            SocialScreen open = new SocialScreen(session());
            session().pushScreen(open);
            open.selectTab(1);
            return open;
        });
        waitFor(() -> social.friends.size() == 1);
        return social;
    }

    /** "Gửi thư" on a friend's row (2002, 55 {2}) opens the mailbox on the mail to write, addressed to the friend. */
    @Test
    public void job6aMailOnANameWritesToThatName() throws Exception {
        SocialScreen social = friendsTab();
        onGame(() -> {
            // Action 2002 on row 0 opens the mailbox on its last tab, the compose tab at
            // stackSize() - 1, with the receiver already filled in.
            social.send(2002, new Message(0), null);
            return null;
        });
        waitFor(() -> session().findWindow(InboxWindow.class) != null);
        InboxWindow inbox = (InboxWindow) onGame(() -> session().findWindow(InboxWindow.class));
        onGame(() -> assertEquals(inbox.stackSize() - 1, inbox.tabIndex));
        onGame(() -> assertEquals(FRIEND, inbox.receiverField.text));
        onGame(() -> {
            session().removeScreen(inbox);
            session().removeScreen(social);
            return null;
        });
    }

    @Test
    public void job6MailReadTakeComposeWithAttachmentRefusedUnderTheFeeDelete() throws Exception {
        SocialPart.showMail(client());
        waitFor(() -> session().findWindow(InboxWindow.class) != null);
        InboxWindow inbox = (InboxWindow) onGame(() -> session().findWindow(InboxWindow.class));
        // The run expects exactly one mail, the gift, in the session's mail list.
        onGame(() -> assertEquals(1, session().buttonsList.size()));
        // Read the gift, then take what it holds.
        UnitDetailView view = onGame(() -> {
            // Event 1005 with row 0 opens the mail into a detail view, which must send 96.
            inbox.onChildEvent(event(1005, 0, inbox), 0, 0);
            return (UnitDetailView) inbox.current;
        });
        sent("96");
        int before = ItemPart.of(client()).gold[0];
        onGame(() -> {
            // Event 1003 takes the attachments, and the mail is then marked read.
            view.onChildEvent(event(1003, -1, view), 0, 0);
            return null;
        });
        waitFor(() -> ((ItemEntry) session().buttonsList.elementAt(0)).isRead());
        // The gift's 50 gold go to the purse the fee is paid from, its sword into the bag.
        int purse = onGame(() -> Player.getLocalPlayer().intelligence);
        // The gift's 50 gold land in the purse, so a server purse of 100 becomes 150.
        assertEquals(before + 50, purse);
        // The sword is the first non-null inventory slot and has type 0.
        Item sword = onGame(() -> java.util.Arrays.stream(Player.getLocalPlayer().inventory).filter(java.util.Objects::nonNull).findFirst().get());
        assertEquals(0, sword.typeId);
        // The sword goes from the bag tab into the compose tab's slot.
        onGame(() -> {
            // The tab one past compose is the bag; PUT_IN moves the sword into the compose slot,
            // empties its inventory slot (linkCount) and returns to the compose tab.
            inbox.selectTab(inbox.stackSize());
            new CardView2(0, 0, 1044, inbox, sword).onChildEvent(event(CardView2.PUT_IN, -1, null), 0, 0);
            return null;
        });
        onGame(() -> assertSame(sword, inbox.selectedRecord));
        onGame(() -> assertNull(Player.getLocalPlayer().inventory[sword.linkCount]));
        onGame(() -> assertEquals(inbox.stackSize() - 1, inbox.tabIndex));
        // The whole purse and the fee of 10 are more than the purse: refused, nothing sent.
        onGame(() -> {
            inbox.receiverField.setTextAtEnd(FRIEND);
            inbox.subjectField.setTextAtEnd("Trả quà");
            inbox.bodyField.setTextAtEnd("Cảm ơn bạn");
            // Sending the whole purse plus the fee of 10 exceeds the purse, so the mail must be
            // refused without sending 87.
            inbox.countField.setTextAtEnd(String.valueOf(purse));
            inbox.onChildEvent(event(1, -1, inbox), 0, 0);
            return null;
        });
        Thread.sleep(300);
        assertFalse(server().received.contains("87"));
        onGame(() -> {
            // With 20 gold the cost is 20 plus the fee of 10: a purse of 150 becomes 120.
            inbox.countField.setTextAtEnd("20");
            inbox.onChildEvent(event(1, -1, inbox), 0, 0);
            return null;
        });
        // The compose slot is emptied once the mail has gone.
        waitFor(() -> inbox.selectedRecord == null);
        onGame(() -> assertEquals(purse - 30, Player.getLocalPlayer().intelligence));
        // Index 1 is the new mail in FRIEND's mailbox, after the one already there.
        SocialPart.Mail sent = SocialPart.mailboxes.get(FRIEND).get(1);
        assertEquals(CHARACTER, sent.sender);
        assertEquals(0, sent.item);
        assertEquals(20, sent.gold);
        // The receiver is recorded at the front of the recent receivers list.
        onGame(() -> assertEquals(FRIEND, inbox.receiverList.elementAt(0)));
        // The emptied gift is deleted.
        onGame(() -> {
            inbox.selectTab(0);
            // Event 2003 deletes the opened gift, which leaves the mail list empty.
            inbox.onChildEvent(event(2003, -1, inbox), 0, 0);
            return null;
        });
        waitFor(() -> session().buttonsList.isEmpty());
        onGame(() -> {
            session().removeScreen(inbox);
            return null;
        });
    }

    /** A mail with nothing attached is not marked read until it is opened; then "Xóa" deletes it. */
    @Test
    public void job6bAnUnopenedMailIsNotMarkedRead() throws Exception {
        SocialPart.showMail(client());
        waitFor(() -> session().findWindow(InboxWindow.class) != null);
        InboxWindow inbox = (InboxWindow) onGame(() -> session().findWindow(InboxWindow.class));
        // Counts the current mails, so the test holds whatever earlier tests left in the mailbox.
        int mails = onGame(() -> session().buttonsList.size());
        // a text to oneself
        onGame(() -> {
            inbox.selectTab(inbox.stackSize() - 1);
            inbox.receiverField.setTextAtEnd(CHARACTER);
            inbox.subjectField.setTextAtEnd("Ghi nhớ");
            inbox.bodyField.setTextAtEnd("Chỉ có chữ");
            inbox.countField.setTextAtEnd("0");
            inbox.onChildEvent(event(1, -1, inbox), 0, 0);
            return null;
        });
        waitFor(() -> SocialPart.mailboxes.get(CHARACTER).size() == mails + 1);
        // Reloads the mailbox, so the self-sent mail appears at index mails, the last row.
        SocialPart.showMail(client());
        waitFor(() -> session().buttonsList.size() == mails + 1);
        onGame(() -> inbox.selectTab(0));
        // The new mail is not drawn with ReadLabel until it is opened.
        assertFalse(drawnText(inbox).contains(GameTextStrings.ReadLabel));
        onGame(() -> {
            inbox.onChildEvent(event(1005, mails, inbox), 0, 0);
            return null;
        });
        assertTrue(drawnText(inbox).contains(GameTextStrings.ReadLabel));
        onGame(() -> {
            // Event 2003 deletes the opened mail, bringing the count back to the starting number.
            inbox.onChildEvent(event(2003, -1, inbox), 0, 0);
            return null;
        });
        waitFor(() -> session().buttonsList.size() == mails);
        onGame(() -> {
            session().removeScreen(inbox);
            return null;
        });
    }

    @Test
    public void rule1TheToneGoesOnOneVowelOfAPairAndMovesToTheLast() throws Exception {
        VietnameseKeyboard keyboard = openKeyboard();
        TextField field = keyboard.textField;
        // Two o's before a consonant: only the second takes the mark.
        type(keyboard, "xoongˊ");
        onGame(() -> assertEquals("xoóng", field.text));
        clear(field);
        // A letter after a toned pair moves the tone to its last vowel.
        type(keyboard, "hoaˊn");
        onGame(() -> assertEquals("hoán", field.text));
        closeKeyboard(keyboard);
    }

    @Test
    public void rule2APressUnderASecondSendsNoVoice() throws Exception {
        ViewPanel chat = openChat();
        String path = onGame(() -> VoiceRecorder.pendingPath);
        int uploads = SocialPart.voices.size();
        onGame(() -> {
            chat.voiceButton.pressedIndex = 0;
            return null;
        });
        waitFor(() -> session().recordPressTime != 0L);
        onGame(() -> {
            chat.voiceButton.pressedIndex = -1;
            // Releasing at once, before a second has passed, resets recordPressTime to 0.
            chat.onChildEvent(event(5555, -1, chat), 0, 0);
            return null;
        });
        onGame(() -> assertEquals(0L, session().recordPressTime));
        // The wait gives a late upload time to appear; neither the upload count nor the pending
        // path may change.
        Thread.sleep(1500);
        assertEquals(uploads, SocialPart.voices.size());
        onGame(() -> assertEquals(path, VoiceRecorder.pendingPath));
        onGame(() -> {
            session().removeScreen(chat);
            return null;
        });
    }

    @Test
    public void rule3MailToNoSuchPlayerIsRefusedAndCostsNothing() throws Exception {
        SocialPart.showMail(client());
        waitFor(() -> session().findWindow(InboxWindow.class) != null);
        InboxWindow inbox = (InboxWindow) onGame(() -> session().findWindow(InboxWindow.class));
        int purse = onGame(() -> Player.getLocalPlayer().intelligence);
        // Counts earlier 87 sends, so the check holds whatever earlier tests sent.
        int sends = java.util.Collections.frequency(server().received, "87");
        onGame(() -> {
            inbox.selectTab(inbox.stackSize() - 1);
            inbox.receiverField.setTextAtEnd("Không Ai");
            inbox.subjectField.setTextAtEnd("Thư lạc");
            inbox.bodyField.setTextAtEnd("Có ai không");
            inbox.countField.setTextAtEnd("0");
            inbox.onChildEvent(event(1, -1, inbox), 0, 0);
            return null;
        });
        // The mail to an unknown name is sent once and refused by the server. The purse stays the
        // same on both sides, the body text is kept and the name is not added to receiverList.
        waitFor(() -> java.util.Collections.frequency(server().received, "87") == sends + 1);
        Thread.sleep(300);
        onGame(() -> assertEquals(purse, Player.getLocalPlayer().intelligence));
        assertEquals(purse, ItemPart.of(client()).gold[0]);
        onGame(() -> assertEquals("Có ai không", inbox.bodyField.text));
        onGame(() -> assertFalse(inbox.receiverList.contains("Không Ai")));
        onGame(() -> {
            session().removeScreen(inbox);
            return null;
        });
    }
}

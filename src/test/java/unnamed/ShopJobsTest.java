/*
 * Drives shop, ranking, event, wheel, board and code windows on the running game through the same
 * touch targets a tap reaches, while reading or setting the server side's records for this client
 * (ItemPart, ShopPart) to arrange prices and check results. The helpers touch and press find an
 * Event target among a window's children and hand it to onChildEvent on the game thread; window
 * and waitFor poll until a server reply has opened or changed a window. Tests take a count from
 * received before an action and compare it afterwards. The jobs run in name order on one shared
 * session, so most begin by closing or replacing what an earlier job left open.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import stubs.ItemPart;
import stubs.ShopPart;

/** Shops, rankings, events and mini-games against the stand-in game server, on the one window. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopJobsTest extends InGameTestBase {
    /** Touches the target id of window (row: the list row it selects, or -1), as a tap hands it on. */
    static void touch(UiElement window, int id, int row) throws Exception {
        // The search runs inside onGame because it reads the window's live child list and then
        // fires its handler.
        onGame(() -> {
            Vector targets = window.getChildren();
            for (int i = 0; i < targets.size(); i++) {
                Event target = (Event) targets.elementAt(i);
                if (target.id == id) {
                    // Setting the source list's selectedIndex first makes the handler act on that
                    // row; a row of -1 leaves the selection untouched.
                    if (row >= 0) {
                        target.source.selectedIndex = row;
                    }
                    // Passing the target's own left and top as the tap point keeps the tap inside
                    // its bounds.
                    window.onChildEvent(target, target.left, target.top);
                    return null;
                }
            }
            // A missing id fails at once instead of letting a later wait time out.
            throw new AssertionError("no target " + id);
        });
    }

    /** Taps a control: its own touch target. */
    static void press(UiElement button) throws Exception {
        onGame(() -> {
            // Only the first child is taken: a control's own touch target is expected to come
            // first in its list.
            Event target = (Event) button.getChildren().elementAt(0);
            button.onChildEvent(target, target.left, target.top);
            return null;
        });
    }

    /** Presses the confirm button of the yes/no question on top. */
    static void confirm() throws Exception {
        // The confirm control is the dialog's inputField, so the dialog must be open before it can
        // be pressed.
        waitFor(() -> session().findWindow(ErrorDialog.class) != null);
        press(onGame(() -> ((ErrorDialog) session().findWindow(ErrorDialog.class)).inputField));
    }

    /**
     * Polls until a window of that class is open, then fetches it on the game thread so the caller
     * holds the live instance.
     */
    static <T> T window(Class<T> kind) throws Exception {
        waitFor(() -> session().findWindow(kind) != null);
        return kind.cast(onGame(() -> session().findWindow(kind)));
    }

    /** The button of window that reports actionId. */
    static Button3 button(SchedulerBase window, int actionId) {
        // get() throws when no Button3 carries actionId, which fails the test.
        return (Button3) window.items.stream().filter(b -> b instanceof Button3 && ((Button3) b).actionId == actionId).findFirst().get();
    }

    /**
     * Counts exact matches in the server's log of requests; callers compare counts before and
     * after, so requests from earlier jobs don't affect them.
     */
    static int received(String request) {
        return (int) server().received.stream().filter(request::equals).count();
    }

    static String notice() {
        return GameDataManager.getInstance().overlay.text;
    }

    @Test
    public void job1MarketBrowseBuyListAndTakeBack() throws Exception {
        // a player with 100 coins (as the map entry shows) and an empty bag
        ItemPart.Items items = ItemPart.of(client());
        // An empty bag row 0 and 100 coins fix the starting point for every number checked below.
        Arrays.fill(items.slots[0], null);
        items.gold[0] = 100;
        ShopPart.open(client(), 0);
        ShopScreen shop = window(ShopScreen.class);
        sent("100");
        waitFor(() -> shop.items.length == 2);
        // The two listings may arrive in either order; the one whose count is 3 is the cheap one,
        // and 1 - cheap is the other.
        int cheap = onGame(() -> shop.items[0].count == 3 ? 0 : 1);
        onGame(() -> assertEquals("Lão Bán Dạo", shop.items[cheap].label));

        // over the player's coins (100): refused before anything goes out
        touch(shop, 7000 + (1 - cheap), -1);
        // Targets 7000 + i buy listing i; over the coins the client only shows a notice, and no
        // confirm dialog means no buy request can follow.
        onGame(() -> assertEquals(GameTextStrings.NotEnoughCoins, notice()));
        onGame(() -> assertNull(session().findWindow(ErrorDialog.class)));

        touch(shop, 7000 + cheap, -1);
        confirm();
        waitFor(() -> shop.items.length == 1);
        // Exactly one "98" request went out, and the purse fell from 100 by the listing's count of
        // 3 to 97.
        assertEquals(1, received("98"));
        onGame(() -> assertEquals(97, Player.getLocalPlayer().intelligence));
        Item bought = onGame(() -> Player.getLocalPlayer().inventory[0]);
        assertEquals(0, bought.typeId);

        // list it: from the bag tab into the sell slot, a price, the first fee
        onGame(() -> {
            // Reselecting the current tab rebuilds it so the bag's rows are the ones targeted
            // next.
            shop.selectTab(shop.currentLayer());
            return null;
        });
        // Target 5001 at row 0 picks the bag's first item, which opens a ContextMenuView whose
        // owner card offers PUT_IN.
        touch(shop, 5001, 0);
        CardView2 card = onGame(() -> ((ContextMenuView) shop.current).owner);
        touch(card, CardView2.PUT_IN, -1);
        // Putting the item in moves it out of bag slot 0 into pendingOffer.
        onGame(() -> assertSame(bought, shop.pendingOffer));
        onGame(() -> assertNull(Player.getLocalPlayer().inventory[0]));
        touch(shop, 1001, 1);
        onGame(() -> {
            shop.statusLabel.setTextAtEnd("40");
            // Event 1010 submits the price typed into statusLabel.
            shop.onChildEvent(new Event(1010, 0, 0, 0, 0, null, shop), 0, 0);
            return null;
        });
        // The new listing carries the typed 40 as its count, and the purse goes from 97 to 87, so
        // listing took 10 coins.
        waitFor(() -> shop.items.length == 1 && shop.items[0].count == 40);
        onGame(() -> assertEquals(CHARACTER, shop.items[0].label));
        onGame(() -> assertEquals(87, Player.getLocalPlayer().intelligence));

        // the own listing taken back into the bag
        touch(shop, 7000, -1);
        confirm();
        waitFor(() -> shop.items.length == 0);
        // Taking the listing back returns the type 0 item to bag slot 0.
        onGame(() -> assertEquals(0, Player.getLocalPlayer().inventory[0].typeId));
    }

    @Test
    public void job2CashShopAndNpcShopBuyAQuantity() throws Exception {
        ShopPart.openShop(client());
        UpgradeScreen shop = window(UpgradeScreen.class);
        // Row 0 of the upgrades table holds the two goods that the server's shop sends.
        onGame(() -> assertEquals(2, shop.upgrades[0].length));
        // Target 2000 opens a ResourcePanel for choosing how many to buy.
        touch(shop, 2000, -1);
        ResourcePanel panel = window(ResourcePanel.class);
        // Two presses of button 1002 raise the quantity until requiredCost reads 3.
        press(button(panel, 1002));
        press(button(panel, 1002));
        waitFor(() -> panel.requiredCost == 3);
        // The purse is read after the quantity is set and before the buy, so each later check
        // subtracts from it.
        int purse = ItemPart.of(client()).gold[0];
        press(button(panel, 1003));
        sent("121");
        waitFor(() -> "Đã mua 3".equals(notice()));
        // paid from the hearts' purse (intelligence), which the client then shows
        assertEquals(purse - 3, ItemPart.of(client()).gold[0]);
        // The client's intelligence follows the server's purse once the reply arrives.
        waitFor(() -> Player.getLocalPlayer().intelligence == purse - 3);

        // the payment page: the desktop's SDK listener has no payment, so nothing is paid
        press(button(shop, 999));
        onGame(() -> assertEquals("Máy tính không hỗ trợ thanh toán", notice()));

        // the sale tab (40): its goods with their price before the sale; a buy lowers the count left
        touch(shop, 1001, 3);
        waitFor(() -> shop.upgrades[3] != null);
        onGame(() -> assertEquals(4, shop.upgrades[3][0].diamondBonus));
        touch(shop, 2000, -1);
        ResourcePanel sale = window(ResourcePanel.class);
        // The sale panel opens at requiredCost 2; buying takes those 2 coins, leaving purse - 5
        // after the first 3.
        waitFor(() -> sale.requiredCost == 2);
        press(button(sale, 1003));
        waitFor(() -> shop.upgrades[3] != null && shop.upgrades[3][0].penalty == 1);
        assertEquals(purse - 5, ItemPart.of(client()).gold[0]);
        press(button(sale, -7));

        // the group tab (39): a group's buy, sent with its item type, gives its sword for its price
        touch(shop, 1001, 2);
        waitFor(() -> shop.upgrades[2] != null);
        // Swords of type 0 are counted first, since the bag may already hold some from earlier
        // jobs.
        long swords = onGame(() -> Arrays.stream(Player.getLocalPlayer().inventory).filter(i -> i != null && i.typeId == 0).count());
        touch(shop, 2000, -1);
        // The group buy costs 3 more: purse - 3 - 2 - 3 = purse - 8.
        waitFor(() -> Player.getLocalPlayer().intelligence == purse - 8);
        onGame(() -> assertEquals(swords + 1, Arrays.stream(Player.getLocalPlayer().inventory).filter(i -> i != null && i.typeId == 0).count()));

        // the NPC's trade menu (OptionMenu2 code 3): buy opens its shop (GridWidget type 18)
        onGame(() -> {
            session().closeScreen();
            // A three-entry trade menu whose row 0 carries action code 106, the entry touched
            // next.
            session().pushScreen(new OptionMenu2(session(), "", GameTextStrings.case3Items, new int[] {106, 107, 127}));
            return null;
        });
        touch(window(OptionMenu2.class), 1001, 0);
        GridWidget npcShop = window(GridWidget.class);
        onGame(() -> assertEquals(2, npcShop.items[0].length));
        touch(npcShop, 2000, -1);
        ResourcePanel count = window(ResourcePanel.class);
        onGame(() -> {
            // The counter is set straight to 2 instead of pressing plus twice.
            count.counter.setNumber(2);
            return null;
        });
        waitFor(() -> count.requiredCost == 2);
        press(button(count, 1003));
        waitFor(() -> "Đã mua 2".equals(notice()));
        // costLabel ends up showing the purse after all four buys, purse - 10 (3 + 2 + 3 + 2),
        // formatted with an empty suffix.
        waitFor(() -> Formatter.formatValue(new StringBuilder(), purse - 10, "").equals(count.costLabel));
    }

    static void closeWindows() throws Exception {
        onGame(() -> {
            session().closeScreen();
            return null;
        });
    }

    /** Picks row 0 of a game menu of one entry with the given action code (OptionMenu2's own). */
    static void menu(int code) throws Exception {
        // Whatever window is open is closed first, so window(OptionMenu2.class) finds this new
        // menu.
        closeWindows();
        onGame(() -> {
            // A one-row menu, so touching row 0 always acts with the given code.
            session().pushScreen(new OptionMenu2(session(), "", new String[] {"Mở"}, new int[] {code}));
            return null;
        });
        touch(window(OptionMenu2.class), 1001, 0);
    }

    @Test
    public void job3RankingsOpenSwitchAndARowsMenu() throws Exception {
        // Setting the score on the server side lets the check below compare what the ranking row
        // shows against a known value.
        ShopPart.player(client()).scores[0] = 3;
        menu(15);
        ListScreen list = window(ListScreen.class);
        waitFor(() -> list.slots.length == 2);
        onGame(() -> assertEquals(CHARACTER, list.slots[0].name));
        // the score column shows the score the server holds, the value column each rank's reward
        assertEquals(3, (int) onGame(() -> list.slots[0].amount));
        assertEquals("Áo vải", onGame(() -> GameDataManager.getInstance().itemTypes[list.slots[1].typeIndex].name));
        // The array reference is kept: a different array later shows that a reply has replaced the
        // rows.
        ParsedEntry[] first = onGame(() -> list.slots);
        int asked = received("-22");
        touch(list, 1001, 1);
        waitFor(() -> list.slots != first && list.slots.length > 0);
        // Switching to tab row 1 sends exactly one "-22".
        assertEquals(asked + 1, received("-22"));

        // a row's menu: its third action opens a private chat with that row's player
        int seller = onGame(() -> CHARACTER.equals(list.slots[0].name) ? 1 : 0);
        onGame(() -> assertEquals("Lão Bán Dạo", list.slots[seller].name));
        // Target 1003 on that row opens a Dialog2 as the list's current child.
        touch(list, 1003, seller);
        Dialog2 actions = onGame(() -> (Dialog2) list.current);
        assertEquals(3, actions.rows.length);
        // Target 2 is the third of the dialog's three rows.
        touch(actions, 2, -1);
        onGame(() -> assertEquals("Lão Bán Dạo", session().playerName));

        // the boards' sections, on the fourth tab, tapped where the tab row shows it
        Event tabs = onGame(() -> list.tabBar.getBounds());
        // Seven-eighths across the tab bar is the middle of the fourth of four equal tabs: with
        // left 0 and right 400 that is x 350, inside 300 to 400.
        tapAt(list, tabs.left + (tabs.right - tabs.left) * 7 / 8, (tabs.top + tabs.bottom) / 2);
        sent("-123/-57");
        waitFor(() -> list.sections != null && list.sections.length == 3);

        // the four-column rankings that the server opens
        closeWindows();
        ShopPart.open(client(), 1);
        InventoryScreen board = window(InventoryScreen.class);
        // visibleCount equals the row count once the list has laid out every row.
        waitFor(() -> board.items.length > 0 && board.list.visibleCount == board.items.length);
        onGame(() -> assertEquals(CHARACTER, board.items[0].name));
    }

    /**
     * Fires every 2000 target whose payload is this entry; it does not stop at the first match.
     */
    static void touchEntry(AlarmScreen events, SlotEntry entry) throws Exception {
        onGame(() -> {
            Vector targets = events.getChildren();
            for (int i = 0; i < targets.size(); i++) {
                Event target = (Event) targets.elementAt(i);
                if (target.id == 2000 && target.payload == entry) {
                    events.onChildEvent(target, target.left, target.top);
                }
            }
            return null;
        });
    }

    @Test
    public void job4EventCentreOpenClaimAndOneNotDueRefused() throws Exception {
        closeWindows();
        ShopPart.openEvents(client());
        AlarmScreen events = window(AlarmScreen.class);
        SlotEntry due = onGame(() -> events.entries[0][0][0]), notDue = onGame(() -> events.entries[0][0][1]);
        // A due entry has state 1, one not yet due 0, and a claimed one 2.
        onGame(() -> assertEquals(1, due.state));
        onGame(() -> assertEquals(0, notDue.state));
        // the due cell's button is the one that shows pressable
        waitFor(() -> !events.itemButtons[0][0][0].disabled && events.itemButtons[0][0][1].disabled);

        int claims = received("-123/-70");
        // The not-due entry is touched first; the single extra "-123/-70" proves only the due one
        // sent a claim.
        touchEntry(events, notDue);
        touchEntry(events, due);
        waitFor(() -> events.entries[0][0][0].state == 2);
        assertEquals(claims + 1, received("-123/-70"));
        onGame(() -> assertEquals(0, events.entries[0][0][1].state));
    }

    @Test
    public void job5WheelSpinAndLoopBoardBetAndRoll() throws Exception {
        menu(14);
        WheelScreen wheel = window(WheelScreen.class);
        // Three free spins and an enabled button mean the wheel's opening data has arrived.
        waitFor(() -> wheel.freeSpins == 3 && !wheel.spinButton.disabled);
        press(wheel.spinButton);
        sent("-11");
        // One spin costs one free spin, and spinning clears when the animation stops.
        waitFor(() -> wheel.freeSpins == 2 && !wheel.spinning);
        onGame(() -> assertEquals(ShopPart.players.get(CHARACTER).wheelTarget, wheel.targetIndex));
        RingBuffer sector = onGame(() -> wheel.sectors[wheel.targetIndex]);
        // The stop angle lies inside the target sector, whose bounds are the RingBuffer's head and
        // capacity.
        onGame(() -> assertTrue(wheel.angle - wheel.stopOffset >= sector.head && wheel.angle <= sector.capacity));
        waitFor(() -> GameTextStrings.wheelButtonState2.equals(wheel.spinButton.label));

        closeWindows();
        ShopPart.open(client(), 2);
        TowerDefensePanel board = window(TowerDefensePanel.class);
        waitFor(() -> !board.mainButton.disabled && !board.buttons[1].disabled);
        // buttons[1] is pressed before mainButton, so the roll starts with that choice set.
        press(board.buttons[1]);
        press(board.mainButton);
        sent("72");
        // Waiting for inRound to turn on and then off covers one whole roll.
        waitFor(() -> board.inRound);
        waitFor(() -> !board.inRound);
        // The cursor ends on the cell the server picked, and its score 2 reads 10.
        onGame(() -> assertEquals(ShopPart.players.get(CHARACTER).cell, board.cursorIndex));
        assertEquals(10, ShopPart.players.get(CHARACTER).scores[2]);
    }

    /** Types text in the code dialog's box and presses its button actionId (and its question's yes). */
    static MainMenuScreen3 code(MainMenuScreen3 dialog, String text, int actionId) throws Exception {
        onGame(() -> {
            dialog.header.setTextAtEnd(text);
            return null;
        });
        // The current MessagePanel is remembered so that a newly opened one can be told apart.
        SchedulerBase prompt = onGame(() -> session().findWindow(MessagePanel.class));
        press(button(dialog, actionId));
        confirm();
        // The step ends when the dialog is replaced or a new panel answers; a wrong code keeps the
        // same dialog.
        waitFor(() -> session().findWindow(MainMenuScreen3.class) != dialog || session().findWindow(MessagePanel.class) != prompt);
        return window(MainMenuScreen3.class);
    }

    @Test
    public void job6CodeSetEnterAndAWrongOneRefused() throws Exception {
        closeWindows();
        ShopPart.openCode(client());
        MainMenuScreen3 dialog = window(MainMenuScreen3.class);
        onGame(() -> assertFalse(dialog.isHardMode));
        // Button 1003 with "2468" sets the code, and the dialog comes back in hard mode.
        MainMenuScreen3 locked = code(dialog, "2468", 1003);
        onGame(() -> assertTrue(locked.isHardMode));
        onGame(() -> assertFalse(locked.isResume));

        // A different code through 1002 leaves the same dialog and nothing unlocked on the server.
        assertSame(locked, code(locked, "1357", 1002));
        assertFalse(ShopPart.players.get(CHARACTER).unlocked);

        MainMenuScreen3 open = code(locked, "2468", 1002);
        onGame(() -> assertTrue(open.isResume));
        assertTrue(ShopPart.players.get(CHARACTER).unlocked);
        // the right code is answered, over the dialog
        waitFor(() -> MenuJobsTest.top() instanceof MessagePanel && "Đúng mã, đã mở khóa".equals(((MessagePanel) MenuJobsTest.top()).textTemplate));
        // remembered on this device (the box is ticked)
        onGame(() -> assertEquals("2468", MiscUtils.decodeSecret(Prefs.getString("aupro" + Player.getLocalPlayer().playerId))));

        // asked again (a new session), the remembered code goes at once
        ShopPart.players.get(CHARACTER).unlocked = false;
        int entries = received("-123/-47");
        ShopPart.openCode(client());
        // No text is typed this time: the stored code is sent as the dialog opens, one more
        // "-123/-47".
        waitFor(() -> ShopPart.players.get(CHARACTER).unlocked);
        assertEquals(entries + 1, received("-123/-47"));
    }

    @Test
    public void job7RankingWindowsTheServerOpensAndTheirRequests() throws Exception {
        // ItemListPanel (66): a row's view button asks for that row by its code (its rank)
        closeWindows();
        ShopPart.openBoard(client(), 66);
        ItemListPanel list = window(ItemListPanel.class);
        onGame(() -> assertEquals(2, list.items.length));
        // Target 3001 asks for row 1, whose rank is 2.
        touch(list, 3001, -1);
        sent("-123/-92");
        // The answer shows as "rank. name: value", and the window closes.
        waitFor(() -> ("2. " + list.items[1].name + ": " + list.items[1].value).equals(notice()));
        onGame(() -> assertNull(session().findWindow(ItemListPanel.class)));

        // HighScoreScreen (68): join (-87), then rounds bought (GamePanel, -89) and strength
        // points (CustomDialogView, -88) raise the score on the board that comes back
        ShopPart.openBoard(client(), 68);
        HighScoreScreen board = window(HighScoreScreen.class);
        // The join button stays disabled until offButton has joined.
        onGame(() -> assertTrue(board.onButton.disabled));
        press(board.offButton);
        waitFor(() -> !board.onButton.disabled && board.entries.size() == 1);
        press(board.onButton);
        GamePanel rounds = window(GamePanel.class);
        onGame(() -> {
            ((NumberInput) rounds.primaryControl).setNumber(2);
            rounds.onChildEvent(new Event(100, 0, 0, 0, 0, null, rounds), 0, 0);
            return null;
        });
        waitFor(() -> board.entries.size() == 1 && ((ItemInfo) board.entries.get(0)).columnIndex == 100);
        assertEquals(800, ItemPart.of(client()).gold[2]);
        // 30 in gold[1] gives 30 points to spend, raising columnIndex from 100 to 130.
        ItemPart.of(client()).gold[1] = 30;
        press(button(board, 101));
        CustomDialogView points = window(CustomDialogView.class);
        onGame(() -> {
            ((NumberInput) points.content).setNumber(30);
            points.onChildEvent(new Event(100, 0, 0, 0, 0, null, points), 0, 0);
            return null;
        });
        sent("-123/-88");
        waitFor(() -> board.entries.size() == 1 && ((ItemInfo) board.entries.get(0)).columnIndex == 130);

        // GameScreen (67): a fight row's 2005 (-7) goes where its other player stands (offline:
        // the player's own zone), not to the zone of the row's number as MapScreen2's -7 would
        closeWindows();
        // The server places this client in zone 2.
        client().state.put("zone", 2);
        ShopPart.openBoard(client(), 67);
        GameScreen fights = window(GameScreen.class);
        onGame(() -> assertEquals("Lão Bán Dạo", ((MenuEntry) fights.entries.get(1)).alias));
        onGame(() -> {
            // An empty mapName lets the wait below spot the map load the move causes.
            session().mapName = "";
            fights.scrollList.selectedIndex = 1;
            // createItem(1003, fights) builds row 1's target; 100, 60 is the tap point handed on
            // with it.
            fights.onChildEvent(fights.scrollList.createItem(1003, fights), 100, 60);
            return null;
        });
        // Row 3 of the row's dialog sends the -7 request.
        touch(onGame(() -> (Dialog2) fights.current), 3, -1);
        sent("-7");
        waitFor(() -> !"".equals(session().mapName));
        // The player stays in zone 2 after the move.
        assertEquals(2, client().state.get("zone"));
    }

    @Test
    public void job8EventCentreButtonsClaimOnce() throws Exception {
        closeWindows();
        ShopPart.openEvents(client());
        AlarmScreen events = window(AlarmScreen.class);
        press(events.menuButtons[0]);
        press(events.menuButtons[1]);
        press(events.sideButtons[0]);
        press(events.sideButtons[1]);
        // All four presses have taken effect once both timers are non-negative and both flags are
        // set.
        waitFor(() -> events.timerA >= 0 && events.timerB >= 0 && events.unlocked && events.flagB);
        waitFor(() -> GameTextStrings.ExpiredText.equals(events.sideButtons[1].label));

        // a second claim is refused
        int asked = received("-123/-66");
        // The open MessagePanel is remembered so the answer to the second claim shows as a new
        // one.
        SchedulerBase prompt = onGame(() -> session().findWindow(MessagePanel.class));
        press(events.menuButtons[0]);
        waitFor(() -> session().findWindow(MessagePanel.class) != prompt);
        // The second claim still sends one request; the new panel that opens is the server's
        // answer.
        assertEquals(asked + 1, received("-123/-66"));
    }

    @Test
    public void job9RewardTiersAndTheirPayButton() throws Exception {
        int asked = received("50");
        menu(11);
        InventoryScreen3 tiers = window(InventoryScreen3.class);
        // Opening menu code 11 sends exactly one "50".
        assertEquals(asked + 1, received("50"));
        onGame(() -> assertEquals(1, tiers.slots[7].typeId));
        onGame(() -> assertEquals(12, tiers.slots[7].level));
        // nothing paid: every row locked; the pay button goes to the platform, which pays nothing here
        onGame(() -> assertEquals(GameTextStrings.LockedLabel, tiers.tabs[0].label));
        press(button(tiers, 1000));
        onGame(() -> assertEquals("Máy tính không hỗ trợ thanh toán", notice()));
        // Pressing pay shows the notice and closes the tiers window.
        onGame(() -> assertNull(session().findWindow(InventoryScreen3.class)));
    }

    @Test
    public void ruleAShopBuyOverTheCoinsSendsNothing() throws Exception {
        closeWindows();
        ShopPart.openShop(client());
        UpgradeScreen shop = window(UpgradeScreen.class);
        touch(shop, 2000, -1);
        ResourcePanel panel = window(ResourcePanel.class);
        onGame(() -> {
            // The quantity is set one above the coins held; canAfford turning false confirms the
            // cost is over the purse.
            panel.counter.setNumber(Player.getLocalPlayer().intelligence + 1);
            return null;
        });
        waitFor(() -> !panel.canAfford);
        int buys = received("121");
        press(button(panel, 1003));
        // A press the purse can't cover starts a cooldown on the panel.
        onGame(() -> assertTrue(panel.cooldown > 0));
        // The pause gives any stray "121" time to reach the server before the count is compared.
        Thread.sleep(300);
        assertEquals(buys, received("121"));
    }

    @Test
    public void ruleTheEventWheelTurnsOncePerTierReached() throws Exception {
        closeWindows();
        ShopPart.openEvents(client());
        AlarmScreen events = window(AlarmScreen.class);
        // 100 points reach tier 1 of {0, 80, 480, 880, 1880, 3280}
        onGame(() -> assertEquals(1, events.computeTierIndex()));
        press(events.centerButton);
        onGame(() -> assertTrue(events.animating));
        sent("-123/-60");
        waitFor(() -> !events.animating);
        // After the spin baseLevel is 1 and the tier index falls back to 0, so the second press
        // starts no animation.
        onGame(() -> assertEquals(1, events.baseLevel));
        onGame(() -> assertEquals(0, events.computeTierIndex()));
        press(events.centerButton);
        onGame(() -> assertFalse(events.animating));
    }
}

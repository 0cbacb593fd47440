package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import stubs.ItemPart;

/**
 * The item jobs, from the map: the bag, the worn pieces, the storage, the upgrade and the
 * other NPC item windows, and the trade, against the stand-in server's item part.
 */
public class ItemJobsTest extends InGameTestBase {
    static final Player me = Player.getLocalPlayer();

    /** Every test starts from the starting bag: sword, armour, potion, three stones. */
    @Before
    public void freshItems() throws Exception {
        client().state.remove("items");
        onGame(() -> {
            session().closeScreen();
            java.util.Arrays.fill(me.inventory, null);
            return null;
        });
        openBag();
        onGame(() -> {
            session().closeScreen();
            return null;
        });
    }

    /** The game menu's bag row (code 200): the bag opens and asks for the items (-56). */
    static MapScreen3 openBag() throws Exception {
        server().received.clear();
        OptionMenu2 menu = onGame(() -> {
            OptionMenu2 gameMenu = new OptionMenu2(session(), "", new String[] {"Túi"}, new int[] {200});
            session().pushScreen(gameMenu);
            gameMenu.listView.selectedIndex = 0;
            gameMenu.actionDelay = 1;
            gameMenu.update();
            return gameMenu;
        });
        sent("-56");
        waitFor(() -> me.inventory[5] != null && me.inventory[5].typeId == 3 && session().findWindow(MapScreen3.class) != null);
        return (MapScreen3) onGame(() -> session().findWindow(MapScreen3.class));
    }

    /** Taps cell index of a window's panel, as the player's touch reports it. */
    static ContextMenuView tap(TileBoardScreen window, Panel panel, int event, int index) throws Exception {
        return onGame(() -> {
            panel.selectedIndex = index;
            window.onChildEvent(new Event(event, 0, 0, 0, 0, panel, window), 0, 0);
            return (ContextMenuView) window.current;
        });
    }

    /** Presses the option label of the item's menu, through its "more" when the short menu lacks it. */
    static void press(ContextMenuView view, String label) throws Exception {
        onGame(() -> {
            boolean shown = false;
            for (Button3 button : view.menuButtons) {
                shown |= button != null && label.equals(button.label);
            }
            if (!shown && !view.delegateToOwner) {
                view.onChildEvent(new Event(101, 0, 0, 0, 0, null, view), 0, 0);
            }
            for (Button3 button : view.owner.buttons) {
                if (label.equals(button.label)) {
                    view.onChildEvent(new Event(button.actionId, 0, 0, 0, 0, null, view), 0, 0);
                    return null;
                }
            }
            throw new AssertionError("no option " + label);
        });
    }

    static void event(SchedulerBase window, int id) throws Exception {
        onGame(() -> {
            window.onChildEvent(new Event(id, 0, 0, 0, 0, null, window), 0, 0);
            return null;
        });
    }

    static <T extends SchedulerBase> T open(int which, int setting, Class<T> kind) throws Exception {
        onGame(() -> {
            session().closeScreen();
            return null;
        });
        ItemPart.openWindow(client(), which, setting);
        waitFor(() -> session().findWindow(kind) != null);
        return kind.cast(onGame(() -> session().findWindow(kind)));
    }

    /** Puts the bag item into the open window through its card's put-in button. */
    static void putIn(TileBoardScreen window, Item item) throws Exception {
        onGame(() -> {
            window.selectTab(window.currentLayer());
            new CardView2(0, 0, 1044, window, item).putIn();
            return null;
        });
    }

    @Test
    public void bagOpensShowsAnItemAndSellsIt() throws Exception {
        MapScreen3 bag = openBag();
        ContextMenuView look = tap(bag, bag.grids[0], 5001, 0);
        onGame(() -> assertSame(me.inventory[0], look.owner.card));
        onGame(() -> assertEquals("Kiếm gỗ", look.owner.card.getType().name));
        tap(bag, bag.grids[1], 5002, 0);
        onGame(() -> assertNotNull(session().findWindow(MapScreen.class)));
        int gold = onGame(() -> me.intelligence);
        // a sale asks how to be paid; its first row (-25 {0, 0, 0}) sells, where a card's equip would wear it
        press(look, GameTextStrings.sellLabel);
        waitFor(() -> bag.current instanceof Dialog2);
        onGame(() -> {
            bag.current.onChildEvent(new Event(0, 0, 0, 0, 0, null, bag.current), 0, 0);
            return null;
        });
        waitFor(() -> me.inventory[0] == null);
        onGame(() -> assertEquals(gold + 50, me.intelligence));
        onGame(() -> assertNull(me.equipSlots[0]));
        // the map window shows the purse that the bag shows
        onGame(() -> {
            session().closeScreen();
            return null;
        });
        MapJobsTest.tapOn(GameSession.HUD_MAP);
        assertTrue(drawnText(MapJobsTest.window(MapScreen2.class)).contains(GameTextStrings.goldPrefix + MiscUtils.formatNumber(gold + 50)));
    }

    @Test
    public void swordIsWornAndTakenOff() throws Exception {
        MapScreen3 bag = openBag();
        press(tap(bag, bag.grids[0], 5001, 0), GameTextStrings.equipLabel);
        waitFor(() -> me.equipSlots[0] != null && me.inventory[0] == null);
        onGame(() -> assertEquals(0, me.equipSlots[0].typeId));
        // the worn pieces are the second tab of an NPC's item window (GameBoardPanel)
        CardMergeScreen window = open(0, 0, CardMergeScreen.class);
        onGame(() -> {
            window.selectTab(1);
            return null;
        });
        press(tap(window, window.panels[0][0], 1010, 0), GameTextStrings.unequipLabel);
        waitFor(() -> me.equipSlots[0] == null && me.inventory[0] != null);
        onGame(() -> assertEquals(0, me.inventory[0].typeId));
    }

    @Test
    public void storageTakesAnItemAndGivesItBack() throws Exception {
        TileUpdateTask storage = open(14, 0, TileUpdateTask.class);
        onGame(() -> assertTrue(storage.buttonsVisible));
        onGame(() -> {
            storage.selectTab(storage.currentLayer());
            return null;
        });
        press(tap(storage, storage.grids[0], 5001, 1), GameTextStrings.putInLabel);
        waitFor(() -> me.auxSlots[0] != null && me.inventory[1] == null);
        onGame(() -> assertEquals(1, me.auxSlots[0].typeId));
        onGame(() -> {
            storage.selectTab(0);
            storage.onChildEvent(new Event(5003, 0, 0, 0, 0, null, storage), 0, 0);
            storage.onChildEvent(new Event(2000, 0, 0, 0, 0, null, storage), 0, 0);
            return null;
        });
        sent("-123/-82");
        waitFor(() -> me.auxSlots[0] == null && me.inventory[1] != null);
    }

    @Test
    public void upgradeShowsTheDataRateAndCostAndRefusesWithoutGold() throws Exception {
        CardMergeScreen window = open(0, 0, CardMergeScreen.class);
        Item armour = onGame(() -> me.inventory[1]);
        putIn(window, armour);
        putIn(window, onGame(() -> me.inventory[3]));
        putIn(window, onGame(() -> me.inventory[4]));
        // a tap on the placed card's cell, through the window's own target, shows its item window
        onGame(() -> {
            window.slots[3].selectedIndex = 0;
            for (Object target : window.getChildren()) {
                if (((Event) target).id == 1004) {
                    window.onChildEvent((Event) target, 0, 0);
                }
            }
            assertSame(window.bagCards[0], ((ContextMenuView) window.current).owner.card);
            return null;
        });
        onGame(() -> {
            window.update();
            return null;
        });
        // idCosts[1] and targetValues[1] are 100, a stone's value 50: two stones give 100 %
        onGame(() -> assertEquals(GameDataManager.getInstance().idCosts[1], window.mergeCost));
        onGame(() -> assertEquals(100, window.mergeCost));
        onGame(() -> assertEquals(100L, window.successRate));
        int vitality = onGame(() -> me.vitality);
        event(window, 0);
        sent("107");
        waitFor(() -> me.inventory[1] != null && me.inventory[1].level == 1);
        onGame(() -> assertEquals(vitality - 100, me.vitality));
        onGame(() -> assertNull(me.inventory[3]));
        onGame(() -> assertEquals(2, window.mergeStage));

        // with no gold left the client's own check refuses it: nothing is sent
        ItemPart.of(client()).gold[0] = ItemPart.of(client()).gold[2] = 0;
        CardMergeScreen again = open(0, 0, CardMergeScreen.class);
        waitFor(() -> me.vitality == 0);
        server().received.clear();
        putIn(again, onGame(() -> me.inventory[1]));
        putIn(again, onGame(() -> me.inventory[5]));
        onGame(() -> {
            again.update();
            again.onChildEvent(new Event(0, 0, 0, 0, 0, null, again), 0, 0);
            return null;
        });
        onGame(() -> assertFalse(again.mergeable));
        onGame(() -> assertTrue(again.animFrame > 0));
        Thread.sleep(300);
        assertFalse(server().received.contains("107"));
    }

    /** The card window's fill (2002) moves stones into its free bag cells; those that find none stay in the bag. */
    @Test
    public void upgradeFillKeepsTheStonesThatFindNoCell() throws Exception {
        for (int k = 6; k < 20; k++) {
            ItemPart.of(client()).slots[0][k] = new ItemPart.Thing(3);
        }
        CardMergeScreen window = open(0, 0, CardMergeScreen.class);
        waitFor(() -> me.inventory[19] != null);
        putIn(window, onGame(() -> me.inventory[3]));
        onGame(() -> window.listPanel.model.selectedIndex = 1);
        event(window, 2002);
        onGame(() -> assertEquals(16, java.util.Arrays.stream(window.bagCards).filter(item -> item != null).count()));
        onGame(() -> assertEquals(1, java.util.Arrays.stream(me.inventory).filter(item -> item != null && item.typeId == 3).count()));
    }

    @Test
    public void eachItemWindowTakesItemsSendsAndGivesThemBackOnClose() throws Exception {
        // which, setting, the items (bag slots) to put in, confirm events, the request
        Object[][] windows = {{1, 0, new int[] {0}, new int[] {2002, 0}, "-46"}, {2, 0, new int[] {0, 3}, new int[] {0}, "-35"},
            {3, 0, new int[] {1, 3}, new int[] {0}, "-35"}, {4, 0, new int[] {0, 3}, new int[] {0}, "106"},
            {5, 0, new int[] {0}, new int[] {2001}, "105"}, {6, 0, new int[] {0}, new int[] {2001}, "-51"},
            {7, 0, new int[] {0}, new int[] {2001}, "-47"}, {8, 0, new int[] {0, 3}, new int[] {0}, "-123/-17"},
            {9, 0, new int[] {0, 3}, new int[] {2001}, "-96"}, {10, 78, new int[] {0, 3}, new int[] {5002}, "-20"},
            {11, 0, new int[] {0, 3}, new int[] {5002}, "-123/-53"}, {12, 0, new int[0], new int[] {5002}, "-123/-86"},
            {13, 0, new int[] {3, 4}, new int[] {2001}, "108"}};
        for (Object[] row : windows) {
            open((Integer) row[0], (Integer) row[1], SchedulerBase.class);
            BaseScreen screen = (BaseScreen) onGame(() -> session().findWindow(BaseScreen.class));
            int[] slots = (int[]) row[2];
            Item[] items = new Item[slots.length];
            for (int i = 0; i < slots.length; i++) {
                int slot = slots[i];
                items[i] = onGame(() -> me.inventory[slot]);
                putIn((TileBoardScreen) screen, items[i]);
                onGame(() -> assertNull(screen.getClass().getSimpleName(), me.inventory[slot]));
            }
            server().received.clear();
            onGame(() -> {
                screen.selectTab(0);
                for (int id : (int[]) row[3]) {
                    screen.onChildEvent(new Event(id, 0, 0, 0, 0, null, screen), 0, 0);
                }
                return null;
            });
            // the answer puts back what the window held, as the server has it
            sent((String) row[4]);
            waitFor(() -> slots.length == 0 || me.inventory[slots[0]] != null);
            onGame(() -> {
                session().removeScreen(screen);
                return null;
            });
            onGame(() -> {
                for (int i = 0; i < slots.length; i++) {
                    assertEquals(screen.getClass().getSimpleName(), items[i].typeId, me.inventory[slots[i]].typeId);
                }
            });
        }
    }

    /** The NPC's formation window shows what it needs, the data's item 563; its bag tab offers such items, and what is put in is sent (-35). */
    @Test
    public void formationWindowShowsItsNeedAndSendsWhatIsPutIn() throws Exception {
        ItemPart.of(client()).slots[0][6] = new ItemPart.Thing(563);
        ItemPart.of(client()).slots[0][7] = new ItemPart.Thing(563);
        FormationScreen window = open(2, 0, FormationScreen.class);
        assertTrue(drawnText(window).contains(GameTextStrings.GOLD_PREFIX + "Hồn thạch"));
        for (int i = 0; i < 2; i++) {
            onGame(() -> {
                window.selectTab(window.currentLayer());
                return null;
            });
            waitFor(() -> window.tiles[0] != null && window.tiles[0].typeId == 563);
            press(tap(window, window.grids[0], 5001, 0), GameTextStrings.putInLabel);
        }
        onGame(() -> assertEquals(563, window.storage[0].typeId));
        event(window, 0);
        sent("-35");
        waitFor(() -> me.inventory[6] != null && me.inventory[7] != null);
    }

    /**
     * The trade between two players' games, the other one a Peer: the sword for its 20 gold, both
     * confirmed, in both bags and purses; then one that the other cancels. A tap on the coin box is
     * no board cell.
     */
    @Test
    public void tradeBetweenTwoGamesSwordForGoldAndOnceTheOtherCancels() throws Exception {
        NetworkSessionJobsTest.Peer peer = new NetworkSessionJobsTest.Peer("buonban", "matkhau2", "Bạn Buôn");
        waitFor(() -> session().findByName("Bạn Buôn") != null);
        Player partner = new Player();
        partner.name = "Bạn Buôn";
        OptionMenu2 playerMenu = onGame(() -> new OptionMenu2(session(), "", new String[] {"Giao dịch"}, new int[] {52}, partner));
        onGame(() -> {
            session().pushScreen(playerMenu);
            playerMenu.listView.selectedIndex = 0;
            playerMenu.actionDelay = 1;
            playerMenu.update();
            return null;
        });
        waitFor(() -> session().findWindow(GameLevelScreen.class) != null && peer.received.contains("22"));
        GameLevelScreen trade = (GameLevelScreen) onGame(() -> session().findWindow(GameLevelScreen.class));
        onGame(() -> assertEquals("Bạn Buôn", trade.playerName));
        tapAt(trade, 30, 150);
        onGame(() -> assertNull(trade.current));
        Item sword = onGame(() -> me.inventory[0]);
        putIn(trade, sword);
        event(trade, 1001);
        waitFor(() -> peer.received.contains("82"));
        peer.send(82, 20, (byte) 0);
        waitFor(() -> trade.readyCountB == 1 && trade.pendingCoinsB == 20);
        // the window shows both names, and the partner's board with the offer's mark
        java.util.List<Object[]> shown = shown(trade);
        assertTrue(shown.stream().anyMatch(piece -> me.name.equals(piece[0])));
        assertTrue(shown.stream().anyMatch(piece -> "Bạn Buôn".equals(piece[0])));
        int[] board = onGame(() -> new int[] {trade.x + trade.offsetX + trade.boardB.x, trade.y + trade.offsetY + trade.boardB.y, trade.boardB.cellSize});
        assertTrue(shown.stream().anyMatch(piece -> !(piece[0] instanceof String)
            && (int) piece[1] >= board[0] && (int) piece[1] < board[0] + board[2] && (int) piece[2] >= board[1] && (int) piece[2] < board[1] + board[2]));
        // the confirm waits for the countdown's last second; the items change hands once both confirmed
        peer.send(81);
        waitFor(() -> trade.readyCountB == 2);
        event(trade, 1001);
        onGame(() -> assertEquals(1, trade.readyCountA));
        waitFor(() -> trade.deadline < MiscUtils.currentTime() + 999L);
        event(trade, 1001);
        waitFor(() -> session().findWindow(GameLevelScreen.class) == null && me.intelligence == 1020);
        onGame(() -> assertTrue(java.util.Arrays.stream(me.inventory).noneMatch(item -> item != null && item.typeId == 0)));
        ItemPart.Items theirs = ItemPart.of(server().clients.stream().filter(c -> c.state.get("hero") != null
            && ((stubs.GameWorld.Hero) c.state.get("hero")).name.equals("Bạn Buôn")).findFirst().get());
        assertEquals(980, theirs.gold[0]);
        assertTrue(java.util.Arrays.stream(theirs.slots[0]).anyMatch(thing -> thing != null && thing.type == 0));

        onGame(() -> {
            session().pushScreen(playerMenu);
            playerMenu.actionDelay = 1;
            playerMenu.update();
            return null;
        });
        waitFor(() -> session().findWindow(GameLevelScreen.class) != null);
        GameLevelScreen second = (GameLevelScreen) onGame(() -> session().findWindow(GameLevelScreen.class));
        Item armour = onGame(() -> me.inventory[1]);
        putIn(second, armour);
        onGame(() -> assertNull(me.inventory[1]));
        peer.send(83);
        waitFor(() -> session().findWindow(GameLevelScreen.class) == null && me.inventory[1] != null && me.inventory[1].typeId == 1);
        peer.socket.close();
    }

    /** The bag's gold box asks for an amount (HelpDialog, -46) that goes into the storage, never more than held. */
    @Test
    public void goldGoesIntoTheStorageUpToWhatIsHeldAndComesBack() throws Exception {
        MapScreen3 bag = openBag();
        for (String amount : new String[] {"300", "5000"}) {
            onGame(() -> {
                bag.controlButtons[0].selectedIndex = 0;
                bag.onChildEvent(new Event(5003, 0, 0, 0, 0, bag.controlButtons[0], bag), 0, 0);
                ((Dialog2) bag.current).onChildEvent(new Event(0, 0, 0, 0, 0, null, bag.current), 0, 0);
                HelpDialog dialog = (HelpDialog) session().findWindow(HelpDialog.class);
                dialog.numberInput.setText(amount);
                dialog.onChildEvent(new Event(100, 0, 0, 0, 0, null, dialog), 0, 0);
                return null;
            });
            sent("-123/-46");
            server().received.clear();
        }
        waitFor(() -> me.intelligence == 700);
        TileUpdateTask storage = open(14, 0, TileUpdateTask.class);
        onGame(() -> assertEquals(300, storage.coins));
        onGame(() -> {
            storage.send(11000, null, null);
            return null;
        });
        waitFor(() -> me.intelligence == 1000 && storage.coins == 0);
    }

    /** An item's text window (MessageDialogView) from the server: its buy adds one for its price, its upgrade a level. */
    @Test
    public void itemTextWindowBuysAndUpgrades() throws Exception {
        MapScreen3 bag = openBag();
        for (int button : new int[] {3001, 3000}) {
            ItemPart.showItem(client(), 0, "Kiếm gỗ: 50 xu");
            waitFor(() -> bag.current instanceof MessageDialogView);
            onGame(() -> {
                bag.current.onChildEvent(new Event(button, 0, 0, 0, 0, null, bag.current), 0, 0);
                return null;
            });
            sent(button == 3001 ? "58" : "59");
        }
        waitFor(() -> me.inventory[6] != null && me.inventory[0].level == 1);
        onGame(() -> assertEquals(0, me.inventory[6].typeId));
        onGame(() -> assertEquals(1000 - 50 - 100, me.intelligence));
    }

    /**
     * The game menu's "Đổi vật phẩm" › "Đổi cấp 2" (54 {8, 2}) opens the exchange window, which
     * refuses an empty exchange with its reason and gives the Kiếm sắt that it shows for the
     * wooden sword and a Kiếm sắt (tiers 1 and 21); "Nguyên liệu" › "Gỗ" (54 {9, ...}) opens the
     * crafting window, which takes the sword and sends it.
     */
    @Test
    public void gameMenuRowsOpenTheExchangeAndCraftingWindows() throws Exception {
        ItemPart.of(client()).slots[0][6] = new ItemPart.Thing(5);
        MenuJobsTest.choose((OptionMenu2) MenuJobsTest.chooseInGameMenu(5), 1);
        sent("54/8");
        BoardScreen2 exchange = MenuJobsTest.top(BoardScreen2.class);
        event(exchange, 0);
        onGame(() -> assertEquals(GameTextStrings.NoItemMessage, GameDataManager.getInstance().overlay.text));
        putIn(exchange, me.inventory[0]);
        putIn(exchange, me.inventory[6]);
        waitFor(() -> exchange.resultItem != null && exchange.resultItem.typeId == 5);
        event(exchange, 2001);
        sent("-96");
        waitFor(() -> me.inventory[6] == null && me.inventory[0] != null && me.inventory[0].typeId == 5);
        onGame(() -> assertEquals(1, java.util.Arrays.stream(me.inventory).filter(item -> item != null && (item.typeId == 0 || item.typeId == 5)).count()));
        onGame(() -> {
            session().closeScreen();
            return null;
        });
        MenuJobsTest.choose((OptionMenu2) MenuJobsTest.chooseInGameMenu(6), 0);
        sent("54/9");
        CraftingMenu crafting = MenuJobsTest.top(CraftingMenu.class);
        putIn(crafting, me.inventory[0]);
        onGame(() -> {
            crafting.selectTab(0);
            crafting.onChildEvent(new Event(2002, 0, 0, 0, 0, null, crafting), 0, 0);
            crafting.onChildEvent(new Event(0, 0, 0, 0, 0, null, crafting), 0, 0);
            return null;
        });
        sent("-46");
        waitFor(() -> me.inventory[0] != null && me.inventory[0].level == 1);
    }

    @Test
    public void sortPacksTheBag() throws Exception {
        MapScreen3 bag = openBag();
        press(tap(bag, bag.grids[0], 5001, 2), GameTextStrings.dropLabel);
        waitFor(() -> me.inventory[2] == null);
        // the sort button shows on the bag (its visible flag, the hiding one, is unset) and takes the tap
        tapAt(bag, bag.okButton.x + bag.okButton.width / 2, bag.okButton.y + bag.okButton.height / 2);
        sent("52/0");
        waitFor(() -> me.inventory[2] != null && me.inventory[2].typeId == 3 && me.inventory[5] == null);
    }
}

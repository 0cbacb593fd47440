package unnamed;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.system.DialogPanel;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import md.boot.SDKEventListener;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import stubs.GameServer;
import stubs.GameWorld;
import stubs.MenuPart;
import stubs.SdkPortal;
import stubs.ShopPart;
import stubs.SocialPart;

/** The NPC menus, the game, player and side menus, the prompts and the settings, in the map. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuJobsTest extends InGameTestBase {
    @After
    public void closeWindows() throws Exception {
        onGame(() -> {
            session().closeScreen();
            return null;
        });
    }

    @Test
    public void job1NpcMenuAndSubMenuChoicesReachTheServer() throws Exception {
        MenuPart.npcMenu(client(), 7, "Chào khách", "Mua đồ", "Nhiệm vụ,Nhận,Trả");
        OptionMenu2 menu = top(OptionMenu2.class);
        assertEquals(2, menu.items.length);
        choose(menu, 0);
        // The NPC answers the choice in a text window.
        assertEquals("Mua đồ", top(TextPanel.class).lines[0]);
        answered("53 7 0 Mua đồ");

        MenuPart.npcMenu(client(), 7, "Chào khách", "Mua đồ", "Nhiệm vụ,Nhận,Trả");
        choose(top(OptionMenu2.class), 1);
        OptionMenu2 sub = top(OptionMenu2.class);
        assertArrayEquals(new String[] {":-chatNhận", ":-chatTrả"}, sub.items);
        choose(sub, 1);
        answered("53 7 1 1 Trả");
    }

    @Test
    public void job2GameMenuOpensEachEntry() throws Exception {
        Class<?>[] windows = {MapScreen3.class, WheelScreen.class, ListScreen.class, BoardScreen3.class};
        for (int row = 0; row < windows.length; row++) {
            assertSame(windows[row], chooseInGameMenu(row).getClass());
            closeWindows();
        }
        int[] rows = {12, 13, 14};
        Class<?>[] dialogs = {ActionDialog.class, OptionsScreen2.class, SettingsPanel.class};
        for (int i = 0; i < rows.length; i++) {
            assertSame(dialogs[i], chooseInGameMenu(rows[i]).getClass());
            closeWindows();
        }
        // The shop row opens its own menu, whose rows ask the server for their panels.
        OptionMenu2 shop = (OptionMenu2) chooseInGameMenu(4);
        assertEquals(":-chat" + GameTextStrings.case3Items[0], shop.items[0]);
        choose(shop, 0);
        sent("50");
    }

    @Test
    public void job3PlayerMenuAddsAFriendAndOpensAPrivateChat() throws Exception {
        Player other = playerAppears(4242, "Bạn Hiền", 160, 200);
        choose(tapOn(other), 0);
        sent("79");

        choose(tapOn(other), 1);
        waitFor(() -> session().focusedField != null);
        onGame(() -> assertEquals("Bạn Hiền", session().playerName));
        onGame(() -> {
            session().focusedField.setTextAtEnd("chào bạn");
            session().submit(session().focusedField);
            return null;
        });
        sent("-123/6");
        onGame(() -> assertNull(session().focusedField));

        // The chat window's private row goes on with him, not with the sender's own echoed line.
        waitFor(() -> ChatHistory.lines[1].size() > 0);
        ViewPanel chat = onGame(() -> {
            ViewPanel open = new ViewPanel(session(), 0);
            session().pushScreen(open);
            ScrollBar rows = new ScrollBar((byte) 1, 0, 0, 10, 10, 10, 5);
            rows.selectedIndex = 1;
            open.onChildEvent(new Event(5005, 0, 0, 0, 0, rows, open), 0, 0);
            open.messageField.onChildEvent(new Event(-1001, 0, 0, 0, 0, null, open.messageField), 0, 0);
            return open;
        });
        SwingUtilities.invokeAndWait(() -> { });
        JTextField typed = (JTextField) AndroidUiUtils.dialog.getContentPane().getComponent(0);
        SwingUtilities.invokeAndWait(() -> {
            typed.setText(typed.getText() + "bí mật");
            ((DialogPanel) AndroidUiUtils.dialog.getContentPane()).okButton.doClick();
        });
        waitFor(() -> chat.messageField.text.endsWith("bí mật"));
        onGame(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.ENTER));
        waitFor(() -> "/Bạn Hiền: bí mật".equals(((MenuEntry) ChatHistory.lines[1].lastElement()).label));
        // shown under its writer
        onGame(() -> assertEquals(CHARACTER, ((MenuEntry) ChatHistory.lines[1].lastElement()).alias));
    }

    /** The player menu's "Xem thông tin" (55 {1, name}): the server's text window on that player. */
    @Test
    public void job3aPlayerMenuShowsThePlayersInformation() throws Exception {
        choose(tapOn(playerAppears(4243, SocialPart.FRIEND, 220, 300)), 2);
        answered("55 1 " + SocialPart.FRIEND);
        TextPanel info = top(TextPanel.class);
        assertTrue(onGame(() -> info.lines[0]).startsWith(SocialPart.FRIEND));
    }

    /** The player menu's "Thách đấu" (19): the fights window with the fight against that player, whose row befriends. */
    @Test
    public void job3bPlayerMenuChallengeOpensTheFight() throws Exception {
        server().received.clear();
        choose(tapOn(playerAppears(4244, SocialPart.FRIEND, 280, 300)), 4);
        GameScreen fights = top(GameScreen.class);
        assertEquals(SocialPart.FRIEND, onGame(() -> ((MenuEntry) fights.entries.elementAt(0)).alias));
        onGame(() -> {
            fights.touchX = 200;
            fights.send(2003, new Message(0), null);
            return null;
        });
        sent("79");
    }

    /** The player menu's "Theo dõi" (-123/-104): the map entry puts the player where that one stands. */
    @Test
    public void job3cPlayerMenuFollowGoesWhereThePlayerStands() throws Exception {
        GameWorld.Hero friend = GameWorld.heroes.get(SocialPart.FRIEND.toLowerCase());
        friend.x = 340;
        friend.y = 300;
        choose(tapOn(playerAppears(4245, SocialPart.FRIEND, 340, 300)), 5);
        sent("-123/-104");
        waitFor(() -> Player.getLocalPlayer().x == 340 && Player.getLocalPlayer().y == 300);
    }

    @Test
    public void job4PromptsAreAnsweredYesNoAndWithText() throws Exception {
        MenuPart.prompt(client(), "Vào hang?", 0, 1);
        MessagePanel prompt = top(MessagePanel.class);
        press(prompt, 10004);
        answered("-125 yes ");
        // Answered, the prompt closes.
        assertFalse(onGame(() -> session().screenStack.contains(prompt)));
        MenuPart.prompt(client(), "Vào hang?", 0, 1);
        press(top(MessagePanel.class), 10005);
        answered("-125 no ");

        MenuPart.prompt(client(), "Đặt tên thú cưng", 0, 2);
        MessagePanel ask = top(MessagePanel.class);
        // Left empty, the question is asked again, in the place of the one answered.
        press(ask, 10004);
        answered("-125 yes ");
        waitFor(() -> top() != ask && top() instanceof MessagePanel);
        MessagePanel again = top(MessagePanel.class);
        onGame(() -> {
            again.findEditField().setTextAtEnd("Mèo");
            return null;
        });
        press(again, 10004);
        answered("-125 yes Mèo");
        assertFalse(onGame(() -> session().screenStack.stream().anyMatch(w -> w instanceof MessagePanel)));
    }

    @Test
    public void job5SettingsSoundKeyAndZoomAreSavedAndApply() throws Exception {
        MainMenuScreen settings = (MainMenuScreen) chooseInSideMenu(0);
        boolean sound = onGame(() -> settings.soundButton.checked);
        onGame(() -> {
            settings.menuPanel.setSelectedRow(2);
            tap(settings.soundButton);
            settings.extraSliders[1].model.selectedIndex = 3;
            settings.send(601, null, null);
            settings.menuPanel.setSelectedRow(3);
            settings.onChildEvent(new Event(4009, 0, 0, 0, 0, null, settings), 0, 0);
            return null;
        });
        onGame(() -> assertNotNull(PixmapHelper.screen.keyboardListener));
        onGame(() -> {
            settings.dialogBox.setTextAtEnd("m");
            PixmapHelper.screen.keyboardListener.onTextInputEnd(settings.dialogBox);
            return null;
        });
        byte[] saved = onGame(() -> Prefs.load("arr_setting"));
        assertEquals(!sound, saved[1] != 0);
        onGame(() -> assertEquals(sound, AudioHub.getInstance().muted));
        assertEquals(3, saved[19]);
        onGame(() -> assertEquals(Input.Keys.M, Prefs.loadKeyCodes()[9]));
        onGame(() -> assertEquals(20, InputHandler.keyCodeMap.get(Input.Keys.M)));

        // Closing asks first; yes closes the settings and tells the server.
        onGame(() -> {
            settings.onChildEvent(new Event(5001, 0, 0, 0, 0, null, settings), 0, 0);
            return null;
        });
        press(top(ErrorDialog.class), 2101);
        answered("-15 0");
        onGame(() -> assertFalse(session().screenStack.contains(settings)));
    }

    @Test
    public void job6SideMenuEntriesOpenTheirPanels() throws Exception {
        Class<?>[] panels = {MainMenuScreen.class, OptionsScreen2.class, SocialScreen.class};
        for (int row = 0; row < panels.length; row++) {
            assertSame(panels[row], chooseInSideMenu(row).getClass());
            closeWindows();
        }
        assertEquals(0, ((ActionDialog) chooseInSideMenu(5)).mode);
        closeWindows();
        assertEquals(1, ((ActionDialog) chooseInSideMenu(6)).mode);
        closeWindows();
        // The rankings row asks the server (50 {72}), which opens its rankings window.
        chooseInSideMenu(3);
        sent("50/72");
        top(InventoryScreen.class);
        closeWindows();
        // The icon starts the idle play and tells the server.
        StageScreen side = openSideMenu();
        onGame(() -> {
            side.onChildEvent(new Event(1103, 0, 0, 0, 0, null, side), 0, 0);
            return null;
        });
        answered("-95");
        onGame(() -> assertNotNull(session().idleTask));
    }

    /** The side menu's "Cài đặt" window (MainMenuScreen) closes by its close button, and the map takes taps again. */
    @Test
    public void job6bTheReloadWindowClosesAndTheMapTakesTaps() throws Exception {
        MainMenuScreen reload = (MainMenuScreen) chooseInSideMenu(0);
        Button3 close = reload.label;
        tapAt(reload, close.x + close.width / 2, close.y + close.height / 2);
        waitFor(() -> !session().screenStack.contains(reload));
        MapJobsTest.tapOn(1002);
        top(StageScreen.class);
    }

    /** The Android title screen, shown as MainGame shows it there. Named to run last: it leaves the character. */
    @Test
    public void titleScreenDeletesThroughTheSdkAndEntersWithItsToken() throws Exception {
        LinkedHashMap<String, String> facebook = new LinkedHashMap<>();
        facebook.put("type_login", "2");
        facebook.put("user_id", "5150");
        String token = SdkUtils.postRequest("https://loginportal.example/api/loginother", SdkUtils.signParams(facebook))
                .getString("access_token");
        SDKEventListener desktop = MainGame.getInstance().sdkListener;
        List<Object> handed = new ArrayList<>();
        MainGame.getInstance().sdkListener = (SDKEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SDKEventListener.class}, (proxy, method, args) -> {
                    handed.add(method.getName());
                    handed.add(args[0]);
                    return method.invoke(desktop, args);
                });
        int accounts = SdkPortal.get().accounts.size();
        try {
            onGame(() -> {
                MainGame.getInstance().accessToken = token;
                MainMenuScreen2 title = new MainMenuScreen2();
                GameDataManager.getInstance().setScreen(title);
                title.process(1014, null, null);
                return null;
            });
        } finally {
            MainGame.getInstance().sdkListener = desktop;
        }
        // The SDK's delete dialog is Android's; the desktop's listener has no SDK account to delete.
        assertEquals("callDellAcc", handed.get(0));
        assertEquals(2, ((AuthCallbackHandler) handed.get(1)).mode);
        assertEquals(accounts, SdkPortal.get().accounts.size());

        onGame(() -> {
            ((MainMenuScreen2) screen()).process(1001, null, null);
            return null;
        });
        sent("-123/-76");
        // The SDK's account has no character yet, unlike the account logged in at the start.
        waitFor(() -> screen() instanceof CharacterSelectScreen && ((CharacterSelectScreen) screen()).players.isEmpty());
    }

    @Test
    public void ruleTierMenusWaitForTheirLevel() throws Exception {
        // The map entry gave the character the server's tier for it, 1: row 9, the second tier's
        // gifts, stays shut and says why.
        OptionMenu2 menu = openGameMenu();
        choose(menu, 9);
        onGame(() -> assertFalse(session().screenStack.contains(menu)));
        onGame(() -> assertFalse(top() instanceof OptionMenu2));
        assertEquals(MiscUtils.replaceHash(GameTextStrings.requirementTemplate, "2"), onGame(() -> GameDataManager.getInstance().overlay.text));
        // Row 8, the first tier's, opens; its second reward row (50 {3}) opens its window there,
        // which shows the other row's reward (50 {2}) when that is picked.
        choose(openGameMenu(), 8);
        OptionMenu2 gifts = top(OptionMenu2.class);
        assertEquals(":-chat" + GameTextStrings.tierOneItems[0], gifts.items[0]);
        choose(gifts, 1);
        GridWidget rewards = top(GridWidget.class);
        onGame(() -> assertEquals(2, rewards.items[1][0].typeId));
        ShopJobsTest.touch(rewards, 1001, 0);
        waitFor(() -> rewards.items[0] != null);
        onGame(() -> assertEquals(5, rewards.items[0][0].typeId));
        assertArrayEquals(GameTextStrings.tierOneItems, rewards.labels);
    }

    /** Each screen is the game area in game units, and each window opens inside it. */
    @Test
    public void ruleScreensAndWindowsLieInsideTheGameArea() throws Exception {
        int width = onGame(() -> GameDataManager.getInstance().screenWidth), height = onGame(() -> GameDataManager.getInstance().screenHeight);
        assertEquals(onGame(() -> Gdx.graphics.getWidth() / Graphics.unit()).intValue(), width);
        assertEquals(onGame(() -> Gdx.graphics.getHeight() / Graphics.unit()).intValue(), height);
        AccountScreen login = onGame(AccountScreen::new);
        assertEquals(width, login.width);
        assertEquals(height, login.height);
        inside(login.nameField, login);
        inside(onGame(() -> {
            login.process(1004, null, null);
            return (SchedulerBase) login.screenStack.lastElement();
        }), null);
        assertEquals(height, onGame(CharacterSelectScreen::new).height);

        List<SchedulerBase> windows = new ArrayList<>();
        windows.add(openGameMenu());
        closeWindows();
        windows.add(openSideMenu());
        closeWindows();
        MenuPart.npcMenu(client(), 7, "Chào khách", "Mua đồ");
        windows.add(top(OptionMenu2.class));
        MenuPart.prompt(client(), "Vào hang?", 0, 1);
        windows.add(top(MessagePanel.class));
        ShopPart.open(client(), 0);
        windows.add(top(ShopScreen.class));
        for (SchedulerBase window : windows) {
            inside(window, null);
        }
    }

    /** Asserts that element lies inside the game area, or inside screen when it is one of its controls. */
    static void inside(UiRenderer element, GameContext screen) throws Exception {
        onGame(() -> {
            int right = screen == null ? GameDataManager.getInstance().screenWidth : screen.width;
            int bottom = screen == null ? GameDataManager.getInstance().screenHeight : screen.height;
            String where = element.getClass().getSimpleName() + " at " + element.x + "," + element.y + " " + element.width + "x" + element.height;
            assertTrue(where, element.x >= 0 && element.y >= 0 && element.x + element.width <= right && element.y + element.height <= bottom);
        });
    }

    @Test
    public void ruleServerWindowsReportTheirAnswers() throws Exception {
        // A -2 kind menu answers 5 with the row; a quick-slot menu (30000) answers -25.
        MenuPart.choiceMenu(client(), "Chọn", "Một", "Hai");
        OptionMenu2 choice = top(OptionMenu2.class);
        choose(choice, 1);
        answered("5 1");
        MenuPart.npcMenu(client(), 30000, "", "Dùng", "Bỏ");
        waitFor(() -> top() != choice);
        choose(top(OptionMenu2.class), 1);
        answered("-25 " + onGame(() -> {
            try {
                return Player.getLocalPlayer().getQuickSlot(session().shortcutIndex).typeId;
            } catch (Exception e) {
                return -1;
            }
        }) + " 1");

        // A tap on the wait bar tells the server, whose answer ends the wait.
        MenuPart.progress(client(), 5000, "Đào");
        ProgressWidget wait = top(ProgressWidget.class);
        onGame(() -> {
            wait.onChildEvent(null, 0, 0);
            return null;
        });
        answered("7");
        waitFor(() -> !session().screenStack.contains(wait));

        // An item's two ways: the second is sent as true.
        MenuPart.panel(client(), 85, 3, 1);
        ConfirmItemView item = top(ConfirmItemView.class);
        onGame(() -> {
            tap((MenuButton) item.choiceList.items.elementAt(1));
            return null;
        });
        press(item, 1001);
        answered("-28 3 true");

        // A text window of variant 0 reports its closing.
        MenuPart.textWindow(client(), "Tin mới", 0);
        TextPanel text = top(TextPanel.class);
        onGame(() -> {
            text.refreshLayout();
            return null;
        });
        answered("-89");
    }

    @Test
    public void ruleFormsAndListsSendWhatWasPicked() throws Exception {
        // The menu panel's form link opens the form with its own kinds.
        MenuPart.panel(client(), 84);
        MenuPanel panel = top(MenuPanel.class);
        onGame(() -> {
            panel.onChildEvent(new Event(1003, 0, 0, 0, 0, null, panel), 0, 0);
            return null;
        });
        InfoPanel2 form = top(InfoPanel2.class);
        assertArrayEquals(GameTextStrings.formKinds, form.selector.model.labels);
        fillAndSend(form, 1, "Lan", "mất mạng");
        answered("-111 1 Lan mất mạng");

        // The server's form names its kinds and ids.
        MenuPart.form(client(), new String[] {"Lỗi", "Ý kiến"}, new int[] {40, 41});
        waitFor(() -> top() != form && top() instanceof InfoPanel2);
        fillAndSend((InfoPanel2) top(), 0, "Mai", "chậm");
        answered("-111 40 Mai chậm");

        // A list picked on a tap closes and sends its id and row.
        MenuPart.list(client(), 300, true, "Dễ", "Khó");
        LevelSelectScreen list = top(LevelSelectScreen.class);
        onGame(() -> {
            list.cursor.selectedIndex = 1;
            list.onChildEvent(new Event(-1001, 0, 0, 0, 0, list.cursor, list), 0, 0);
            return null;
        });
        answered("86 300 1");
        onGame(() -> assertFalse(session().screenStack.contains(list)));

        // The gift code box sends its text: an empty and a wrong code are refused with their
        // reasons, a right one gives its gift (a Kiếm sắt) once.
        ActionDialog code = (ActionDialog) chooseInGameMenu(12);
        String[][] codes = {{"", "Chưa nhập mã quà"}, {"SAIMA", "Mã quà không đúng"}, {"QUA2026", "Đã nhận quà của mã QUA2026, xem trong túi"}};
        for (String[] entry : codes) {
            Object before = top();
            onGame(() -> {
                code.inputField.setTextAtEnd(entry[0]);
                return null;
            });
            press(code, 1001);
            answered("-110 " + entry[0]);
            waitFor(() -> top() != before && top() instanceof MessagePanel);
            assertEquals(entry[1], top(MessagePanel.class).textTemplate);
        }
        assertTrue(java.util.Arrays.stream(stubs.ItemPart.of(client()).slots[0]).anyMatch(thing -> thing != null && thing.type == 5));
    }

    // ---------------------------------------------------------------------------------------

    /** The window on top of the map, or null. */
    static Object top() {
        synchronized (session().screenStack) {
            return session().screenStack.isEmpty() ? null : session().screenStack.lastElement();
        }
    }

    static <T> T top(Class<T> kind) throws Exception {
        waitFor(() -> kind.isInstance(top()));
        return kind.cast(onGame(() -> top()));
    }

    static void answered(String line) throws Exception {
        List<String> answers = MenuPart.answers(client());
        for (int i = 0; i < 600 && !answers.contains(line); i++) {
            Thread.sleep(50);
        }
        assertTrue(line + " is not in " + answers, answers.remove(line));
    }

    /** A tap on row, then the updates that act on it. */
    static void choose(OptionMenu2 menu, int row) throws Exception {
        onGame(() -> {
            menu.listView.selectedIndex = row;
            menu.onChildEvent(new Event(1001, 0, 0, 0, 0, menu.listView, menu), 0, 0);
            return null;
        });
        waitFor(() -> menu.actionDelay == 0);
    }

    /** A press on window's button that reports code. */
    static void press(SchedulerBase window, int code) throws Exception {
        onGame(() -> {
            for (Object item : window.items) {
                if (item instanceof Button3 && ((Button3) item).actionId == code) {
                    tap((Component2) item);
                    return null;
                }
            }
            throw new AssertionError("no button " + code);
        });
    }

    static OptionMenu2 openGameMenu() throws Exception {
        press(session(), 1001);
        return top(OptionMenu2.class);
    }

    static Object chooseInGameMenu(int row) throws Exception {
        OptionMenu2 menu = openGameMenu();
        choose(menu, row);
        waitFor(() -> top() != menu && top() != null);
        return onGame(() -> top());
    }

    static StageScreen openSideMenu() throws Exception {
        press(session(), 1002);
        StageScreen side = top(StageScreen.class);
        // It takes taps once it has slid in.
        waitFor(() -> side.pendingChange == null);
        return side;
    }

    static Object chooseInSideMenu(int row) throws Exception {
        StageScreen side = openSideMenu();
        onGame(() -> {
            side.menuList.selectedIndex = row;
            side.onChildEvent(new Event(1100, 0, 0, 0, 0, side.menuList, side), 0, 0);
            return null;
        });
        return onGame(() -> top());
    }

    /** The server tells the client of another player at x, y (61: int id, Player.readPartialState). */
    static Player playerAppears(int id, String name, int x, int y) throws Exception {
        GameServer.Out out = new GameServer.Out(61);
        out.writeInt(id);
        out.string(name);
        out.writeByte(0);
        out.writeByte(0);
        out.writeByte(1);
        for (int i = 0; i < 4; i++) {
            out.writeInt(100);
        }
        out.writeByte(-1);
        out.writeShort(x);
        out.writeShort(y);
        client().send(out);
        waitFor(() -> session().findEntity(id) != null);
        return onGame(() -> session().findEntity(id));
    }

    /** A tap on player on the map. */
    static OptionMenu2 tapOn(Player player) throws Exception {
        onGame(() -> {
            session().onChildEvent(new Event(1, 0, 0, 0, 0, null, session()), player.x - session().viewX(), player.y - 20 - session().viewY());
            return null;
        });
        return top(OptionMenu2.class);
    }

    static void fillAndSend(InfoPanel2 form, int kind, String name, String value) throws Exception {
        onGame(() -> {
            form.selector.model.selectedIndex = kind;
            form.nameField.setTextAtEnd(name);
            form.valueField.setTextAtEnd(value);
            return null;
        });
        press(form, 1002);
    }

    /** A touch on control, through the target it offers. */
    static void tap(Component2 control) {
        control.onChildEvent((Event) control.getChildren().elementAt(0), 0, 0);
    }
}

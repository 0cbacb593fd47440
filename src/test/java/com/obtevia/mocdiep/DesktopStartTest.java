/*
 * Runs the desktop game in a real LWJGL3 window and walks through its start-up in five ordered
 * jobs that share that window and its state. The jobs cover the loading screen's network check and
 * data load, the saved account and server list, probing and saving a chosen server, and a window
 * size and a login setting that must survive a restart. Every read or change of game state goes
 * through onGame on the render thread, and waitFor polls such checks there. NAME_ASCENDING with
 * the job1 to job5 prefixes keeps each job starting from the screen the previous one left.
 */
package com.obtevia.mocdiep;

import static org.junit.Assert.*;
import static unnamed.InGameTestBase.onGame;
import static unnamed.InGameTestBase.screen;
import static unnamed.InGameTestBase.waitFor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import stubs.PatchHost;
import stubs.WebStandIn;
import unnamed.AccountScreen;
import unnamed.Event;
import unnamed.GameDataManager;
import unnamed.GameTextStrings;
import unnamed.Graphics;
import unnamed.LoadingScreen;
import unnamed.MenuButton;
import unnamed.OptionsScreen2;
import unnamed.Prefs;
import unnamed.ServerSelectScreen;
import unnamed.SettingsPanel;
import unnamed.TextScreen;

/**
 * The desktop start as the README's command runs it: DesktopLauncher's MainGame in an LWJGL3 window
 * (xvfb-run, Mesa), against the web stand-in, with its records in a fresh home. The jobs run in order
 * on the one window.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DesktopStartTest {
    static DesktopLauncher launcher;
    static WebStandIn web;

    @BeforeClass
    public static void openWindow() throws Exception {
        // A fresh temporary home keeps saved accounts and preferences from earlier runs out of
        // these jobs.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        // two servers: the last listed is the one in use until the player chooses
        PatchHost.get().serverList = "id = Nhẫn Giả\r\nLàng 100 = 100:127.0.0.1:7011:7012\r\nLàng 101 = 102:127.0.0.1:7021:7022";
        web = WebStandIn.start();
        // Both web ports start closed, so job1 begins with the network check failing.
        web.close(443);
        web.close(80);
        launcher = new DesktopLauncher();
        // The Lwjgl3Application constructor runs the game loop until the app exits, so it gets its
        // own thread. Marking it daemon keeps it from holding the JVM open.
        Thread window = new Thread(() -> new Lwjgl3Application(launcher.game, new Lwjgl3ApplicationConfiguration()));
        window.setDaemon(true);
        window.start();
    }

    @AfterClass
    public static void closeWindow() {
        Gdx.app.exit();
    }

    @Test
    public void job1WindowOpensChecksTheNetworkLoadsTheDataAndMovesOn() throws Exception {
        // the web stand-in is down: the loading screen's error dialog shows
        waitFor(() -> screen() instanceof LoadingScreen && !((LoadingScreen) screen()).screenStack.isEmpty());
        // The screen and its stack belong to the render thread, so they are read through onGame.
        LoadingScreen loading = (LoadingScreen) onGame(() -> screen());
        TextScreen dialog = onGame(() -> (TextScreen) loading.screenStack.lastElement());
        onGame(() -> assertFalse(LoadingScreen.networkChecked));

        // back up, and the dialog closed: the check passes, the data loads, the login screen shows
        web.listen(443, true);
        web.listen(80, false);
        onGame(() -> {
            // With the ports open again, refreshing the error dialog is the step after which the
            // loading screen must pass its check and move on to the login screen.
            dialog.refreshLayout();
            return null;
        });
        waitFor(() -> screen() instanceof AccountScreen);
        onGame(() -> assertTrue(LoadingScreen.networkChecked));
        onGame(() -> assertTrue(GameDataManager.getInstance().gameDataLoaded));
        // A known first name entry shows that the data file was really read, not just flagged as
        // loaded.
        onGame(() -> assertEquals("Làng Khởi Đầu", GameDataManager.getInstance().nameEntries[0].name));
    }

    @Test
    public void job2LoginScreenShowsSavedAccountsAndTheServerList() throws Exception {
        waitFor(() -> screen() instanceof AccountScreen && GameDataManager.getInstance().serverGroups != null);
        AccountScreen login = onGame(() -> {
            AccountScreen first = (AccountScreen) screen();
            first.nameField.setText("Ninja");
            first.passwordField.setTextAtEnd("matkhau");
            // Saving the account and then setting nextScreen builds a new login screen, which must
            // load the saved account back in.
            first.saveAccount();
            GameDataManager.getInstance().setScreen(AccountScreen.nextScreen());
            return (AccountScreen) screen();
        });
        onGame(() -> assertEquals(1, login.accounts.size()));
        // The typed "Ninja" is expected back lower-cased.
        onGame(() -> assertEquals("ninja", login.nameField.text));
        onGame(() -> assertEquals("matkhau", login.passwordField.text));
        onGame(() -> assertEquals(2, GameDataManager.getInstance().serverGroups[0].entries.length));
        onGame(() -> assertEquals("Làng 101", GameDataManager.getInstance().currentServer.name));
        // the server button takes its label on the screen's next frame
        waitFor(() -> GameDataManager.getInstance().currentServer.getDisplayName().equals(login.firstButton.label));
        // in the game's face, which has each Vietnamese letter of the label
        for (char c : onGame(() -> login.firstButton.label).toCharArray()) {
            // hasGlyph for each character shows the game font covers the whole label, including
            // its Vietnamese letters.
            assertTrue(onGame(() -> Graphics.getFont().getData().hasGlyph(c)));
        }
    }

    @Test
    public void job3ChosenServerIsProbedAndSaved() throws Exception {
        // The listener on 7012 stays open for the whole job, and try-with-resources closes it even
        // when an assertion fails.
        try (ServerSocket status = new ServerSocket(7012, 1, InetAddress.getLoopbackAddress())) {
            AccountScreen login = (AccountScreen) onGame(() -> screen());
            ServerSelectScreen list = onGame(() -> {
                // process(1004, ...) must leave a ServerSelectScreen on top of the stack, as the
                // cast below requires.
                login.process(1004, null, null);
                return (ServerSelectScreen) login.screenStack.lastElement();
            });
            onGame(() -> assertEquals(7011, list.groups[1].entries[1].level));
            // Before any choice, the saved server is the last entry of the list, matching the
            // current server shown in job2.
            assertEquals("127.0.0.1:7021", onGame(() -> Prefs.getString("arr_server")));
            onGame(() -> {
                // Setting the selection, the selected index and a cooldown of 1 makes the list act
                // on row 1 during its own updates, after which it leaves the stack.
                list.listView.selectIndex(1);
                list.selectedIndex = 1;
                list.cooldown = 1;
                return null;
            });
            waitFor(() -> !login.screenStack.contains(list));
            assertEquals("127.0.0.1:7011", onGame(() -> Prefs.getString("arr_server")));
            onGame(() -> assertEquals("Làng 100", GameDataManager.getInstance().currentServer.name));
            // The probe's result reaches the display name only after connecting clears, hence the
            // wait before checking for the suffix.
            waitFor(() -> !GameDataManager.getInstance().connecting);
            onGame(() -> assertEquals("Làng 100 (tốt)", GameDataManager.getInstance().currentServer.getDisplayName()));
        }
    }

    @Test
    public void job4WindowSizeIsSavedAndAppliedAtTheNextStart() throws Exception {
        onGame(() -> {
            OptionsScreen2 options = new OptionsScreen2((AccountScreen) screen());
            for (int i = 0; i < options.resolutionChoice.items.size(); i++) {
                ((MenuButton) options.resolutionChoice.items.get(i)).selected = i == 1;
            }
            // Only the second resolution item is selected, with extent 1, before action 1005 saves
            // it; the next line expects 800 by 480 in Prefs.
            options.resolutionChoice.extent = 1;
            options.send(1005, null, null);
            return null;
        });
        assertArrayEquals(new short[]{800, 480}, onGame(Prefs::getResolution));
        // the next start, from a window of another size, opens at the saved one
        onGame(() -> Gdx.graphics.setWindowedMode(1024, 600));
        waitFor(() -> Gdx.graphics.getWidth() == 1024);
        Object before = screen();
        launcher.restartApp();
        waitFor(() -> Gdx.graphics.getWidth() == 800 && Gdx.graphics.getHeight() == 480);
        // Comparing with the screen from before the restart shows that a new login screen was
        // built.
        waitFor(() -> screen() != before && screen() instanceof AccountScreen);
    }

    @Test
    public void job5LoginSettingsShowTheRowChosenAtTheNextStart() throws Exception {
        Object before = screen();
        // the login screen's settings: a tap on the first row
        onGame(() -> {
            ((AccountScreen) screen()).process(1007, null, null);
            // The first row of the settings panel's counter is tapped by sending its first child's
            // event to it.
            MenuButton first = (MenuButton) ((SettingsPanel) ((AccountScreen) screen()).screenStack.lastElement()).counter.items.get(0);
            first.onChildEvent((Event) first.getChildren().get(0), 0, 0);
            return null;
        });
        // The tap must store 0 at index 9 of the arr_setting record, and after the restart the
        // panel's extent must read back that same 0.
        assertEquals(0, onGame(() -> Prefs.load("arr_setting"))[9]);
        launcher.restartApp();
        waitFor(() -> screen() != before && screen() instanceof AccountScreen);
        SettingsPanel again = onGame(() -> {
            ((AccountScreen) screen()).process(1007, null, null);
            return (SettingsPanel) ((AccountScreen) screen()).screenStack.lastElement();
        });
        onGame(() -> assertEquals(0, again.counter.extent));
    }
}

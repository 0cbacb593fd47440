package unnamed;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.ScreenUtils;
import java.util.Calendar;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The map, HUD and travel jobs on the one window, in order, against the stand-in game server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapJobsTest extends InGameTestBase {
    /** Taps the front touch target with id, dx, dy inside it (its middle when negative). */
    static void tapOn(int id, int dx, int dy) throws Exception {
        waitFor(() -> target(id) != null);
        onGame(() -> {
            Event event = target(id);
            int x = dx < 0 ? (event.left + event.right) / 2 : event.left + dx;
            int y = dy < 0 ? (event.top + event.bottom) / 2 : event.top + dy;
            session().onTouchDown(x, y);
            session().onRelease(x, y);
            return null;
        });
    }

    static void tapOn(int id) throws Exception {
        tapOn(id, -1, -1);
    }

    static Event target(int id) {
        for (Event event : session().collectTargets()) {
            if (event.id == id) {
                return event;
            }
        }
        return null;
    }

    static <T> T window(Class<T> kind) throws Exception {
        waitFor(() -> session().findWindow(kind) != null);
        return kind.cast(onGame(() -> session().findWindow(kind)));
    }

    static int count(String request) {
        return (int) server().received.stream().filter(request::equals).count();
    }

    @Test
    public void job1WorldMapZoneAndAutoTravel() throws Exception {
        tapOn(GameSession.HUD_MAP);
        MapScreen2 map = window(MapScreen2.class);
        sent("-6");
        // the zones come from the server: this character alone, in zone 0
        waitFor(() -> map.teams.length == 9 && map.teams[0].level == 1);
        // its gold is the purse that the map entry carries
        assertTrue(drawnText(map).contains(GameTextStrings.goldPrefix + MiscUtils.formatNumber(stubs.ItemPart.of(client()).gold[0])));
        tapOn(5001);
        sent("-7");
        // the map entry of the zone chosen (the middle card, 4) closes the window
        waitFor(() -> session().findWindow(MapScreen2.class) == null);
        tapOn(GameSession.HUD_MAP);
        MapScreen2 again = window(MapScreen2.class);
        waitFor(() -> again.currentPage == 4 && again.teams[4].level == 1 && again.teams[0].level == 0);
        // the world map: its second point (Thành Đô, 57) tapped twice
        onGame(() -> {
            again.selectTab(1);
            return null;
        });
        tapOn(4001);
        tapOn(4001);
        sent("60");
        waitFor(() -> session().classId == 57);
        onGame(() -> assertEquals("Thành Đô", session().mapName));
        onGame(() -> assertNull(session().findWindow(MapScreen2.class)));
        // a second trip from the world map (its fourth point, 73) is sent too
        tapOn(GameSession.HUD_MAP);
        MapScreen2 third = window(MapScreen2.class);
        onGame(() -> {
            third.selectTab(1);
            return null;
        });
        tapOn(4003);
        tapOn(4003);
        waitFor(() -> count("60") == 2 && session().classId == 73);
    }

    @Test
    public void job2QuestTaskTravels() throws Exception {
        // the first quest's step is on map 0 at (200, 400): from another map the tap goes there
        onGame(() -> assertNotEquals(0, session().classId));
        tapOn(4000);
        waitFor(() -> session().classId == 0);
        tapOn(4000);
        waitFor(() -> session().battleLog == null && MiscUtils.euclideanDistance(Player.getLocalPlayer().x, Player.getLocalPlayer().y, 200, 400) <= 30);
    }

    @Test
    public void job3TimetableGoTravels() throws Exception {
        MiscUtils.timeOffset = sundayAt(9) - System.currentTimeMillis();
        try {
            // the side menu's events entry (panel 54): the server sends the timetable
            onGame(() -> {
                session().openPanel(54);
                return null;
            });
            sent("50/54");
            TimetableScreen timetable = window(TimetableScreen.class);
            onGame(() -> assertEquals("Săn boss", timetable.titles[0][0]));
            // the break's menu answer 2002: go to Rừng Trúc (65)
            onGame(() -> {
                timetable.send(2002, null, null);
                return null;
            });
            waitFor(() -> session().classId == 65);
            onGame(() -> assertEquals("Rừng Trúc", session().mapName));
        } finally {
            MiscUtils.timeOffset = 0;
        }
    }

    /** Sunday (the timetable's day 6) at hour:30, this week. */
    static long sundayAt(int hour) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, 30);
        return day.getTimeInMillis();
    }

    /** The pixels of the HUD frame's target panel (x 130-230, y 0-35), as the session draws them. */
    static byte[] targetPanel() throws Exception {
        return onGame(() -> {
            int w = Gdx.graphics.getBackBufferWidth(), h = Gdx.graphics.getBackBufferHeight(), scale = GameDataManager.getInstance().scaleFactor;
            FrameBuffer frame = new FrameBuffer(Pixmap.Format.RGBA8888, w, h, false);
            frame.begin();
            Gdx.app.getApplicationListener().render();
            byte[] pixels = ScreenUtils.getFrameBufferPixels(130 * scale, h - 35 * scale, 100 * scale, 35 * scale, false);
            frame.end();
            frame.dispose();
            return pixels;
        });
    }

    @Test
    public void job4TargetACreature() throws Exception {
        waitFor(() -> session().creatures.size() == 2);
        MapCharacter creature = onGame(() -> (MapCharacter) session().creatures.elementAt(0));
        onGame(() -> {
            session().target = null;
            return null;
        });
        byte[] none = targetPanel();
        onGame(() -> {
            int x = creature.x - session().viewX(), y = creature.y - 12 - session().viewY();
            session().onTouchDown(x, y);
            session().onRelease(x, y);
            return null;
        });
        onGame(() -> assertSame(creature, session().target));
        onGame(() -> assertEquals("Sói Xám", creature.getDisplayName()));
        // the frame now shows the target's bars and name where it showed nothing
        assertFalse(java.util.Arrays.equals(none, targetPanel()));
    }

    @Test
    public void job5CreatureInfoOpens() throws Exception {
        MapCharacter creature = onGame(() -> (MapCharacter) session().creatures.elementAt(1));
        onGame(() -> {
            session().setScreen(creature, false);
            return null;
        });
        tapOn(GameSession.HUD_INFO);
        sent("13");
        waitFor(() -> session().items.stream().anyMatch(item -> item instanceof InfoPanel3 && ((InfoPanel3) item).stats[0] != 0));
        InfoPanel3 info = onGame(() -> (InfoPanel3) session().items.stream().filter(item -> item instanceof InfoPanel3).findFirst().get());
        // the server's attack for the creature's level, on the panel's lines
        onGame(() -> assertEquals(12 * creature.level, info.stats[0]));
        onGame(() -> assertTrue(java.util.Arrays.stream(info.lines).anyMatch(line -> line.label.contains(String.valueOf(12 * creature.level)))));
    }

    @Test
    public void job6SearchByTyping() throws Exception {
        tapOn(GameSession.HUD_SEARCH);
        waitFor(() -> session().items.stream().anyMatch(item -> item instanceof SearchableListScreen));
        SearchableListScreen search = onGame(() -> (SearchableListScreen) session().items.stream().filter(item -> item instanceof SearchableListScreen).findFirst().get());
        onGame(() -> assertEquals(2, search.list.visibleCount));
        // its online box filters (setting 28), and the side menu stays shut: it opens for the HUD's own button
        boolean online = onGame(() -> search.closeButton.checked);
        for (boolean checked : new boolean[] {!online, online}) {
            tapOn(1002);
            onGame(() -> assertEquals(checked, Settings.getInstance().getFlag(28)));
        }
        onGame(() -> assertNull(session().findWindow(StageScreen.class)));
        // the text input dialog hands the typed name to the field (the list closes once a row is tapped)
        onGame(() -> {
            new TaggedValue(search.searchInput).input("zzz");
            return null;
        });
        waitFor(() -> search.list.visibleCount == 0 && search.list.selectedIndex == -1);
        onGame(() -> {
            new TaggedValue(search.searchInput).input("sói");
            return null;
        });
        waitFor(() -> search.list.visibleCount == 2 && search.list.selectedIndex == 1);
        // the first row tapped: its creature is the target
        tapOn(1003, 5, 6);
        onGame(() -> assertSame(session().creatures.elementAt(0), session().target));
    }

    /** The game menu's "Dịch chuyển" › "Núi" (54 {16, ...}) travels to Núi Tuyết. */
    @Test
    public void job7GameMenuTravelRowGoesToItsPlace() throws Exception {
        MenuJobsTest.choose((OptionMenu2) MenuJobsTest.chooseInGameMenu(7), 2);
        sent("54/16");
        waitFor(() -> session().classId == 73 && "Núi Tuyết".equals(session().mapName));
    }

    @Test
    public void tapOnADrawnCardOrRowReachesIt() throws Exception {
        // the world map's zone card, tapped where its number is drawn, takes the character to that zone
        tapOn(GameSession.HUD_MAP);
        MapScreen2 map = window(MapScreen2.class);
        waitFor(() -> map.teams.length == 9 && java.util.Arrays.stream(map.teams).anyMatch(zone -> zone.level == 1));
        int zone = onGame(() -> map.currentPage == 7 ? 5 : 7);
        tapShown(map, "" + zone);
        waitFor(() -> session().findWindow(MapScreen2.class) == null);
        tapOn(GameSession.HUD_MAP);
        MapScreen2 again = window(MapScreen2.class);
        waitFor(() -> again.currentPage == zone);
        // a friend's row, tapped where the friend's name is drawn, opens that friend's menu
        SocialScreen social = onGame(() -> {
            session().closeScreen();
            SocialScreen open = new SocialScreen(session());
            session().pushScreen(open);
            session().addFriend(stubs.SocialPart.FRIEND);
            session().addFriend(stubs.SocialPart.ELDER);
            return open;
        });
        waitFor(() -> social.friends.size() == 2);
        onGame(() -> {
            social.selectTab(1);
            return null;
        });
        tapShown(social, stubs.SocialPart.FRIEND);
        waitFor(() -> social.current instanceof Dialog2);
        assertEquals(stubs.SocialPart.FRIEND, onGame(() -> ((EventEntry) social.friends.elementAt(((Dialog2) social.current).menu.id)).name));
        onGame(() -> {
            session().closeScreen();
            return null;
        });
    }

    /** Taps the screen where window shows text, a little inside it. */
    static void tapShown(SchedulerBase window, String text) throws Exception {
        int[] at = placeOf(window, text);
        onGame(() -> {
            session().onTouchDown(at[0] + 3, at[1] + 3);
            session().onRelease(at[0] + 3, at[1] + 3);
            return null;
        });
    }

    @Test
    public void timetableGoOutsideTheBreakOrToThisMapTravelsNowhere() throws Exception {
        onGame(() -> {
            session().openPanel(54);
            return null;
        });
        TimetableScreen timetable = window(TimetableScreen.class);
        int here = onGame(() -> session().classId);
        MiscUtils.timeOffset = sundayAt(8) - System.currentTimeMillis();
        try {
            onGame(() -> {
                timetable.sendAction(57, 958, 443);
                return null;
            });
            onGame(() -> assertNull(session().battleLog));
            MiscUtils.timeOffset = sundayAt(9) - System.currentTimeMillis();
            onGame(() -> {
                timetable.sendAction(here, 958, 443);
                return null;
            });
            onGame(() -> assertNull(session().battleLog));
        } finally {
            MiscUtils.timeOffset = 0;
            onGame(() -> {
                session().closeScreen();
                return null;
            });
        }
    }

    @Test
    public void travelToTheBreakShowsTheLoadingBarThenItsEffectAndCountdown() throws Exception {
        LoadingProgressBar bar = onGame(() -> {
            session().sendTravel(57);
            return session().entityMap;
        });
        assertNotNull(bar);
        // the map entry fills the bar, which then goes
        waitFor(() -> session().classId == 57 && session().entityMap == null);
        onGame(() -> assertEquals(bar.maxProgress, bar.progress));
        // at Thành Đô the break's gift: its countdown, and its effect in the HUD's row, whose tap shows it
        waitFor(() -> session().items.stream().anyMatch(item -> item instanceof CountdownScreen));
        onGame(() -> assertEquals(60000, session().capacity));
        // drawn in the row, the effect takes its place there
        waitFor(() -> java.util.Arrays.stream(session().collectTargets()).anyMatch(event -> event.payload instanceof Effect && event.top == 35));
        onGame(() -> {
            Event effect = java.util.Arrays.stream(session().collectTargets()).filter(event -> event.payload instanceof Effect).findFirst().get();
            session().onTouchDown(effect.left + 5, effect.top + 5);
            session().onRelease(effect.left + 5, effect.top + 5);
            return null;
        });
        InfoPanel info = onGame(() -> (InfoPanel) session().items.stream().filter(item -> item instanceof InfoPanel).findFirst().get());
        onGame(() -> assertTrue(info.entries[0].label.contains("Chờ quà giờ nghỉ")));
        onGame(() -> assertEquals(60000, info.item.duration));
        // travelling on loses it
        onGame(() -> {
            session().sendTravel(0);
            return null;
        });
        waitFor(() -> session().classId == 0 && Player.getLocalPlayer().activeEffects.isEmpty());
    }

    @Test
    public void worldMapPointTappedOnceOnlySelects() throws Exception {
        tapOn(GameSession.HUD_MAP);
        MapScreen2 map = window(MapScreen2.class);
        onGame(() -> {
            map.selectTab(1);
            return null;
        });
        int travels = count("60");
        tapOn(4002);
        Thread.sleep(500);
        onGame(() -> assertEquals(2, map.selectedMapPoint));
        onGame(() -> assertSame(map, session().findWindow(MapScreen2.class)));
        onGame(() -> assertNull(session().battleLog));
        assertEquals(travels, count("60"));
        // the help tab (3) has no map picture of its own, and its frames go on
        onGame(() -> {
            map.selectTab(3);
            map.update();
            session().closeScreen();
            return null;
        });
    }

    @Test
    public void zoneCardOfTheCurrentZoneSendsNothing() throws Exception {
        tapOn(GameSession.HUD_MAP);
        MapScreen2 map = window(MapScreen2.class);
        waitFor(() -> java.util.Arrays.stream(map.teams).anyMatch(zone -> zone.level == 1));
        int zoneChanges = count("-7");
        onGame(() -> {
            map.cardGrid.selectedIndex = map.currentPage;
            map.onChildEvent(map.cardGrid.createItem(5001, map), 0, 0);
            return null;
        });
        Thread.sleep(500);
        assertEquals(zoneChanges, count("-7"));
        onGame(() -> assertSame(map, session().findWindow(MapScreen2.class)));
        onGame(() -> {
            session().closeScreen();
            return null;
        });
    }
}

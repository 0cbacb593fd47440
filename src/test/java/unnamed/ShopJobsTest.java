package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import stubs.ShopPart;

/** Shops, rankings, events and mini-games against the stand-in game server, on the one window. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopJobsTest extends InGameTestBase {
    /** Touches the target id of window (row: the list row it selects, or -1), as a tap hands it on. */
    static void touch(UiElement window, int id, int row) throws Exception {
        onGame(() -> {
            Vector targets = window.getChildren();
            for (int i = 0; i < targets.size(); i++) {
                Event target = (Event) targets.elementAt(i);
                if (target.id == id) {
                    if (row >= 0) {
                        target.source.selectedIndex = row;
                    }
                    window.onChildEvent(target, target.left, target.top);
                    return null;
                }
            }
            throw new AssertionError("no target " + id);
        });
    }

    static void press(Button3 button) throws Exception {
        onGame(() -> {
            button.onChildEvent(null, 0, 0);
            return null;
        });
    }

    /** Presses the confirm button of the yes/no question on top. */
    static void confirm() throws Exception {
        waitFor(() -> session().findWindow(ErrorDialog.class) != null);
        press(((ErrorDialog) session().findWindow(ErrorDialog.class)).inputField);
    }

    static <T> T window(Class<T> kind) throws Exception {
        waitFor(() -> session().findWindow(kind) != null);
        return kind.cast(session().findWindow(kind));
    }

    /** The button of window that reports actionId. */
    static Button3 button(SchedulerBase window, int actionId) {
        return (Button3) window.items.stream().filter(b -> b instanceof Button3 && ((Button3) b).actionId == actionId).findFirst().get();
    }

    static int received(String request) {
        return (int) server().received.stream().filter(request::equals).count();
    }

    static String notice() {
        return GameDataManager.getInstance().overlay.text;
    }

    @Test
    public void job1MarketBrowseBuyListAndTakeBack() throws Exception {
        ShopPart.open(client(), 0);
        ShopScreen shop = window(ShopScreen.class);
        sent("100");
        waitFor(() -> shop.items.length == 2);
        int cheap = shop.items[0].count == 3 ? 0 : 1;
        assertEquals("Lão Bán Dạo", shop.items[cheap].label);

        // over the player's coins (100): refused before anything goes out
        touch(shop, 7000 + (1 - cheap), -1);
        assertEquals(GameTextStrings.NotEnoughCoins, notice());
        assertNull(session().findWindow(ErrorDialog.class));

        touch(shop, 7000 + cheap, -1);
        confirm();
        waitFor(() -> shop.items.length == 1);
        assertEquals(1, received("98"));
        assertEquals(97, Player.getLocalPlayer().intelligence);
        Item bought = Player.getLocalPlayer().inventory[0];
        assertEquals(0, bought.typeId);

        // list it: from the bag tab into the sell slot, a price, the first fee
        onGame(() -> {
            shop.selectTab(shop.currentLayer());
            return null;
        });
        touch(shop, 5001, 0);
        CardView2 card = ((ContextMenuView) shop.current).owner;
        touch(card, CardView2.PUT_IN, -1);
        assertSame(bought, shop.pendingOffer);
        assertNull(Player.getLocalPlayer().inventory[0]);
        touch(shop, 1001, 1);
        onGame(() -> {
            shop.statusLabel.setTextAtEnd("40");
            shop.onChildEvent(new Event(1010, 0, 0, 0, 0, null, shop), 0, 0);
            return null;
        });
        waitFor(() -> shop.items.length == 1 && shop.items[0].count == 40);
        assertEquals(CHARACTER, shop.items[0].label);
        assertEquals(87, Player.getLocalPlayer().intelligence);

        // the own listing taken back into the bag
        touch(shop, 7000, -1);
        confirm();
        waitFor(() -> shop.items.length == 0);
        assertEquals(0, Player.getLocalPlayer().inventory[0].typeId);
    }

    @Test
    public void job2CashShopAndNpcShopBuyAQuantity() throws Exception {
        ShopPart.openShop(client());
        UpgradeScreen shop = window(UpgradeScreen.class);
        assertEquals(2, shop.upgrades[0].length);
        touch(shop, 2000, -1);
        ResourcePanel panel = window(ResourcePanel.class);
        press(button(panel, 1002));
        press(button(panel, 1002));
        waitFor(() -> panel.requiredCost == 3);
        press(button(panel, 1003));
        sent("121");
        waitFor(() -> "Đã mua 3".equals(notice()));

        // the payment page: the desktop's SDK listener has no payment, so nothing is paid
        press(button(shop, 999));
        assertEquals("Máy tính không hỗ trợ thanh toán", notice());

        // the NPC's trade menu (OptionMenu2 code 3): buy opens its shop (GridWidget type 18)
        onGame(() -> {
            session().closeScreen();
            session().pushScreen(new OptionMenu2(session(), "", GameTextStrings.case3Items, new int[] {106, 107, 127}));
            return null;
        });
        touch(window(OptionMenu2.class), 1001, 0);
        GridWidget npcShop = window(GridWidget.class);
        assertEquals(2, npcShop.items[0].length);
        touch(npcShop, 2000, -1);
        ResourcePanel count = window(ResourcePanel.class);
        onGame(() -> {
            count.counter.setNumber(2);
            return null;
        });
        waitFor(() -> count.requiredCost == 2);
        press(button(count, 1003));
        waitFor(() -> "Đã mua 2".equals(notice()));
    }
}

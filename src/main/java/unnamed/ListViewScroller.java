/*
 * Wraps ListView's scrollListBy and canScrollList as static helpers.
 */
package unnamed;

import android.widget.ListView;

public class ListViewScroller {

    public static void scrollBy(ListView listView, int amount) {
        listView.scrollListBy(amount);
    }

    public static boolean canScroll(ListView listView, int amount) {
        return listView.canScrollList(amount);
    }
}

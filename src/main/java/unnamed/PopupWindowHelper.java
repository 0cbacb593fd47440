/*
 * Static pass-throughs to PopupWindow for reading and setting its window layout type and whether
 * it overlaps its anchor view, each taking the window first.
 */
package unnamed;

import android.widget.PopupWindow;

public class PopupWindowHelper {

   public static void setWindowLayoutType(PopupWindow window, int layoutType) {
      window.setWindowLayoutType(layoutType);
   }

   public static void setOverlapAnchor(PopupWindow popupWindow, boolean overlapAnchor) {
      popupWindow.setOverlapAnchor(overlapAnchor);
   }

   public static int getWindowLayoutType(PopupWindow window) {
      return window.getWindowLayoutType();
   }

   public static boolean getOverlapAnchor(PopupWindow window) {
      return window.getOverlapAnchor();
   }
}

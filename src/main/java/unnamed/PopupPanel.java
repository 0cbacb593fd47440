/*
 * Helpers for panels that hold child components: drawChildren positions and draws each child,
 * createLayouts builds one single-row ScrollBar per child, and updateVisibility uses those
 * ScrollBars to show or hide the matching children.
 */
package unnamed;

public abstract class PopupPanel extends Component2 {

   public void drawChildren(Graphics g, Component2[] children, int offsetX, int offsetY) {
      for(int i = 0; i < children.length; ++i) {
         if(children[i] != null) {
            // Undo the accumulated translation so each child is placed from the origin, not from
            // the previous child's position.
            g.translate(-g.translateX, -g.translateY);
            g.translate(offsetX, offsetY);
            g.translate(children[i].x, children[i].y);
            children[i].draw(g);
         }
      }

   }

   public ScrollBar[] createLayouts(Component2[] children) {
      int count = children.length;
      ScrollBar[] layouts = new ScrollBar[count];

      for(int i = 0; i < count; ++i) {
         if(children[i] != null) {
            layouts[i] = new ScrollBar((byte)1, children[i].x, children[i].y, children[i].width, children[i].height, children[i].height, 1);
         }
      }

      return layouts;
   }

   public void updateVisibility(Component2[] children, ScrollBar[] layouts) {
      // Loops over layouts but indexes children, so both arrays must be parallel; null children
      // are skipped, matching the null slots createLayouts leaves.
      for(int i = 0; i < layouts.length; ++i) {
         if(children[i] != null) {
            layouts[i].clampScroll();
            if(layouts[i].pendingIndex != -1) {
               children[i].visible = true;
            } else {
               children[i].visible = false;
            }
         }
      }

   }

   public PopupPanel() {
   }
}

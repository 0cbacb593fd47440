/*
 * A scroll bar that works in one of two modes, fixed by the constructor used. In mode 1 it mirrors
 * drag and selection calls onto a target ScrollBar and clears its own pending index. In mode 0
 * dragging moves the target BaseWidget, which must be set on target first, clamped so that part of
 * it stays on screen.
 */
package unnamed;

import java.util.Objects;

public class SelectableWidget extends ScrollBar {
    public final int mode;
    /**
     * A ScrollBar in mode 1; in mode 0 a BaseWidget to be moved by dragging.
     */
    public Object target;

    public SelectableWidget(byte kind, int x, int y, int w, int h, int scale, int click) {
        super(kind, x, y, w, h, scale, click);
        mode = 0;
    }

    @Override
    public void clampScroll() {
        // Both modes currently clamp the same way.
        switch (mode) {
            case 1:
                super.clampScroll();
                break;
            default:
                super.clampScroll();
                break;
        }
    }

    @Override
    public void updateIndexFromDrag(int dx, int dy) {
        switch (mode) {
            case 1:
                super.updateIndexFromDrag(dx, dy);
                ((ScrollBar) target).updateIndexFromDrag(dx, dy);
                // The pending index is cleared so that only the target acts on the drag.
                super.pendingIndex = -1;
                break;
            default:
                BaseWidget w = (BaseWidget) target;
                int tx = w.x + dx;
                int ty = w.y + dy;
                // At least 50 px of the widget stays on screen on each axis: a 200 px wide widget
                // can move left no further than x = -150, and right only until x reaches screen
                // width minus 50.
                int min = 50 - w.width;
                if (tx < min) {
                    tx = min;
                }
                if (tx > GameDataManager.getInstance().screenWidth - 50) {
                    tx = GameDataManager.getInstance().screenWidth - 50;
                }
                min = 50 - ((BaseWidget) target).height;
                if (ty < min) {
                    ty = min;
                }
                if (ty > GameDataManager.getInstance().screenHeight - 50) {
                    ty = GameDataManager.getInstance().screenHeight - 50;
                }
                ((BaseWidget) target).setPosition(tx, ty);
                // After positioning, the top edge is held at no higher than -10.
                if (((BaseWidget) target).y < -10) {
                    BaseWidget z = (BaseWidget) target;
                    Objects.requireNonNull(z);
                    z.y = -10;
                }
                break;
        }
    }

    @Override
    public void updateSelection(int value, int totalHeight) {
        switch (mode) {
            case 1:
                // In mode 1 a selection update starts a drag on both bars instead, and the own
                // pending index is cleared.
                super.beginDrag(value, totalHeight);
                ((ScrollBar) target).beginDrag(value, totalHeight);
                super.pendingIndex = -1;
                break;
            default:
                super.updateSelection(value, totalHeight);
                break;
        }
    }

    @Override
    public void beginDrag(int value, int totalHeight) {
        switch (mode) {
            case 1:
                super.beginDrag(value, totalHeight);
                ((ScrollBar) target).beginDrag(value, totalHeight);
                break;
            default:
                super.beginDrag(value, totalHeight);
                break;
        }
    }

    public SelectableWidget(byte kind, int x, int y, int w, int h, int scale, int click, ScrollBar t) {
        super(kind, x, y, w, h, scale, click);
        mode = 1;
        target = t;
    }
}

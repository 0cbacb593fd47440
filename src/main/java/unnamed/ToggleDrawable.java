/*
 * Wraps a drawable and lets an enabled flag switch it off. While the flag is off, drawing, hotspot
 * updates, state changes and visibility changes are dropped, and the state and visibility calls
 * return false. While it is on, each call goes to the wrapped drawable or to the delegate.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ToggleDrawable extends DrawableDelegate {
    public boolean enabled = true;

    public void draw(Canvas canvas) {
        if (this.enabled) {
            this.wrapped.draw(canvas);
        }
    }

    public void setHotspot(float x, float y) {
        if (this.enabled) {
            DrawableHotspotHelper.setHotspot(this.wrapped, x, y);
        }
    }

    public void setHotspotBounds(int left, int top, int right, int bottom) {
        if (this.enabled) {
            DrawableHotspotHelper.setHotspotBounds(this.wrapped, left, top, right, bottom);
        }
    }

    public boolean setState(int[] stateSet) {
        if (this.enabled) {
            return this.wrapped.setState(stateSet);
        }
        return false;
    }

    public boolean setVisible(boolean visible, boolean restart) {
        if (this.enabled) {
            // Visibility goes through the superclass rather than straight to the wrapped drawable.
            return super.setVisible(visible, restart);
        }
        return false;
    }

    public ToggleDrawable(Drawable drawable) {
        super(drawable);
    }
}

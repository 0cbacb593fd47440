/*
 * Draws a container's background by handing off to one of two drawables the container holds,
 * picked by its hSDWso flag. draw and getOutline make the same pick, so the outline always matches
 * what is painted. Alpha and color filter calls are ignored, and opacity is reported as unknown.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public class ActionBarBackgroundDrawable extends Drawable {
    public final ActionBarContainer container;

    public ActionBarBackgroundDrawable(ActionBarContainer container) {
        this.container = container;
    }

    @Override
    public void draw(Canvas canvas) {
        // When hSDWso is true HpwuPIz is used, otherwise NjYRb. A null pick draws nothing and does
        // not fall back to the other drawable.
        if (container.hSDWso) {
            if (container.HpwuPIz != null) {
                container.HpwuPIz.draw(canvas);
            }
        } else {
            if (container.NjYRb != null) {
                container.NjYRb.draw(canvas);
            }
        }
    }

    @Override
    public void getOutline(Outline outline) {
        if (container.hSDWso) {
            if (container.HpwuPIz != null) {
                container.HpwuPIz.getOutline(outline);
            }
        } else {
            if (container.NjYRb != null) {
                container.NjYRb.getOutline(outline);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}

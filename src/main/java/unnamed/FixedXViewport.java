/*
 * Fits the world size into the screen with the configured Scaling, centres the result vertically,
 * and places it horizontally at fixedX when that is positive or else at a position from
 * RangeMath.scaleValue. It then applies the bounds to the camera.
 */
package unnamed;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.Viewport;

public class FixedXViewport extends Viewport {
    public int fixedX;
    public Scaling scaling;

    public FixedXViewport(Scaling scaling2, float f, float f2, Camera camera) {
        this.scaling = scaling2;
        setWorldSize(f, f2);
        setCamera(camera);
    }

    @Override
    public void setScreenBounds(int i, int i2, int i3, int i4) {
        super.setScreenBounds(i, i2, i3, i4);
    }

    @Override
    public void update(int i, int i2, boolean z) {
        Vector2 apply = this.scaling.apply(getWorldWidth(), getWorldHeight(), i, i2);
        int round = Math.round(apply.x);
        int round2 = Math.round(apply.y);
        int scaleValue = RangeMath.scaleValue(i, round, 2, getScreenX());
        // Centres vertically: a 1080-pixel screen with a 900-pixel scaled height gives a y of
        // (1080-900)/2 = 90.
        int i3 = (i2 - round2) / 2;
        int i4 = this.fixedX;
        // A fixedX of zero or below means no fixed position, so the computed x is used.
        if (i4 <= 0) {
            i4 = scaleValue;
        }
        super.setScreenBounds(i4, i3, round, round2);
        apply(z);
    }
}

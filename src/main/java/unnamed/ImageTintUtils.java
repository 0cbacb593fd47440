/*
 * Static pass-throughs that set and read an ImageView's image tint mode and image tint list
 * directly on the view.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.ImageView;

public class ImageTintUtils {
    public static void setTintMode(ImageView imageView, PorterDuff.Mode tintMode) {
        imageView.setImageTintMode(tintMode);
    }

    public static void setTintList(ImageView imageView, ColorStateList tintList) {
        imageView.setImageTintList(tintList);
    }

    public static PorterDuff.Mode getTintMode(ImageView imageView) {
        return imageView.getImageTintMode();
    }

    /**
     * Can return null when the view has no tint list.
     */
    public static ColorStateList getTintList(ImageView imageView) {
        return imageView.getImageTintList();
    }
}

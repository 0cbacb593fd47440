/*
 * Static pass-throughs to Android Drawable calls: reading and setting auto-mirroring, reading
 * alpha, getting the drawable inside an InsetDrawable and getting a child of a DrawableContainer's
 * state by index, each forwarding straight to the platform method.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.InsetDrawable;

public class DrawableHelper {
	public static boolean isAutoMirrored(Drawable drawable){
		return drawable.isAutoMirrored();
	}

	public static Drawable getInnerDrawable(InsetDrawable drawable) {
		return drawable.getDrawable();
	}

	public static Drawable getChildDrawable(DrawableContainer.DrawableContainerState drawableContainerState, int index) {
		return drawableContainerState.getChild(index);
	}

	public static int getDrawableAlpha(Drawable drawable) {
		return drawable.getAlpha();
	}

	public static void setDrawableAutoMirrored(Drawable drawable, boolean mirrored) {
		drawable.setAutoMirrored(mirrored);
	}
}

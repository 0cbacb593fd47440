/*
 * A PopupWindow that, after the platform constructor, reads AppCompat's PopupWindow styleable
 * attributes to apply overlap-anchor and a background drawable. The overridden show and update
 * methods only delegate to the superclass.
 */
package unnamed;

import androidx.appcompat.R;
import androidx.appcompat.content.res.AppCompatResources;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class StyledPopupWindow extends PopupWindow
{
	public StyledPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PopupWindow, defStyleAttr, defStyleRes);

		// Overlap-anchor is applied only when the attribute is present, so the default is
		// otherwise left in place.
		if (a.hasValue(2))
		{
			PopupWindowHelper.setOverlapAnchor(this, a.getBoolean(2, false));
		}

		// Set the win background.
		final Drawable d;
		// A resource id is preferred and loaded through AppCompatResources; defStyleAttr is reused
		// to hold that id. Otherwise the attribute's drawable, possibly null, is used.
		if (a.hasValue(0) && (defStyleAttr = a.getResourceId(0, 0)) != 0)
		{
			d = AppCompatResources.getDrawable(context, defStyleAttr);
		}
		else
		{
			d = a.getDrawable(0);
		}

		this.setBackgroundDrawable(d);

		// Recycled after the last attribute read; the TypedArray must not be used afterwards.
		a.recycle();
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		super.showAsDropDown(anchor, xoff, yoff, gravity);
	}

	@Override
	public void update(View anchor, int xoff, int yoff, int width, int height) {
		super.update(anchor, xoff, yoff, width, height);
	}
}

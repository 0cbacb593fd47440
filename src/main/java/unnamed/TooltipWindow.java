/*
 * Inflates the AppCompat tooltip layout once and prepares WindowManager layout parameters for
 * showing it as a separate window. The window is titled with the class name and uses the tooltip
 * animation style; dismiss takes the view out of the window manager again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.R;

public class TooltipWindow {
	public final View view;
	public final Context context;
	public final TextView messageView;
	public final WindowManager.LayoutParams layoutParams =
		new WindowManager.LayoutParams();
	public final Rect bounds = new Rect();
	public final int[] location = new int[2];
	public final int[] anchorLocation = new int[2];

	public TooltipWindow(Context context2) {
		this.context = context2;
		// Inflated with a null parent, so the view has no parent until it is added to a window.
		this.view = LayoutInflater.from(context2).inflate(R.layout.abc_tooltip, null);
		this.messageView = (TextView) this.view.findViewById(R.id.message);
		this.layoutParams.setTitle(
			TooltipWindow.class.getSimpleName());
		this.layoutParams.packageName = context2.getPackageName();
		this.layoutParams.type = 1002;
		this.layoutParams.width = -2;
		this.layoutParams.height = -2;
		this.layoutParams.format = -3;
		this.layoutParams.windowAnimations = R.style.Animation_AppCompat_Tooltip;
		this.layoutParams.flags = 24;
	}

	public void dismiss() {
		// A view with no parent is not in the window manager, so dismiss then does nothing and can
		// be called repeatedly.
		if (this.view.getParent() != null) {
			WindowManager windowManager =
				(WindowManager) this.context.getSystemService("window");
			windowManager.removeView(this.view);
		}
	}
}

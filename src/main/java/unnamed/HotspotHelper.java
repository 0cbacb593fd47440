/*
 * Forwards a touch position to a View's drawable hotspot.
 */
package unnamed;

import android.view.View;

public class HotspotHelper
{
	public static void setHotspot(View view, float x, float y)
	{
		view.drawableHotspotChanged(x, y);
	}
}

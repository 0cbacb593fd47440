/*
 * Contract for objects that are handed an Android Context.
 */
package unnamed;

import android.content.Context;

public interface ContextAttachable
{
	void attachContext(Context context);
}

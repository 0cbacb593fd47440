/*
 * Builds a BaseController around a ContextWrapperImpl for the given context, with mode set to 1.
 */
package unnamed;

import android.content.Context;

public class ContextHelper extends BaseController {

	public ContextHelper(Context context) {

		super(new ContextWrapperImpl(context));
		mode = 1;
	}
}

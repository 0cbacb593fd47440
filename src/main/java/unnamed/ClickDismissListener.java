/*
 * Click listener that keeps a DismissTarget; its constructor reads the target view's context, and
 * a click only checks that the target is non-null.
 */
package unnamed;

import android.view.View;

import java.util.Objects;

public class ClickDismissListener implements View.OnClickListener {

	public final DismissTarget owner;

	public ClickDismissListener(DismissTarget owner) {
		this.owner = owner;
		owner.view.getContext();
	}

	@Override
	public void onClick(View v) {
		Objects.requireNonNull(this.owner);
	}
}

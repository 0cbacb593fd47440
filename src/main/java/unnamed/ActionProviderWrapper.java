/*
 * Adapts a platform ActionProvider. View creation and visibility queries pass straight to the
 * wrapped provider, and visibility changes that provider reports are turned into a refresh of the
 * owning menu. setVisibilityListener must be called first, because it stores the listener and
 * registers this object with the inner provider.
 */
package unnamed;

import android.content.Context;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.View;

public class ActionProviderWrapper extends BaseActionProviderWrapper implements
		ActionProvider.VisibilityListener {
	public VisibilityListener callback;

	public ActionProviderWrapper(MenuItemWrapper myMenuItem, Context context,
			ActionProvider inner) {
		super(myMenuItem, context, inner);
	}

	@Override
	public View onCreateActionView(MenuItem forItem) {
		return this.inner.onCreateActionView(forItem);
	}

	@Override
	public void setVisibilityListener(VisibilityListener listener) {
		this.callback = listener;
		this.inner.setVisibilityListener(this);
	}

	@Override
	public boolean overridesItemVisibility() {
		return this.inner.overridesItemVisibility();
	}

	@Override
	public boolean isVisible() {
		return this.inner.isVisible();
	}

	@Override
	public void onActionProviderVisibilityChanged(boolean isVisible) {
		// Changes reported before a listener has been set are dropped.
		if (this.callback != null) {
			MenuEntryItem menu = ((ProviderMenuItem) this.callback.value).menu;
			// The stale flag is set before onItemsChanged(true) is called.
			menu.visibleItemsStale = true;
			menu.onItemsChanged(true);
		}
	}
}

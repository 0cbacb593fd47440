/*
 * Resolves views from the fallback host while it is active, otherwise from the owner; it counts as
 * active when either side reports it can supply views.
 */
package unnamed;

import android.view.View;

public class ViewLookup extends ViewHost
{
	public ViewLookup(ViewOwner owner, ViewHost host)
	{
		primary = owner;
		fallback = host;
	}
	
	public final ViewOwner primary;
	public final ViewHost fallback;
	
	@Override
	public boolean isActive()
	{
		return fallback.isActive() || primary.onHasView();
	}
	@Override
	public View getView(int id)
	{
		if(fallback.isActive())
			return fallback.getView(id);
		return primary.onFindViewById(id);
	}
}

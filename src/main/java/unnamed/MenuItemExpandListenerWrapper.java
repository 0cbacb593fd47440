/*
 * Adapts an expand/collapse listener to mapped menu items: each callback passes the platform
 * MenuItem through itemMapper.map and forwards it to the delegate. The delegate's boolean is
 * returned unchanged and tells the framework whether to go ahead with the expand or collapse.
 */
package unnamed;

public class MenuItemExpandListenerWrapper implements android.view.MenuItem.OnActionExpandListener {

    public final MenuItemWrapper itemMapper;
    public final android.view.MenuItem.OnActionExpandListener delegate;

    public MenuItemExpandListenerWrapper(MenuItemWrapper menuItem, android.view.MenuItem.OnActionExpandListener onActionExpandListener) {
        this.itemMapper = menuItem;
        this.delegate = onActionExpandListener;
    }

    @Override
    public boolean onMenuItemActionCollapse(android.view.MenuItem item) {
        return delegate.onMenuItemActionCollapse(itemMapper.map(item));
    }

    @Override
    public boolean onMenuItemActionExpand(android.view.MenuItem item) {
        return delegate.onMenuItemActionExpand(itemMapper.map(item));
    }
}

/*
 * Abstract base for list-backed popup menus. It gives no-op presenter callbacks, turns list clicks
 * into menu item actions, and offers static sizing helpers. Subclasses supply the window settings
 * through the abstract setters.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class PopupMenuBase implements
		ListPopup,
		MenuPresenter,
		AdapterView.OnItemClickListener {

	public Rect bounds;

	@Override
	public boolean onOpenSubMenu(MenuBuilder subMenu, MenuEntryItem item) {
		return false;
	}

	@Override
	public boolean onItemSelected(MenuBuilder menu, MenuEntryItem item) {
		return false;
	}

	@Override
	public void initForMenu(Context context, MenuBuilder menu) {}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListAdapter adapter = (ListAdapter)parent.getAdapter();
		MenuAdapter menu;
		// Header rows wrap the MenuAdapter, so it is unwrapped to reach the menu. The item is
		// still read by position from the outer adapter.
		if (adapter instanceof HeaderViewListAdapter) {
			menu = ((MenuAdapter)(((HeaderViewListAdapter)adapter).getWrappedAdapter()));
		} else {
			menu = (MenuAdapter)adapter;
		}
		// The flag passed is 4 when this is a MenuHolder, otherwise 0.
		menu.menu.performItemAction((MenuItem)adapter.getItem(position), this, (this instanceof MenuHolder)? 4 : 0);
	}

	public static boolean hasIconItems(MenuBuilder menu) {
		int size = menu.size();
		boolean total = false;
		for (int i = 0; i < size; ++i) {
			MenuItem item = menu.getItem(i);
			// Returns true once any visible item has an icon; hidden items are ignored.
			if (item.isVisible() && item.getIcon() != null) {
				total = true;
				break;
			}
		}
		return total;
	}

	public static int measureContentWidth(ListAdapter adapter, ViewGroup parent, Context context, int maxLimit) {
		// Mode 0 is MeasureSpec.UNSPECIFIED, so each row reports its natural size.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
		int width = 0;
		View view = null;
		int type = 0;

		MenuAdapter fakeAdapter = (MenuAdapter)adapter;
		int count = fakeAdapter.getCount();
		ViewGroup root = null;
		for(int i = 0; i < count; ++i){
			int itemType = fakeAdapter.getItemViewType(i);
			// A view is reused as the convert view only while consecutive rows share a view type.
			if(itemType != type){
				view = null;
				type = itemType;
			}
			if(root == null){
				root = new FrameLayout(context);
			}
			view = fakeAdapter.getView(i, view, root);
			view.measure(widthSpec, heightSpec);
			int measuredWidth = view.getMeasuredWidth();
			// Stops at the cap: widths 80, 120 and 90 give 120, but a 250-pixel row with maxLimit
			// 200 returns 200.
			if(measuredWidth >= maxLimit){
				width = maxLimit;
				break;
			}
			if(measuredWidth > width){
				width = measuredWidth;
			}
		}
		return width;
	}

	public abstract void setGravity(int gravity);
	public abstract void setAnchorView(View view);
	public abstract void setVerticalOffset(int offset);
	public abstract void setHorizontalOffset(int offset);
	public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);
	public abstract void setMenu(MenuBuilder menu);
	public abstract void setForceShowIcon(boolean show);
	public abstract void setModal(boolean modal);
}

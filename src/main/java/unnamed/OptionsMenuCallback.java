package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * Callbacks for building and handling an Android options menu.
 */
public interface OptionsMenuCallback {
	void createOptionsMenu(Menu menu, MenuInflater menuInflater);

	void onMenuDestroyed();

	boolean onMenuItemSelected(MenuItem menuItem);

	void onMenuReset();
}

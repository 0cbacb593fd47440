/*
 * Focus listener holding a SearchView; on every focus change it only checks that the view is
 * non-null and throws NullPointerException if it is null.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import java.util.Objects;

public class SearchFocusListener implements View.OnFocusChangeListener {

	public final SearchView searchView;

	public SearchFocusListener(SearchView view) {
		this.searchView = view;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		Objects.requireNonNull(searchView);

	}
}

/*
 * Editor-action listener that, for every action ID and key event, calls iVyYNF on the stored
 * SearchView and returns true so the action counts as handled.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

public class SearchEditorListener implements TextView.OnEditorActionListener {
   public final SearchView searchView;

   @Override
   public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      this.searchView.iVyYNF();
      return true;
   }

   public SearchEditorListener(SearchView searchView) {
      this.searchView = searchView;
   }
}

/*
 * TextWatcher bound to a SearchView. On each text change it copies the view's GtkE text into
 * qsFBnMK, hides OECx, yvkuPpV and rwzWt (visibility 8 is GONE), and calls Krhj between the hides.
 * The before and after callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.widget.SearchView;

public class SearchTextWatcher implements TextWatcher {
   public final SearchView searchView;

   public SearchTextWatcher(SearchView searchView) {
      this.searchView = searchView;
   }

   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence text, int start, int before, int count) {
      SearchView view = this.searchView;
      TextUtils.isEmpty(view.qsFBnMK = view.GtkE.getText());
      view.OECx.setVisibility(8);
      view.yvkuPpV.setVisibility(8);
      view.Krhj();
      view.rwzWt.setVisibility(8);
      text.toString();
   }

   public void afterTextChanged(Editable editable) {
   }
}

/*
 * Runnable that performs one of two actions on a search view, chosen by kind: kind 0 calls
 * zYejcFHE on the view, any other kind only checks that the view is non-null.
 */
package unnamed;

import androidx.appcompat.widget.SearchView;

import java.util.Objects;

public class SearchViewTask implements Runnable {
    
    public final int kind;
    public final SearchView searchView;
    
    public SearchViewTask(SearchView searchView, int kind) {
        this.kind = kind;
        if (kind != 1) {
            this.searchView = searchView;
        } else {
            this.searchView = searchView;
        }
    }
    
    @Override
    public void run() {
        switch (kind) {
            case 0:
                searchView.zYejcFHE();
                return;
            default:
                // Throws NullPointerException when the view is null and otherwise does nothing.
                Objects.requireNonNull(searchView);
                return;
        }
    }
}

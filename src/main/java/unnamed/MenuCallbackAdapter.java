/*
 * Adapts a Toolbar to the menu callback interface. On close, the closed menu goes to the toolbar's
 * qgCvJVVf.Nvuq unless a presenter exists and its iVyYNF returns true. Item selection is never
 * consumed here.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

public class MenuCallbackAdapter implements MenuCallback
{
    /**
     * Both branches store the same toolbar, so variant has no effect on the adapter.
     */
    public MenuCallbackAdapter( Toolbar toolbar, int variant )
    {
        if ( variant != 1 )
        {
            this.toolbar = toolbar;
        }
        else
        {
            this.toolbar = toolbar;
        }
    }

    @Override
    public void onMenuClosed( rRFbcBM menu )
    {
        JxQvc presenter = this.toolbar.EXXVSPG.rwzWt;
        if ( presenter == null || !presenter.iVyYNF() )
        {
            this.toolbar.qgCvJVVf.Nvuq( menu );
        }

        Objects.requireNonNull( this.toolbar );
    }

    @Override
    public boolean onMenuItemSelected( rRFbcBM menu, MenuItem item )
    {
        Objects.requireNonNull( this.toolbar );
        // Returning false leaves the selected item unhandled by this callback.
        return false;
    }

    public final Toolbar toolbar;
}

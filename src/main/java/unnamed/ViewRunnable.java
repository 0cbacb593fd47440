/*
 * Packages one of three view and fragment jobs as a Runnable, chosen by the constructor and
 * recorded in kind. Kind 0 forwards two values to a Dispatcher. Kind 1 removes a Holder from a
 * list and applies its state to its fragment's view, once. Kind 2 renames each named view in an
 * ArrayList to the map key whose value equals its current name.
 */
package unnamed;

import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ViewRunnable implements Runnable
{
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    
    public @Override void run() {
        // Kinds 0 and 1 leave through the outer label; only other kinds fall through to the
        // renaming loop after renameViews.
        done: {
            renameViews: {
                switch (kind) {
                    case 0: {
                        ((Dispatcher)second).dispatch((androidx.fragment.app.IUlcq)third, (Config2)first);
                        break;
                    }
                    case 1: {
                        // Checking membership first means the state is applied only while the
                        // holder is still listed, so a second run does nothing.
                        if (((List)second).contains((Holder)third)) {
                            ((List)second).remove((Holder)third);
                            Holder holder = (Holder)third;
                            View mView = holder.fragment.mView;
                            holder.state.apply(mView);
                            break;
                        }
                        break;
                    }
                    default:
                    	break renameViews;
                }
                break done;
            }
            final int size = ((ArrayList)second).size();
            int i = 0;
            while (i < size) {
                final View view = (View)((ArrayList)second).get(i);
                Field field = ReflectionCache.field;
                String name = ViewNames.get(view);
                if (name != null) {
                    // Stays null when no map value equals the name, and the view's name is then
                    // set to null.
                    String key = null;
                    Iterator iterator = ((Map)third).entrySet()
                        .iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        // When several keys share the value, the first in the map's iteration
                        // order wins.
                        if (name.equals(entry.getValue())) {
                        	key = (String)entry.getKey();
                            break;
                        }
                    }
                    ViewNames.set(view, key);
                }
                ++i;
            }
        }
    }
    
    public ViewRunnable(final Dispatcher second, final androidx.fragment.app.IUlcq third, final Config2 first) {
        kind = 0;
        this.second = second;
        this.third = third;
        this.first = first;
    }
    
    public ViewRunnable(final Host first, final List second, final Holder third) {
        kind = 1;
        this.first = first;
        this.second = second;
        this.third = third;
    }
    
    public ViewRunnable(final Registry first, final ArrayList second, final Map third) {
        kind = 2;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}

/*
 * ViewModel holding a single insertion-ordered map in entries.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PropertyMap extends ViewModel {
    public final Map entries = new LinkedHashMap();

}

package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PropertyMap extends PropertyBase {
    /**
     * LinkedHashMap iterates entries in insertion order.
     */
    public final Map entries = new LinkedHashMap();

}

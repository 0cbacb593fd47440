/*
 * Wraps two static library helpers in a Guava Function, picking one by an integer kind; the two
 * shared instances use kind 0 for the TreeBasedTable helper and kind 1 for the MediaType helper.
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.collect.TreeBasedTable;
import com.google.common.net.MediaType;

import java.util.Map;

/**
 * Function that applies one of two library helpers, chosen by {@link #kind}.
 */
public final class ConversionFunction implements Function<Object, Object> {

    public static final ConversionFunction TABLE_FUNCTION = new ConversionFunction(0);
    public static final ConversionFunction MEDIA_TYPE_FUNCTION = new ConversionFunction(1);
    public final int kind;

    public ConversionFunction(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public final Object apply(Object input) {
        // Only kind 0 selects the table helper, and every other value falls to default, so an
        // input that is not a String then throws ClassCastException.
        switch (kind) {
            case 0:
                return TreeBasedTable.mOpS((Map) input);
            default:
                return MediaType.mOpS((String) input);
        }
    }
}

/*
 * Orders objects through a single comparator class whose kind selects the rule. Byte arrays sort
 * first by length, then by the first differing byte as a signed value. Instrument data ordering is
 * handed to the ANR handler.
 */
package unnamed;

import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.anrreport.ANRHandler;

import java.util.Comparator;

// Kind 0 compares byte arrays, any other kind compares instrument data.
public final class MultiComparator implements Comparator {
    public static final MultiComparator BYTE_ARRAY = new MultiComparator(0);
    public static final MultiComparator INSTRUMENT_DATA = new MultiComparator(1);
    public final int kind;

    public MultiComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object arg0, Object arg1) {
        switch (kind) {
            case 0: return compareByte((byte[]) arg0, (byte[]) arg1);
            default: return ANRHandler.kVApbxjl((InstrumentData) arg0, (InstrumentData) arg1);
        }
    }

    private static int compareByte(byte[] left, byte[] right) {
        int cookie = SortConfig.version;
        // Shorter arrays always sort first, so {9} comes before {0, 0} even though its byte is
        // larger.
        if (left.length != right.length) {
            return left.length - right.length;
        }
        for (int i = 0; i < left.length; i++) {
            if (left[i] != right[i]) {
                // Bytes compare as signed values, so (byte) 0x80, which is -128, sorts before 1.
                return left[i] - right[i];
            }
        }
        return 0;
    }
}

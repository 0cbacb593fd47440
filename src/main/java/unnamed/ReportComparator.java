/*
 * Compares reports in one of two orders, chosen by kind. Kind 0 casts both sides to instrument
 * data for the crash ordering. Any other kind casts them to error-report data for the error
 * ordering. Two shared instances cover both kinds.
 */
package unnamed;

import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.crashreport.CrashHandler$Companion;
import com.facebook.internal.instrument.errorreport.ErrorReportData;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;

import java.util.Comparator;

public final class ReportComparator implements Comparator {
    public static final ReportComparator CRASH_ORDER = new ReportComparator(0);
    public static final ReportComparator ERROR_ORDER = new ReportComparator(1);
    public final int kind;

    public ReportComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return CrashHandler$Companion.kVApbxjl((InstrumentData) obj, (InstrumentData) obj2);
            default:
                return ErrorReportHandler.mOpS((ErrorReportData) obj, (ErrorReportData) obj2);
        }
    }
}

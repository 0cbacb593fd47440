/*
 * GraphRequest callback that hands the finished response, together with the items list given at
 * construction, to the ANR handler when type is 0 and to the crash handler for any other type.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler;

import java.util.List;

public final class ReportCallback implements GraphRequest.Callback {
    public final List items;

    public final int type;

    public ReportCallback(List items, int type) {
        this.type = type;
        this.items = items;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        switch(this.type) {
        case 0:
            ANRHandler.mOpS(this.items, response);
            break;
        default:
            CrashHandler.Companion.mOpS(this.items, response);
        }

    }
}

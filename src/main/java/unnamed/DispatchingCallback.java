/*
 * A GraphRequest callback that stores four objects at construction and, when the request
 * completes, passes them plus the GraphResponse to one of three static handlers. kind records
 * which constructor ran: 0 for a flag and three sets, 1 for an app-id pair, request, session state
 * and statistics, and 2 for a dialog, a string and two dates. The response is always passed last,
 * after the four stored values. The fields are final, so one instance always goes to the same
 * handler.
 */
package unnamed;

import com.facebook.AccessTokenManager;
import com.facebook.GraphRequest;
import com.facebook.GraphRequest$Callback;
import com.facebook.GraphResponse;
import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.FlushStatistics;
import com.facebook.appevents.SessionEventsState;
import com.facebook.login.DeviceAuthDialog;

import java.util.Date;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DispatchingCallback implements GraphRequest$Callback {
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;
   public final Object fourth;

   public DispatchingCallback(AtomicBoolean flag, Set firstSet, Set secondSet, Set thirdSet) {
      this.kind = 0;
      this.first = flag;
      this.second = firstSet;
      this.third = secondSet;
      this.fourth = thirdSet;
   }

   public DispatchingCallback(AccessTokenAppIdPair pair, GraphRequest request, SessionEventsState state, FlushStatistics statistics) {
      this.kind = 1;
      this.first = pair;
      this.second = request;
      this.third = state;
      this.fourth = statistics;
   }

   public DispatchingCallback(DeviceAuthDialog dialog, String text, Date firstDate, Date secondDate) {
      this.kind = 2;
      this.first = dialog;
      this.second = text;
      this.third = firstDate;
      this.fourth = secondDate;
   }

   @Override
   public final void onCompleted(GraphResponse response) {
      // The four fields are typed as Object, and each cast below assumes the types stored by the
      // constructor for that kind. The default branch serves kind 2.
      switch(this.kind) {
      case 0:
         AccessTokenManager.EXXVSPG((AtomicBoolean)this.first, (Set)this.second, (Set)this.third, (Set)this.fourth, response);
         break;
      case 1:
         AppEventQueue.EXXVSPG((AccessTokenAppIdPair)this.first, (GraphRequest)this.second, (SessionEventsState)this.third, (FlushStatistics)this.fourth, response);
         break;
      default:
         DeviceAuthDialog.mOpS((DeviceAuthDialog)this.first, (String)this.second, (Date)this.third, (Date)this.fourth, response);
      }

   }
}

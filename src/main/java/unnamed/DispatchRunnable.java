package unnamed;

import com.facebook.appevents.suggestedevents.ViewOnClickListener;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;

import org.json.JSONObject;

/**
 * Runnable that chooses between two fixed calls by kind, which is set by the constructor used.
 */
public final class DispatchRunnable implements Runnable
{
    public final int kind;
    public final Object target;
    public final Object argument;
    public final Object extraOne;
    public final Object extraTwo;
    
    public DispatchRunnable(final JSONObject target, final String argument, final ViewOnClickListener argument2, final String extraOne) {
        this.kind = 0;
        this.target = target;
        this.argument = argument;
        // In kind 0 the listener is kept in extraTwo and the second string in extraOne, the
        // reverse of kind 1. run casts them to match.
        this.extraTwo = argument2;
        this.extraOne = extraOne;
    }
    
    public DispatchRunnable(final DefaultScheduler target, final TransportContext argument, final TransportScheduleCallback extraOne, final EventInternal extraTwo) {
        this.kind = 1;
        this.target = target;
        this.argument = argument;
        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
    }
    
    @Override
    public final void run() {
        switch (this.kind) {
            // Any kind other than 0 takes this branch and casts every field to the scheduler
            // tuple.
            default: {
                DefaultScheduler.mOpS((DefaultScheduler)this.target, (TransportContext)this.argument, (TransportScheduleCallback)this.extraOne, (EventInternal)this.extraTwo);
                return;
            }
            case 0: {
                ViewOnClickListener.mOpS((JSONObject)this.target, (String)this.argument, (ViewOnClickListener)this.extraTwo, (String)this.extraOne);
                return;
            }
        }
    }
}

/*
 * Runnable that holds a start time and an activity name and, when run, passes both to
 * ActivityLifecycleTracker. Action 0 calls rdrG; any other value calls mOpS.
 */
package unnamed;

import com.facebook.appevents.internal.ActivityLifecycleTracker;

public final class TrackerTask
implements Runnable {
    public final String activityName;
    public final int action;
    public final long startTime;

    public TrackerTask(long l, String string, int n) {
        this.action = n;
        this.startTime = l;
        this.activityName = string;
    }

    @Override
    public final void run() {
        switch (this.action) {
            default: {
                ActivityLifecycleTracker.mOpS(this.startTime, this.activityName);
                return;
            }
            // Action 0 leaves the switch through this empty case and reaches the rdrG call below.
            case 0: 
        }
        ActivityLifecycleTracker.rdrG(this.startTime, this.activityName);
    }
}

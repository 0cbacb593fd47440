/*
 * Runs one of three static FirebaseMessaging calls on the given instance and completion source,
 * chosen by the mode fixed at construction.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

public final class TaskRunnable2 implements Runnable {
    public final int mode;
    public final FirebaseMessaging messaging;
    public final TaskCompletionSource taskSource;

    public TaskRunnable2(FirebaseMessaging firebaseMessaging, TaskCompletionSource taskCompletionSource, int i) {
        this.mode = i;
        this.messaging = firebaseMessaging;
        this.taskSource = taskCompletionSource;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                FirebaseMessaging.rdrG(this.messaging, this.taskSource);
                return;
            case 1:
                FirebaseMessaging.novD(this.messaging, this.taskSource);
                return;
            // Any mode other than 0 or 1, negatives included, takes this branch.
            default:
                FirebaseMessaging.hSDWso(this.messaging, this.taskSource);
                return;
        }
    }
}

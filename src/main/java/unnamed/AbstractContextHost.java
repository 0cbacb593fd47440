/*
 * Abstract base for a view host tied to a HostActivity: the constructor keeps the activity as both
 * activity and appContext and creates mainHandler, and subclasses supply the host object, the
 * inflater, refresh, tag lookup and fragment attachment.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;

public abstract class AbstractContextHost extends ViewHost {

    public final FragmentHost helper = new FragmentHostImpl();
    public final Activity activity;
    public final Context appContext;
    public final Handler mainHandler;

    public AbstractContextHost(HostActivity activity) {
        // The no-argument Handler binds to the constructing thread's Looper, so the host must be
        // built on a thread that has one.
        Handler handler = new Handler();
        this.activity = activity;
        PathUtils.requireNonNull(activity, "context == null");
        this.appContext = activity;
        this.mainHandler = handler;
    }

    public abstract Object getHost();

    public abstract LayoutInflater getInflater();

    public abstract void refresh();

    public abstract boolean hasTag(String name);

    public abstract boolean attachFragment(androidx.fragment.app.IUlcq fragment);
}

/*
 * Creates its CachedFragment on the first getFragment call and returns that same instance on every
 * later call. Reuse is guarded by the created flag, so even a null result is kept.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.UyPVUMc;

public class LazyLoader extends BaseLoader {
    public CachedFragment fragment;
    public boolean keepAlive;
    public boolean created = false;

    public LazyLoader(Holder holder, Config2 config, boolean keepAlive) {
        super(holder, config);
        this.keepAlive = keepAlive;
    }

    public CachedFragment getFragment(Context context) {
        if (created)
            return fragment;

        // Visibility is taken from the holder's lifecycleState at the first call only; later state
        // changes are not seen.
        fragment = CachedFragments.create(context, ((Holder) holder).content, ((Holder) holder).lifecycleState == UyPVUMc.VISIBLE,
                this.keepAlive);

        created = true;
        return fragment;
    }
}

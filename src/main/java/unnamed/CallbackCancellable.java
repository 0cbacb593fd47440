/*
 * Cancelling removes the entry from the owner's kVApbxjl collection and drops this object from the
 * entry's listeners. Only when FeatureFlags.isEnabled() returns true does it also clear the
 * entry's host and call the owner's Nvuq.
 */
package unnamed;

public class CallbackCancellable implements Cancellable
{
    public final DeferredAction2 entry;
    public final androidx.activity.IRjkDWFA owner;

    @Override
    public void cancel()
    {
        this.owner.kVApbxjl.remove( this.entry );
        this.entry.listeners.remove( this );
        if ( FeatureFlags.isEnabled() )
        {
            this.entry.host = null;
            this.owner.Nvuq();
        }

    }

    public CallbackCancellable( androidx.activity.IRjkDWFA dispatcher, DeferredAction2 callback )
    {
        this.owner = dispatcher;
        this.entry = callback;
    }
}

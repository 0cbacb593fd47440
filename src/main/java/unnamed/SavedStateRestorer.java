/*
 * Saves and restores the state bundle for lazily created handles. restoreState runs once until the
 * next save and merges any earlier restoredState with the bundle consumed from the registry.
 * getBundle copies restoredState, adds each handle's non-empty saved bundle under its key, and
 * clears the restored flag. The handles map is built on first getValue through SynchronizedLazy
 * wrapping a HandlesFactory for the owner.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;

public final class SavedStateRestorer implements BundleProvider {
    public final StateRegistry savedStateRegistry;

    public Bundle restoredState;
    public final ValueSource handlesProvider;
    
    public boolean restored;

    public SavedStateRestorer(StateRegistry savedStateRegistry, StoreOwner owner) {
        CharCompare.checkNotNullParameter(savedStateRegistry, "savedStateRegistry");
        this.savedStateRegistry = savedStateRegistry;
        HandlesFactory handlesFactory = new HandlesFactory(owner);
        ValueSource valueSource = new SynchronizedLazy(handlesFactory, null, 2);
        this.handlesProvider = valueSource;
    }

  @Override
  public Bundle getBundle() {
    Bundle bundle = new Bundle();
    Bundle bundle1 = this.restoredState;
    if (bundle1 != null)
      bundle.putAll(bundle1); 
    for (Map.Entry<String, SavedHandle> entry : ((PropertyMap)this.handlesProvider.getValue()).entries.entrySet()) {
      String str = entry.getKey();
      Bundle bundle2 = ((SavedHandle)entry.getValue()).savedStateProvider.saveState();
      // Empty bundles are left out, so an existing key from restoredState is kept.
      if (!CharCompare.isEqual(bundle2, Bundle.EMPTY))
        bundle.putBundle(str, bundle2); 
    } 
    // Clearing the flag lets the next restoreState call consume the registry again.
    this.restored = false;
    return bundle;
  }

  public final void restoreState() {
    if (!this.restored) {
      Bundle consumed = this.savedStateRegistry.consumeRestoredState("androidx.lifecycle.internal.SavedStateHandlesProvider");
      Bundle merged = new Bundle();
      if (this.restoredState != null)
        merged.putAll(this.restoredState);
      // Consumed values are put last, so they override keys already in restoredState.
      if (consumed != null)
        merged.putAll(consumed);
      this.restoredState = merged;
      this.restored = true;
      // Reading the value forces the handles map to be created now.
      PropertyMap handles = (PropertyMap)this.handlesProvider.getValue();
    } 
  }
}

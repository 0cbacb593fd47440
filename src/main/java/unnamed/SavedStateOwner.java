package unnamed;

/**
 * Lifecycle owner that also exposes a saved-state registry.
 */
public interface SavedStateOwner extends LifecycleOwner {

    SavedStateRegistry getSavedStateRegistry();

}

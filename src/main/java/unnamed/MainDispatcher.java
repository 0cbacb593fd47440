package unnamed;

public abstract class MainDispatcher extends Executor2 {
    public abstract MainDispatcher getImmediate();

    /**
     * Returns "Dispatchers.Main" when this is the main instance and "Dispatchers.Main.immediate"
     * when it is that instance's immediate dispatcher; otherwise it returns null.
     */
    public final String describe() {
        Executor2 dispatcher = DispatcherRegistry.mainDispatcher;
        MainDispatcher main = MainHolder.instance;
        if (this == main) {
            return "Dispatchers.Main";
        }

        MainDispatcher immediate = null;

        try {
            immediate = main.getImmediate();
        } catch (UnsupportedOperationException e) {
        }

        return this == immediate ? "Dispatchers.Main.immediate" : null;
    }

    @Override
    public String toString() {
        String description = this.describe();
        // Falls back to the simple class name and identity hash.
        return description != null ? description : this.getClass().getSimpleName() + '@' + EditFilter.identityHash(this);
    }
}

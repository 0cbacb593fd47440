package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ResultHandler {
    public ResultHandler() {
        new AtomicReference<>();
    }

    /**
     * Receives the TabsCallback on success or on failure.
     */
    public abstract void onSuccess(TabsCallback tabsCallback);

    public abstract void onFailure(TabsCallback tabsCallback);
}

/*
 * When run, throws NullPointerException if the captured FontHolder is null. The constructor's int
 * argument is not stored.
 */
package unnamed;

import java.util.Objects;

public final class NullCheckRunnable implements Runnable {
    public final FontHolder target;

    public NullCheckRunnable(FontHolder target, int ignored) {
        this.target = target;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(this.target);
    }
}

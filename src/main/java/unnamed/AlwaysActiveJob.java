/*
 * A job that always reports itself active and returns itself as its own state.
 */
package unnamed;

public final class AlwaysActiveJob extends BaseJob implements Activatable {
    @Override
    public boolean isActive() {
        return true;
    }
    @Override
    public AlwaysActiveJob getState() {
        return this;
    }
    @Override
    public String toString() {
        return super.toString();
    }
}

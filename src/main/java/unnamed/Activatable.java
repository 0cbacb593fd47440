/*
 * Contract for objects that expose an AlwaysActiveJob state and report whether they are active.
 */
package unnamed;

public interface Activatable {
    AlwaysActiveJob getState();

    boolean isActive();
}

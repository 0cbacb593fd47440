/*
 * Declares a single no-argument dispose callback for implementers to supply.
 */
package unnamed;

public interface Disposable2 {
    void dispose();
}

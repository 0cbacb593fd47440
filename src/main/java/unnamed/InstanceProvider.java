/*
 * Declares a single method that returns an InstanceProvider.
 */
package unnamed;

public interface InstanceProvider {
    InstanceProvider getInstance();
}

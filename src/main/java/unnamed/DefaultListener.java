/*
 * Stateless Marker7 implementation, shared through the single INSTANCE field.
 */
package unnamed;

public final class DefaultListener
	implements Marker7 {
	public static final DefaultListener INSTANCE = new DefaultListener();
}

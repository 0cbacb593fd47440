package unnamed;

/**
 * A provider of values.
 *
 */
public interface ValueProvider {

	/**
	 * Returns a value as a plain Object, so callers cast it as needed.
	 */
	Object getValue();
}

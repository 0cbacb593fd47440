/*
 * Provides a single shared DefaultHolder through INSTANCE, adding no members to BaseType.
 */
package unnamed;

public final class DefaultHolder extends BaseType {
    public static final DefaultHolder INSTANCE = new DefaultHolder();
}

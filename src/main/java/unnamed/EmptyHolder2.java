/*
 * A stateless Key implementation shared through its INSTANCE field.
 */
package unnamed;

public final class EmptyHolder2 implements Key {
    public static final EmptyHolder2 INSTANCE = new EmptyHolder2();
}

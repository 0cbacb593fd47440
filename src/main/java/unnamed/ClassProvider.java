/*
 * A TypeProvider that can also return a Class object.
 */
package unnamed;

public interface ClassProvider extends TypeProvider {
    Class getClassType();
}

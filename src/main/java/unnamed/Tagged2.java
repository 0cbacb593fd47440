/*
 * Empty interface declaring no methods; implementing it adds only the type itself.
 */
package unnamed;

public interface Tagged2 {
}

/*
 * Empty interface declaring no methods or constants; implementing it adds nothing.
 */
package unnamed;

public interface Marker5 {
}

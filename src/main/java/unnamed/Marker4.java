/*
 * Declares an empty interface that types can implement without adding any methods.
 */
package unnamed;

public interface Marker4 {
}

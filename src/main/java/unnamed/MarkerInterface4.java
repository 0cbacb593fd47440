/*
 * Declares no members, so implementing it only adds a type tag.
 */
package unnamed;

public interface MarkerInterface4 {
}

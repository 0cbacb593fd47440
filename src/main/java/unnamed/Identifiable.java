/*
 * Declares no members, so implementing it only tags a class by type.
 */
package unnamed;

public interface Identifiable {
}

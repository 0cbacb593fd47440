/*
 * Empty interface with no members, so implementing it only tags a type.
 */
package unnamed;

public interface MarkerInterface5
{
}

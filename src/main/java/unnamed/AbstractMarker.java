/*
 * Abstract base class with no members, state or behaviour.
 */
package unnamed;

public abstract class AbstractMarker
{
}

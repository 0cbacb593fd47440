/*
 * Mutable holder that pairs a Tag with an arbitrary payload object.
 */
package unnamed;

public final class ValueHolder
{
	public Tag tag;
	public Object payload;
}

/*
 * Mutable holder for two int coordinates and two untyped object references.
 */
package unnamed;

public class TaggedSlot {
    public int left;
    public int top;
    public Object first;
    public Object second;

    public TaggedSlot() {
    }
}

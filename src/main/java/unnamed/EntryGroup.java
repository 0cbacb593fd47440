/*
 * Pairs a count with an array of Entry objects, both fixed once constructed.
 */
package unnamed;

public class EntryGroup {
    public final int count;
    public final Entry[] items;

    @Deprecated
    public EntryGroup(int count, Entry[] items) {
        this.count = count;
        this.items = items;
    }
}

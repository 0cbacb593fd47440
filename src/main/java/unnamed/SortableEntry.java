/*
 * Plain record of a title, a label and numeric fields, with one shared comparator created as a
 * ModeComparator with mode 4.
 */
package unnamed;

import java.util.Comparator;

public class SortableEntry {

    public String title;
    public String label;
    public int index;
    public int count;
    public int priority;
    public int offset;
    public static Comparator COMPARATOR = new ModeComparator(4);

}

/*
 * Holds a label and a flag, and shares one comparator built from ModeComparator with mode 2.
 */
package unnamed;

import java.util.Comparator;

public class SortEntry {
   public static final Comparator ORDER = new ModeComparator(2);
   public String label;
   public boolean flag;
}

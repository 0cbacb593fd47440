/*
 * Groups a float weight with a Vector of items that starts empty.
 */
package unnamed;

import java.util.Vector;

public class WeightedList {
    public float weight;
    public Vector items = new Vector();
}

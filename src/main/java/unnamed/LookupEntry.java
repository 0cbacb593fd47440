package unnamed;

import java.util.Vector;

/**
 * A node of RoutePlanner's graph: the "x_y" keys of the points it links to (items), and up to five
 * other orders of them for the planner's search modes 1 to 5 (null: items' order).
 */
public class LookupEntry {
    public Vector items = new Vector();
    public Vector first;
    public Vector second;
    public Vector third;
    public Vector fourth;
    public Vector fifth;
}

/*
 * A plain record holding a name, five integer values and a label, with no behaviour of its own.
 */
package unnamed;

public class ConfigRecord {
    public String name;
    public int valueA;
    public int valueB;
    public int valueC;
    public int valueD;
    public int valueE;
    public String label;
}

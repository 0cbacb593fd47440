/*
 * Mutable record of name, label and sizes; flags keep only the low byte of the constructor's int.
 */
package unnamed;

public class FieldRecord {
    public byte flags;
    public short width;
    public short depth;
    public short height;
    public String name;
    public String label;

    public FieldRecord(int i) {
        this.flags = (byte) i;
    }
}

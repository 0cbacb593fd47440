/*
 * Carries an index fixed at construction; kind, text, value come later.
 */
package unnamed;

public class ValueEntry {
    public int index;
    public byte kind;
    public String text;
    public short value;

    public ValueEntry(int index) {
        this.index = index;
    }
}

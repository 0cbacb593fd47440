/*
 * Holds a name with a code narrowed to a short; the byte argument is not kept.
 */
package unnamed;

public class NamedValue {
    public String name;
    public short code;

    public NamedValue(byte type, String name, int code) {
        this.name = name;
        this.code = (short)code;
    }
}

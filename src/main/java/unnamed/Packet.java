/*
 * Holder for an integer type, a text string and a Vector of items, all set by the constructor.
 */
package unnamed;

import java.util.Vector;

public class Packet {
    public int type;
    public String text;
    public Vector items;

    public Packet(int type, String text, Vector items) {
        this.type = type;
        this.text = text;
        this.items = items;
    }
}

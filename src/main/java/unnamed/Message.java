package unnamed;

/**
 * The model of a list, menu or tab row: its id, the labels of its entries, their codes, and the
 * selected entry.
 */
public class Message {
    public int id;
    public String[] labels;
    public short[] codes;
    public short[] counts;
    public int selectedIndex;

    public Message(int id) {
        this.id = id;
    }

    public Message(int id, String[] labels) {
        this.id = id;
        this.labels = labels;
    }

    public Message(int id, short[] codes, String[] labels) {
        this.id = id;
        this.codes = codes;
        this.labels = labels;
    }
}

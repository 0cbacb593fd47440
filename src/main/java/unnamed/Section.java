package unnamed;

import java.util.Vector;

/**
 * One timed event of the rankings' event tab (ListScreen tab 3, read by readSections): its name
 * and description (texts), its start and end times (-1 when unset), the reward keys in packet
 * order, and the distinct keys (keyList) with the items given under each (groups, parallel to
 * keyList).
 */
public class Section {
    public String[] texts = new String[2];
    public long startTime = -1L;
    public long endTime = -1L;
    public String[] keys;
    public Vector keyList = new Vector();
    public Vector groups = new Vector();

    /** The event's name, shown over its description; empty when the server sent none. */
    public String getTitle() {
        return this.texts[0] == null ? "" : this.texts[0];
    }
}

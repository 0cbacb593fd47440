package unnamed;

import java.util.Vector;

public class SelectionList {
	public Vector items = new Vector();
	public int index;
	public int extent;
	
	/**
	 * Returns the first selected item, or -1 if none is selected. Every item must be a
	 * MenuButton.
	 */
	public int findSelectedIndex() {
		for (int i = 0; i < this.items.size(); i++) {
			if (((MenuButton) this.items.elementAt(i)).selected) {
                return i;
            }
		}
		return -1;
	}
	
	public SelectionList (int id, int flags) {
		this.index = id;
		this.extent = flags;
	}
	public SelectionList(int id) {
		index = id;
	}
}

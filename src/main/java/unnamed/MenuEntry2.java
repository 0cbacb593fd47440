/*
 * Holds a menu entry: its title split into lines by TextDrawer.wrapText for the screen width less
 * 120, a kind byte, and either an item vector or an owning TaggedValue.
 */
package unnamed;

import java.util.Vector;

public class MenuEntry2 {
	public Vector lines;
	public byte kind;
	public Vector items;
	public TaggedValue owner;

	public MenuEntry2(Vector v, String title, byte kind) {
		items = v;
		lines = TextDrawer.wrapText(TextDrawer.instance0, title, GameDataManager.getInstance().screenWidth - 120);
		this.kind = kind;
	}

	public MenuEntry2(TaggedValue owner2, String title, byte kind) {
		this.owner = owner2;
		lines = TextDrawer.wrapText(TextDrawer.instance0, title, GameDataManager.getInstance().screenWidth - 120);
		this.kind = kind;
	}
}

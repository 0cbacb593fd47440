/*
 * Comparator whose mode, fixed at construction, picks the element type and ordering. Any mode
 * outside 0 to 5 sorts MenuEntry labels in ascending order.
 */
package unnamed;

import java.util.Comparator;

public final class ModeComparator implements Comparator {
	public final int mode;

	public ModeComparator(int mode) {
		this.mode = mode;
	}

	public int compare(Object a, Object b) {
		switch (this.mode) {
		case 0:
			SelectableEntity ea = (SelectableEntity) a;
			SelectableEntity eb = (SelectableEntity) b;
			int ra = ea.getSize();
			int rb = eb.getSize();
			// Larger getSize comes first, then ascending x, then descending y.
			return (rb == ra) ? ((ea.x == eb.x) ? eb.y - ea.y : ea.x - eb.x) : rb - ra;
		case 1:
			ClassSlot ca = (ClassSlot) a;
			ClassSlot cb = (ClassSlot) b;
			return ca.id - cb.id;
		case 2:
			SortEntry ga = (SortEntry) a;
			SortEntry gb = (SortEntry) b;
			// Entries with flag true come first, then labels in descending order.
			return gb.flag == ga.flag ? gb.label.compareTo(ga.label) : (gb.flag ? 1 : -1);
		case 3:
			EventEntry ia = (EventEntry) a;
			EventEntry ib = (EventEntry) b;
			// Higher kind comes first, then online before offline, then names in descending order.
			return ib.kind == ia.kind
					? ib.isOnline == ia.isOnline ? ib.name.compareTo(ia.name) : (ib.isOnline ? 1 : -1)
					: ib.kind - ia.kind;
		case 4:
			SortableEntry sa = (SortableEntry) a;
			SortableEntry sb = (SortableEntry) b;
			return sa.offset - sb.offset;
		case 5:
			Cooldown ka = (Cooldown) a;
			Cooldown kb = (Cooldown) b;
			// Later endTime sorts first.
			return (int) (kb.endTime - ka.endTime);
		}
		MenuEntry a2 = (MenuEntry) a;
		MenuEntry b2 = (MenuEntry) b;
		return a2.label.compareTo(b2.label);
	}
}

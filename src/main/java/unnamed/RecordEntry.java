/*
 * A plain mutable record holding an item, a value, a name, text, a time, a code, three byte
 * counters, an extra short and an index; only the second constructor sets a field.
 */
package unnamed;

public class RecordEntry
{
	public Item item;
	public int value;
	public String name;
	public long time;
	public int index;
	public String text;
	public short code;
	public byte countA;
	public byte countB;
	public byte countC;
	public short extraShort;
	
	public RecordEntry() {
		super();
	}

	public RecordEntry(int index) {
		this.index = index;
	}
}

package unnamed;

public class RecordEntry
{
	public Item item;
	public int value;
	public String name;
	public long time;
	public int index;
	
	public RecordEntry() {
		super();
	}
}

/*
 * Holds a label string, empty by default, paired with an integer slot.
 */
package unnamed;

public class IndexedLabel
{
	public String label = "";
	public int slot;
}

/*
 * Plain data holder that pairs a text label with a row and column position.
 */
package unnamed;

public class ItemInfo {
	public String label;
	public int rowIndex;
	public int columnIndex;
}

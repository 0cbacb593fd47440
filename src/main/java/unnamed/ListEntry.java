package unnamed;

/**
 * One queued notice of the ItemListView and LabelListView tickers: its text, the font and colour
 * it is drawn in, and how many frames it stays (set from its line count when it is shown).
 */
public class ListEntry {
	public String text;
	public int fontId;
	public int color;
	public int duration;

	public ListEntry(String text, int fontId, int color) {
		this.text = text;
		this.fontId = fontId;
		this.color = color;
	}
}

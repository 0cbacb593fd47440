/*
 * Screen that lists stored entries, each a string array, as scrollable rows with a title and a
 * delete button. Deleting a row removes the entry, rebuilds the scroll bar and rows, and writes
 * the remaining entries to storage. Picking a row through the scroll bar, or deleting the last
 * one, sets state. Update counts state down, then refreshes the layout and sends the chosen entry,
 * or null, to the owner with code 1014. While state is positive, further events are ignored.
 */
package unnamed;

import java.util.Vector;

public class ScrollableItemList extends BaseScreen2 {
	/**
	 * Frames left before the result is sent; 0 means idle and accepting events.
	 */
	public int state;
	/**
	 * Index of the chosen entry, or -1 for none; it starts as the constructor's default.
	 */
	public int selectedIndex;
	public Vector entries;
	public ScrollBar header;
	public Button3[] rows;
	public ScrollBar[] hitAreas;

	@Override
	public void draw(Graphics g) {
		drawDialog(g, x, y, width, height, GameTextStrings.DialogTitle, (byte) 2, false);
		beginClip(g, header);

		int originalOriginX = g.translateX;
		int originalOriginY = g.translateY;

		for (int z = 0; z < header.visibleCount; z++) {
			if (header.isIndexVisible(z)) {
				// Any exception while drawing a row is swallowed, and only that row is skipped.
				try {
					String[] currentData = (String[]) entries.elementAt(z);

					SpriteRenderer.drawPanel(g, 0, header.itemSize * z + 1, header.width, 24, false, 643);

					int textX = 8;
					int textY = z * header.itemSize + 12;

					// The pressed row shifts its title one pixel right and down.
					if (z == header.pendingIndex) {
						textX++;
						textY++;
					}

					String[] lines = TextDrawer.splitLines(TextDrawer.instance0, currentData[0], header.width - 60);

					// Titles that do not fit on one line are cut and marked with an ellipsis
					String titleText = lines[0];
					if (!lines[0].equals(currentData[0])) {
						titleText += "...";
					}

					TextDrawer.drawAligned(TextDrawer.instance0, g, titleText, textX, textY, 0, -459530);

					// The delete button is drawn relative to the saved origin, which is restored
					// afterwards for the next row.
					resetAndMove(g, originalOriginX + rows[z].x, originalOriginY + rows[z].y);

					rows[z].draw(g);

					resetAndMove(g, originalOriginX, originalOriginY);
				} catch (Exception e) {
				}
			}
		}
		endClip(g);
	}

	@Override
	public void onChildEvent(Event event, int slideOffset, int param) {

		if (state > 0) {
			return;
		}

		int id = event.id;

		// Ids 3000..3999 are the per-row delete buttons; the remaining entries are saved again
		if (id >= 3000 & id < 4000) {
			// For example, id 3002 removes the entry at index 2, and later entries shift down by
			// one.
			int deleteIndex = event.id - 3000;
			entries.remove(deleteIndex);
			// The scroll position is carried over to the new scroll bar so the view keeps its
			// place.
			int scrollPos = header.scrollPos;
			header = new ScrollBar((byte) 1, 10, 34, width - 18, 156, 26, entries.size());
			header.scrollPos = scrollPos;
			// Rows are rebuilt so that button ids 3000+i again match the shifted indexes.
			buildRows();

			TaggedHolder v = null;

			try {
				v = new TaggedHolder();

				// Storage layout is a count followed by two encoded strings per entry.
				v.writeShort2(entries.size());

				for (int i = 0; i < entries.size(); i++) {
					String[] strings = (String[]) entries.elementAt(i);

					v.writeString(MiscUtils.encodeSecret(strings[0]));
					v.writeString(MiscUtils.encodeSecret(strings[1]));
				}
				v.saveTo("arr_acc");
			} catch (Exception e) {
			} finally {
				if (v != null) {
					v.close2();
				}
			}

			// With no entries left, the screen closes after 4 frames and reports null.
			if (entries.size() == 0) {
				state = 4;
				selectedIndex = -1;
			}

			return;
		}

		if (id == 1002) {
			// The scroll bar's selected index becomes the chosen entry, and a negative index is
			// ignored.
			int idx = event.source.selectedIndex;
			if (idx >= 0) {
				state = 4;
				selectedIndex = idx;
			}
		}
	}

	public ScrollableItemList(Vector accounts, GameContext ctx, int defaultIdx) {
		owner = ctx;
		selectedIndex = defaultIdx;
		setSize(200, 200);
		entries = accounts;
		// Viewport of 156 pixels with 26-pixel rows; buildRows reads header.itemSize, so header
		// must exist first.
		header = new ScrollBar((byte) 1, 10, 34, width - 18, 156, 26, accounts.size());
		buildRows();
	}

	/** One delete button and its hit area per entry, as the entries stand now. */
	private void buildRows() {
		rows = new Button3[entries.size()];

		hitAreas = new ScrollBar[entries.size()];

		for (int i = 0; i < rows.length; i++) {
			// For example, with itemSize 26, row 2's button sits at y 56 with id 3002.
			rows[i] = new Button3(width - 52, i * header.itemSize + 4, GameTextStrings.DeleteAllLabel, this, 3000 + i, 15);

			rows[i].setSize(30, 18);

			// Each hit area copies its button's bounds and is tied to header.
			hitAreas[i] = new SelectableWidget((byte) 1, rows[i].x, rows[i].y, rows[i].width, rows[i].height, rows[i].height, 1, header);
		}
	}

	@Override
	public void onAttach() {
	}

	@Override
	public void update() {
		header.clampScroll();

		// Counts down after a selection or deletion, then reports the result
		if (state > 0) {
			state--;

			if (state == 0) {
				refreshLayout();

				// -1 means nothing was chosen, so null is sent in place of an entry.
				if (selectedIndex == -1) {
					owner.send(1014, null, this);
				} else {
					owner.send(1014, entries.get(selectedIndex), this);
				}
			}
		}

		for (int i = 0; i < rows.length; i++) {
			rows[i].update();
			rows[i].update();

			// A button shows as selected while its hit area has a pending index.
			if (hitAreas[i].pendingIndex != -1) {
				rows[i].selected = true;
			} else {
				rows[i].selected = false;
			}
		}
	}

	@Override
	public Vector getChildren() {

		Vector items = super.getChildren();

		for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
			// Converts list coordinates to screen ones. For example, header.y 34, row y 30 and
			// scrollPos 26 give 38.
			int rowX = rows[rowIndex].x + header.x;
			int rowY = rows[rowIndex].y + header.y - header.scrollPos;

			// Only rows lying fully inside the list area get a hit area
			if (MiscUtils.rectContains(header.x, header.y, header.x + header.width, header.y + header.height, rowX, rowY) && MiscUtils.rectContains(header.x, header.y, header.x + header.width, header.y + header.height, (rowX + rows[rowIndex].width), (rowY + rows[rowIndex].height))) {

				hitAreas[rowIndex].x = (short) rowX;
				hitAreas[rowIndex].y = (short) rowY;

				items.addElement(new Event(rowIndex + 3000, hitAreas[rowIndex].x, hitAreas[rowIndex].y, hitAreas[rowIndex].x + hitAreas[rowIndex].width, hitAreas[rowIndex].y + hitAreas[rowIndex].height, hitAreas[rowIndex], this));
			}
		}

		// The list itself reports id 1002, which onChildEvent treats as a row pick.
		items.addElement(header.createItem(1002, this));

		return items;
	}

	@Override
	public void send(int code, Object data, UiElement source) {
	}
}

/*
 * A popup that lists players and map characters, filters them by a typed search string and passes
 * a chosen entry to GameSession.setScreen. update recomputes the filter and counts down
 * closeDelay, and draw renders the rows and controls. getChildren builds the hit regions whose ids
 * arrive in onChildEvent, and labelFor supplies the text used for both searching and drawing.
 */
package unnamed;

import java.util.Vector;

public class SearchableListScreen extends PopupPanel {
	public Vector inputs;
	public Vector items;
	public ScrollBar list;
	public TextField searchInput;
	public String currentFilter, previousFilter;
	public Button2 closeButton;
	public Widget[] components;
	public ScrollBar[] lists;
	public int closeDelay;

	public SearchableListScreen(SchedulerBase listener, Vector entries) {
		this.listener = listener;
		setPosition(x, y);
		setSize(115, 145);
		// Places the popup above and left of the listener's position. With a screen 800 wide,
		// listener.x of 100 and scaleByFactor(5) returning 5, x is 800 - 115 - 100 - 5 = 580.
		setPosition(
			(short) (GameDataManager.getInstance().screenWidth - width - listener.x - MiscUtils.scaleByFactor(5)),
			(short) (GameDataManager.getInstance().screenHeight - height - listener.y - MiscUtils.scaleByFactor(23)));
		items = new Vector();
		// The entries are copied into a new vector, so later changes to the caller's vector do not
		// alter this list.
		items.addAll(entries);
		list = new ScrollBar((byte) 1, 5, 5, width - 10, 90, 18, items.size());
		inputs = new Vector();
		TextField input = searchInput = new TextField(
			x + 8,
			y + height - MiscUtils.scaleByFactor(27),
			105,
			GameTextStrings.searchPlaceholder,
			listener,
			5001,
			0);
		input.maxLength = 12;
		inputs.addElement(input);
		components = new Widget[2];
		Button3 exitButton = new Button3(
			width - 17,
			3,
			"",
			listener,
			100,
			52);
		closeButton = new Button2(
			5,
			height - MiscUtils.scaleByFactor(22),
			GameTextStrings.checkboxLabel,
			listener,
			1002);
		// The checkbox starts from settings flag 28, which case 1002 writes back whenever the
		// checkbox is toggled.
		closeButton.checked = Settings.getInstance().getFlag(28);
		components[0] = exitButton;
		components[1] = closeButton;
		// lists is indexed in step with components; getChildren pairs lists[i] with components[i].
		lists = createLayouts(components);
	}

	@Override
	public void draw(Graphics g) {
		int originX = g.translateX;
		int originY = g.translateY;
		drawSprite(g, 0, 0, width, height, -18, 84, 5, 1, 1);
		beginClip(g, list);
		for (int i = 0; i < list.visibleCount; i++) {
			// Row i draws items element i; with itemSize 18, row 2 starts at y 40.
			int rowY = list.itemSize * i + 4;
			if (!list.isIndexVisible(i))
				continue;
			SelectableEntity entity = (SelectableEntity) items.get(i);
			// A selected or pending row gets a filled background, and its label and icon move one
			// pixel right and down.
			if (list.selectedIndex == i || list.pendingIndex == i) {
				g.setColor(-1076917);
				g.fillRect(
					0,
					list.itemSize * i - 1,
					list.width,
					list.itemSize);
				TextDrawer.drawReturningHeight(
					TextDrawer.instance0,
					g,
					labelFor(entity),
					36,
					rowY + 3,
					0,
					0xFFF8FCF6,
					0xFF000000);
				// Every entity that is not a Player is cast to MapCharacter. Any other type throws
				// ClassCastException.
				if (!(entity instanceof Player)) {
					MapCharacter building = (MapCharacter) entity;
					building.drawFrame(g, 3, rowY + 1, 30, 6);
				} else {
					Player player = (Player) entity;
					player.drawStatusBar(g, 3, rowY + 1, 30, 6);
				}
			} else {
				TextDrawer.drawReturningHeight(
					TextDrawer.instance0,
					g,
					labelFor(entity),
					35,
					rowY + 2,
					0,
					0xFFF8FCF6,
					0xFF000000);
				if (!(entity instanceof Player)) {
					MapCharacter building = (MapCharacter) entity;
					building.drawFrame(g, 2, rowY, 30, 6);
				} else {
					Player player = (Player) entity;
					player.drawStatusBar(g, 2, rowY, 30, 6);
				}
			}
		}
		endClip(g);
		resetAndMove(g, originX, originY);
		list.labelOffset = -11;
		list.offsetY = -10;
		list.drawIndicator(g);
		resetAndMove(g, searchInput.x, searchInput.y);
		searchInput.draw(g);
		resetAndMove(g, originX, originY);
		drawChildren(g, components, originX, originY);
	}

	@Override
	public void update() {
		list.clampScroll();
		searchInput.update();
		updateVisibility(components, lists);
		// previousFilter starts null, so the first update always runs the search below.
		currentFilter = searchInput.text.trim().toLowerCase();
		// This compares contents, so the search reruns only when the filter text changes.
		if (!currentFilter.equals(previousFilter)) {
			previousFilter = currentFilter;
			// Restoring the full count first means that clearing the filter lists every item
			// again.
			list.setItemCount(items.size());
			if (currentFilter.length() > 0) {
				// The scan runs from the last item down, so the last match wins. An empty filter
				// leaves the selection as it was; a filter that matches nothing lists nothing.
				list.setItemCount(0);
				list.selectedIndex = -1;
				for (int i = items.size() - 1; i >= 0; --i) {
					SelectableEntity entity = (SelectableEntity) items.get(i);
					if (!labelFor(entity).toLowerCase().contains(currentFilter))
						continue;
					list.setItemCount(items.size());
					list.selectedIndex = i;
					list.setIndex(i);
					break;
				}
			}
		}
		// A closeDelay of 1 unregisters on this update and returns without changing the value. A
		// value of 2 waits one update, decrements to 1, and unregisters on the next.
		if (closeDelay > 0) {
			if (closeDelay == 1) {
				listener.unregister(searchInput);
				listener.unregister(this);
				return;
			}
			closeDelay--;
		}
	}

	@Override
	public void onChildEvent(Event event, int x, int y) {
		switch (event.id) {
			case -1001:
			case -1000:
				// Only events whose handler is a TextField reach the field; getChildren sets the
				// search field as the handler on its copied regions, and the field is then
				// registered with the listener.
				if (event.handler instanceof TextField) {
					searchInput.onChildEvent(event, x, y);
					searchInput.dirty = true;
					listener.register(searchInput);
				}
				return;
			// The exit button's id; the close happens on the next update.
			case 100:
				closeDelay = 1;
				return;
			case 1002:
				closeButton.onChildEvent(event, x, y);
				Settings.getInstance().setFlag(
					28,
					closeButton.checked);
				GameSession.getInstance().setScreen(
					GameSession.getInstance().target,
					closeButton.checked);
				return;
			case 1003:
				searchInput.dirty = false;
				listener.unregister(searchInput);
				// selectedIndex indexes the full items vector, because filtering only moves the
				// selection and never reorders items. A negative index means nothing is chosen,
				// and the popup stays open.
				if (event.source.selectedIndex >= 0) {
					GameSession.getInstance().setScreen(
						(SelectableEntity) items.get(event.source.selectedIndex),
						closeButton.checked);
					closeDelay = 2;
				}
				return;
			case 1031:
				searchInput.dirty = false;
				listener.unregister(searchInput);
				GameSession.getInstance().closeScreen();
				closeDelay = 1;
				return;
		}
		// Any other id, including 1000 from the full-panel region, clears the field's dirty flag
		// and unregisters it.
		searchInput.dirty = false;
		listener.unregister(searchInput);
	}

	/**
	 * Players are labelled by name. Any other entity is cast to MapCharacter and uses its
	 * non-empty secondary name, else a fixed label for kind 1 or 2, else its display name.
	 */
	public final String labelFor(SelectableEntity entity) {
		if (entity instanceof Player)
			return ((Player) entity).name;
		else {
			MapCharacter building = (MapCharacter) entity;
			if (building.getData().secondaryName != null
				&& !building.getData().secondaryName.equals(""))
				return building.getData().secondaryName;
			return switch (building.kind) {
				case 1 -> GameTextStrings.PlayerLabel;
				case 2 -> GameTextStrings.NpcLabel;
				default -> building.getDisplayName();
			};
		}
	}

	@Override
	public Vector getChildren() {
		Vector targets = new Vector();
		// Each search-field region is copied with the search field as its handler, so its events
		// pass the TextField check in onChildEvent.
		for (int i = 0; i < searchInput.createHitRegions(5, height - 48).size(); i++) {
			Event region = (Event) searchInput.createHitRegions(5, height - 48)
				.get(i);
			targets.addElement(
				new Event(
					region.id,
					region.left,
					region.top,
					region.right,
					region.bottom,
					region.source,
					searchInput,
					region.payload));
		}
		for (int i = 0; i < components.length; i++)
			if (components[i] != null)
				targets.addElement(lists[i].createItem(components[i].actionId, this));
		targets.addElement(list.createItem(1003, this));
		targets.addElement(new Event(1000, 0, 0, width, height, null, this));
		return targets;
	}
}

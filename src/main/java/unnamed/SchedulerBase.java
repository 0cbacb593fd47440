package unnamed;

import java.util.Vector;

public abstract class SchedulerBase extends UiElement {
	public static boolean enabled;
	public PopupPanel current;
	public Vector items = new Vector();
	public UiElement pendingOwner;
	public ScrollBar group;
	public byte kind;
	public UiElement parentNode;
	public SteppedValue pendingChange;

	/**
	 * Clears the first active item, sorts items by y then x, and activates the next
	 * TextField after it, wrapping around. With no active item, the last item checked (null if
	 * items is empty) is brought to front.
	 */
	public void advance() {
		boolean foundMoved = false;
		int k = 0; // index of the item being checked
		Component2 itemObj = null;
		while (k < this.items.size()) {
			itemObj = (Component2) this.items.elementAt(k);
			if (itemObj.active) {
				foundMoved = true;
				break;
			}
			k++;
		}
		if (foundMoved) {
			itemObj.active = false;
			// Sort this.items by y, then x
			Vector v = this.items;
			try {
				// A failed cast ends the sort early and leaves items only partly sorted.
				for (int i = 0; i < v.size() - 1; i++) {
					Point3 pi = (Point3) ((Component2) v.elementAt(i));
					for (int j = i + 1; j < v.size(); j++) {
						Component2 oj = (Component2) v.elementAt(j);
						Point3 pj = (Point3) oj;
						if (pj.y < pi.y
								|| (pj.y == pi.y && pj.x < pi.x)) {
							// Swap
							v.setElementAt(oj, i);
							v.setElementAt(pi, j);
							// Position i now holds oj, so later j are compared against the new
							// smallest.
							pi = pj;
						}
					}
				}
			} catch (Exception e) {
			}

			// Walk forward from itemObj, wrapping around, to the next TextField
			k = this.items.indexOf(itemObj);
			Component2 next = null;
			// Ends back at itemObj when no other TextField exists; next stays null and no item is
			// left active.
			while (true) {
				k++;
				if (k >= this.items.size()) {
					k = 0;
				}
				Object o = this.items.elementAt(k);
				if (o.equals(itemObj)) {
					break;
				}
				if (o instanceof TextField) {
					next = (Component2) o;
					break;
				}
			}

			// Bring the found field (or null) to front
			this.moveToFront(next);
		} else {
			// No active item: bring the last checked item (or null) to front
			this.moveToFront(itemObj);
		}
	}

	/**
	 * The end of items is the front, and the moved item becomes active. Null is ignored.
	 */
	public void moveToFront(Component2 component) {
		if (component == null) {
			return;
		}

		// Remove from items and re-add at end
		this.items.removeElement(component);
		this.items.addElement(component);
		component.active = true;

		// If component belongs to a RadialMenu group, also reorder it within
		// that group
		RadialMenu group = component.parent;
		if (group != null) {
			// lastElement returns the previous top of the group
			Object oldTop = group.items.lastElement();

			// Remove from group's internal list and re-add at end
			group.items.removeElement(component);
			group.items.addElement(component);

			// If the previous top was not the moved component, put it back on top
			if (!component.equals(oldTop)) {
				group.items.removeElement(oldTop);
				group.items.addElement(oldTop);
			}

			// The group's current top item
			Component2 groupTop = component.parent.getTopItem();

			// Also bring that element to front in our items list
			this.items.removeElement(groupTop);
			this.items.addElement(groupTop);
		}
	}

	@Override
	public void setPosition(int x, int y) {
		// Values outside the short range wrap.
		this.x = (short) x;
		this.y = (short) y;
	}

	public MenuButton createTrack(int x, int y, String text, SchedulerBase container, SelectionList owner) {
		MenuButton button = new MenuButton(x, y, text, container, owner);
		register(button);
		return button;
	}

	public PlayerState createSequencer(int a, int b, int width, SchedulerBase owner, int flags) {
		Message msg = new Message(flags);
		msg.codes = new short[(msg.labels = GameTextStrings.ENTRIES).length];
		for (int i = 0; i < msg.codes.length; i++) {
			// Entry 7 gets 0x371 and entry 8 gets 0x1f1. Every other entry gets 0x1f0 plus its
			// index, so entry 0 gets 0x1f0 and entry 9 gets 0x1f9.
			if (i == 7) {
				msg.codes[i] = 0x371;
			} else if (i == 8) {
				msg.codes[i] = 0x1f1;
			} else {
				msg.codes[i] = (short) (0x1f0 + i);
			}
		}
		return new PlayerState(a, b, 100, 20, width, msg, owner, true);
	}

	public void clearPending() {
		if (this.pendingOwner != null) {
			((ListBox) this.pendingOwner).resetScroll();
			this.pendingOwner = null;
		}
	}

	public Button3 createEvent(int lx, int ly, String label, SchedulerBase owner,
			int dx, int dy) {
		Button3 button = new Button3(lx, ly, label, owner, dx, dy);
		register(button);
		return button;
	}

	/**
	 * Modes 0 and 1 set offsetX to value or -value, and modes 2 and 3 do the same for offsetY. The
	 * old value and its axis (0 for X, 1 for Y) go to pendingChange. Other modes change nothing.
	 */
	public void setOffset(int value, byte mode) {
		GameDataManager ep = (GameDataManager.instance);
		switch (mode) {
		case 0:
			this.pendingChange = new SteppedValue(this, (byte) 0, (int) this.offsetX);
			this.offsetX = (short) value;
			break;
		case 1:
			this.pendingChange = new SteppedValue(this, (byte) 0, (int) this.offsetX);
			this.offsetX = (short) (-value);
			break;
		case 2:
			this.pendingChange = new SteppedValue(this, (byte) 1, (int) this.offsetY);
			this.offsetY = (short) value;
			break;
		case 3:
			this.pendingChange = new SteppedValue(this, (byte) 1, (int) this.offsetY);
			this.offsetY = (short) (-value);
			break;
		}
	}

	public Button2 createEnvelope(int x, int y, String label, SchedulerBase owner,
			int onOff) {
		Button2 envelope = new Button2(x, y, label, owner, onOff);
		register(envelope);
		return envelope;
	}

	public TextField createStep(int a, int b, int c, String text, SchedulerBase owner,
			int d, int e) {
		TextField field = new TextField(a, b, c, text, owner, d, e);
		register(field);
		return field;
	}

	public TextField createNote(int x, int y, int width, String text, SchedulerBase owner,
			int value) {
		TextField field = new TextField(x, y, width, text, owner, -11, value);
		register(field);
		return field;
	}

	public ListBox createVoice(int x, int y, int width, int height, Message provider,
			SchedulerBase owner, int flag) {
		ListBox list = new ListBox(x, y, width, height, provider, owner, flag, true);
		register(list);
		return list;
	}

	public void register(Component2 component) {
		// Null and duplicate registrations are ignored.
		if (component != null && !this.items.contains(component)) {
			this.items.addElement(component);
		}
	}

	public TextField createLayer(int x, int y, int flags, String text, SchedulerBase owner,
			int value) {
		TextField layer = new TextField(x, y, flags, text, owner, -11, value);
		register(layer);
		return layer;
	}

	public void setVolume(int volume) {
		GameDataManager ep = (GameDataManager.instance);
		this.pendingChange = new SteppedValue(this, (byte) 1, (int) this.offsetY);
		this.offsetY = (short) volume;
	}

	public void unregister(Component2 component) {
		if (component == null) {
			return;
		}
		this.items.removeElement(component);
		// Keeps current from pointing at a removed item.
		if (this.current != null && component.equals(this.current)) {
			this.current = null;
		}
	}

	public abstract void send(int code, Object data, UiElement source);

	public abstract void process(int code, Object data, UiElement source);

	public abstract void onEvent(int code, Object data);

	public abstract void dispatch(int code, Object data);
}

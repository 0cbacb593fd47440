/*
 * Builds a two-pane server picker: a left menu of group names and, on the right, a scroll panel
 * listing the servers of the chosen group. The constructor turns the "arr_server" preference,
 * tier-tagged servers, the pinned server and the current server into a deduplicated first group,
 * then copies the stored groups in reverse. Choosing a group starts a PollingWorker thread.
 * Choosing a server starts a four-frame cooldown, after which update() connects and sends event
 * 1005 to the owner. draw(), update() and getChildren() index panels and groups by the menu's
 * selected index, so both arrays must stay the same length.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.Vector;

public class ServerSelectScreen extends BaseScreen2 {
	public OptionMenu listView;
	public int selectedIndex;
	/**
	 * Index 0 holds the merged group; index i+1 holds serverGroups[length-1-i].
	 */
	public NamedEntries[] groups;
	/**
	 * Frames left before connecting; while above zero, onChildEvent ignores all input.
	 */
	public int cooldown;
	public ScrollBar[] panels;

	public ServerSelectScreen(GameContext context, int selectedIndex) {
		this.selectedIndex = selectedIndex;
		this.owner = context;
		setSize(300, 215);
		// Captured here and written back once the lists have been merged.
		ErrorInfo savedServer = GameDataManager.getInstance().currentServer;
		this.groups = new NamedEntries[GameDataManager.getInstance().serverGroups.length
				+ 1];
		this.groups[0] = new NamedEntries();
		this.groups[0].name = GameTextStrings.AllServersLabel;
		Vector utilizedWorldList = new Vector();
		try {
			// Expected as "name:level". If the key is missing or the level is not a number, the
			// exception is swallowed and tier-tagged and pinned servers are skipped, so only the
			// current server reaches group 0.
			String temp = Prefs.getString("arr_server");
			String[] bparams = temp.split(":");
			Vector orderedWorlds = new Vector();
			for (int i = 0; i < GameDataManager.getInstance().serverGroups.length; i++) {
				for (int k = 0; k < GameDataManager.getInstance().serverGroups[i].entries.length; k++) {
					ErrorInfo aworld = GameDataManager.getInstance().serverGroups[i].entries[k];
					// The name matches case-insensitively and the level must be equal. The
					// original and its clone both get the first tier name, so the saved server is
					// drawn in the first tier colour.
					if (aworld.text.toLowerCase().equals(
							bparams[0].toLowerCase())
							&& aworld.level == Integer.parseInt(bparams[1])) {
						ErrorInfo bworld = (ErrorInfo) aworld.clone();
						aworld.detail = GameTextStrings.tierNames[0];
						bworld.detail = GameTextStrings.tierNames[0];
						addUniqueServer(utilizedWorldList, bworld);
					} else {
						// Setting j to the length stops at the first matching tier, so each server
						// is copied at most once.
						for (int j = 0; j < GameTextStrings.tierNames.length; j++) {
							if (aworld.detail
									.toUpperCase()
									.equals(GameTextStrings.tierNames[j])) {
								orderedWorlds
										.addElement((ErrorInfo) aworld.clone());
								j = GameTextStrings.tierNames.length;
							}
						}
					}
				}
			}
			if (GameDataManager.getInstance().pinnedServer != null)
				orderedWorlds.addElement(GameDataManager.getInstance().pinnedServer);
			// Group 0 ends up with the saved server first, then tier-tagged servers in group
			// order, then the pinned server, then the current server. For a duplicate, the first
			// copy added is kept.
			for (int i = 0; i < orderedWorlds.size(); i++)
				addUniqueServer(utilizedWorldList,
						(ErrorInfo) orderedWorlds.elementAt(i));
		} catch (Exception _ex) {
		}
		if (GameDataManager.getInstance().currentServer != null)
			addUniqueServer(utilizedWorldList,
					(ErrorInfo) GameDataManager.getInstance().currentServer.clone());
		GameDataManager.getInstance().currentServer = savedServer;
		this.groups[0].entries = new ErrorInfo[utilizedWorldList.size()];
		for (int i = 0; i < utilizedWorldList.size(); i++)
			this.groups[0].entries[i] = (ErrorInfo) utilizedWorldList.elementAt(i);
		// Group and entry order are both reversed. With groups [A,B,C], groups[1] is C, and
		// entries [a,b,c] become [c,b,a]. The entry objects are shared with serverGroups, not
		// cloned.
		for (int i = 0; i < GameDataManager.getInstance().serverGroups.length; i++) {
			NamedEntries aworldgroup = GameDataManager.getInstance().serverGroups[GameDataManager
					.getInstance().serverGroups.length - 1 - i];
			this.groups[i + 1] = new NamedEntries();
			this.groups[i + 1].name = aworldgroup.name;
			this.groups[i + 1].entries = new ErrorInfo[aworldgroup.entries.length];
			for (int j = 0; j < aworldgroup.entries.length; j++)
				this.groups[i + 1].entries[j] = aworldgroup.entries[aworldgroup.entries.length
						- 1 - j];
		}
		String[] groupnames = new String[this.groups.length];
		for (int i = 0; i < this.groups.length; i++)
			groupnames[i] = this.groups[i].name;
		Message amsg = new Message(1001);
		amsg.labels = groupnames;
		this.listView = new OptionMenu(amsg, width, 1, 26, 87, height - 33 + 6,
				33, this);
		// Sized from the menu's item count, which comes from the group names, so each group gets
		// one panel.
		this.panels = new ScrollBar[this.listView.getItemCount()];
		for (int i = 0; i < this.groups.length; i++)
			this.panels[i] = new ScrollBar((byte) 1,
					this.listView.getRightEdge() + 8, 39, width - 110, 162,
					27, this.groups[i].entries.length);
		PollingWorker worker = new PollingWorker(this);
		Thread bthread = new Thread(worker);
		bthread.start();
	}

	@Override
	public void update() {
		this.listView.resetLayout();
		this.panels[this.listView.model.selectedIndex].clampScroll();
		if (this.cooldown > 0) {
			this.cooldown--;
			// A cooldown of 4 set by a click fires on the fourth update. The server is the panel's
			// chosen row within the currently selected group.
			if (this.cooldown == 0) {
				connectToServer();
				owner.send(1005, this.groups[this.listView.model.selectedIndex].entries[this.selectedIndex], this);
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		drawDialog(g, x, y, width, height, GameTextStrings.ServerLabel, (byte) 2, false);
		OptionMenu menu = this.listView;
		// Restored after the menu is drawn, before the right pane is translated to the screen
		// origin.
		int savedX = g.translateX;
		int savedY = g.translateY;
		int menuX = menu.parent.x + menu.x;
		int menuY = menu.parent.y + menu.y;
		g.resetTransform();
		g.translate(menuX, menuY);
		// the group list is clipped only when forced to or when it does not fit
		if (!menu.scroller.running
				&& menu.model.labels.length * menu.layout.itemSize <= menu.height - 20) {
			g.resetTransform();
			g.translate(menuX + menu.layout.x, menuY + menu.layout.y);
		} else {
			menu.layout.draw(g, menuX, menuY,
					menu.layout.width + 6, menu.layout.height);
		}
		String[] menuItems = menu.model.labels;
		for (int i = 0; i < menuItems.length; i++) {
			if (menu.layout.isIndexVisible(i) && !menu.hidden[i]) {
				int rowHeight = menu.layout.itemSize;
				SpriteRenderer.drawPanel(g, 0, i * rowHeight + 2,
						menu.layout.width, rowHeight,
						i == menu.model.selectedIndex, 643);
				// Centres the text in the row. With itemSize 33 and i=1, lineY is 51; a two-line
				// label moves up 6, giving lines at 45 and 55.
				int lineY = menu.layout.itemSize / 2 + i
						* menu.layout.itemSize + 2;
				if (menu.wrappedLines[i].length >= 2)
					lineY -= 6;
				for (int k = 0; k < menu.wrappedLines[i].length; k++) {
					BitmapFont font = Graphics.getFont(23.0F);
					int lineX;
					int lineTop;
					int lineColor;
					if (i == menu.model.selectedIndex) {
						lineX = menu.layout.width / 2;
						lineTop = k * 10 + lineY;
						lineColor = 0xFFFFCC00;
					} else if (menu.layout.pendingIndex == i) {
						// The pending row's text is nudged one pixel right.
						lineX = menu.layout.width / 2 + 1;
						lineTop = IntMath.linearIndex(k, 10, lineY, 1);
						lineColor = 0xFFFFE6A8;
					} else {
						lineX = menu.layout.width / 2;
						lineTop = k * 10 + lineY;
						lineColor = 0xFFFFE6A8;
					}
					TextDrawer.drawWithFont(font, g, menu.wrappedLines[i][k],
							lineX, lineTop, 2, lineColor, 0);
				}
				if (menu.checked[i])
					SpriteRenderer.drawAnimated(g, 713, 0,
							((UiRenderer) menu.scroller.items.elementAt(i)).x
									+ menu.width - 28,
							menu.layout.itemSize * i + 3, 0);
			}
		}
		// Same test as the one above, so the clip is reset only when layout.draw has set one.
		if (menu.scroller.running
				|| menuItems.length * menu.layout.itemSize > menu.height - 20) {
			// restore the full-screen clip
			g.resetTransform();
			g.translate(0, 0);
			g.setClip(0, 0, GameDataManager.getInstance().screenWidth,
					GameDataManager.getInstance().screenHeight);
		}
		g.resetTransform();
		g.translate(savedX, savedY);
		g.resetTransform();
		g.translate(x, y);
		beginClip(g, this.panels[this.listView.model.selectedIndex]);
		// Rows are drawn from entry 0 up to the panel's visibleCount, inside the clip set by
		// beginClip.
		for (int i = 0; i < this.panels[this.listView.model.selectedIndex].visibleCount; i++) {
			
			SpriteRenderer.drawPanel(g, 0, i
					* this.panels[this.listView.model.selectedIndex].itemSize,
					this.panels[this.listView.model.selectedIndex].width,
					this.panels[this.listView.model.selectedIndex].itemSize - 1,
					i == this.panels[this.listView.model.selectedIndex].selectedIndex,
					643);
			String atxt = this.groups[this.listView.model.selectedIndex].entries[i]
					.getDisplayName();
			TextDrawer
					.drawAligned(
							TextDrawer.instance0,
							g,
							atxt,
							(i == this.panels[this.listView.model.selectedIndex].pendingIndex ? 16
									: 15),
							(i == this.panels[this.listView.model.selectedIndex].pendingIndex ? 1
									: 0)
									+ (i * this.panels[this.listView.model.selectedIndex].itemSize)
									+ (this.panels[this.listView.model.selectedIndex].itemSize / 2),
							0, 0xFFF8FCF6);
			// The first matching tier sets the colour: tier 0 cyan, 1 yellow, 2 purple, any later
			// tier the default text colour.
			for (int k = 0; k < GameTextStrings.tierNames.length; k++) {
				if (this.groups[this.listView.model.selectedIndex].entries[i].detail
						.toUpperCase().equals(GameTextStrings.tierNames[k])) {
					int clr0tier = 0xFFF8FCF6;
					switch (k) {
						case 0 :
							clr0tier = 0xFF00FFFF;
							break;
						case 1 :
							clr0tier = 0xFFFFF600;
							break;
						case 2 :
							clr0tier = 0xFFCC00FF;
							break;
					}
					TextDrawer
							.drawReturningHeight(
									TextDrawer.instance0,
									g,
									this.groups[this.listView.model.selectedIndex].entries[i].detail,
									this.panels[this.listView.model.selectedIndex].width - 10,
									(i * this.panels[this.listView.model.selectedIndex].itemSize)
											+ (this.panels[this.listView.model.selectedIndex].itemSize / 2),
									1, clr0tier, 0xFF633600);
					break;
				}
			}
		}
		
		endClip(g);
	}

	@Override
	public void onChildEvent(Event event, int params0, int value0) {
		// Blocks every event during the cooldown, so a second click cannot change the target
		// server before it connects.
		if (this.cooldown > 0)
			return;
		switch (event.id) {
			case 1001 : {
				int i = event.source.selectedIndex;
				if (i >= 0) {
					this.listView.selectIndex(i);
					PollingWorker aworker = new PollingWorker(this);
					Thread bthread = new Thread(aworker);
					bthread.start();
				}
				break;
			}
			// Clears detail on every stored entry. Groups 1 and up share these objects, so their
			// tier labels vanish at once. The clones in group 0 keep theirs.
			case 1002 : {
				int i = event.source.selectedIndex;
				if (i >= 0) {
					this.cooldown = 4;
					this.selectedIndex = i;
					for (int n = 0; n < GameDataManager.getInstance().serverGroups.length; n++) {
						NamedEntries aworldgroup = GameDataManager.getInstance().serverGroups[n];
						for (int k = 0; k < aworldgroup.entries.length; k++)
							aworldgroup.entries[k].detail = "";
					}
				}
				break;
			}
		}
	}

	@Override
	public Vector getChildren() {
		// Adds the menu, which raises 1001, and the current group's panel, which raises 1002.
		Vector vector = super.getChildren();
		vector.addElement(this.listView.getBounds());
		vector.addElement(this.panels[this.listView.model.selectedIndex]
				.createItem(1002, this));
		return vector;
	}

	/**
	 * The chosen server is taken: the list closes, and the owner, answered with 1005, switches to it
	 * (GameDataManager.setServer saves it to arr_server) while a worker probes it until it answers.
	 */
	public void connectToServer() {
		// The connecting flag is set before the worker starts, so the worker's first run already
		// sees it.
		this.layoutContent();
		GameDataManager.getInstance().connecting = true;
		new Thread(new PollingWorker(GameDataManager.getInstance())).start();
	}

	/**
	 * Linear scan by exact text and level. Unlike the preference match, the name comparison here
	 * is case-sensitive.
	 */
	public final void addUniqueServer(Vector aworldlist, ErrorInfo aworld) {
		for (int i = 0; i < aworldlist.size(); i++) {
			if (((ErrorInfo) aworldlist.elementAt(i)).text.equals(aworld.text)
					&& ((ErrorInfo) aworldlist.elementAt(i)).level == aworld.level)
				return;
		}
		aworldlist.addElement(aworld);
	}

	/**
	 * Messages sent to this screen are ignored.
	 */
	@Override
	public void send(int t, Object params, UiElement source) {

	}
}

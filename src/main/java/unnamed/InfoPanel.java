/*
 * Builds a timed popup describing an Effect. The constructor turns its title, optional timer
 * labels, description and child descriptions into wrapped MenuEntry rows whose id picks the font
 * and any live suffix. draw paints the rows inside the ScrollBar clip and adds the total or
 * remaining duration each frame. update closes the panel through its listener after 5000 ms
 * without a child event, and onChildEvent restarts that timer.
 */
package unnamed;

import java.util.Vector;

public class InfoPanel extends PopupPanel {
	public Effect item;
	public ScrollBar layout;
	public long lastUpdate;
	public MenuEntry[] entries;

	public InfoPanel(int x, int y, SchedulerBase scheduler, Effect v) {
		this.listener = scheduler;
		this.item = v;
		this.x = (short) x;
		this.y = (short) y;
		this.lastUpdate = MiscUtils.currentTime();
		Vector lines = new Vector();
		Vector wrapped = null;
		StringBuilder sb;
		// Types 79 and 80 take their title from getDescription instead of getData().text.
		if (v.type != 79 && v.type != 80) {
			sb = StringBuilderFactory.newBuilder("c#yellow");
			sb.append(v.getData().text);
		} else {
			sb = StringBuilderFactory.newBuilder("c#yellow");
			sb.append(v.getDescription());
		}
		lines.addElement(sb.toString());
		// Types 37 and 67 get no timer label rows, so every later line gets id 1.
		if (v.type != 37 && v.type != 67) {
			sb = StringBuilderFactory.newBuilder("c#white");
			lines.addElement(sb.append(GameTextStrings.labels[0]).toString());
			lines.addElement("c#white" + GameTextStrings.labels[1]);
		}
		sb = StringBuilderFactory.newBuilder("c#white");
		lines.addElement(sb.append(v.getDescription()).toString());
		for(int i = 0; i < v.children.size(); i++){
			sb = StringBuilderFactory.newBuilder("c#white");
			lines.addElement(sb.append(((Effect)(v.children.get(i))).getDescription()).toString());
		}
		// This is set before wrapping, so width - 10 gives a 140-pixel wrap width.
		this.setSize(150, 62);
		Vector res = new Vector();
		for(int i = 0; i < lines.size(); i++){
			String line = String.valueOf(lines.elementAt(i));
			if(i == 0){
				wrapped = TextDrawer.wrapText(TextDrawer.instance1, line, this.width - 10);
				for(int j = 0; j < wrapped.size(); j++){
					res.add(new MenuEntry(0, (String)wrapped.elementAt(j)));
				}
			}else{
				int n;
				if (v.type != 37 && v.type != 67) {
					n = ((i == 1) ? 2 : ((i == 2) ? 3 : 1));
				}
				else {
					n = 1;
				}
				wrapped = TextDrawer.wrapText(TextDrawer.instance0, line, this.width - 10);
				for(int j = 0; j < wrapped.size(); j++){
					res.add(new MenuEntry(n, (String)wrapped.elementAt(j)));
				}
			}
		}
		this.entries = new MenuEntry[res.size()];
		for(int i = 0; i < res.size(); i++){
			this.entries[i] = (MenuEntry)res.elementAt(i);
		}
		// Fewer than four rows shrink the height from 62 to 49 before the scroll bar is sized from
		// it.
		if(this.entries.length < 4){
			this.setSize(150, 49);
		}
		this.layout = new ScrollBar((byte)1, 0, 5, this.width, this.height - 10, 13, this.entries.length);
	}

	@Override
	public void draw(Graphics g) {
		fillBorderedRect(g, 0, 0, this.width, this.height, -617335756, -137821);
		beginClip(g, this.layout);
		for(int i = 0; i < this.entries.length; i++){
			TextDrawer font;
			String text;
			if(this.entries[i].id != 0){
				if(this.entries[i].id == 2){
					font = TextDrawer.instance0;
					StringBuilder sb = new StringBuilder();
					// Id 2 appends the total duration divided by 1000.
					text = sb.append(this.entries[i].label).append(" ").append(MiscUtils.formatDurationText(this.item.duration / 1000)).toString();
				}else{
					if(this.entries[i].id == 3){
						font = TextDrawer.instance0;
						StringBuilder sb = new StringBuilder();
						// Id 3 appends what is left: duration minus time since startTime, so 30000
						// - 12000 shows 18.
						text = sb.append(this.entries[i].label).append(" ").append(MiscUtils.formatDurationText((this.item.duration - (int)(MiscUtils.currentTime() - this.item.startTime)) / 1000)).toString();
					}else{
						font = TextDrawer.instance0;
						text = this.entries[i].label;
					}
				}
			}else{
				font = TextDrawer.instance1;
				text = this.entries[i].label;
			}
			// Rows are spaced by the scroll bar's itemSize, starting 5 pixels down.
			TextDrawer.drawReturningHeight(font, g, text, 6, 5 + this.layout.itemSize * i, 0, -459530, -16777216);
		}
		this.endClip(g);
	}

	@Override
	public void update() {
		this.layout.clampScroll();
		if(MiscUtils.currentTime() - this.lastUpdate >= 5000L){
			this.listener.unregister(this);
		}
	}

	@Override
	public void onChildEvent(Event event, int eventValue, int key) {
		this.lastUpdate = MiscUtils.currentTime();
	}

	@Override
	public Vector getChildren() {
		Vector _events = new Vector();
		_events.addElement(new Event(1001, this.layout.x, this.layout.y,
				(this.layout.x + this.layout.width), (this.layout.y + this.layout.height),
				this.layout, this));
		return _events;
	}
}

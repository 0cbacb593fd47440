/*
 * Builds a small scrollable popup whose text is chosen by messageType, wrapped to the given width
 * less 20 and shown in rows 13 pixels high. The first wrapped line is drawn in a different font
 * from the rest, and event 2001 removes the dialog from its listener.
 */
package unnamed;

import java.util.Vector;

public class TextDialog extends PopupPanel
{

    public String[] lines;
    public ScrollBar scrollList;

    public TextDialog(int x0, int rk, int width, SchedulerBase context, int messageType) {
        this.listener = context;
        this.x = (short)x0;
        this.y = (short)rk;
        StringBuilder messages = new StringBuilder();
        // Types 289 to 300 pair their own body with one of three endings in turn, (type - 289) % 3
        // picking first, second or third, so 295 gets the first; 220 has its own ending, and any
        // other type leaves the text empty.
        switch (messageType) {
        case 289:
            messages.append(GameTextStrings.message289).append(GameTextStrings.firstMessageEnding);
            break;
        case 290:
            messages.append(GameTextStrings.message290).append(GameTextStrings.secondMessageEnding);
            break;
        case 291:
            messages.append(GameTextStrings.message291).append(GameTextStrings.thirdMessageEnding);
            break;
        case 292:
            messages.append(GameTextStrings.message292).append(GameTextStrings.firstMessageEnding);
            break;
        case 293:
            messages.append(GameTextStrings.message293).append(GameTextStrings.secondMessageEnding);
            break;
        case 294:
            messages.append(GameTextStrings.message294).append(GameTextStrings.thirdMessageEnding);
            break;
        case 295:
            messages.append(GameTextStrings.message295).append(GameTextStrings.firstMessageEnding);
            break;
        case 296:
            messages.append(GameTextStrings.message296).append(GameTextStrings.secondMessageEnding);
            break;
        case 297:
            messages.append(GameTextStrings.message297).append(GameTextStrings.thirdMessageEnding);
            break;
        case 298:
            messages.append(GameTextStrings.message298).append(GameTextStrings.firstMessageEnding);
            break;
        case 299:
            messages.append(GameTextStrings.message299).append(GameTextStrings.secondMessageEnding);
            break;
        case 300:
            messages.append(GameTextStrings.message300).append(GameTextStrings.thirdMessageEnding);
            break;
        case 220:
            messages.append(GameTextStrings.message220).append(GameTextStrings.message220Ending);
            break;
        }

        this.lines = TextDrawer.splitLines(TextDrawer.instance0, messages.toString(), width - 20);
        this.width = (short)width;
        // Height is fixed at 80; the list starts at y 5 and is 65 high, so with 13-pixel rows five
        // lines show at once and the rest scroll.
        this.height = (short)80;
        this.scrollList = new ScrollBar((byte)1, 0, 5, width, 65, 13, this.lines.length);
    }

    @Override
    public void draw(Graphics g)
    {
        drawSpriteFixed(g, 0, 0, this.width, this.height, -11, 55, 56);
        beginClip(g, this.scrollList);
        for (int i = 0; i < this.lines.length; i++) {
            TextDrawer font;
            if (i == 0) {
                font = TextDrawer.instance2;
            }
            else {
                font = TextDrawer.instance0;
            }
            // Each line sits at its row top plus 5, inside the list clip.
            TextDrawer.drawAt(font, g, this.lines[i], 8, i * this.scrollList.itemSize + 5, 0, -459530, -16777216);
        }
        endClip(g);
    }

    @Override
    public void update()
    {
        // Keeps the scroll offset in range each frame.
        this.scrollList.clampScroll();
    }

    @Override
    public void onChildEvent(Event msg, int x, int rk)
    {
        switch (msg.id)
        {
        // Only 2001 is handled; other ids fall through.
        case 2001:
            this.listener.unregister(this);
            break;
        }
    }

    @Override
    public Vector getChildren()
    {
        Vector vector = new Vector();
        vector.add(this.scrollList.createItem(2000, this));
        // A dialog-wide 1011 area tied to scrollList, added after the list's own 2000 item.
        vector.addElement(new Event(1011, 0, 0, this.width, this.height, this.scrollList, this));
        return vector;
    }
} // class TextDialog

/*
 * Keeps a shared, time-limited list of floating text labels and draws them each frame. add filters
 * a label by its distance from the local player, trims the list and appends a new entry whose
 * constructor may rewrite the text by kind. ageAll advances every entry's age and drops those past
 * 20, while drawAll walks the same list and draws each entry in a style chosen by its kind,
 * lifting it by its age so it drifts upward. All three work on the static entries Vector, so an
 * entry lives from add until the ageAll call that takes its age to 21.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.Random;
import java.util.Vector;

public class FloatingText {
    public String text;
    public Point3 position;
    /**
     * Selects both the text rewrite in the constructor and the font, colour and placement in
     * drawAll; stored as a byte, so the int passed in is narrowed.
     */
    public byte kind;
    /**
     * Lift above position.y for the world-anchored kinds; add lowers it by MiscUtils.randomInt(10)
     * first, so labels added together sit at slightly different heights.
     */
    public int offset;
    /**
     * Ticks since creation, advanced only by ageAll; drawAll subtracts it from y, so the label
     * rises one unit per tick.
     */
    public int age;
    /**
     * Shared list of live entries in insertion order, oldest first; add's trimming depends on that
     * order.
     */
    public static Vector entries = new Vector();

    /**
     * Meant to run once per tick: an entry is removed on the call that raises its age to 21.
     */
    public static void ageAll() {
        for (int i = 0; i < entries.size(); ++i) {
            FloatingText entry = (FloatingText)entries.elementAt(i);
            entry.age += 1;
            if (entry.age > 20) {
                entries.removeElement(entry);
                // removeElement shifts later elements down one slot, so the index steps back to
                // visit the element that moved into slot i instead of skipping it.
                --i;
            }
        }
    }

    // Clears the current translation of the graphics, then translates to (x, y).
    public void drawAt(Graphics graphics, int x, int y) {
        // drawAll relies on this absolute behaviour: drawAt(g, 0, 0) strips the camera offset, and
        // drawAt(g, savedX, savedY) puts it back exactly.
        graphics.translate(-graphics.translateX, -graphics.translateY);
        graphics.translate(x, y);
    }

    public static void add(String text, Point3 position, int offset, int kind) {
        offset -= MiscUtils.randomInt(10);
        // Labels more than 300 units from the local player on either axis are dropped before the
        // list changes; position (500, 100) with the player at (150, 120) gives a distance of 350,
        // so nothing is added.
        if (MiscUtils.chebyshevDistance(
                position.x, position.y, Player.getLocalPlayer().x, Player.getLocalPlayer().y) > 300) {
            return;
        }

        // keep at most 10 entries of kind 0 or 3, removing the oldest ones
        Vector candidates = new Vector();
        for (int i = 0; i < entries.size(); ++i) {
            FloatingText entry = (FloatingText)entries.elementAt(i);
            if (entry.kind == 0 || entry.kind == 3) {
                candidates.add(entry);
            }
        }
        // Trimming counts only entries already present and runs before the append, so with 12 kind
        // 0 or 3 entries excess is 2, the two oldest go, and adding another kind 0 leaves 11.
        int excess = candidates.size() - 10;
        if (excess > 0) {
            for (int i = 0; i < excess; ++i) {
                FloatingText entry = (FloatingText)candidates.elementAt(i);
                entries.remove(entry);
            }
        }

        // bump oldest if too many
        if (entries.size() > 80) {
            // Only the single oldest entry is removed per call, so a list of 81 drops to 80 and is
            // back at 81 after the append.
            entries.remove(0);
        }

        entries.addElement(new FloatingText(text, position, offset, kind));
    }

    public FloatingText(String text, Point3 position, int offset, int kind) {
        // Kinds 6, 7, 8, 9, 10 and 12 combine a GameTextStrings label with the given text through
        // StringAppender.appendBoth; kinds 2, 5 and 14 replace the text with a fixed label; every
        // other kind keeps the text as given.
        switch (kind) {
            case 6:
                text = StringAppender.appendBoth(new StringBuilder(), GameTextStrings.ExpLabel, text);
                break;
            case 7:
                text = StringAppender.appendBoth(new StringBuilder(), GameTextStrings.HitLabel, text);
                break;
            case 8:
                text = StringAppender.appendBoth(new StringBuilder(), GameTextStrings.CritLabel, text);
                break;
            case 9:
                text = StringAppender.appendBoth(new StringBuilder(), GameTextStrings.MissLabel, text);
                break;
            case 10:
                text = StringAppender.appendBoth(new StringBuilder(), GameTextStrings.HealLabel, text);
                break;
            case 12:
                text = StringAppender.appendBoth(new StringBuilder(), GameTextStrings.PoisonLabel, text);
                break;
            case 2:
            case 5:
                text = GameTextStrings.MeleeDamageReduceLabel;
                break;
            case 14:
                text = GameTextStrings.FallbackLabel;
                break;
        }
        this.text = text;
        this.position = position;
        this.offset = offset;
        this.kind = (byte)kind;
    }

    /**
     * World-anchored kinds are drawn at position.x and at position.y minus offset minus age, so y
     * 200, offset 30 and age 5 give y 165; kinds 6, 13 and 14 add 5 to that. Kinds with no case
     * here, such as 5, stay in the list but draw nothing.
     */
    public static void drawAll(Graphics graphics) {
        for (int i = 0; i < entries.size(); ++i) {
            FloatingText entry = (FloatingText)entries.elementAt(i);
            switch (entry.kind) {
                case 0:
                case 2:
                    TextDrawer.drawWithFont(
                        Graphics.getFont(24.0f),
                        graphics,
                        entry.text,
                        entry.position.x,
                        entry.position.y - entry.offset - entry.age,
                        2,
                        -2560,
                        0);
                    continue;
                case 1:
                    TextDrawer.drawWithFont(
                        Graphics.getBoldFont(28.0f),
                        graphics,
                        entry.text,
                        entry.position.x,
                        entry.position.y - entry.offset - entry.age,
                        2,
                        -459530,
                        0);
                    continue;
                case 3:
                    TextDrawer.drawWithFont(
                        Graphics.getFont(24.0f),
                        graphics,
                        entry.text,
                        entry.position.x,
                        entry.position.y - entry.offset - entry.age,
                        2,
                        -48128,
                        0);
                    continue;
                case 4:
                    TextDrawer.drawWithFont(
                        Graphics.getBoldFont(28.0f),
                        graphics,
                        entry.text,
                        entry.position.x,
                        entry.position.y - entry.offset - entry.age,
                        2,
                        -65536,
                        0);
                    continue;
                case 6:
                    TextDrawer.drawWithFont(
                        Graphics.getFont(26.0f),
                        graphics,
                        entry.text,
                        entry.position.x,
                        entry.position.y - entry.offset - entry.age + 5,
                        2,
                        -3407617,
                        0);
                    continue;
                case 7:
                case 8:
                case 9:
                case 10:
                case 12: {
                    // drawn at a fixed screen position instead of the world position
                    int savedX = graphics.translateX;
                    int savedY = graphics.translateY;
                    entry.drawAt(graphics, 0, 0);

                    BitmapFont font;
                    int color = -2560;
                    switch (entry.kind) {
                        case 7:
                        case 8:
                            font = Graphics.getFont(28.0f);
                            color = -459530;
                            break;
                        case 9:
                        case 10:
                            font = Graphics.getBoldFont(25.0f);
                            break;
                        case 12:
                            color = -16711681;
                            font = Graphics.getBoldFont(25.0f);
                            break;
                        default:
                            color = 0;
                            font = Graphics.getBoldFont(25.0f);
                            break;
                    }

                    // position and offset are ignored here: x is the screen centre and y starts 90
                    // above the bottom edge and rises with age, so height 720 and age 10 give y
                    // 620.
                    TextDrawer.drawWithFont(
                        font,
                        graphics,
                        entry.text,
                        GameDataManager.getInstance().screenWidth / 2,
                        GameDataManager.getInstance().screenHeight - 90 - entry.age,
                        2,
                        color,
                        0);

                    entry.drawAt(graphics, savedX, savedY);
                    continue;
                }
                case 11:
                    graphics.setColor(-268370181);
                    TextDrawer.drawWithFont(
                        Graphics.getFont(24.0f),
                        graphics,
                        entry.text,
                        entry.position.x,
                        entry.position.y - entry.offset - entry.age,
                        2,
                        -65536,
                        0);
                    graphics.restore();
                    continue;
                case 13:
                    TextDrawer.drawWithFont(
                        Graphics.getFont(24.0f),
                        graphics,
                        entry.text,
                        entry.position.x,
                        entry.position.y - entry.offset - entry.age + 5,
                        2,
                        -16742145,
                        0);
                    continue;
                case 14:
                    TextDrawer.drawWithFont(
                        Graphics.getFont(24.0f),
                        graphics,
                        entry.text,
                        entry.position.x,
                        entry.position.y - entry.offset - entry.age + 5,
                        2,
                        -7812062,
                        0);
                    continue;
                default:
                    continue;
            }
        }
    }
}

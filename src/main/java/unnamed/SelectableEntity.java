/*
 * Base for on-screen entities that subclasses position and draw. It keeps a byte state machine in
 * which states 4, 5 and 6 are end states, plus facing direction and on-screen placement limits.
 */
package unnamed;

import java.util.Comparator;
import java.util.Objects;
import java.util.Vector;

public abstract class SelectableEntity extends UiRenderer {

    public static final Comparator byPosition = new ItemComparator(0);

    public int gameIndex;
    public int depth;

    public Vector children;
    public byte state;
    public byte speed;
    public byte direction;
    public byte stateTimer;
    public boolean visible;

    public abstract String getDisplayName();

    public abstract int getX();

    public abstract int getY();

    public abstract int getSize();

    public abstract int getWidth();

    public abstract int getHeight();

    public int getCenteredX() {
        int x = getX();
        return x + (getWidth() - getX()) / 2;
    }

    public int getCenteredY() {
        int y = getY();
        return y + (getHeight() - getY()) / 2;
    }

    /** The health shown in the target frame; entities without health show none. */
    public String getHealthText() {
        return "";
    }

    public String getManaText() {
        return "";
    }

    public boolean isFlipped() {
        return direction == 2;
    }

    public abstract void drawShadow(Graphics g);

    public abstract void drawBody(Graphics g);

    public abstract String getLabel();

    public abstract String getTooltip();

    /**
     * Moves to state 1 and resets the timer, but leaves any end state (4, 5 or 6) untouched.
     */
    public void setStateIdle() {
        if (state != 4 && state != 5 && state != 6) {
            stateTimer = 0;
            state = 1;
        }
    }

    /**
     * Limits apply only to the local player when saving is off or there is no target; otherwise
     * any point is allowed.
     */
    public boolean isPlaceable(int px, int py) {
        if (((Player) this).isLocalPlayer()) {
            MainMenuScreen menu = MainMenuScreen.getInstance();
            Objects.requireNonNull(menu);
            if (!menu.saveEnabled || GameSession.getInstance().target == null) {
                // Rejects points inside a margin of 10 from the left, right and bottom edges, or
                // 30 from the top.
                if (px < 10 || py < 30 || px > GameSession.getInstance().bonus - 10 || py > GameSession.getInstance().autoAttack - 10) {
                    return false;
                }

                // Also excludes the top-left block (x under 125 and y under 70), the top-right
                // block (within 100 of the right edge with y under 100) and the dialog area. For
                // example, (50, 50) fails the first test.
                return (px >= 125 || py >= 70) && (px <= GameSession.getInstance().bonus - 100 || py >= 100) && !GameSession.getInstance().dialog.contains(px, py);
            }
        }

        return true;
    }

    public void setFacingTowards(SelectableEntity other) {
        if (other == null) {
            return;
        }
        // Faces direction 2, which isFlipped reports as true, when this entity is left of the
        // other, and direction 3 otherwise, including when both x values are equal.
        direction = x < other.x ? (byte) 2 : (byte) 3;
    }

    public boolean isFinished() {
        return state == 4 || state == 5 || state == 6;
    }

    public SelectableEntity() {
        children = new Vector();
    }


}

/*
 * Holds display, size and cost fields for a group of stages along with the stage list itself.
 * isFinished compares the session's current level with the list size, so an empty list counts as
 * finished at any level of 0 or more.
 */
package unnamed;

import java.util.Vector;

public class StageProgress {
    public int            rank;
    public String         titleText;
    public int              level;
    public int              sizeLevel;
    public String         descText;
    public String         subtitle;
    public int          width;
    public int          height;
    public int           offsetY;
    public String         label;
    public String   name;
    public int              goldCost;
    public int            flags;
    public int              count;

    public Vector stages = new Vector();

    public boolean isFinished() {
        return GameSession.getInstance().currentLevel >= this.stages.size();
    }
}

package unnamed;

/**
 * A travel order for the local player, kept in GameSession.battleLog until it is done: the map to
 * go to (ownerId, -1 when not known yet), the spot on it (x, y) and the map entity to reach there
 * (templateId, the gameIndex of a unit, -1 for a plain spot). slot and index name what is to be
 * done there (a task's item or creature), and mode the kind of quest line it came from.
 */
public class BattleLog implements Cloneable {
    public int templateId;
    public int slot;
    public int index;
    public int ownerId;
    public int x;
    public int y;
    public int mode;

    /** Travel to the spot (x, y) of map mapId. */
    public BattleLog(int mapId, int x, int y) {
        this(-1, -1, -1, mapId, x, y);
    }

    public BattleLog(int templateId, int slot, int index, int mapId, int x, int y) {
        this(templateId, slot, index, mapId, x, y, 0);
    }

    public BattleLog(int templateId, int slot, int index, int mapId, int x, int y, int mode) {
        this.templateId = templateId;
        this.slot = slot;
        this.index = index;
        this.ownerId = mapId;
        this.x = x;
        this.y = y;
        this.mode = mode;
    }

    @Override
    public BattleLog clone() {
        return new BattleLog(this.templateId, this.slot, this.index, this.ownerId, this.x, this.y, this.mode);
    }
}

package unnamed;

/**
 * One step of a stage (StageProgress.stages) from the game data: its kind and label, the unit to
 * reach (templateId, its slot and index), its icon, the map spot (targetX, targetY) and its texts.
 */
public class Action {
    public byte actionType;
    public String label;
    public short maxStack;
    public short templateId;
    public short slot;
    public short index;
    public short iconId;
    public short targetX;
    public short targetY;
    public String note;
    public String extra;

    public void setAmount(short maxStack) {
        this.maxStack = maxStack;
    }

    public int getSlot() {
        return this.slot;
    }
}

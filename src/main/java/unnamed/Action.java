package unnamed;

/**
 * One step of a stage (StageProgress.stages) from the game data: its kind, label, counts, cost,
 * rewards and texts.
 */
public class Action {
    public byte actionType;
    public String label;
    public short maxStack;
    public short amount;
    public short cost;
    public short rewardA;
    public short rewardB;
    public short rewardC;
    public short rewardD;
    public String note;
    public String extra;

    public void setAmount(short maxStack) {
        this.maxStack = maxStack;
    }
}

package unnamed;

/**
 * A quest of the local player as the server sends it: its title and kind, where it points
 * (templateId, slot, index, slotIndex, iconId, amount, extraValue, the travel order of a
 * BattleLog), and how far it is (step of total; count of detail.count for a collect quest).
 * flags, level, rank and width are the parts of a travel order of the other quest lines.
 */
public class Quest {
    public String title = "";
    public String text = "";
    public int kind;
    public int templateId = -1;
    public int slot = -1;
    public int index = -1;
    public int slotIndex;
    public int iconId;
    public int amount;
    public int extraValue;
    public int flags;
    public int level = -1;
    public int rank = -1;
    public int width = -1;
    public int step;
    public int total = 1;
    public int count;
    public boolean dirty;
    public Quest detail = this;

    public boolean isComplete() {
        return this.step >= this.total;
    }

    public boolean isFinished() {
        return this.isComplete();
    }

    public boolean isEnabled() {
        return !this.isFinished();
    }

    public Quest getDetail() {
        return this.detail;
    }
}

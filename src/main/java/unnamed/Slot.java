package unnamed;

/**
 * Progress of one quest, chosen by index into GameDataManager's quests.
 */
public class Slot {
    public int index;
    public boolean finished;
    public int progress;

    public Target getTarget() {
        return GameDataManager.getInstance().quests[this.index];
    }

    public Slot(int i) {
        this.index = i;
    }

    /**
     * index must be a valid position in the quests array.
     */
    public boolean isComplete() {
        return this.progress >= this.getTarget().required;
    }
}

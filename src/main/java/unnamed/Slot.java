package unnamed;

/**
 * Progress of one quest, chosen by index into GameDataManager's stageProgresses (the quest lines):
 * complete once progress reaches its step count.
 */
public class Slot {
    public int index;
    public boolean finished;
    public int progress;

    public StageProgress getTarget() {
        return GameDataManager.getInstance().stageProgresses[this.index];
    }

    public Slot(int i) {
        this.index = i;
    }

    /**
     * index must be a valid position in the stageProgresses array.
     */
    public boolean isComplete() {
        return this.progress >= this.getTarget().stages.size();
    }
}

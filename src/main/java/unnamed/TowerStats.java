package unnamed;

/**
 * The loop board's round (TowerDefensePanel): the cell the cursor stands on (index), the bet slot
 * chosen (slot, -1 for none) and its type, and whether the round has ended.
 */
public class TowerStats {
    public int index;
    public int slot = -1;
    public int type;
    public boolean ended;
}

package unnamed;

/**
 * A monster type from the game data, by index (Unit.getType).
 */
public class UnitType {
    public byte typeId;
    public byte tier;
    public byte size;
    public byte speed;
    public short range;
    public boolean flagA;
    public boolean flagB;
    public short attack;
    public short defense;
    public short health;
    public short maxValue;
    public short[][] shapes;
    public short[][] shapeMasks;
}

package unnamed;

/**
 * A shot or effect type from the game data, by index (Unit.getType): its route (behavior, one of
 * Unit's patterns), step, spin, reach (radius) and hit radius, the angle step or count (amount),
 * the trail timing (interval, startDelay), the type it spawns on a hit, and its frames per state and
 * trail sprites per link.
 */
public class UnitType {
    public byte behavior;
    public byte spinRate;
    public byte interval;
    public byte baseStep;
    public short radius;
    public boolean useOwnAngle;
    public boolean useCounterAngle;
    public short amount;
    public short startDelay;
    public short spawnTypeId;
    public short hitRadius;
    public short[][] frames;
    public short[][] sprites;
}

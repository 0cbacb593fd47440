/*
 * Plain per-unit record; baseValue looks up a shared table of shorts by type.
 */
package unnamed;

import java.util.Objects;

public class UnitData {
    public short hp;
    public short ownerId;
    public int ticks;
    public boolean isActive;
    public short width;
    public int gold;
    public byte typeId;
    public byte frame;
    public boolean isDead;
    public byte stage;
    public String name;
    public int posX;
    public short height;

    /**
     * typeId indexes the table directly, so a negative byte throws ArrayIndexOutOfBoundsException
     * and an empty slot throws NullPointerException.
     */
    public int baseValue() {
        ShortHolder entry = GameDataManager.getInstance().shortHolders[this.typeId];
        Objects.requireNonNull(entry);
        return entry.shortValue;
    }
}

package unnamed;

/**
 * The game's settings: one byte an index, read as a flag (non-zero) or as a value. They are
 * kept in the record "arr_setting" and written again on every change.
 */
public class Settings {
    public static Settings instance;
    public byte[] values = new byte[32];

    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
            byte[] stored = Prefs.load("arr_setting");
            if (stored == null) {
                // Music and sound on, and the middle resolution (which also picks the platform's
                // own text input).
                instance.values[0] = 1;
                instance.values[1] = 1;
                instance.values[9] = 1;
            } else {
                System.arraycopy(stored, 0, instance.values, 0, Math.min(stored.length, instance.values.length));
            }
        }
        return instance;
    }

    public boolean getFlag(int index) {
        return this.values[index] != 0;
    }

    public void setFlag(int index, boolean on) {
        setByte(index, on ? 1 : 0);
    }

    public byte getByte(int index) {
        return this.values[index];
    }

    public void setByte(int index, int value) {
        this.values[index] = (byte) value;
        save();
    }

    /** Value 9 is the resolution slider: 0 small, 1 normal, 2 large. */
    public boolean isLowDetail() {
        return this.values[9] == 0;
    }

    public boolean isScaled() {
        return this.values[9] == 2;
    }

    public void save() {
        Prefs.saveBytes("arr_setting", this.values);
    }
}

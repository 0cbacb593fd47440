/*
 * Holds a mutable level number and a fixed kind tag. levelBucket sorts the level into three bands,
 * and toString picks its output by kind. The one-argument constructor fixes kind at 2, so toString
 * falls back to Object's default.
 */
package unnamed;

public class LevelValue {
    /**
     * Set at construction and never changed; only kind 0 gives toString its own text.
     */
    public final int kind;
    public int level;

    public LevelValue(int level) {
        this.kind = 2;
        this.level = level;
    }

    @Override // java.lang.Object
    public String toString() {
        switch (this.kind) {
            case 0:
                // Kind 0 returns a string built from this fixed 29-byte array with the platform
                // default charset. Each narrowing cast keeps only the low 8 bits of its value, and
                // each step also reassigns level, so level no longer holds its earlier value after
                // this branch runs.
                byte[] bytes = new byte[29];
                this.level = -1305212728;
                bytes[0] = (byte) 45620;
                this.level = 898807971;
                bytes[1] = (byte) 53;
                this.level = -959138304;
                bytes[2] = (byte) 1590;
                this.level = -898419794;
                bytes[3] = (byte) 829235;
                this.level = -1818080043;
                bytes[4] = (byte) 619221813;
                this.level = -796224309;
                bytes[5] = (byte) 1749371493;
                this.level = -1520256420;
                bytes[6] = (byte) 42338;
                this.level = 221399040;
                bytes[7] = (byte) 3378;
                this.level = 1851098842;
                bytes[8] = (byte) 57846838;
                this.level = -1795175219;
                bytes[9] = (byte) 1249896038;
                this.level = -1140442420;
                bytes[10] = (byte) 770147;
                this.level = -432117991;
                bytes[11] = (byte) 3683;
                this.level = -157727993;
                bytes[12] = (byte) 252517;
                this.level = -1060459380;
                bytes[13] = (byte) 24677;
                this.level = -1688338161;
                bytes[14] = (byte) 310;
                this.level = 1716535914;
                bytes[15] = (byte) 1637;
                this.level = 1254569074;
                bytes[16] = (byte) 306291;
                this.level = 1873765131;
                bytes[17] = (byte) 7319395;
                this.level = -660925417;
                bytes[18] = (byte) 110902;
                this.level = 1099308469;
                bytes[19] = (byte) 268385;
                this.level = -959348554;
                bytes[20] = (byte) 1590;
                this.level = 86347823;
                bytes[21] = (byte) 84324;
                this.level = -233133430;
                bytes[22] = (byte) 123957;
                this.level = -1771399788;
                bytes[23] = (byte) 2406;
                this.level = -400331195;
                bytes[24] = (byte) 950838;
                this.level = -711559576;
                bytes[25] = (byte) 13669;
                this.level = 936406340;
                bytes[26] = (byte) 55;
                this.level = -1609693712;
                bytes[27] = (byte) 163896;
                this.level = 61244676;
                bytes[28] = (byte) 7476;
                return new String(bytes);
            default:
                return super.toString();
        }
    }

    /**
     * The bands use strict greater-than tests. Level 26 or more gives 2, 21 to 25 gives 1, and 20
     * or below, negatives included, gives 0. For example, 25 returns 1 and 26 returns 2.
     */
    public int levelBucket() {
        if (this.level > 25) {
            return 2;
        }
        if (this.level > 20) {
            return 1;
        }
        return 0;
    }

    /**
     * Only the kind is stored here. The second argument is not kept, and level stays at its
     * default of 0, so levelBucket returns 0 until level is assigned.
     */
    public LevelValue(int i, Object levelMarker) {
        this.kind = i;
    }
}

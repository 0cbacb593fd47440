package unnamed;

/**
 * A map character's type (MapCharacter.frameData): its names, behaviour (stateKind), roaming
 * half-size and speed, frames and sprites; level is its category, and originX, originY its icon
 * sprite and the icon's scale in percent (ScaledSprite), read with the animations.
 */
public class FrameData {

        public String secondaryName;
        public byte stateKind;
        public short index;
        public String name;
        public short count;
        public byte level;

        public byte[][] frames;
        public short width;
        public short height;
        public short halfSize;
        public byte moveSpeed;
        public short originX;
        public short originY;

        public int[] xOffsets;
        public int[] yOffsets;

        public TaggedValue[] sprites;

        public FrameData(int i) {
        }

        /**
         * Parses comma-separated integers, e.g. "0,4,-2" gives {0,4,-2}. Each call replaces both
         * arrays. A non-numeric part throws NumberFormatException.
         */
        public void setOffsets(String xStr, String yStr) {
            String[] parts = MiscUtils.splitString(xStr, ",");
            xOffsets = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                xOffsets[i] = Integer.parseInt(parts[i]);
            }
            parts = MiscUtils.splitString(yStr, ",");
            yOffsets = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                yOffsets[i] = Integer.parseInt(parts[i]);
            }
        }
}

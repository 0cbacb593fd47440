package unnamed;

public class FrameData {

        public String path;
        public byte type;
        public short index;
        public String name;
        public short count;
        public byte level;

        public byte[][] data;
        public short width;
        public short height;
        public short flags;
        public byte layer;
        public short originX;
        public short originY;

        public int[] xOffsets;
        public int[] yOffsets;

        public TaggedValue[] owners;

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

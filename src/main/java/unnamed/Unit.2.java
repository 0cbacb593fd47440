package unnamed;

public class Unit extends ListItem {
    public static ActiveAction textColor = new ActiveAction(250, 0, 0, -1);
    public int width;
    public int height;
    public short itemId;
    public short itemIndex;
    public String[] lines;

    /**
     * lines stays null until setup runs, and drawBody reads lines, so setup must be called before
     * drawing. The position is truncated to short.
     */
    public Unit(int regionX, int regionY) {
        this.lines = null;
        this.width = regionX;
        this.height = regionY;
        this.x = (short) regionX;
        this.y = (short) regionY;
    }

    @Override
    public void drawBody(Graphics g) {
        short offsetX = this.x;
        short offsetY = this.y;
        // gameIndex counts down once per frame and shakes the canvas on even values, which is
        // every other frame.
        if (gameIndex > 0) {
            if (this.gameIndex % 2 == 0) {
                g.shake(1.2f, 0.5f);
            }
            gameIndex--;
        }
        textColor.setPosition(this.x - 6, this.y);
        textColor.advanceFrame();
        textColor.drawAt(g, 0, 0);
        GameDataManager game3 = GameDataManager.instance;

        SpriteRenderer.drawAnimated(g, 29, -360, this.x, this.y, 33);
        // Two lines are drawn at offsets -78 and -69. A single line sits between them at -73.
        if (this.lines.length > 1) {
            TextDrawer.drawReturningWidth(TextDrawer.instance5, g, this.lines[0],
                    offsetX, offsetY - 78, 2, -2560, 10526881);
            TextDrawer.drawReturningWidth(TextDrawer.instance5, g, this.lines[1],
                    offsetX, offsetY - 69, 2, -2560, 10526881);
        } else {
            TextDrawer.drawReturningWidth(TextDrawer.instance5, g, this.lines[0],
                    offsetX, offsetY - 73, 2, -2560, 10526881);
        }
    }

    @Override
    public int getX() {
        // Bounds around the anchor: for x=100 the left edge is 72 and the right edge is 128.
        // getHeight and getWidth return edge coordinates, not sizes.
        return this.x - 28;
    }

    @Override
    public int getY() {
        return this.y - 61;
    }

    @Override
    public int getHeight() {
        return this.y - 46;
    }

    @Override
    public int getWidth() {
        return this.x + 28;
    }

    @Override
    public int getSize() {
        return 3;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public String getTooltip() {
        return null;
    }

    public boolean containsPoint(int x, int y) {
        short left = this.x;
        short top = this.y;
        // The hit box is 30 by 20 px, centred on the anchor.
        return MiscUtils.rectContains(left - 15, top - 10, left + 15, top + 10, x, y);
    }

    @Override
    public void drawShadow(Graphics g) {
    }

    public void setup(short itemId, short itemIndex, short left, short top, short right, short bottom,
               short width, short height) {
        this.itemId = itemId;
        this.itemIndex = itemIndex;
        // The unit is anchored at the horizontal centre of the bottom edge. For example, left 10
        // and right 50 give x 30.
        int centerX = (right - left) / 2 + left;
        this.setPosition(centerX, bottom);
        Item[] items = GameDataManager.getInstance().items;
        String text = items[itemIndex].label;
        // Long labels are split over two lines
        this.lines = text.length() > 13 ?
                TextDrawer.splitColumns(text, 2) : new String[]{text};
        this.width = width;
        this.height = height;
    }
}

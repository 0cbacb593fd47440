/*
 * Holds a sprite that steps through the frames of an animation set, fetched from GameDataManager
 * by levelIndex, and draws the current frame at its position with optional mirroring and rotation.
 * advanceFrame moves frameIndex and phase forward, and lowers repeatCount each time the frames
 * wrap. Once repeatCount reaches zero, isFinished2 is true and drawAt draws nothing. drawAt also
 * stores the drawn frame's size in width and height, which the bounds getters use to centre the
 * box on x and y.
 */
package unnamed;


public class AnimatedSprite extends SelectableEntity {
    public int angle;
    public boolean mirrored;
    /**
     * Number of full passes left. Each wrap of frameIndex lowers it by one while it is positive,
     * and zero means finished. A negative value is never lowered, so the animation keeps looping.
     */
    public byte repeatCount;
    /**
     * Starts at -1 so the first advanceFrame shows frame 0; drawAt skips any value outside the
     * frame array.
     */
    public byte frameIndex;
    /**
     * Steps 0, 30, 60 and back to 0; frame id 5672 receives it in the slot that other frames fill
     * from their code.
     */
    public byte phase;
    /**
     * Index into GameDataManager.animationSets. When settings flag 11 is on, it is also compared
     * with itemStore.levelIndex.
     */
    public short levelIndex;

    /**
     * This form plays the animation once, because repeatCount ends at 1.
     */
    public AnimatedSprite(int levelIndex, int x, int y) {
        repeatCount = (byte) -1;
        frameIndex = (byte) -1;
        phase = (byte) 0;
        repeatCount = (byte) 1;
        this.levelIndex = (short) levelIndex;
        this.x = (short) x;
        this.y = (short) y;
    }

    public AnimatedSprite(int levelIndex, int x, int y, int repeatCount) {
        this.repeatCount = (byte) -1;
        this.frameIndex = (byte) -1;
        this.phase = (byte) 0;
        this.repeatCount = (byte) repeatCount;
        this.levelIndex = (short) levelIndex;
        this.x = (short) x;
        this.y = (short) y;
    }

    /**
     * Example with 3 frames and repeatCount 2: frameIndex goes 0, 1, 2, then wraps to 0 with
     * repeatCount 1, and after the next wrap repeatCount is 0. When there are no frames, the index
     * is never wrapped.
     */
    public void advanceFrame() {
        byte b = (byte) (this.phase + 30);
        this.phase = b;
        if (b >= 90) {
            this.phase = (byte) 0;
        }
        byte b2 = (byte) (this.frameIndex + 1);
        this.frameIndex = b2;
        if (getFrames() != null && b2 >= ((Animation2[]) getFrames().data).length) {
            this.frameIndex = (byte) 0;
            byte b3 = this.repeatCount;
            if (b3 > 0) {
                this.repeatCount = (byte) (b3 - 1);
            }
        }
    }

    public boolean isFinished2() {
        return this.repeatCount == 0;
    }

    @Override
    public void drawShadow(Graphics g) {
    }

    @Override
    public void drawBody(Graphics g) {
        drawAt(g, 0, 0);
    }

    public void drawAt(Graphics g, int dx, int dy) {
        short[] size;
        // Any exception raised while drawing is caught and ignored, so that frame is simply not
        // drawn.
        try {
            // With settings flag 11 on, only sprites whose levelIndex matches the item store's
            // level are drawn.
            if (Settings.getInstance().getFlag(11) && this.levelIndex != GameSession.getInstance().itemStore.levelIndex) {
                return;
            }
            if (!isFinished2() && getFrames() != null) {
                byte b = this.frameIndex;
                if (b >= 0 && b < ((Animation2[]) getFrames().data).length) {
                    // Frame id 5672 is drawn with phase in the angle slot, and specialDraw is set
                    // only around this one call.
                    if (((Animation2[]) getFrames().data)[this.frameIndex].id == 5672) {
                        g.specialDraw = true;
                        size = SpriteRenderer.drawCharFast(g, ((Animation2[]) getFrames().data)[this.frameIndex].id, (short) this.phase, (this.x + dx) + ((Animation2[]) getFrames().data)[this.frameIndex].value, (this.y + dy) + ((Animation2[]) getFrames().data)[this.frameIndex].extra, 3);
                        g.specialDraw = false;
                    } else {
                        // Other frames are offset by the frame's value and extra. Mirroring
                        // subtracts value instead of adding it, and converts code with
                        // angleFromCode rather than rotationFromCode. A non-zero angle rotates the
                        // graphics around the draw.
                        int i = this.angle;
                        if (i == 0) {
                            size = this.mirrored ? SpriteRenderer.drawCharFast(g, ((Animation2[]) getFrames().data)[this.frameIndex].id, MiscUtils.angleFromCode(((Animation2[]) getFrames().data)[this.frameIndex].code), ((this.x + dx) - ((Animation2[]) getFrames().data)[this.frameIndex].value) + 0, (this.y + dy) + ((Animation2[]) getFrames().data)[this.frameIndex].extra, 3) : SpriteRenderer.drawCharFast(g, ((Animation2[]) getFrames().data)[this.frameIndex].id, MiscUtils.rotationFromCode(((Animation2[]) getFrames().data)[this.frameIndex].code), (this.x + dx) + ((Animation2[]) getFrames().data)[this.frameIndex].value, (this.y + dy) + ((Animation2[]) getFrames().data)[this.frameIndex].extra, 3);
                        } else if (i > 180 || i < -180) {
                            g.rotate(i);
                            size = this.mirrored ? SpriteRenderer.drawCharFast(g, ((Animation2[]) getFrames().data)[this.frameIndex].id, MiscUtils.angleFromCode(((Animation2[]) getFrames().data)[this.frameIndex].code), ((this.x + dx) - ((Animation2[]) getFrames().data)[this.frameIndex].value) + 0, (this.y + dy) + ((Animation2[]) getFrames().data)[this.frameIndex].extra, 3) : SpriteRenderer.drawCharFast(g, ((Animation2[]) getFrames().data)[this.frameIndex].id, MiscUtils.rotationFromCode(((Animation2[]) getFrames().data)[this.frameIndex].code), (this.x + dx) + ((Animation2[]) getFrames().data)[this.frameIndex].value, (this.y + dy) + ((Animation2[]) getFrames().data)[this.frameIndex].extra, 3);
                            g.restore();
                        } else {
                            g.rotate(i);
                            size = this.mirrored ? SpriteRenderer.drawCharFast(g, ((Animation2[]) getFrames().data)[this.frameIndex].id, MiscUtils.angleFromCode(((Animation2[]) getFrames().data)[this.frameIndex].code), ((this.x + dx) - ((Animation2[]) getFrames().data)[this.frameIndex].value) + 0, (this.y + dy) + ((Animation2[]) getFrames().data)[this.frameIndex].extra, 3) : SpriteRenderer.drawCharFast(g, ((Animation2[]) getFrames().data)[this.frameIndex].id, MiscUtils.rotationFromCode(((Animation2[]) getFrames().data)[this.frameIndex].code), (this.x + dx) + ((Animation2[]) getFrames().data)[this.frameIndex].value, (this.y + dy) + ((Animation2[]) getFrames().data)[this.frameIndex].extra, 3);
                            g.restoreRotation();
                        }
                    }
                    // The size returned by the renderer becomes the entity's extent for the bounds
                    // getters.
                    this.width = size[0];
                    this.height = size[1];
                    if (this.angle > 0) {
                        g.restore();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * getX and getY give the top-left corner from the centre, while getWidth and getHeight give
     * the right and bottom edges rather than extents. Example: x 100 with width 40 gives 80 and
     * 120.
     */
    @Override
    public int getX() {
        return this.x - (this.width / 2);
    }

    @Override
    public int getY() {
        return this.y - (this.height / 2);
    }

    @Override
    public int getWidth() {
        return this.x + (this.width / 2);
    }

    @Override
    public int getHeight() {
        return this.y + (this.height / 2);
    }

    /**
     * Reports the animation set's kind, or 0 when no set is found.
     */
    @Override
    public int getSize() {
        Animation3 frames = getFrames();
        return frames != null ? frames.kind : 0;
    }

    /**
     * Returns null when the table is not loaded or levelIndex is past its end; every caller in
     * this class checks for null first.
     */
    public Animation3 getFrames() {
        if (GameDataManager.getInstance().animationSets != null && this.levelIndex < GameDataManager.getInstance().animationSets.length) {
            return GameDataManager.getInstance().animationSets[this.levelIndex];
        }
        return null;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getTooltip() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    /**
     * Builds the copy through the four-argument constructor so repeatCount carries over. Width and
     * height are not copied; drawAt sets them again from the drawn frame.
     */
    @Override
    public Object clone() {
        AnimatedSprite res = new AnimatedSprite(this.levelIndex, this.x, this.y, this.repeatCount);
        res.phase = this.phase;
        res.mirrored = this.mirrored;
        res.frameIndex = this.frameIndex;
        res.angle = this.angle;
        return res;
    }
}

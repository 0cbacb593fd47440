/*
 * Wraps an AnimatedSprite as a selectable entity that moves by a per-kind step (dx, dy) on each
 * tick. The constructors size and place the body, then call resetFrame(true) to pick the first
 * step. move() advances the animation and either shifts the body or, once it leaves the area,
 * calls resetFrame(false) to respawn it. Kinds 1 and 4 report bounds from their own width and
 * height2 rather than from the body.
 */
package unnamed;

public class MovingSprite extends SelectableEntity {

    public byte baseDx;
    public int width;
    public byte dx;
    public byte baseDy;
    public int height2;
    public byte dy;
    public int gridX;
    public int limitX;
    public int speed2;
    public AnimatedSprite body;
    // movement pattern, see resetFrame
    public byte kind;

    /**
     * Only types 2 and 229 (kind 1) and 242 (kind 4) get extents here; any other type leaves width
     * and height2 at 0.
     */
    public MovingSprite(int type, int dx, int dy, int kind, int speed, int speed2, int gridX, int gridY) {
        this.body = new AnimatedSprite(type, MiscUtils.randomInt(gridX), MiscUtils.randomInt(gridY), -1);
        if (kind == 1) {
            if (type == 2) {
                this.width = 269;
                this.height2 = 150;
            } else if (type == 229) {
                this.width = 112;
                this.height2 = 10;
            }
            // The body starts half a tile before tile number speed: for type 2 with speed 2, x =
            // 269*2 - 134 = 404.
            this.body.x = (short) ((this.width * speed) - (this.width / 2));
            this.body.y = (short) (gridY - (this.height2 / 2));
        } else if (kind == 4) {
            if (type == 242) {
                this.width = 32;
                this.height2 = 128;
            }
            // Kind 4 starts at half the session's bonus horizontally and at tile number speed
            // vertically: y = height2*speed.
            this.body.x = (short) (GameSession.getInstance().bonus / 2);
            this.body.y = (short) (this.height2 * speed);
        }
        this.baseDx = (byte) dx;
        this.baseDy = (byte) dy;
        this.kind = (byte) kind;
        this.gridX = gridX;
        // limitX takes gridY and serves as the vertical limit in move() and as the range for
        // random y positions.
        this.limitX = gridY;
        this.speed2 = speed2;
        resetFrame(true);
    }

    /**
     * Same setup as the other constructor, but every kind's random x is shifted by offsetX.
     */
    public MovingSprite(int type, int dx, int dy, int kind, int speed, int speed2, int offsetX, int gridX, int gridY) {
        this.body = new AnimatedSprite(type, MiscUtils.randomInt(gridX) + offsetX, MiscUtils.randomInt(gridY), -1);
        if (kind == 1) {
            if (type == 2) {
                this.width = 269;
                this.height2 = 150;
            } else if (type == 229) {
                this.width = 112;
                this.height2 = 10;
            }
            this.body.x = (short) ((this.width * speed) - (this.width / 2));
            this.body.y = (short) (gridY - (this.height2 / 2));
        } else if (kind == 4) {
            if (type == 242) {
                this.width = 32;
                this.height2 = 146;
            }
            this.body.x = (short) (GameSession.getInstance().bonus / 2);
            this.body.y = (short) (this.height2 * speed);
        }
        this.baseDx = (byte) dx;
        this.baseDy = (byte) dy;
        this.kind = (byte) kind;
        this.gridX = gridX;
        this.limitX = gridY;
        this.speed2 = speed2;
        resetFrame(true);
        // resetFrame(true) places kinds other than 1 and 4 at a fresh random x, which drops the
        // offset applied above, so it is added again here.
        if (kind != 1 && kind != 4) {
            this.body.x = (short) (this.body.x + offsetX);
        }
    }

    @Override
    public String getDisplayName() {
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

    /**
     * For kind 1 this returns body.x + width, a coordinate rather than the body's own width; getX
     * returns body.x - width to match.
     */
    @Override
    public int getWidth() {
        if (kind == 1) {
            return body.x + width;
        }

        return body.getWidth();
    }

    @Override
    public int getHeight() {
        if (kind == 4) {
            return body.y + height2;
        }

        return body.getHeight();
    }

    @Override
    public int getX() {
        if (kind == 1) {
            return body.x - width;
        }

        return body.getX();
    }

    @Override
    public int getY() {
        if (kind == 4) {
            return body.y - height2;
        }

        return body.getY();
    }

    @Override
    public void drawBody(Graphics g0) {
        int xx = g0.translateX;
        body.drawBody(g0);
    }

    @Override
    public void drawShadow(Graphics g0) {
    }

    @Override
    public int getSize() {
        return body.getSize();
    }

    // Picks new step sizes for the current kind and places the body again; init is true when called from a constructor.
    public final void resetFrame(boolean init) {
        if (kind == 0) {
            dx = (byte) MiscUtils.randomInRange(1, baseDx);
            dy = 0;
            if (!init) {
                // Kind 0 respawns 100 past gridX at a random height, because move() subtracts dx
                // and so carries it leftward back across the area.
                body.setPosition(gridX + 100, MiscUtils.randomInt(limitX));
            } else {
                body.setPosition(MiscUtils.randomInt(gridX), MiscUtils.randomInt(limitX));
            }
        } else if (kind == 1) {
            dx = baseDx;
            dy = 0;
            if (!init) {
                // Kind 1 jumps ahead by speed2 tiles less one step: with speed2 3, width 112 and
                // dx 4, x grows by 332.
                body.x = (short) (body.x + ((speed2 * width) - dx));
            }
        } else if (kind == 4) {
            dx = 0;
            dy = baseDy;
            if (!init) {
                // Kind 4 moves up by speed2 tiles less one step, the vertical match of kind 1.
                body.y = (short) (body.y - ((speed2 * height2) - dy));
            }
        } else if (kind == 2) {
            dx = (byte) MiscUtils.randomInRange(1, baseDx);
            dy = (byte) MiscUtils.randomInRange(1, baseDy);
            if (init) {
                body.setPosition(MiscUtils.randomInt(gridX), MiscUtils.randomInt(limitX));
            } else {
                // Falling kinds respawn at the top edge (y 0) at a random x.
                body.setPosition(MiscUtils.randomInt(gridX), 0);
            }
        } else if (kind == 3 || kind == 6) {
            dx = (byte) MiscUtils.randomInRange(1, baseDx);
            dy = (byte) (baseDy + MiscUtils.randomInRange(1, 5));
            if (init) {
                body.setPosition(MiscUtils.randomInt(gridX), MiscUtils.randomInt(limitX));
            } else {
                body.setPosition(MiscUtils.randomInt(gridX), 0);
            }
        } else if (kind == 8) {
            // Kind 8 can drift in either direction because dx may be negative.
            dx = (byte) MiscUtils.randomInRange(-baseDx, baseDx);
            dy = (byte) (baseDy + MiscUtils.randomInRange(1, 5));
            if (init) {
                body.setPosition(MiscUtils.randomInt(gridX), MiscUtils.randomInt(limitX));
            } else {
                body.setPosition(MiscUtils.randomInt(gridX), 0);
            }
        } else if (kind == 7) {
            // dx is never assigned for kind 7, so it keeps its default 0 and the body moves only
            // vertically.
            dy = (byte) (baseDy + MiscUtils.randomInRange(1, 15));
            if (init) {
                body.setPosition(MiscUtils.randomInt(gridX), MiscUtils.randomInt(limitX));
            } else {
                body.setPosition(MiscUtils.randomInt(gridX), 0);
            }
        } else if (kind == 5) {
            dx = (byte) MiscUtils.randomInRange(1, baseDx);
            dy = (byte) (baseDy + MiscUtils.randomInRange(1, 3));
            if (init) {
                body.setPosition(MiscUtils.randomInt(gridX), MiscUtils.randomInt(limitX));
            } else {
                body.setPosition(MiscUtils.randomInt(gridX), 0);
            }
        }
    }

    public void move() {
        body.advanceFrame();
        // This checks the body's own getWidth and getY, not this class's overrides, and respawns
        // once either test passes.
        if (body.getWidth() < 0 || body.getY() > limitX) {
            resetFrame(false);
        } else {
            // A positive dx moves the body left and a positive dy moves it down.
            body.x -= dx;
            body.y += dy;
        }
    }
}

/*
 * Eases one property of a UiRenderer (x, y, width or height, chosen by mode) toward currentValue
 * in fixed-point steps. needsUpdate reports whether the property still differs or the last step
 * moved it. advance takes one step and returns true once, on the call after the property settles.
 * reset sets both goals to a value and clears progress without moving the target.
 */
package unnamed;

public class SteppedValue {
    static final byte TYPE_SCREEN_X = 0x0;
    static final byte TYPE_SCREEN_Y = 0x1;
    static final byte TYPE_WIDTH = 0x2;
    static final byte TYPE_HEIGHT = 0x3;

    static final byte STATE_DONE = 0x0;
    static final byte STATE_UPDATING = 0x1;
    static final byte STATE_ANIMATE = 0x2;

    /**
     * Holds one of the TYPE_ constants. With any other value, needsUpdate and advance only check
     * state.
     */
    public byte mode;
    public UiRenderer target;

    /**
     * The value the property is moved toward. For x and y, a differing nonzero targetValue is
     * copied into it once the current goal is reached.
     */
    public int currentValue;
    /**
     * Carries the fraction left over between steps (0 to 15, in sixteenths), so gaps too small to
     * move in one step still close over later calls.
     */
    public int accumulator;
    public int targetValue;
    public byte state;

    /**
     * Both goals start at newValue and state starts at DONE; the target itself is not moved.
     */
    public SteppedValue(UiRenderer component, byte type, int newValue) {
        this.target = component;
        this.mode = type;
        this.targetValue = newValue;
        this.currentValue = newValue;
    }

    public void reset(int newValue) {
        this.accumulator = 0;
        this.state = STATE_DONE;
        this.targetValue = newValue;
        this.currentValue = newValue;
    }

    /**
     * True while the property differs from currentValue, or while state is UPDATING because the
     * last advance moved it.
     */
    public boolean needsUpdate() {
        switch (this.mode) {
            case TYPE_SCREEN_X:
                if (target.x != this.currentValue) {
                    return true;
                }
                break;
            case TYPE_SCREEN_Y:
                if (this.target.y != this.currentValue) {
                    return true;
                }
                break;
            case TYPE_WIDTH:
                if (this.target.width != this.currentValue) {
                    return true;
                }
                break;
            case TYPE_HEIGHT:
                if (this.target.height != this.currentValue) {
                    return true;
                }
                break;
        }
        if (this.state == STATE_UPDATING) {
            return true;
        }
        return false;
    }

    public boolean advance() {
        switch (this.mode) {
            case TYPE_SCREEN_X:
                if (this.target.x == this.currentValue) {
                    // Switching to a pending goal here means the next call starts moving toward
                    // it, and no completion is reported yet.
                    if (this.targetValue != 0 && this.targetValue != this.currentValue) {
                        this.currentValue = this.targetValue;
                    } else if (this.state > STATE_DONE) {
                        this.state = STATE_ANIMATE;
                    }
                } else {
                    // Each step moves about a quarter of the gap. With x at 0 and currentValue
                    // 100, accumulator becomes 400 and x moves 25, leaving 0. Next, 75 * 4 = 300
                    // moves x by 18 and keeps 12. Because >> floors, & 0xF keeps a non-negative
                    // remainder even for negative gaps.
                    this.accumulator += (this.currentValue - this.target.x) << 2;
                    this.target.x += this.accumulator >> 4;
                    this.accumulator &= 0xF;
                    this.state = STATE_UPDATING;
                }
                break;
            case TYPE_SCREEN_Y:
                if (this.target.y == this.currentValue) {
                    if (this.targetValue != 0 && this.targetValue != this.currentValue) {
                        this.currentValue = this.targetValue;
                    } else if (this.state > STATE_DONE) {
                        this.state = STATE_ANIMATE;
                    }
                } else {
                    this.accumulator += (this.currentValue - this.target.y) << 2;
                    this.target.y += this.accumulator >> 4;
                    this.accumulator &= 0xF;
                    this.state = STATE_UPDATING;
                }
                break;
            case TYPE_WIDTH:
                // Width and height ignore targetValue and ease only toward currentValue.
                if (this.target.width == this.currentValue) {
                    if (this.state > STATE_DONE) {
                        this.state = STATE_ANIMATE;
                    }
                } else {
                    this.accumulator += (this.currentValue - this.target.width) << 2;
                    this.target.width += this.accumulator >> 4;
                    this.accumulator &= 0xF;
                    this.state = STATE_UPDATING;
                }
                break;
            case TYPE_HEIGHT:
                if (this.target.height == this.currentValue) {
                    if (this.state > STATE_DONE) {
                        this.state = STATE_ANIMATE;
                    }
                } else {
                    this.accumulator += (this.currentValue - this.target.height) << 2;
                    this.target.height += this.accumulator >> 4;
                    this.accumulator &= 0xF;
                    this.state = STATE_UPDATING;
                }
                break;
        }

        if (this.state == STATE_ANIMATE) {
            this.state = STATE_DONE;
            return true;
        }
        return false;
    }
}

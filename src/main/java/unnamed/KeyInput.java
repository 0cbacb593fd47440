package unnamed;

/**
 * The keys waiting for the focused control: the last key code pressed (InputHandler maps it: -3
 * left, -4 right) and the last character typed. consume clears both once a control used them.
 */
public class KeyInput {
    public int pendingCode = Integer.MIN_VALUE;
    public int typedChar = Integer.MIN_VALUE;

    public void onKeyDown(int code) {
        this.pendingCode = code;
    }

    public void onKeyUp(int code) {
    }

    public void type(char c) {
        this.typedChar = c;
    }

    /** The typed character, once; Integer.MIN_VALUE when none is waiting. */
    public int read() {
        int typed = this.typedChar;
        this.typedChar = Integer.MIN_VALUE;
        return typed;
    }

    public boolean hasInput() {
        return this.pendingCode != Integer.MIN_VALUE || this.typedChar != Integer.MIN_VALUE;
    }

    public boolean isLeftKey() {
        return this.pendingCode == -3;
    }

    public boolean isRightKey() {
        return this.pendingCode == -4;
    }

    public void consume() {
        this.pendingCode = Integer.MIN_VALUE;
        this.typedChar = Integer.MIN_VALUE;
    }
}

package unnamed;

/**
 * A control inside a window: a text field, a button, a list. listener is the window it reports
 * its actions to (SchedulerBase.process); parent is the RadialMenu group it belongs to, if any.
 * pressedIndex is the index of its touch target under the finger, -1 when none.
 */
public abstract class Component2 extends UiElement {
    public SchedulerBase listener;
    public RadialMenu parent;
    public boolean focused;
    /** Hides the control when set, as hidden does (the screens hide with either): not drawn, not touched. */
    public boolean visible;
    public boolean hidden;
    public boolean active;
    public boolean released;
    public boolean invalid;
    public boolean inactive;
    public int pressedIndex = -1;

    /** Where the control is on screen: its window's position plus its own. */
    public int getScreenX() {
        return (this.listener != null ? this.listener.x + this.listener.offsetX : 0) + this.x;
    }

    public int getScreenY() {
        return (this.listener != null ? this.listener.y + this.listener.offsetY : 0) + this.y;
    }

    public boolean isPressed(int index) {
        return this.pressedIndex == index;
    }

    /** Takes the keys waiting in keys; called each frame while the control has the focus. */
    public void handleKeyPress() {
    }
}

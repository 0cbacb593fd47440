package unnamed;

/**
 * A push control (buttons, toggles, drop-down lists): it reports actionId to its listener, and
 * draws nothing while hidden and takes no touch while disabled or hidden.
 */
public abstract class Widget extends Component2 {
    public int actionId;
    public boolean disabled;

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** Called when the window that holds it closes. */
    public void onDeactivate() {
    }
}

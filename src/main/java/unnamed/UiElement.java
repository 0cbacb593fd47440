package unnamed;

import java.util.Vector;

/**
 * Base of the windows (SchedulerBase) and their controls (Component2): the GameContext draws and
 * updates them, asks them for their touch targets (getChildren, a Vector of Event) and hands a
 * touched target back through onChildEvent.
 */
public abstract class UiElement extends UiRenderer {
    /** The keys all elements read; InputHandler feeds it. */
    public static KeyInput keys = new KeyInput();
    public KeyInput keyListener = keys;
    public int offsetX;
    public int offsetY;
    /** The translation beginClip found, which endClip puts back. */
    public int clipOriginX;
    public int clipOriginY;

    public void draw(Graphics g) {
    }

    public void update() {
    }

    public Vector getChildren() {
        return null;
    }

    public void onChildEvent(Event event, int x, int y) {
    }

    public void onDetached() {
    }

    /** Called when the window is put on its screen. */
    public void onAttach() {
    }

    /**
     * Draws inside list from here on: moved to it and by its scroll, and clipped to it, until endClip.
     * A window's list lies at its place in the window, where the screen draws the window and takes its
     * taps (x, y and the slide offset), whatever origin the window moved to before; a control's lies at
     * its place in the control, from the origin the control is drawn at.
     */
    public void beginClip(Graphics g, ScrollBar list) {
        this.clipOriginX = g.translateX;
        this.clipOriginY = g.translateY;
        boolean window = this instanceof SchedulerBase;
        list.draw(g, window ? this.x + this.offsetX : g.translateX, window ? this.y + this.offsetY : g.translateY, list.width, list.height);
    }

    public void endClip(Graphics g) {
        g.resetClip();
        this.resetAndMove(g, this.clipOriginX, this.clipOriginY);
    }
}

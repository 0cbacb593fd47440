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

    /** Draws inside list from here on: moved to it and by its scroll, and clipped to it, until endClip. */
    public void beginClip(Graphics g, ScrollBar list) {
        this.clipOriginX = g.translateX;
        this.clipOriginY = g.translateY;
        list.draw(g, g.translateX, g.translateY, list.width, list.height);
    }

    public void endClip(Graphics g) {
        g.resetClip();
        this.resetAndMove(g, this.clipOriginX, this.clipOriginY);
    }
}

package unnamed;

import java.util.Vector;

/**
 * A whole screen of the game (login, character choice, the map session), which GameDataManager
 * holds as gameContext. TextureRegistry ticks and renders it each frame and InputHandler hands it
 * the touches and keys. It draws itself and its own controls (items), and over them its open
 * windows (screenStack). scheduler is what takes the input: the top window, or the screen itself
 * when none is open.
 */
public abstract class GameContext extends SchedulerBase {
    /** Pixmaps PixmapHelper made for this screen, released when the screen resets. */
    public static Vector images = new Vector();
    public Vector screenStack = new Vector();
    public SchedulerBase scheduler = this;
    public TouchTracker tracker = new TouchTracker();

    /** Every screen is the game area's size, in game units. */
    public GameContext() {
        this.setSize(GameDataManager.getInstance().viewWidth / Graphics.unit(), GameDataManager.getInstance().viewHeight / Graphics.unit());
    }

    public void pushScreen(SchedulerBase window) {
        this.screenStack.removeElement(window);
        this.screenStack.addElement(window);
        this.scheduler = window;
        window.onAttach();
    }

    public void removeScreen(SchedulerBase window) {
        this.screenStack.removeElement(window);
        this.scheduler = this.screenStack.isEmpty() ? this : (SchedulerBase) this.screenStack.lastElement();
        window.onDetached();
    }

    /** A short notice over the screen, in an ARGB colour (GameDataManager.overlay). */
    public void showMessage(String text, int color) {
        GameDataManager.getInstance().overlay.showMessage(text, color);
    }

    /**
     * A yes/no question over the screen (ErrorDialog): its confirm button sends id, from 2000 to
     * 3000, to target's onChildEvent; its close button only closes it.
     */
    public void showConfirm(String text, int id, UiElement target) {
        ErrorDialog dialog = new ErrorDialog(TextDrawer.splitLines(TextDrawer.instance0, text, 170), this, 0, id);
        dialog.innerPanel = target;
        this.pushScreen(dialog);
    }

    /** A screen takes all its reports here: its controls' and those its windows post. */
    @Override
    public void process(int code, Object data, UiElement source) {
    }

    @Override
    public void send(int code, Object data, UiElement source) {
        this.process(code, data, source);
    }

    @Override
    public void onEvent(int code, Object data) {
    }

    @Override
    public void dispatch(int code, Object data) {
    }

    /** Drops the touch in progress, whose targets belong to what a new dialog covers. */
    public void resetState() {
        this.tracker.slots = null;
    }

    /** The waiting spinner, while a login or download thread runs. */
    public void showLoading() {
        this.pushScreen(new SplashScreen(this));
    }

    /** Takes the waiting spinner (showLoading) off the screen, if it is up. */
    public void dismiss() {
        for (int i = this.screenStack.size() - 1; i >= 0; i--) {
            if (this.screenStack.elementAt(i) instanceof SplashScreen) {
                this.removeScreen((SchedulerBase) this.screenStack.elementAt(i));
            }
        }
    }

    /** A notice of format with '#' replaced by the seconds left. */
    public void showCountdown(String format, int seconds) {
        this.showMessage(MiscUtils.replaceHash(format, String.valueOf(seconds)), -1);
    }

    /** A notice in red. */
    public void showError(String text) {
        this.showMessage(text, -65536);
    }

    public void handleBack() {
    }

    public void layoutChild(byte kind) {
    }

    public void onReset() {
        for (int i = 0; i < images.size(); i++) {
            ResourceUtil.release(images.elementAt(i));
        }
        images.removeAllElements();
    }

    public final void tick() {
        this.update();
        Vector controls = this.scheduler.items;
        for (int i = 0; i < controls.size(); i++) {
            Component2 control = (Component2) controls.elementAt(i);
            control.update();
            if (control.focused && UiElement.keys.hasInput()) {
                control.handleKeyPress();
            }
        }
        for (int i = 0; i < this.screenStack.size(); i++) {
            SchedulerBase window = (SchedulerBase) this.screenStack.elementAt(i);
            if (window.pendingChange != null) {
                this.advanceSlide(window);
            }
            window.update();
        }
        UiElement.keys.consume();
    }

    /**
     * Moves a window's slide offset (SchedulerBase.setOffset) a quarter of the way back to the
     * offset it had before; the slide ends, and pendingChange is cleared, once it is there.
     */
    public void advanceSlide(SchedulerBase window) {
        SteppedValue change = window.pendingChange;
        int offset = change.mode == 0 ? window.offsetX : window.offsetY;
        int gap = change.currentValue - offset;
        int step = gap / 4 != 0 ? gap / 4 : Integer.signum(gap);
        if (change.mode == 0) {
            window.offsetX += step;
        } else {
            window.offsetY += step;
        }
        if (gap == 0) {
            window.pendingChange = null;
        }
    }

    public final void render(Graphics g) {
        g.resetTransform();
        this.draw(g);
        this.drawControls(g, this.items, this.x, this.y);
        for (int i = 0; i < this.screenStack.size(); i++) {
            SchedulerBase window = (SchedulerBase) this.screenStack.elementAt(i);
            g.resetTransform();
            g.resetClip();
            g.translate(window.x + window.offsetX, window.y + window.offsetY);
            window.draw(g);
            this.drawControls(g, window.items, window.x + window.offsetX, window.y + window.offsetY);
        }
    }

    public void drawControls(Graphics g, Vector controls, int originX, int originY) {
        for (int i = 0; i < controls.size(); i++) {
            Component2 control = (Component2) controls.elementAt(i);
            if (!control.visible && !control.hidden) {
                g.resetTransform();
                g.resetClip();
                g.translate(originX + control.x, originY + control.y);
                control.draw(g);
            }
        }
    }

    /** The touch targets in screen units, the front-most first, as TouchTracker hit-tests them. */
    public Event[] collectTargets() {
        Vector targets = new Vector();
        int originX = this.scheduler == this ? this.x : this.scheduler.x + this.scheduler.offsetX;
        int originY = this.scheduler == this ? this.y : this.scheduler.y + this.scheduler.offsetY;
        Vector controls = this.scheduler.items;
        for (int i = controls.size() - 1; i >= 0; i--) {
            Component2 control = (Component2) controls.elementAt(i);
            if (!control.visible && !control.hidden) {
                this.addTargets(targets, control.getChildren(), originX + control.x, originY + control.y);
            }
        }
        this.addTargets(targets, this.scheduler.getChildren(), originX, originY);
        Event[] slots = new Event[targets.size()];
        targets.copyInto(slots);
        return slots;
    }

    public void addTargets(Vector targets, Vector events, int dx, int dy) {
        if (events == null) {
            return;
        }
        for (int i = 0; i < events.size(); i++) {
            Event event = (Event) events.elementAt(i);
            event.left += dx;
            event.right += dx;
            event.top += dy;
            event.bottom += dy;
            if (event.source != null) {
                event.offsetX = -event.source.x;
                event.offsetY = -event.source.y;
            }
            targets.addElement(event);
        }
    }

    public void onTouchDown(int x, int y) {
        this.tracker.slots = this.collectTargets();
        int index = this.tracker.findHitIndex(x, y);
        if (index >= 0) {
            Event event = this.tracker.slots[index];
            if (event.handler instanceof Component2) {
                Component2 control = (Component2) event.handler;
                control.pressedIndex = 0;
                for (int i = 0; i < index; i++) {
                    if (this.tracker.slots[i].handler == control) {
                        control.pressedIndex++;
                    }
                }
            }
        }
    }

    public void onTouchDrag(int x, int y) {
        if (this.tracker.slots != null) {
            this.tracker.move(x, y);
        }
    }

    /** Ends the touch: the target still under the finger gets it, at coordinates inside it. */
    public void onRelease(int x, int y) {
        if (this.tracker.slots == null) {
            return;
        }
        Event event = this.tracker.release(x, y);
        for (int i = 0; i < this.tracker.slots.length; i++) {
            if (this.tracker.slots[i].handler instanceof Component2) {
                ((Component2) this.tracker.slots[i].handler).pressedIndex = -1;
            }
        }
        this.tracker.slots = null;
        if (event != null) {
            if (event.handler != null) {
                event.handler.onChildEvent(event, x - event.left, y - event.top);
            } else {
                this.onChildEvent(event, x - event.left, y - event.top);
            }
        }
    }

    public void typeCharacter(char c) {
        UiElement.keys.type(c);
    }
}

package unnamed;

/**
 * A touch target: the rectangle left, top, right, bottom that a control offers for hit tests,
 * with the action id sent to handler when it is touched. source is the scroll list the target
 * scrolls or selects in, if any; payload is extra data for the handler.
 */
public class Event {
    public int id;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public ScrollBar source;
    public UiElement handler;
    public Object payload;
    /** The translation the rectangle was made under, for drags measured from the source's origin. */
    public int offsetX;
    public int offsetY;
    public long lastTouchTime;

    public Event(int id, int left, int top, int right, int bottom, ScrollBar source, UiElement handler) {
        this.id = id;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.source = source;
        this.handler = handler;
    }

    public Event(int id, int left, int top, int right, int bottom, ScrollBar source, UiElement handler, Object payload) {
        this(id, left, top, right, bottom, source, handler);
        this.payload = payload;
    }
}

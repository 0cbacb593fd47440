package unnamed;

/**
 * Notices from outside the game's frame loop (the SDK's callbacks, the voice recorder) for the
 * screen shown. needsRefresh asks the screens to redraw their state after such an event.
 */
public class MessageDispatcher {
    public static MessageDispatcher instance;
    public boolean needsRefresh;

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    public void show(String text, MessageType type, int color) {
        if (text != null && text.length() > 0) {
            GameDataManager.getInstance().overlay.showMessage(text, color);
        }
    }
}

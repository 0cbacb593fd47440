package unnamed;

import java.util.Vector;

/**
 * The list of recently used mail receivers that the compose tab's small button opens
 * (ReceiverListPanel, event 1003): one row per saved name; picking a row closes the list and puts
 * that name in the receiver's field.
 */
public class Popup extends Dialog2 {
    public Popup(int x, int y, int width, ReceiverListPanel window, Vector names) {
        super(x, y, window, new Message(1003, new short[names.size()], labelsOf(names)));
        this.setWidth(width);
    }

    public static String[] labelsOf(Vector names) {
        String[] labels = new String[names.size()];
        names.copyInto(labels);
        return labels;
    }

    @Override
    public void onChildEvent(Event event, int x, int y) {
        this.listener.unregister(this);
        ((ReceiverListPanel) this.listener).receiverField.setTextAtEnd(this.menu.labels[event.id]);
    }
}

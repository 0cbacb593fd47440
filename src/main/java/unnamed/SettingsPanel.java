/*
 * A small dialog that edits stored byte option 9 through one SelectionList. The list starts from
 * the stored value, and a send of kind 1000 writes the list's extent back. draw paints only the
 * titled frame, and update and onChildEvent do nothing.
 */
package unnamed;

public class SettingsPanel extends BaseScreen2 {
    public SelectionList counter;

    public SettingsPanel(GameContext context) {
        this.owner = context;
        setSize(180, 100);
        SelectionList list = counter = new SelectionList(1000, Settings.getInstance().getByte(9));
        // Both tracks are given the same list object, so they show and change a single value.
        createTrack(15, 40, GameTextStrings.CounterTitle, this, list);
        createTrack(15, 65, GameTextStrings.CounterHint, this, counter);
    }

    @Override
    public void draw(Graphics g) {
        drawDialog(g, x, y, width, height, GameTextStrings.SettingsTitles[1], (byte) 2, false);
    }

    @Override
    public void update() {
    }

    @Override
    public void onChildEvent(Event event, int x, int y) {
    }

    @Override
    public void send(int kind, Object data, UiElement sender) {
        if (kind == 1000) {
            // Option 9 keeps the row chosen (0 the first, 1 the second), as the list is built from it.
            Settings.getInstance().setByte(9, counter.extent);
        }
    }
}

package unnamed;

import com.badlogic.gdx.Input;
import com.listener.IKeyboard;

/**
 * Rebinds one key of the settings' key tab (MainMenuScreen, desktop): the on-screen keyboard
 * opened for the row in event.id edits the one-letter field, and when it closes the letter
 * typed becomes that row's libGDX key code, which the input handler takes and "arr_keys" keeps.
 */
public class KeyBindingCallback implements IKeyboard {
    public MainMenuScreen settings;
    public Event event;

    public KeyBindingCallback(MainMenuScreen settings, Event event) {
        this.settings = settings;
        this.event = event;
    }

    @Override
    public void onTextInputBegin(TextField textField) {
    }

    /** An empty field, or a character with no key of its own, keeps the old binding. */
    @Override
    public void onTextInputEnd(TextField textField) {
        String text = textField.text.trim();
        if (text.length() == 0) {
            return;
        }
        int code = Input.Keys.valueOf(text.substring(0, 1).toUpperCase());
        if (code <= 0) {
            return;
        }
        this.settings.keyCodes2[this.event.id] = (short) code;
        this.settings.buildItemButtons();
        InputHandler.initKeyCodes(this.settings.keyCodes2);
        this.settings.saveKeyTable();
    }
}

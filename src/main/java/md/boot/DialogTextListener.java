/*
 * Alert and text-input dialogs; typed text goes to a libGDX TextInputListener.
 */
package md.boot;

import com.badlogic.gdx.Input;

public interface DialogTextListener {
  int showAlert(String content, String title);

  void show(
      Input.TextInputListener textInputListener, String dialogTitle, String message, String defaultString);
}

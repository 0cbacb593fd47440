/*
 * Shows a text prompt answered through libGDX's TextInputListener, or an alert returning an int.
 */
package com.listener;

import com.badlogic.gdx.Input;

public interface IDialogTextListener {
    void show(Input.TextInputListener listener, String title, String text, String hint);

    int showAlert(String title, String message);
}

package com.system;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JTextField;

/**
 * Watches window focus changes alongside the dialog's text field: the field takes the keyboard
 * whenever the dialog's window gets the focus.
 */
public class FocusFieldListener implements WindowFocusListener {
    public final JTextField hiddenField;

    public FocusFieldListener(androidx.appcompat.view.menu.DesktopInputDialog ctrl, JTextField hiddenField) {
        this.hiddenField = hiddenField;
    }

    public void windowGainedFocus(WindowEvent e) {
        hiddenField.requestFocusInWindow();
    }

    public void windowLostFocus(WindowEvent e) {
    }
}

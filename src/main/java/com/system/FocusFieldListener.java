package com.system;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JTextField;

/**
 * Watches window focus changes alongside a hidden text field.
 */
public class FocusFieldListener implements WindowFocusListener {
    public FocusFieldListener(androidx.appcompat.view.menu.IUlcq ctrl, JTextField hiddenField) {
    }

    public void windowGainedFocus(WindowEvent e) {
    }

    public void windowLostFocus(WindowEvent e) {
    }
}

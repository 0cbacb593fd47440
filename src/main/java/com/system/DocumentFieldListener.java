package com.system;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document listener tied to one text field and its warning label.
 */
public class DocumentFieldListener implements DocumentListener {
    public DocumentFieldListener(androidx.appcompat.view.menu.IUlcq ctrl, JTextField field, JLabel warning) {
    }

    public void insertUpdate(DocumentEvent e) {
    }

    public void removeUpdate(DocumentEvent e) {
    }

    public void changedUpdate(DocumentEvent e) {
    }
}

package com.system;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document listener tied to one text field and its warning label: the label shows the dialog's hint
 * while the field is empty.
 */
public class DocumentFieldListener implements DocumentListener {
    public final androidx.appcompat.view.menu.DesktopInputDialog ctrl;
    public final JTextField field;
    public final JLabel warning;

    public DocumentFieldListener(androidx.appcompat.view.menu.DesktopInputDialog ctrl, JTextField field, JLabel warning) {
        this.ctrl = ctrl;
        this.field = field;
        this.warning = warning;
    }

    public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public void changedUpdate(DocumentEvent e) {
        warning.setText(field.getText().isEmpty() ? ctrl.hint : " ");
    }
}

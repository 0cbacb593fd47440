package com.system;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DialogPanel extends JPanel {
    public final JButton okButton = new JButton("OK");

    /**
     * The dialog's content: the field (ctrl.field, holding ctrl.text), the hint label (ctrl.warning)
     * below it, and the OK and Cancel buttons, which answer through ctrl.
     */
    public DialogPanel(androidx.appcompat.view.menu.DesktopInputDialog ctrl) {
        super(new BorderLayout(0, 6));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        ctrl.field = new JTextField(ctrl.text == null ? "" : ctrl.text, 24);
        ctrl.warning = new JLabel(ctrl.field.getText().isEmpty() ? ctrl.hint : " ");
        JButton cancel = new JButton("Hủy");
        okButton.addActionListener(e -> ctrl.submit());
        cancel.addActionListener(e -> ctrl.cancel());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancel);
        add(ctrl.field, BorderLayout.NORTH);
        add(ctrl.warning, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }
}

package com.system;

import javax.swing.JPanel;

public class DialogPanel extends JPanel {
    /**
     * Swing panel constructed with an IUlcq instance.
     */
    public DialogPanel(androidx.appcompat.view.menu.IUlcq ctrl) {
    }
}

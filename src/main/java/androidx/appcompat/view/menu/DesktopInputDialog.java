package androidx.appcompat.view.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.system.DialogPanel;
import com.system.DocumentFieldListener;
import com.system.FocusFieldListener;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import unnamed.AndroidUiUtils;

/**
 * The desktop's text-input dialog, which AndroidUiUtils.showTextInputDialog queues on the Swing event
 * thread: a title, a field holding the text, the hint below it while the field is empty, OK and
 * Cancel. The answer goes to the listener on the game's thread.
 */
public class DesktopInputDialog implements Runnable {
    public final String text;
    public final String hint;
    public final String title;
    public final Input.TextInputListener listener;
    public JTextField field;
    public JLabel warning;

    public DesktopInputDialog(String text, String hint, String title, Input.TextInputListener listener) {
        this.text = text;
        this.hint = hint;
        this.title = title;
        this.listener = listener;
    }

    @Override
    public void run() {
        JDialog dialog = new JDialog();
        dialog.setTitle(title);
        dialog.setContentPane(new DialogPanel(this));
        dialog.addWindowFocusListener(new FocusFieldListener(this, field));
        field.getDocument().addDocumentListener(new DocumentFieldListener(this, field, warning));
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });
        dialog.getRootPane().setDefaultButton(((DialogPanel) dialog.getContentPane()).okButton);
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        AndroidUiUtils.dialog = dialog;
        dialog.setVisible(true);
    }

    /** OK (or Enter): the field's text goes to the listener. */
    public void submit() {
        String value = field.getText();
        AndroidUiUtils.dialog.dispose();
        Gdx.app.postRunnable(() -> listener.input(value));
    }

    public void cancel() {
        AndroidUiUtils.dialog.dispose();
        Gdx.app.postRunnable(listener::canceled);
    }
}

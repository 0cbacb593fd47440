/*
 * Drives the desktop path of AndroidUiUtils.showTextInputDialog. Gdx.app is swapped for a proxy
 * that reports Desktop and runs each posted Runnable on the calling thread. show then waits for
 * the Swing event thread and returns AndroidUiUtils.dialog. The test works the dialog's components
 * on that thread, while answers records each listener call. Gdx.app is put back after every test.
 */
package unnamed;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.system.DialogPanel;
import java.lang.reflect.Proxy;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Test;

/** The desktop's text input: AndroidUiUtils.showTextInputDialog queues a Swing dialog (under xvfb-run). */
public class TextInputDialogTest {
    /**
     * poll with a timeout returns null when no answer arrives, so a missing listener call fails
     * its assertEquals rather than hanging the test.
     */
    final BlockingQueue<String> answers = new ArrayBlockingQueue<>(4);
    final Application app = Gdx.app;

    @After
    public void putTheApplicationBack() {
        Gdx.app = app;
    }

    JDialog show(String text) throws Exception {
        // a desktop application that runs what is posted to it at once
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("postRunnable")) {
                        ((Runnable) args[0]).run();
                    }
                    // Every other Application method answers null.
                    return method.getName().equals("getType") ? Application.ApplicationType.Desktop : null;
                });
        AndroidUiUtils.showTextInputDialog(new Input.TextInputListener() {
            public void input(String value) {
                answers.add("input:" + value);
            }

            public void canceled() {
                answers.add("canceled");
            }
        }, "Tên nhân vật", text, "Nhập tên");
        // Queues an empty task and waits for it, so the work posted to the event thread before it
        // has run when this returns.
        SwingUtilities.invokeAndWait(() -> { });
        return AndroidUiUtils.dialog;
    }

    @Test
    public void okHandsTheTypedTextToTheListenerAndCancelCancels() throws Exception {
        JDialog dialog = show("");
        assertTrue(dialog.isVisible());
        assertEquals("Tên nhân vật", dialog.getTitle());
        DialogPanel panel = (DialogPanel) dialog.getContentPane();
        // The dialog's components are read and changed on the Swing event thread.
        SwingUtilities.invokeAndWait(() -> {
            JTextField field = (JTextField) panel.getComponent(0);
            JLabel hint = (JLabel) panel.getComponent(1);
            assertEquals("Nhập tên", hint.getText());
            field.setText("Ninja");
            // The hint turns into a single space as soon as the field holds text.
            assertEquals(" ", hint.getText());
            panel.okButton.doClick();
        });
        assertEquals("input:Ninja", answers.poll(5, TimeUnit.SECONDS));
        // OK disposes the dialog, so it is no longer displayable.
        assertFalse(dialog.isDisplayable());

        JDialog second = show("cũ");
        DialogPanel secondPanel = (DialogPanel) second.getContentPane();
        assertEquals("cũ", ((JTextField) secondPanel.getComponent(0)).getText());
        // Component 2 is the button row, and its second button cancels.
        SwingUtilities.invokeAndWait(() -> ((JButton) ((JPanel) secondPanel.getComponent(2)).getComponent(1)).doClick());
        assertEquals("canceled", answers.poll(5, TimeUnit.SECONDS));

        // the window's own close button cancels too
        JDialog third = show("");
        // Sends the event that the title bar's close button would send.
        SwingUtilities.invokeAndWait(() -> third.dispatchEvent(new java.awt.event.WindowEvent(third, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        assertEquals("canceled", answers.poll(5, TimeUnit.SECONDS));
    }
}

/*
 * Starts the game on the desktop with LWJGL3 and answers the game's platform calls itself. The
 * constructor registers this object as the game's app, SDK and dialog listener, and main then
 * hands the same MainGame to Lwjgl3Application, so the listeners are set before the game starts.
 * Alerts show as Swing warning boxes, and text input is queued as a DesktopInputDialog on the
 * Swing event thread. Login and payment fail at once, logout succeeds at once, and the tracking
 * calls and data hooks do nothing or return null.
 */
package com.obtevia.mocdiep;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import androidx.appcompat.view.menu.DesktopInputDialog;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import md.boot.AppEventListener;
import md.boot.DellAccCallback;
import md.boot.DialogTextListener;
import md.boot.LoginCallback;
import md.boot.LogoutCallback;
import md.boot.PaymentCallback;
import md.boot.SDKEventListener;
import md.boot.VoiceRecordPermissionCallback;
import unnamed.GameDataManager;
import stubs.Microphone;
import unnamed.MainGame;

/**
 * The desktop start: what AndroidLauncher does on Android. The desktop logs in through the game's own
 * AccountScreen, so the SDK's calls have no account to act on.
 */
public class DesktopLauncher implements AppEventListener, SDKEventListener, DialogTextListener {
    public final MainGame game = new MainGame();

    public static void main(String[] args) {
        // The launcher is built only to wire up its game, and the configuration keeps all of its
        // defaults.
        new Lwjgl3Application(new DesktopLauncher().game, new Lwjgl3ApplicationConfiguration());
    }

    public DesktopLauncher() {
        game.setAppListener(this);
        game.setSdkListener(this);
        game.setDialogListener(this);
    }

    @Override
    public int showAlert(String title, String message) {
        // The box is modal, so the calling thread waits until it is closed; the result is always
        // 0.
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
        return 0;
    }

    @Override
    public void show(Input.TextInputListener listener, String title, String text, String hint) {
        // Swing components are made on the event thread, so the dialog is queued there and this
        // returns before any answer; the listener hears later.
        SwingUtilities.invokeLater(new DesktopInputDialog(text, hint, title, listener));
    }

    @Override
    public int getSafeAreaInsetsMargin() {
        // Zero: no margin is kept around the screen edges.
        return 0;
    }

    @Override
    public boolean isFromStore() {
        return false;
    }

    @Override
    public boolean isMinimize() {
        return false;
    }

    @Override
    public boolean isRecordPermissionAllowed() {
        // Reported as allowed; requestRecordPermission below also grants at once.
        return true;
    }

    /** Granted; the recorder is the microphone stand-in, as this machine has no microphone. */
    @Override
    public void requestRecordPermission(VoiceRecordPermissionCallback callback) {
        // Plugged in before the grant is reported, so it is in place by the time the callback
        // runs.
        Microphone.plugIn();
        callback.onGranted();
    }

    /** Starts the game over in the same window, as a new run: the login screen may log in by itself
     *  again (from record arr_reset). */
    @Override
    public void restartApp() {
        // Posted so create runs on the game's thread; userInteracted is cleared first, so the new
        // run starts as if the player had touched nothing yet.
        Gdx.app.postRunnable(() -> {
            GameDataManager.getInstance().userInteracted = false;
            game.create();
        });
    }

    @Override
    public void callLogIn(LoginCallback callback) {
        // Fails inside the call, with a message telling the player to use an account instead of
        // quick login.
        callback.onLoginFailed("Máy tính không hỗ trợ đăng nhập nhanh, hãy dùng tài khoản");
    }

    /**
     * The callback is not called here, so nothing follows from the request.
     */
    @Override
    public void callDellAcc(DellAccCallback callback) {
    }

    @Override
    public void callLogOut(LogoutCallback callback) {
        // No session to end, so logout reports success at once.
        callback.onLogoutSuccessful();
    }

    @Override
    public void callPayment(String productId, String extraData, PaymentCallback callback) {
        // Every purchase fails at once, with a message that the desktop has no payment.
        callback.onFail("Máy tính không hỗ trợ thanh toán");
    }

    /**
     * The captcha, tracking and sandbox calls below are ignored.
     */
    @Override
    public void callCapcha(String accountId, String token) {
    }

    @Override
    public void trackingFinishTutorial(String userId, String serverId) {
    }

    @Override
    public void trackingCreateChar(String userId, String serverId, String charId, String charName) {
    }

    @Override
    public void trackingLevelUp(String userId, String serverId, String charId, String charName, String level) {
    }

    @Override
    public void trackingSelectChar(String userId, String serverId, String charId, String charName, String level) {
    }

    @Override
    public void trackingOpenPayment(String userId, String serverId, String charId, String charName, String level) {
    }

    @Override
    public void enableSandbox() {
    }

    // The Android launcher's native data hooks: the game calls none of them.
    @Override
    public byte[] getGSS(byte flag) {
        return null;
    }

    @Override
    public void s(byte[] data, String filePath, int offset, int length, int key) {
    }

    @Override
    public byte[] dData(byte[] encrypted, int offset, int length) {
        return null;
    }

    @Override
    public byte[] dp(byte[] encrypted, int decryptMode, boolean skipHeader) {
        return null;
    }

    @Override
    public byte[] cData(int fileIndex, short magicNumber) {
        return null;
    }

    @Override
    public void saveUserFile(String fileName, byte[] data, String accountId) {
    }

    @Override
    public byte[] sp0(String fileName) {
        return null;
    }

    @Override
    public byte[] za(byte[] data, byte[] key, int id, boolean encrypt) {
        return null;
    }
}

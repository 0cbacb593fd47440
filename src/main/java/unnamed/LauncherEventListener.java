/*
 * Forwards login, logout and account-deletion results from the SDK listener interfaces to
 * callbacks held by the given AndroidLauncher. Login outcomes go straight to the launcher's login
 * callback. A logout with no registered callback starts a fresh login through the MainGame
 * singleton. Success is forwarded to the account-deletion callback only in mode 3, and dismissal
 * does nothing.
 */
package unnamed;

import com.obtevia.mocdiep.AndroidLauncher;
import md.boot.LogoutCallback;
import com.melsano.sdk.listeners.PSDKEventListener;

/**
 * Game listener
 */
public class LauncherEventListener implements PSDKEventListener.OnLoginListener, PSDKEventListener.OnLogoutListener
        , PSDKEventListener.OnPaymentListener, PSDKEventListener.OnDelAccListener {

    @Override
    public void onLoginSuccessful(String puid, String accessToken, String pid) {
        AndroidLauncher.getLoginCallback(this.launcher).onLoginSuccessful(puid, accessToken, pid);
    }

    @Override
    public void onLoginFailed(String msg) {
        AndroidLauncher.getLoginCallback(this.launcher).onLoginFailed(msg);
    }

    @Override
    public void onLogoutSuccessful() {

        // Validate
        LogoutCallback logoutCallback = AndroidLauncher.getLogoutCallback(this.launcher);
        if(logoutCallback != null)
        logoutCallback.onLogoutSuccessful();
        else {

            // Action
            MainGame.getInstance().login();
        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onSuccessful() {
        // Only mode 3 reports success, to the account-deletion callback; listeners built with any
        // other mode ignore onSuccessful.
        switch (this.mode) {
            case 3:
                AndroidLauncher.getDellAccCallback(this.launcher).onSuccessful();
                break;
        }
    }

    /**
     * Constructor
     */
    public LauncherEventListener(AndroidLauncher launcher, int mode) {
        // Every branch stores the same launcher, so mode only changes behavior in onSuccessful.
        this.mode = mode;
        switch (mode) {
            default:
                this.launcher = launcher;
                break;
            case 3:
                this.launcher = launcher;
                break;
            case 4:
                this.launcher = launcher;
                break;
            case 5:
                this.launcher = launcher;
                break;
            case 2:
                this.launcher = launcher;
                break;
            case 1:
                this.launcher = launcher;
                break;
        }
    }

    public final AndroidLauncher launcher;

    /**
     * Mode
     */
    public final int mode;
}

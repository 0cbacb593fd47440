package com.obtevia.mocdiep;

import com.melsano.sdk.PrivateSDK;

/**
 * Runnable that starts the SDK logout through PrivateSDK.callLogout when run.
 */
class LogoutTask implements Runnable {
    final AndroidLauncher launcher;

    LogoutTask(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        PrivateSDK.callLogout();
    }
}

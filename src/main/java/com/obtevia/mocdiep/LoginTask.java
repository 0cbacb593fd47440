/*
 * Runnable that starts the SDK login flow through PrivateSDK.callLogin when run.
 */
package com.obtevia.mocdiep;

import com.melsano.sdk.PrivateSDK;

class LoginTask implements Runnable {
    final AndroidLauncher launcher;

    LoginTask(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        PrivateSDK.callLogin();
    }
}

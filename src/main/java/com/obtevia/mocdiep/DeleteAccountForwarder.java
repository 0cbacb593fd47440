/*
 * Relays the SDK's delete-account success event to the launcher's callback, which is fetched
 * through AndroidLauncher.getDellAccCallback on each event.
 */
package com.obtevia.mocdiep;

import com.melsano.sdk.listeners.PSDKEventListener;

class DeleteAccountForwarder implements PSDKEventListener.OnDelAccListener {
    final AndroidLauncher launcher;

    DeleteAccountForwarder(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    public void onSuccessful() {
        AndroidLauncher.getDellAccCallback(this.launcher).onSuccessful();
    }
}

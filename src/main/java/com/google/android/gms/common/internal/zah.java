/*
 * Adapts an api-level ConnectionCallbacks to the BaseGmsClient callback interface, passing
 * connection and suspension events straight through with the same bundle and cause code.
 */
package com.google.android.gms.common.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;

final class zah implements BaseGmsClient$BaseConnectionCallbacks {
    public final ConnectionCallbacks zaa;

    public zah(ConnectionCallbacks callbacks) {
        this.zaa = callbacks;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        this.zaa.onConnected(bundle);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        this.zaa.onConnectionSuspended(cause);
    }
}

/*
 * Adapts an api-level OnConnectionFailedListener to the BaseGmsClient failure interface, handing
 * each ConnectionResult unchanged to the wrapped listener.
 */
package com.google.android.gms.common.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

final class zai implements BaseGmsClient$BaseOnConnectionFailedListener {
    public final OnConnectionFailedListener zaa;

    public zai(OnConnectionFailedListener listener) {
        this.zaa = listener;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        this.zaa.onConnectionFailed(connectionResult);
    }
}

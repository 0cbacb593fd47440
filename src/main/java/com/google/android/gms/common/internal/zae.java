/*
 * Deferred action that, when zaa runs, starts an activity for a result through the stored host
 * with the stored request code; a null intent makes it do nothing.
 */
package com.google.android.gms.common.internal;

import android.content.Intent;

import androidx.fragment.app.IUlcq;

final class zae extends zag {
    public final Intent zaa;
    public final IUlcq zab;
    public final int zac;

    public zae(Intent intent, IUlcq host, int requestCode) {
        super();
        this.zaa = intent;
        this.zab = host;
        this.zac = requestCode;
    }

    @Override
    public final void zaa() {
        Intent intent = this.zaa;
        if (intent != null) {
            this.zab.startActivityForResult(intent, this.zac);
        }
    }
}

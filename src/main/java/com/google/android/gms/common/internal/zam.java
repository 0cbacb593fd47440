/*
 * Client-side binder proxy for the remote sign-in button creator interface, identified by the
 * descriptor passed to the superclass.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.IObjectWrapper$Stub;

public final class zam extends com.google.android.gms.internal.base.zaa {
    public zam(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.ISignInButtonCreator");
    }

    public final IObjectWrapper zae(IObjectWrapper wrapper, zax options) throws RemoteException {
        Parcel data = zaa();
        com.google.android.gms.internal.base.zac.zad(data, wrapper);
        com.google.android.gms.internal.base.zac.zac(data, options);
        // Transaction code 2 sends the wrapper and options; the reply's strong binder is turned
        // back into an IObjectWrapper, and the reply parcel is recycled after reading.
        Parcel reply = zab(2, data);
        IObjectWrapper result = IObjectWrapper$Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}

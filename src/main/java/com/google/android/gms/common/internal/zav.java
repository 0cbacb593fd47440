/*
 * Parcelable response to an account-resolution request, holding a version, a binder for an account
 * accessor, a ConnectionResult and two flags. writeToParcel writes the five fields under ids 1 to
 * 5, and CREATOR is the registered reader for such parcels. The accessors expose each value, with
 * zab turning the raw binder into an IAccountAccessor.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable$Class;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable$Constructor;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable$Field;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable$Param;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable$VersionField;

@SafeParcelable$Class(creator = "ResolveAccountResponseCreator")
public final class zav extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new zaw();
    @SafeParcelable$VersionField(id = 1)
    public final int zaa;

    @SafeParcelable$Field(getter = "getConnectionResult", id = 3)
    private final ConnectionResult zac;
    @SafeParcelable$Field(id = 2)
    public final IBinder zab;
    @SafeParcelable$Field(getter = "isFromCrossClientAuth", id = 5)
    private final boolean zae;
    @SafeParcelable$Field(getter = "getSaveDefaultAccount", id = 4)
    private final boolean zad;

    // Parameter ids match the field annotations, tying each constructor argument to the id written
    // by writeToParcel.
    @SafeParcelable$Constructor
    public zav(@SafeParcelable$Param(id = 1) int version, @SafeParcelable$Param(id = 2) IBinder accountAccessorBinder, @SafeParcelable$Param(id = 3) ConnectionResult connectionResult, @SafeParcelable$Param(id = 4) boolean saveDefaultAccount, @SafeParcelable$Param(id = 5) boolean fromCrossClientAuth) {
        this.zaa = version;
        this.zab = accountAccessorBinder;
        this.zac = connectionResult;
        this.zad = saveDefaultAccount;
        this.zae = fromCrossClientAuth;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof zav)) {
            return false;
        }
        zav other = (zav) obj;
        // Equality uses only the connection result and the account accessor; the version and both
        // flags are ignored. The binders are compared through their IAccountAccessor wrappers, and
        // two absent binders count as equal.
        return this.zac.equals(other.zac) && Objects.equal(zab(), other.zab());
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader reserves the header and returns its position; finishObjectHeader later
        // fills in the total length, so all field writes must sit between the two calls.
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.zaa);
        // With the final argument false, a null value is left out of the parcel rather than
        // written as a null entry.
        SafeParcelWriter.writeIBinder(parcel, 2, this.zab, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.zac, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 4, this.zad);
        SafeParcelWriter.writeBoolean(parcel, 5, this.zae);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    public final ConnectionResult zaa() {
        return this.zac;
    }

    public final IAccountAccessor zab() {
        IBinder iBinder = this.zab;
        // A missing binder yields null instead of a proxy.
        if (iBinder == null) {
            return null;
        }
        return IAccountAccessor$Stub.asInterface(iBinder);
    }

    public final boolean zac() {
        return this.zad;
    }

    public final boolean zad() {
        return this.zae;
    }
}

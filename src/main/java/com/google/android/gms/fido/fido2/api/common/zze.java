/*
 * Holds two byte arrays under field ids 1 and 2 and writes them as a safe-parcel, which zzf reads
 * back through CREATOR.
 */
package com.google.android.gms.fido.fido2.api.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable$Class;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable$Constructor;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable$Field;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable$Param;

@SafeParcelable$Class(creator = "AuthenticationExtensionsDevicePublicKeyOutputsCreator")
public final class zze
    extends AbstractSafeParcelable {
  // The parcel framework rebuilds this type through this zzf instance, so its field ids must match
  // the ones writeToParcel uses.
  public static final Parcelable.Creator CREATOR = new
      zzf();

  @SafeParcelable$Field(getter = "getSignature", id = 1)
  private final byte[] zza;

  @SafeParcelable$Field(getter = "getAuthenticatorOutput", id = 2)
  private final byte[] zzb;

  @SafeParcelable$Constructor
  public zze(
      @SafeParcelable$Param(id = 1) byte[] signature,
      @SafeParcelable$Param(id = 2) byte[] authenticatorOutput) {
    // Both arrays are stored by reference as given, and null is accepted for either.
    zza = signature;
    zzb = authenticatorOutput;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // beginObjectHeader reserves a length slot and returns its position; finishObjectHeader fills
    // in the size, so readers know where the object ends.
    int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
    // With writeNull false, a null array writes no field at all, and zzf then leaves that value
    // null.
    SafeParcelWriter.writeByteArray(parcel, 1, zza, false);
    SafeParcelWriter.writeByteArray(parcel, 2, zzb, false);
    SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
  }
}

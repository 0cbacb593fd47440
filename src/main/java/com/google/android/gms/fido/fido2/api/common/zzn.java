/*
 * Value object holding a long (id 1) and three required byte arrays (ids 2 to 4). Equality and
 * hashing compare array contents. writeToParcel emits the four fields and zzo, set as CREATOR,
 * reads them back, and zzp keeps lists of these objects.
 */
package com.google.android.gms.fido.fido2.api.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable$Class;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable$Constructor;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable$Field;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable$Param;

import java.util.Arrays;

@SafeParcelable$Class(creator = "CableAuthenticationDataCreator")
public final class zzn extends AbstractSafeParcelable {
  public static final Parcelable.Creator CREATOR;

  @SafeParcelable$Field(getter = "getVersion", id = 1)
  private final long zza;

  @SafeParcelable$Field(getter = "getClientEid", id = 2)
  private final byte[] zzb;

  @SafeParcelable$Field(getter = "getAuthenticatorEid", id = 3)
  private final byte[] zzc;

  @SafeParcelable$Field(getter = "getSessionPreKey", id = 4)
  private final byte[] zzd;

  static {
    // Set in a static block to a zzo, which decodes the fields that writeToParcel writes.
    zzo creator = new zzo();
    CREATOR = creator;
  }

  @SafeParcelable$Constructor
  public zzn(@SafeParcelable$Param(id = 1) long version,
      @SafeParcelable$Param(id = 2) byte[] clientEid, @SafeParcelable$Param(id = 3) byte[] authenticatorEid,
      @SafeParcelable$Param(id = 4) byte[] sessionPreKey) {
    super();
    this.zza = version;
    // checkNotNull throws NullPointerException on null. A parcel missing field 2, 3 or 4 therefore
    // fails when zzo calls this constructor.
    this.zzb = Preconditions.checkNotNull(clientEid);
    this.zzc = Preconditions.checkNotNull(authenticatorEid);
    this.zzd = Preconditions.checkNotNull(sessionPreKey);
  }

  @Override
  public final boolean equals(Object other) {
    // Arrays.equals compares contents, so two instances built from separate but identical byte
    // arrays are equal, whereas == on arrays would only match the same object.
    return other instanceof zzn && (this.zza == ((zzn) other).zza) && (Arrays.equals(this.zzb, ((zzn) other).zzb)) && (Arrays.equals(this.zzc, ((zzn) other).zzc)) && (Arrays.equals(this.zzd, ((zzn) other).zzd));
  }

  @Override
  public final int hashCode() {
    // Hashes the array contents as well, which keeps hashCode consistent with equals. The long is
    // boxed for the varargs call.
    return Objects.hashCode(Long.valueOf(this.zza), Integer.valueOf(Arrays.hashCode(this.zzb)),
        Integer.valueOf(Arrays.hashCode(this.zzc)), Integer.valueOf(Arrays.hashCode(this.zzd)));
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
    // These ids must match the cases in zzo; the arrays are never null here because the
    // constructor rejects null.
    SafeParcelWriter.writeLong(parcel, 1, this.zza);
    SafeParcelWriter.writeByteArray(parcel, 2, this.zzb, false);
    SafeParcelWriter.writeByteArray(parcel, 3, this.zzc, false);
    SafeParcelWriter.writeByteArray(parcel, 4, this.zzd, false);
    SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
  }
}

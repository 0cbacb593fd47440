/*
 * Wraps a required list, which zzq fills with zzn elements. It is written as a typed list under id
 * 1, and equality and hashing treat the list as a set.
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

import java.util.HashSet;
import java.util.List;

@SafeParcelable$Class(creator = "CableAuthenticationExtensionCreator")
public final class zzp extends AbstractSafeParcelable {
  public static final Parcelable.Creator CREATOR = new zzq();

  // A raw List. zzq fills it with zzn objects, and writeTypedList needs Parcelable elements.
  @SafeParcelable$Field(getter = "getCableAuthentication", id = 1)
  private final List zza;

  @SafeParcelable$Constructor
  public zzp(@SafeParcelable$Param(id = 1) List cableAuthentication) {
    super();
    // Rejects null with NullPointerException, so writeToParcel always has a list to write.
    this.zza = Preconditions.checkNotNull(cableAuthentication);
  }

  @Override
  public final boolean equals(Object other) {
    // Equality holds when each list contains all of the other's elements, so order and duplicates
    // are ignored: [a, a, b] equals [b, a].
    return other instanceof zzp && (this.zza
        .containsAll(((zzp) other).zza)) &&
        (((zzp) other).zza
            .containsAll(this.zza));
  }

  @Override
  public final int hashCode() {
    // Hashing a HashSet of the elements also ignores order and duplicates, so lists that are equal
    // under equals get the same hash.
    return Objects.hashCode(new HashSet(this.zza));
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
    // writeTypedList writes each element through its own writeToParcel.
    SafeParcelWriter.writeTypedList(parcel, 1, this.zza, false);
    SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
  }
}

/*
 * Parcel creator for zzp. It reads field 1 as a typed list whose elements zzn.CREATOR decodes,
 * skips other ids, and wraps the list in a new zzp.
 */
package com.google.android.gms.fido.fido2.api.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class zzq
    implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    ArrayList cableAuthenticationData = null;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          // createTypedList decodes each element with zzn.CREATOR and returns them in an
          // ArrayList.
          cableAuthenticationData = SafeParcelReader.createTypedList(parcel, header,
              zzn.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    // If field 1 is absent, the null list reaches the zzp constructor, and checkNotNull throws.
    return new zzp(cableAuthenticationData);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zzp[size];
  }
}

/*
 * Parcel creator for zzn. It reads a long (id 1) and three byte arrays (ids 2 to 4) in any order,
 * skips unknown ids, and passes them to the zzn constructor.
 */
package com.google.android.gms.fido.fido2.api.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzo
    implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    byte[] clientEid = null;
    byte[] authenticatorEid = null;
    byte[] sessionPreKey = null;
    // If field 1 is absent, version stays 0. A missing array instead stays null and makes the zzn
    // constructor throw.
    long version = 0;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          // readLong checks the header's size for a long before reading.
          version = SafeParcelReader.readLong(parcel, header);
          break;
        case 2:
          clientEid = SafeParcelReader.createByteArray(parcel, header);
          break;
        case 3:
          authenticatorEid = SafeParcelReader.createByteArray(parcel, header);
          break;
        case 4:
          sessionPreKey = SafeParcelReader.createByteArray(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    // Arguments go in id order 1 to 4, matching the zzn constructor.
    return new zzn(version, clientEid, authenticatorEid, sessionPreKey);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zzn[size];
  }
}

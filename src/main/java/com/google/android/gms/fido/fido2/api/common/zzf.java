/*
 * Parcel creator for zze. It reads the object header, takes field 1 as the signature bytes and
 * field 2 as the authenticator-output bytes in whatever order they come, and skips other ids. It
 * then passes both arrays to the zze constructor.
 */
package com.google.android.gms.fido.fido2.api.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzf
    implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    byte[] signature = null;
    byte[] authenticatorOutput = null;
    while(parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch(SafeParcelReader.getFieldId(header)) {
        case 1:
          signature = SafeParcelReader.createByteArray(parcel, header);
          break;
        case 2:
          authenticatorOutput = SafeParcelReader.createByteArray(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    // A field the writer left out stays null here. ensureAtEnd throws if reading did not stop
    // exactly at the end offset.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new zze(signature,
        authenticatorOutput);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zze[size];
  }
}

/*
 * Parcel creator for AuthenticatorAssertionResponse. It reads byte-array fields 2 through 6 in any
 * order, skips other ids, and passes the five arrays to the constructor in id order.
 */
package com.google.android.gms.fido.fido2.api.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzg
    implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    byte[] signature = null;
    byte[] userHandle = null;
    byte[] userUvmEntriesList = null;
    byte[] clientDataList = null;
    byte[] authenticatorData = null;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // Mapping: 2 authenticatorData, 3 clientDataList, 4 userUvmEntriesList, 5 userHandle, 6
      // signature. All five share one type, so a mismatch with the writer's ids would swap
      // contents with no error.
      switch (SafeParcelReader.getFieldId(header)) {
        case 2:
          authenticatorData = SafeParcelReader.createByteArray(parcel, header);
          break;
        case 3:
          clientDataList = SafeParcelReader.createByteArray(parcel, header);
          break;
        case 4:
          userUvmEntriesList = SafeParcelReader.createByteArray(parcel, header);
          break;
        case 5:
          userHandle = SafeParcelReader.createByteArray(parcel, header);
          break;
        case 6:
          signature = SafeParcelReader.createByteArray(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    // Arguments bind by position, so reordering them would mislabel arrays and still compile.
    return new AuthenticatorAssertionResponse(authenticatorData, clientDataList, userUvmEntriesList,
        userHandle, signature);
  }

  @Override
  public final Object[] newArray(int size) {
    return new AuthenticatorAssertionResponse[size];
  }
}

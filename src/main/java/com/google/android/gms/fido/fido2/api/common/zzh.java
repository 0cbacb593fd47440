/*
 * Parcel creator for AuthenticatorAttestationResponse. It reads three byte arrays (ids 2 to 4) and
 * a string array (id 5) in any order, leaves absent fields null, and builds the response from them
 * in id order.
 */
package com.google.android.gms.fido.fido2.api.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzh
    implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    byte[] keyHandle = null;
    byte[] clientDataJSON = null;
    byte[] attestationObject = null;
    String[] transports = null;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // Ids 2, 3 and 4 are all byte arrays, so they differ only by id. Swapping two cases would
      // silently exchange key handle, client data and attestation bytes.
      switch (SafeParcelReader.getFieldId(header)) {
        case 2:
          keyHandle = SafeParcelReader.createByteArray(parcel, header);
          break;
        case 3:
          clientDataJSON = SafeParcelReader.createByteArray(parcel, header);
          break;
        case 4:
          attestationObject = SafeParcelReader.createByteArray(parcel, header);
          break;
        case 5:
          transports = SafeParcelReader.createStringArray(parcel, header);
          break;
        default:
          // Skipping by the size in the header keeps the position aligned for the next field.
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    // Constructor arguments follow id order 2, 3, 4, 5.
    return new AuthenticatorAttestationResponse(keyHandle, clientDataJSON, attestationObject,
        transports);
  }

  @Override
  public final Object[] newArray(int size) {
    return new AuthenticatorAttestationResponse[size];
  }
}

/*
 * Parcel creator for AuthenticatorSelectionCriteria. It reads three strings (ids 2, 4, 5) and a
 * nullable Boolean (id 3) in any order, skips unknown ids, and passes them to the constructor in
 * id order.
 */
package com.google.android.gms.fido.fido2.api.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzj
    implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    String attachment = null;
    Boolean requireResidentKey = null;
    String userVerification = null;
    String symbolDescription = null;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 2:
          attachment = SafeParcelReader.createString(parcel, header);
          break;
        case 3:
          // A Boolean rather than a boolean, so a field absent from the parcel leaves it null
          // instead of false, and the constructor can tell "not set" apart from an explicit value.
          requireResidentKey = SafeParcelReader.readBooleanObject(parcel, header);
          break;
        case 4:
          userVerification = SafeParcelReader.createString(parcel, header);
          break;
        case 5:
          symbolDescription = SafeParcelReader.createString(parcel, header);
          break;
        default:
          // Unknown ids are skipped by their recorded size, so extra fields do not break decoding.
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // Throws if reading stopped anywhere other than the end offset.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new AuthenticatorSelectionCriteria(attachment, requireResidentKey, userVerification,
        symbolDescription);
  }

  @Override
  public final Object[] newArray(int size) {
    return new AuthenticatorSelectionCriteria[size];
  }
}

/*
 * Parcel creator for BrowserPublicKeyCredentialCreationOptions. It decodes nested creation options
 * (id 2) through their own CREATOR, an origin Uri (id 3) and a byte array (id 4), and passes all
 * three to the constructor.
 */
package com.google.android.gms.fido.fido2.api.common;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzk
    implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    PublicKeyCredentialCreationOptions options = null;
    Uri origin = null;
    byte[] data = null;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 2:
          // The nested options are read within this field's recorded size, so the outer loop
          // resumes right after them.
          options = (PublicKeyCredentialCreationOptions) SafeParcelReader.createParcelable(parcel, header,
              PublicKeyCredentialCreationOptions.CREATOR);
          break;
        case 3:
          // Uri.CREATOR is the Android framework creator for Uri.
          origin = (Uri) SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
          break;
        case 4:
          data = SafeParcelReader.createByteArray(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    // Fields the parcel lacked stay null when they reach the constructor.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new BrowserPublicKeyCredentialCreationOptions(options, origin, data);
  }

  @Override
  public final Object[] newArray(int size) {
    return new BrowserPublicKeyCredentialCreationOptions[size];
  }
}

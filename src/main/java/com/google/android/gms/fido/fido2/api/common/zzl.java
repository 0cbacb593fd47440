/*
 * Parcel creator for BrowserPublicKeyCredentialRequestOptions. It reads nested request options (id
 * 2), an origin Uri (id 3) and a byte array (id 4) in any order and returns a new instance built
 * from them.
 */
package com.google.android.gms.fido.fido2.api.common;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzl
    implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    PublicKeyCredentialRequestOptions options = null;
    Uri origin = null;
    byte[] data = null;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 2:
          // PublicKeyCredentialRequestOptions.CREATOR decodes the nested object inside this
          // field's bounds.
          options = (PublicKeyCredentialRequestOptions) SafeParcelReader.createParcelable(parcel, header,
              PublicKeyCredentialRequestOptions.CREATOR);
          break;
        case 3:
          origin = (Uri) SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
          break;
        case 4:
          // Id 4 is read as raw bytes; if it is absent, data stays null.
          data = SafeParcelReader.createByteArray(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    // Throws if the position is not at the end offset, for example after an oversized field.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new BrowserPublicKeyCredentialRequestOptions(options, origin, data);
  }

  @Override
  public final Object[] newArray(int size) {
    return new BrowserPublicKeyCredentialRequestOptions[size];
  }
}

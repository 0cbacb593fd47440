/*
 * Reads a single int from a plain Parcel, with no safe-parcel header, and turns it into a
 * COSEAlgorithmIdentifier with fromCoseValue.
 */
package com.google.android.gms.fido.fido2.api.common;

import android.os.Parcel;
import android.os.Parcelable;

final class zzm
    implements Parcelable.Creator {
  public zzm() {}

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int coseValue = parcel.readInt();
    try {
      return COSEAlgorithmIdentifier.fromCoseValue(coseValue);
    } catch (COSEAlgorithmIdentifier$UnsupportedAlgorithmIdentifierException e) {
      // createFromParcel cannot declare the checked exception, so an unrecognised value is wrapped
      // in an unchecked RuntimeException.
      throw new RuntimeException(e);
    }
  }

  @Override
  public final Object[] newArray(int size) {
    return new COSEAlgorithmIdentifier[size];
  }
}

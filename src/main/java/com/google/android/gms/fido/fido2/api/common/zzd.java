/*
 * Rebuilds an AuthenticationExtensions from a safe-parcel. It reads the object header to find
 * where the object ends, then loops over tagged fields. Each known id, 2 through 10, is decoded by
 * the matching type's CREATOR into a local of its own. Any field missing from the parcel leaves
 * its local null, and the nine locals go to the constructor in id order.
 */
package com.google.android.gms.fido.fido2.api.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class zzd
    implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // validateObjectHeader returns the absolute offset where this object ends; the loop reads
    // fields until the data position reaches it.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    FidoAppIdExtension fidoAppIdExtension = null;
    zzp cableAuthenticationExtension = null;
    UserVerificationMethodExtension userVerificationMethodExtension = null;
    zzw field5Extension = null;
    zzy field6Extension = null;
    zzaa field7Extension = null;
    zzr field8Extension = null;
    zzad field9Extension = null;
    GoogleThirdPartyPaymentExtension googleThirdPartyPaymentExtension = null;
    // Fields can arrive in any order because each header carries its id, which the switch routes
    // on. If an id appears twice, the later value overwrites the earlier one.
    while (parcel.dataPosition() < end) {
      Parcelable extension;
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 2:
          // The nested object is decoded by its own CREATOR, which stays within the size recorded
          // in this field's header.
          fidoAppIdExtension = (FidoAppIdExtension) SafeParcelReader.createParcelable(parcel, header,
              FidoAppIdExtension.CREATOR);
          break;
        case 3:
          extension = SafeParcelReader.createParcelable(parcel, header, zzp.CREATOR);
          cableAuthenticationExtension = (zzp) extension;
          break;
        case 4:
          extension = SafeParcelReader.createParcelable(parcel, header, UserVerificationMethodExtension.CREATOR);
          userVerificationMethodExtension = (UserVerificationMethodExtension) extension;
          break;
        case 5:
          extension = SafeParcelReader.createParcelable(parcel, header, zzw.CREATOR);
          field5Extension = (zzw) extension;
          break;
        case 6:
          extension = SafeParcelReader.createParcelable(parcel, header, zzy.CREATOR);
          field6Extension = (zzy) extension;
          break;
        case 7:
          extension = SafeParcelReader.createParcelable(parcel, header, zzaa.CREATOR);
          field7Extension = (zzaa) extension;
          break;
        case 8:
          extension = SafeParcelReader.createParcelable(parcel, header, zzr.CREATOR);
          field8Extension = (zzr) extension;
          break;
        case 9:
          extension = SafeParcelReader.createParcelable(parcel, header, zzad.CREATOR);
          field9Extension = (zzad) extension;
          break;
        case 10:
          extension = SafeParcelReader.createParcelable(parcel, header, GoogleThirdPartyPaymentExtension.CREATOR);
          googleThirdPartyPaymentExtension = (GoogleThirdPartyPaymentExtension) extension;
          break;
        default:
          // Unknown ids are skipped by their recorded size, so a parcel that carries extra fields
          // still decodes.
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    // Throws if the read position is not exactly at the end offset, which marks the parcel as
    // malformed.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new AuthenticationExtensions(fidoAppIdExtension, cableAuthenticationExtension,
        userVerificationMethodExtension, field5Extension, field6Extension, field7Extension,
        field8Extension, field9Extension, googleThirdPartyPaymentExtension);
  }

  /**
   * Parcelable.Creator needs this to build typed arrays; every slot starts null.
   */
  @Override
  public final Object[] newArray(int size) {
    return new AuthenticationExtensions[size];
  }
}

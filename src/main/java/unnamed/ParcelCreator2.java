/*
 * Parcelable.Creator that picks one of ten Parcelable types by its kind value. createFromParcel
 * and newArray switch on the same numbers, so one creator always yields objects and arrays of the
 * same type. Kinds 0–4 map to support-library media classes, and kinds 5–8 map to the app's own
 * parcelables.
 */
package unnamed;

import android.media.MediaDescription;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat$ResultReceiverWrapper;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat$CustomAction;

public class ParcelCreator2 implements Parcelable.Creator {
   /**
    * Fixed at construction, so one instance serves only one type.
    */
   public final int kind;

   public ParcelCreator2(int kind) {
      this.kind = kind;
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      switch(this.kind) {
      case 0:
         return new MediaBrowserCompat$MediaItem(parcel);
      case 1:
         // Kind 1 first reads the platform MediaDescription from the parcel and then wraps it in
         // the compat class.
         return MediaDescriptionCompat.fromMediaDescription(MediaDescription.CREATOR.createFromParcel(parcel));
      case 2:
         return new MediaSessionCompat$ResultReceiverWrapper(parcel);
      case 3:
         return new ParcelableVolumeInfo(parcel);
      case 4:
         return new PlaybackStateCompat$CustomAction(parcel);
      case 5:
         return new ParcelableItem(parcel);
      case 6:
         return new ParcelableNote(parcel);
      case 7:
         return new ParcelableEntry(parcel);
      case 8:
         return new ParcelableRecord(parcel);
      default:
         // Any kind outside 0–8, negative ones included, falls through to ParcelableGeneric.
         return new ParcelableGeneric(parcel);
      }
   }

   @Override
   public Object[] newArray(int size) {
      // Must stay in step with createFromParcel, or arrays would not match the objects created.
      switch(this.kind) {
      case 0:
         return new MediaBrowserCompat$MediaItem[size];
      case 1:
         return new MediaDescriptionCompat[size];
      case 2:
         return new MediaSessionCompat$ResultReceiverWrapper[size];
      case 3:
         return new ParcelableVolumeInfo[size];
      case 4:
         return new PlaybackStateCompat$CustomAction[size];
      case 5:
         return new ParcelableItem[size];
      case 6:
         return new ParcelableNote[size];
      case 7:
         return new ParcelableEntry[size];
      case 8:
         return new ParcelableRecord[size];
      default:
         return new ParcelableGeneric[size];
      }
   }
}

/*
 * Rebuilds objects from Android Parcels for one class, picked by a type code fixed at
 * construction. Codes 0 to 4 map to support-library media classes, 5 to 7 map to ParcelEntry
 * classes, and any other code maps to ParcelImpl. createFromParcel and newArray follow the same
 * mapping, so arrays match the objects created.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.versionedparcelable.ParcelImpl;

public class ParcelCreator implements Parcelable.Creator
{
  /**
   * Chooses the one class this creator reads and allocates, since both switches key on it.
   */
  public final int type;

  public ParcelCreator(int type)
  {
    this.type = type;
  }

  @Override
  public Object createFromParcel(final Parcel in)
  {
    switch(type)
    {
      case 0:
        return new MediaMetadataCompat(in);

      case 1:
        // Reads the rating as an int and then a float, so the writer must write them in that
        // order.
        return new RatingCompat(in.readInt(), in.readFloat());

      case 2:
        return new MediaSessionCompat.QueueItem(in);

      case 3:
        {
          // The token wraps a nested Parcelable, read with a null loader so the default class
          // loader is used.
          Parcelable parcelable = in.readParcelable(null);
          return new MediaSessionCompat.Token(parcelable);
        }

      case 4:
        return new PlaybackStateCompat(in);

      case 5:
        return new ParcelEntryFive(in);

      case 6:
        return new ParcelEntrySix(in);

      case 7:
        return new ParcelEntrySeven(in);

      // Any unlisted code, negative ones included, falls back to ParcelImpl rather than failing.
      default:
        return new ParcelImpl(in);
    }
  }

  @Override
  public Object[] newArray(final int size)
  {
    switch(type)
    {
      case 0:
        return new MediaMetadataCompat[size];

      case 1:
        return new RatingCompat[size];

      case 2:
        return new MediaSessionCompat.QueueItem[size];

      case 3:
        return new MediaSessionCompat.Token[size];

      case 4:
        return new PlaybackStateCompat[size];

      case 5:
        return new ParcelEntryFive[size];

      case 6:
        return new ParcelEntrySix[size];

      case 7:
        return new ParcelEntrySeven[size];

      default:
        return new ParcelImpl[size];
    }
  }
}

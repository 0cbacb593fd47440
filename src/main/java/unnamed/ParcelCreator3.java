/*
 * Rebuilds saved state from a Parcel according to kind: kind 0 builds a ParcelSavedState and
 * arrays of that type, and any other kind yields the shared SavedStateBase.EMPTY_STATE.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CREATOR for Parcelables.
 */
public class ParcelCreator3 implements Parcelable.ClassLoaderCreator {
    public ParcelCreator3(int kind) {
		this.kind = kind;
	}

	public final int kind ;

	@Override
    public Object createFromParcel(Parcel in) {
    	switch (kind) {
			case 0:
				return new ParcelSavedState(in,null);
			
			default:{
			// The empty state is accepted only when the nested superstate read from the parcel is
			// null; anything else throws IllegalStateException.
			Parcelable superState = in.readParcelable(null);
			if (superState != null) {
				throw new IllegalStateException("superState must be null");
			}
			return SavedStateBase.EMPTY_STATE;}
		}
    }

    @Override
    public Object createFromParcel(Parcel in, ClassLoader loader) {
    	switch (kind) {
			case 0:
				return new ParcelSavedState(in,loader);

			default:{
			// Same check as above, but the parcelable is resolved with the given loader.
			Parcelable superState = in.readParcelable(loader);
			if (superState != null) {
				throw new IllegalStateException("superState must be null");
			}
			return SavedStateBase.EMPTY_STATE;}
		}
    }

    @Override
    public Object[] newArray(int size) {
    	switch (kind) {
			case 0:
				return new ParcelSavedState[size];

			default:
			return new SavedStateBase[size];
		}
      
    }
}

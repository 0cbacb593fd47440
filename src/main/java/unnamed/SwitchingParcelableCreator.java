/*
 * Parcelable creator whose switchValue picks the type: 0 builds SavedStateParcel and any other
 * value builds BundleParcel, both for single objects and for arrays. The two-argument
 * createFromParcel passes its class loader to the constructor, and the one-argument form passes
 * null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class SwitchingParcelableCreator implements Parcelable.ClassLoaderCreator {

    public final int switchValue;

    public SwitchingParcelableCreator(int switchValue) {
        this.switchValue = switchValue;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        switch(switchValue) {
            case 0: return new SavedStateParcel(source, null);
            default: return new BundleParcel(source, null);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch(switchValue) {
            case 0: return new SavedStateParcel[size];
            default: return new BundleParcel[size];
        }
    }

    @Override
    public Object createFromParcel(Parcel source, ClassLoader loader) {
        switch(switchValue) {
            case 0: return new SavedStateParcel(source, loader);
            default: return new BundleParcel(source, loader);
        }
    }
}

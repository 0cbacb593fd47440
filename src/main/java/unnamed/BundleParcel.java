/*
 * Carries a Bundle through a Parcel: the constructor reads it back and can attach a class loader
 * to it, and writeToParcel writes the same Bundle out again.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint({"BanParcelableUsage, ParcelClassLoader"})
public class BundleParcel implements Parcelable {
    public static final Parcelable.Creator CREATOR = new SwitchingParcelableCreator(1);
    public final Bundle extras;

    public BundleParcel(Parcel parcel, ClassLoader classLoader) {
        this.extras = parcel.readBundle();
        // The loader is set only when both are non-null, because readBundle returns null for a
        // null Bundle and extras then stays null.
        if (classLoader != null && this.extras != null) {
            this.extras.setClassLoader(classLoader);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(this.extras);
    }
}

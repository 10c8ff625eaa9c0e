package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.sdk.v;

/**
 * Parcelable creator for v. It rebuilds each object through v's Parcel constructor.
 */
public final class VParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new v(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Returns an array of size nulls, as Parcelable.Creator expects.
        return new v[size];
    }
}

package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.sdk.bB;

/**
 * Parcelable creator for bB. It rebuilds each object through bB's Parcel constructor.
 */
public final class BParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new bB(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Returns an array of size nulls, as Parcelable.Creator expects.
        return new bB[size];
    }
}

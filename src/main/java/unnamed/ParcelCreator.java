/*
 * Recreates bw objects from a Parcel for Android's Parcelable mechanism and allocates arrays of
 * them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.sdk.bw;

public final class ParcelCreator implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new bw(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        // Returns an array of the requested length whose elements stay null until the caller fills
        // them.
        return new bw[size];
    }
}

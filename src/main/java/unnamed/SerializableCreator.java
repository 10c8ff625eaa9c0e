/*
 * Parcelable creator that rebuilds M objects from a parcel's serialized form and makes arrays of
 * them.
 */
package unnamed;

import android.os.Parcel;

import com.paypal.android.sdk.payments.M;

public final class SerializableCreator
        implements android.os.Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // Any other serialized type makes this cast throw ClassCastException.
        return (M)parcel.readSerializable();
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new M[size];
    }

    public SerializableCreator()
    {
    }
}

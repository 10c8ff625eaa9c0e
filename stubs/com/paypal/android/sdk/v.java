// Stand-in for the PayPal SDK's parcelled value com.paypal.android.sdk.v: only its Parcel constructor is used, and it carries nothing here.
package com.paypal.android.sdk;

import android.os.Parcel;

public class v {
    public v(Parcel in) {
    }
}

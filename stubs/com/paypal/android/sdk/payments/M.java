// Stand-in for the PayPal SDK's serialized value com.paypal.android.sdk.payments.M: only restored from a Parcel, it carries nothing here.
package com.paypal.android.sdk.payments;

import java.io.Serializable;

public class M implements Serializable {
    private static final long serialVersionUID = 1L;
}

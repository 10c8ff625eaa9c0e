// Stand-in for the PayPal SDK's PayPalProfileSharingActivity, with only the member the SDK calls. No
// profile is shared here: the screen ends cancelled.
package com.paypal.android.sdk.payments;

import android.app.Activity;

public class PayPalProfileSharingActivity extends Activity {
    public static void c(PayPalProfileSharingActivity activity) {
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }
}

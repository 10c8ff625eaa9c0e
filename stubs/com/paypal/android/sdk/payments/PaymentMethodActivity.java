// Stand-in for the PayPal SDK's PaymentMethodActivity, with only the member the SDK calls. There is no
// billing here: choosing a payment method ends the screen cancelled.
package com.paypal.android.sdk.payments;

import android.app.Activity;

public class PaymentMethodActivity extends Activity {
    public static void c(PaymentMethodActivity activity) {
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }
}

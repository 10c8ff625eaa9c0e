// Stand-in for the PayPal SDK's PaymentActivity, with only the static members the SDK calls. There is
// no billing here: completing the screen never reports a payment, it ends cancelled.
package com.paypal.android.sdk.payments;

import android.app.Activity;

import java.util.Date;
import java.util.Timer;

public class PaymentActivity extends Activity {
    /** The screen is not closed before this time. */
    private final Date shownUntil = new Date();
    private Timer completionTimer;

    public static Date d(PaymentActivity activity) {
        return activity.shownUntil;
    }

    public static void a(PaymentActivity activity, Timer timer) {
        activity.completionTimer = timer;
    }

    public static Timer e(PaymentActivity activity) {
        return activity.completionTimer;
    }

    /** Ends the screen unpaid. */
    public static void c(PaymentActivity activity) {
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }
}

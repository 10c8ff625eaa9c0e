package unnamed;

import com.paypal.android.sdk.payments.PaymentActivity;

/**
 * Ends a payment screen whose payment failed.
 */
final class ResultReporter {
    private ResultReporter() {
    }

    /**
     * Ends the screen at once with resultCode. The failure carries no details and the billing library's other
     * two numbers mean nothing without it, so they are not passed on.
     */
    static void report(PaymentActivity activity, ResultData result, int resultCode, int second, int third) {
        // The result is set before finish, so the calling screen receives it.
        activity.setResult(resultCode);
        activity.finish();
    }
}

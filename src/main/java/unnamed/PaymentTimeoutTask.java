/*
 * Timer task that, when it fires, passes the holder's activity field, read at that moment, to
 * PaymentActivity.c.
 */
package unnamed;

import com.paypal.android.sdk.payments.PaymentActivity;

import java.util.TimerTask;

final class PaymentTimeoutTask extends TimerTask {

    private PaymentHolder owner;

    PaymentTimeoutTask(PaymentHolder holder) {
        this.owner = holder;
    }

    @Override
    public final void run() {
        PaymentActivity.c(owner.activity);
    }
    
}

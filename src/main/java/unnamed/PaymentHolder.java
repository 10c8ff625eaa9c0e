/*
 * Handles the payment callback. On completion it waits until the activity's stored time d before
 * moving on, or calls c right away if that time has passed. On failure it reports the result data
 * to the activity.
 */
package unnamed;

import com.paypal.android.sdk.payments.PaymentActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public final class PaymentHolder implements PaymentCallbackListener {
  final PaymentActivity activity;

  public PaymentHolder(PaymentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onComplete() {
    Date now = Calendar.getInstance().getTime();
    if (PaymentActivity.d(this.activity).compareTo(now) > 0) {
      // With a stored time 1500 ms ahead, the timeout task runs after 1500 ms.
      long delayMillis = PaymentActivity.d(this.activity).getTime() - now.getTime();
      // A new Timer is stored on the activity before scheduling, so e returns it.
      PaymentActivity.a(this.activity, new Timer());
      PaymentActivity.e(this.activity).schedule(new PaymentTimeoutTask(this), delayMillis);
    } else {
      PaymentActivity.c(this.activity);
    }
  }

  @Override
  public final void onFailure(ResultData resultData) {
    ResultReporter.report(this.activity, resultData, 1, 2, 3);
  }
}

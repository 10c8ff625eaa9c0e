package unnamed;

import com.paypal.android.sdk.payments.PaymentActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public final class PaymentHolder implements PaymentCallbackListener {
  final PaymentActivity activity;

  public PaymentHolder(PaymentActivity paramPaymentActivity) {
    this.activity = paramPaymentActivity;
  }

  @Override
  public final void onComplete() {
    Date localDate = Calendar.getInstance().getTime();
    // If the date from d() is still ahead, completion waits until then on a new Timer. For
    // example, 300 ms ahead schedules the task after 300 ms. Otherwise c() runs at once.
    if (PaymentActivity.d(this.activity).compareTo(localDate) > 0) {
      long l = PaymentActivity.d(this.activity).getTime() - localDate.getTime();
      PaymentActivity.a();
      new StringBuilder("Delaying ").append(l).append(" miliseconds so user doesn't see flicker.");
      PaymentActivity.a(this.activity, new Timer());
      PaymentActivity.e(this.activity).schedule(new PaymentTimeoutTask(this), l);
    } else {
      PaymentActivity.c(this.activity);
    }
  }

  @Override
  public final void onFailure(ResultData paramResultData) {
    // Failures are reported at once, with no delay.
    ResultReporter.report(this.activity, paramResultData, 1, 2, 3);
  }
}

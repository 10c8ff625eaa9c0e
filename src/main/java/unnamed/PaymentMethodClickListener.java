/*
 * Click listener that passes the activity given at construction to PaymentMethodActivity's static
 * method c on every click; the clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.paypal.android.sdk.payments.PaymentMethodActivity;

public final class PaymentMethodClickListener
  implements View.OnClickListener
{
  private PaymentMethodActivity paymentMethodActivity;

  public PaymentMethodClickListener(PaymentMethodActivity activity)
  {
    this.paymentMethodActivity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    PaymentMethodActivity.c(this.paymentMethodActivity);
  }
}

/*
 * Checkout payment screen. onCreate shows the cart total in the current currency and keeps the
 * status view. onClickPay asks Billing for a nonce synchronously. With a nonce, submitOrder builds
 * an Order from the cart, the address extra, the currency, the nonce and the config's promo code,
 * and sends it through DataFetcher. The response callback either clears the cart and moves to
 * ActivityOrderCompleted, or reports the failure. Cart, currency and config come from the base
 * activity's shared state.
 */
package print.io;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.paypal.android.sdk.payments.Billing;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import print.io.beans.cart.CartItem;
import print.io.beans.productvariants.Address;
import print.io.beans.productvariants.Order;
import print.io.beans.productvariants.OrderItem;
import print.io.beans.productvariants.Payment;
import print.io.beans.response.OrderResponse;

import unnamed.ActivityTracker;
import unnamed.AnalyticsTracker;
import unnamed.ApiCallback;
import unnamed.DataFetcher;
import unnamed.Dialogs;
import unnamed.PriceFormatter;

/**
 * Checkout step after the shipping address (extra "ADDRESS", the Address JSON text): shows the
 * cart total and pays it through the billing service. Unpaid, the screen says so and nothing else
 * changes. Paid, the order is sent to the API: accepted, the cart is emptied and
 * ActivityOrderCompleted shows the order id; refused, the failure is reported and a message shown.
 */
public class ActivityPaymentMethod extends ActivitySlideBack {
    static final String EXTRA_ADDRESS = "ADDRESS";

    private TextView statusText;

    public void onClickPay(View view) {
        String nonce = Billing.pay();
        // A null nonce means the payment did not complete: the status text says so and no order is
        // sent.
        if (nonce == null) {
            statusText.setText(R.string.payment_not_completed);
        } else {
            // Clears any earlier "not completed" message before the order goes out.
            statusText.setText("");
            submitOrder(nonce);
        }
    }

    private void submitOrder(String nonce) {
        final Order order;
        try {
            List<OrderItem> items = new ArrayList<OrderItem>();
            for (CartItem item : getCart().getItems()) {
                // Each cart item becomes one OrderItem with its quantity, its variant's SKU and
                // its template name.
                items.add(new OrderItem(item.getQuantity(), item.getProductVariant().getSku(), item.getTemplateName(), 1));
            }
            // The extra holds the JSON text ActivityChooseShippingAddress built, including
            // CountryCode.
            Address address = new Address(new JSONObject(getIntent().getStringExtra(EXTRA_ADDRESS)));
            Payment payment = new Payment(new JSONObject().put("CurrencyCode", getCurrency().getCode()).put("Nonce", nonce));
            // order is final so the response callback can pass it to reportOrderFailure on a
            // refusal.
            order = new Order(address, null, items, payment, false, "", getConfig().getPromoCode());
        } catch (JSONException e) {
            // A JSONException is turned into an unchecked exception, so no partial order is ever
            // sent.
            throw new IllegalStateException(e);
        }

        DataFetcher.submitOrder(order, this, new ApiCallback<OrderResponse>() {
            @Override
            public void onSuccess(OrderResponse result) {
                if (result.isSuccess()) {
                    // The items are cleared and the coupon removed before syncCart runs, so the
                    // sync sees the emptied cart.
                    getCart().getItems().clear();
                    getCart().removeCoupon();
                    syncCart();

                    Intent intent = new Intent(ActivityPaymentMethod.this, ActivityOrderCompleted.class);
                    intent.putExtra(ActivityOrderCompleted.EXTRA_ORDER_ID, result.getOrderId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    // Finishing removes the payment screen from the stack, so the paid order
                    // cannot be submitted again from it.
                    finish();
                } else {
                    ActivityTracker.reportOrderFailure(ActivityPaymentMethod.this, result.getErrors(), order);
                    Dialogs.showMessage(ActivityPaymentMethod.this, getString(R.string.order_failed));
                }
            }

            @Override
            public void onFinished() {
                Dialogs.showMessage(ActivityPaymentMethod.this, getString(R.string.order_failed));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);
        ((TextView) findViewById(R.id.textview_screen_title)).setText(R.string.title_payment);
        ((TextView) findViewById(R.id.textview_price))
                .setText(PriceFormatter.formatPrice(getCurrency(), getCart().getTotalWithDiscount()));
        // Kept in a field because onClickPay writes to it on every tap.
        statusText = (TextView) findViewById(R.id.textview_payment_status);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen(this, "Payment");
    }
}

package print.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.paypal.android.sdk.payments.Billing;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import unnamed.CartStore;

/** Checkout from the cart: shipping address, payment through the billing stand-in, the order. */
public class CheckoutScreensTest extends ScreenTestBase {

    /** Cart with two mugs, checkout, a filled address (an empty one is refused): the payment screen. */
    private ActivityPaymentMethod checkoutToPayment() throws Exception {
        // 2 × 14.99 = 29.98.
        saveCart(item(61, "Mug-11oz", 2));
        openCart("$29.98").onClickCheckout(null);
        ActivityChooseShippingAddress address = started(ActivityChooseShippingAddress.class);
        // With every field empty, Next shows an error naming the first empty field and starts no
        // activity.
        address.onClickNext(null);
        assertEquals("Please fill in First name.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(address).peekNextStartedActivity());

        // Each field gets "X" plus its own resource id, so every value is distinct and can be
        // traced in the sent JSON.
        int[] fields = {R.id.edittext_first_name, R.id.edittext_last_name, R.id.edittext_line1, R.id.edittext_city,
                R.id.edittext_postal_code};
        for (int field : fields) {
            ((EditText) address.findViewById(field)).setText("X" + field);
        }
        address.onClickNext(null);
        ActivityPaymentMethod payment = started(ActivityPaymentMethod.class);
        // The address reaches the payment screen as JSON in the ADDRESS extra. CountryCode is US
        // although no country was typed.
        JSONObject sent = new JSONObject(lastIntent.getStringExtra("ADDRESS"));
        assertEquals("US", sent.getString("CountryCode"));
        assertEquals("X" + R.id.edittext_line1, sent.getString("Line1"));
        // Line2 was left empty, so it is omitted from the JSON rather than sent as an empty value.
        assertFalse(sent.has("Line2"));
        assertEquals("$29.98", text(payment, R.id.textview_price));
        return payment;
    }

    @Test
    public void unpaidAnswerLeavesTheCartAsItWas() throws Exception {
        ActivityPaymentMethod payment = checkoutToPayment();
        payment.onClickPay(null);
        assertEquals("The payment was not completed.", text(payment, R.id.textview_payment_status));
        assertNull(shadowOf(payment).getNextStartedActivity());
        assertFalse(payment.isFinishing());
        // An unpaid attempt must not touch the saved cart.
        assertEquals(2, CartStore.loadCart(app).getItems().get(0).getQuantity());
    }

    @Test
    public void paidAnswerCompletesTheOrder() throws Exception {
        final ActivityPaymentMethod payment = checkoutToPayment();
        Billing.setPaidForTest(true);
        payment.onClickPay(null);
        // The payment screen finishes only once the order answer has come back, so the test waits
        // for it before reading the next started activity.
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return payment.isFinishing(); }
        });
        ActivityOrderCompleted done = started(ActivityOrderCompleted.class);
        assertEquals("Thank you! Your order number is PIO-1001.", text(done, R.id.textview_order_id));
        // A completed order empties the stored cart.
        assertTrue(CartStore.loadCart(app).getItems().isEmpty());
    }

    @Test
    public void refusedOrderIsReported() throws Exception {
        saveCart(item(61, "No-Such-Sku", 1));
        openCart("$1.00");
        // The payment screen is opened directly with a minimal address, without going through the
        // address screen.
        Intent intent = new Intent(app, ActivityPaymentMethod.class)
                .putExtra("ADDRESS", "{\"Line1\":\"1 Main St\",\"CountryCode\":\"US\"}");
        ActivityPaymentMethod payment = Robolectric.buildActivity(ActivityPaymentMethod.class, intent).setup().visible().get();
        Billing.setPaidForTest(true);
        payment.onClickPay(null);
        // A refused order is reported to the crashreports endpoint in the background, so the test
        // waits for that post.
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return !posts("crashreports").isEmpty(); }
        });
        assertTrue(posts("crashreports").get(0).contains("[ORDER FAILED]"));
        assertEquals(app.getString(R.string.order_failed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A failed order keeps the cart's item.
        assertEquals(1, CartStore.loadCart(app).getItems().size());
    }
}

package print.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.paypal.android.sdk.payments.Billing;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import print.io.beans.cart.CartItem;
import print.io.beans.cart.ShoppingCart;
import print.io.beans.productvariants.ProductVariant;
import printapi.PrintApiServer;
import unnamed.CartStore;

/**
 * For the cart, side menu and checkout tests: starts the API stand-in on a free port and the SDK
 * with a config pointing at it (US, USD), as a host app does; the helpers wait for the screens'
 * background work by running the main looper.
 */
public abstract class CartAndMenuTestBase {
    protected PrintApiServer server;
    protected Application app;

    protected interface Condition {
        boolean holds();
    }

    @Before
    public void startApi() throws Exception {
        server = PrintApiServer.start(0);
        app = RuntimeEnvironment.getApplication();
        PIOConfig config = new PIOConfig();
        config.setApiBaseUrl(server.getBaseUrl());
        config.setCountryCode("US");
        config.setCurrencyCode("USD");
        PIO.start(app, config);
        // Drops the start of PIOActivity, so each test sees only the screens it starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        Billing.setPaidForTest(false);
    }

    @After
    public void stopApi() {
        Billing.setPaidForTest(false);
        server.stop();
    }

    /** A cart item whose stored price (1.00) is stale: the screens re-price it from the stand-in. */
    protected static CartItem item(int productId, String sku, int quantity) throws Exception {
        ProductVariant variant = new ProductVariant(new JSONObject().put("Sku", sku).put("PriceInfo",
                new JSONObject().put("Price", 1.0).put("FormattedPrice", "$1.00").put("CurrencyFormat", "${0}")));
        return new CartItem(productId, 1, variant, "Single", new ArrayList<String>(), null, null, quantity);
    }

    protected void saveCart(CartItem... items) {
        ShoppingCart cart = new ShoppingCart();
        cart.getItems().addAll(Arrays.asList(items));
        CartStore.saveCart(app, cart);
    }

    /** Opens the cart and waits until it shows the total. */
    protected ActivityShoppingCart openCart(String total) {
        ActivityShoppingCart cart = Robolectric.buildActivity(ActivityShoppingCart.class).setup().visible().get();
        waitForText(cart, R.id.textview_price, total);
        return cart;
    }

    protected static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static void waitForText(Activity activity, int id, final String text) {
        final TextView view = (TextView) activity.findViewById(id);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return text.equals(view.getText().toString());
            }
        });
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view under root showing exactly this text, or null. */
    protected static View findByText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void click(View root, String text) {
        View view = findByText(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
    }

    /** Builds the activity that `from` started last, which must be of the class. */
    protected static <T extends Activity> T openStarted(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }
}

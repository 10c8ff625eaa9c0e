package print.io;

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

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import print.io.beans.cart.CartItem;
import print.io.beans.cart.ShoppingCart;
import print.io.beans.productvariants.ProductVariant;
import printapi.PrintApiServer;
import unnamed.CartStore;
import unnamed.DataFetcher;

/**
 * Runs the SDK as a host app does: the API stand-in on a free port of 127.0.0.1, an empty cart and
 * API cache (a port may repeat across tests) and PIO.start with a config pointing at it (US, USD).
 * The helpers run the main looper while the screens' requests run on threads of their own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    protected PrintApiServer server;
    protected Application app;
    protected PIOActivity router;
    /** The intent of the screen the last call of started() built. */
    protected Intent lastIntent;

    @Before
    public void startApi() throws Exception {
        // Port 0 lets the system pick a free port, so getBaseUrl carries whatever port was chosen.
        server = PrintApiServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // Reset before PIO.start so nothing stored by an earlier test reaches this test's first
        // screen.
        CartStore.saveCart(app, new ShoppingCart());
        DataFetcher.clearCache();
        // Static flag, reset so a paid state from an earlier test does not carry over.
        Billing.setPaidForTest(false);
        PIOConfig config = config();
        config.setCountryCode("US");
        config.setCurrencyCode("USD");
        PIO.start(app, config);
        // PIO.start queues the router; dropping it means started() only sees screens this test
        // opens.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void stopApi() {
        server.stop();
    }

    /**
     * Each call builds a new config pointing at this test's server; callers add their own settings
     * on top.
     */
    protected PIOConfig config() {
        PIOConfig config = new PIOConfig();
        config.setApiBaseUrl(server.getBaseUrl());
        return config;
    }

    protected String imageUrl(String name) {
        return server.getBaseUrl().replace("/api/", "/images/") + name;
    }

    /** The bodies the stand-in received by POST at that endpoint, oldest first. */
    protected List<String> posts(String endpoint) {
        List<String> bodies = new ArrayList<String>();
        for (String post : server.getReceivedPosts()) {
            // Posts are recorded as "/api/<endpoint> <body>"; the trailing space keeps "order"
            // from matching "orders".
            if (post.startsWith("/api/" + endpoint + " ")) {
                // Drops "/api/" (5 chars), the endpoint and the space, e.g. endpoint "cart" cuts
                // the first 10 chars.
                bodies.add(post.substring(endpoint.length() + 6));
            }
        }
        return bodies;
    }

    /** Starts the SDK as a host does and returns the first screen the router opened. */
    protected <T extends Activity> T startSdk(PIOConfig config, Class<T> first) {
        PIO.start(app, config);
        // The router is built from the intent PIO.start queued, and its setup starts the first
        // screen.
        router = Robolectric.buildActivity(PIOActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        return started(first);
    }

    /** Builds (created, started, resumed, visible) the next screen of that class that was started. */
    protected <T extends Activity> T started(Class<T> type) {
        Intent intent;
        // Skips intents for other classes; fails once the queue is empty without a match.
        do {
            intent = shadowOf(app).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " was started", intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        lastIntent = intent;
        // visible() attaches the window, so clicks and layout behave as on a device.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** Hands the result the finished screen set to the screen that started it with that intent. */
    protected void passResult(Activity finished, Activity caller, Intent startIntent) {
        // receiveResult routes by the exact intent the caller started with, so that intent must be
        // passed back.
        shadowOf(caller).receiveResult(startIntent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    protected static void waitFor(BooleanSupplier condition) {
        // At most 20 s of wall time.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs the main-looper tasks the request threads posted, advancing the clock 20 ms
            // each round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition met on the last round
            // still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // 20 ms of real time so the request threads can make progress between rounds.
            LockSupport.parkNanos(20000000);
        }
    }

    protected static void waitForText(final Activity activity, final int id, final String text) {
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return text.equals(text(activity, id)); }
        });
    }

    protected static String text(Activity activity, int id) {
        // The id must exist under the activity and be a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view under root showing exactly that text, or null. */
    protected static TextView findText(View root, String text) {
        // Depth first: root before its children, children in order, first match wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static void click(View root, String text) {
        TextView view = findText(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
        // Runs what the click posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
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
        // Prices arrive from the server on another thread, so the total shows up later.
        waitForText(cart, R.id.textview_price, total);
        return cart;
    }
}

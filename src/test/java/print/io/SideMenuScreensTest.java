package print.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import print.io.beans.Country;
import print.io.beans.Currency;
import unnamed.ProductStore;
import unnamed.ViewUtils;

/** The side menu of the products screen and the screens it opens, against the API stand-in. */
public class SideMenuScreensTest extends ScreenTestBase {

    /**
     * Kept so a test can pause and resume the same products screen; the currency test resumes it
     * after a region change before waiting for the new prices.
     */
    private ActivityController<ActivityProductsV2> controller;

    private ActivityProductsV2 openProducts() {
        // The screen loads its products on other threads, so opening returns only once the mug
        // shows $14.99, its price under the base config's US and USD.
        controller = Robolectric.buildActivity(ActivityProductsV2.class).setup().visible();
        waitForMugPrice("$14.99");
        return controller.get();
    }

    /** Waits until the products last loaded price the mug (id 61) so. */
    private void waitForMugPrice(final String mugPrice) {
        // Polls through the base waitFor, which idles the main looper between checks and fails
        // after 20 seconds. The null check comes first because the product is absent until a load
        // has stored it.
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return ProductStore.getProduct(app, 61) != null
                        && mugPrice.equals(ProductStore.getProduct(app, 61).getPriceInfo().getFormattedPrice());
            }
        });
    }

    /** Picks the entry at position in the list screen the side menu started, which must return OK. */
    private Intent choose(Class<? extends Activity> type, int position) {
        // started skips earlier started intents until it finds one of this class, so the menu
        // handler must have started the screen before this call.
        Activity screen = started(type);
        final ListView list = (ListView) screen.findViewById(R.id.listview_choices);
        // The choices arrive asynchronously; a click before the adapter is set would find no item
        // at that position.
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return list.getAdapter() != null; }
        });
        // The position is passed as both position and id; no row view is needed, so the view is
        // null.
        list.performItemClick(null, position, position);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // lastIntent is the intent that started() consumed above, which receiveResult needs in
        // order to route the result back to the caller.
        return lastIntent;
    }

    @Test
    public void menuBasics() throws Exception {
        saveCart(item(61, "Mug-11oz", 1), item(122, "Print-Glossy-4x4", 1));
        ActivityProductsV2 products = openProducts();
        // The two cart items saved before opening give a badge of 2.
        assertEquals("2", text(products, R.id.textview_overlay_num_items));
        // Each call toggles the menu: first open, then closed.
        products.onClickMenu(null);
        assertTrue(products.getSlidingMenu().isMenuShowing());
        products.onClickMenu(null);
        assertFalse(products.getSlidingMenu().isMenuShowing());
        assertTrue(text(products, R.id.textview_version).contains("3.1.34"));

        products.onClickHelp(null);
        assertEquals(products.getString(R.string.help_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Exit SDK starts the host activity named in the config, so it is set just before the
        // click.
        products.getConfig().setHostAppActivity("com.host.MainActivity");
        products.onClickExitSDK(null);
        assertEquals("com.host.MainActivity", shadowOf(products).getNextStartedActivity().getComponent().getClassName());

        products.getConfig().setSupportEmail("help@example.com");
        products.onClickContactUs(null);
        // The started intent carries the mail intent in EXTRA_INTENT. That mail must be a SENDTO
        // with a mailto URI addressed to the configured support address.
        Intent mail = shadowOf(products).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("help@example.com", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void changingCurrencyAndCountryStoresThemAndPricesFollow() {
        ActivityProductsV2 products = openProducts();
        // Back from the cart with the list loaded: a later region change still refetches.
        products.onActivityResult(49153, Activity.RESULT_OK, null);
        controller.pause().resume();
        products.onClickMenu(null);
        products.onClickChangeCurrency(null);
        // Position 1 gives EUR. The choice is written at once to preferences, as JSON under
        // CURRENCY, and to the running config, before any result reaches the products screen.
        Intent request = choose(ActivityCurrency.class, 1);
        assertEquals("EUR", Currency.fromJson(ViewUtils.getPrefs(app).getString("CURRENCY", "")).getCode());
        assertEquals("EUR", PIO.getConfig().getCurrencyCode());
        // Hands the OK result back with the intent that choose returned; afterwards the menu must
        // be closed.
        shadowOf(products).receiveResult(request, Activity.RESULT_OK, null);
        assertFalse(products.getSlidingMenu().isMenuShowing());
        controller.pause().resume();
        // Prices refetched after the resume use the new currency's format, 13.79 €.
        waitForMugPrice("13.79 €");

        products.onClickChangeCountry(null);
        // Position 3 picks DE, which is stored the same way under COUNTRY.
        choose(ActivityCountry.class, 3);
        assertEquals("DE", Country.fromJson(ViewUtils.getPrefs(app).getString("COUNTRY", "")).getCode());
        assertEquals("DE", PIO.getConfig().getCountryCode());

        // Opened again, the list comes from the cache.
        products.onClickChangeCurrency(null);
        // Position 0 switches back to USD.
        choose(ActivityCurrency.class, 0);
        assertEquals("USD", PIO.getConfig().getCurrencyCode());
    }

    @Test
    public void eachInformationScreenOpens() {
        ActivityProductsV2 products = openProducts();
        products.onClickAboutUs(null);
        // Each handler starts one screen; started builds it so its title view can be read.
        assertEquals("About", text(started(ActivityAbout.class), R.id.textview_screen_title));
        products.onClickHowItWorks(null);
        assertEquals("How it works", text(started(ActivityHowItWorks.class), R.id.textview_screen_title));
        products.onClickOrderStatus(null);
        assertEquals("Order status", text(started(ActivityOrderStatus.class), R.id.textview_screen_title));
        products.onClickPastOrders(null);
        Activity pastOrders = started(ActivityPastOrders.class);
        assertEquals(app.getString(R.string.past_orders_text), text(pastOrders, R.id.textview_info));
        // The back button must finish the past orders screen.
        pastOrders.findViewById(R.id.layout_back_button).performClick();
        assertTrue(pastOrders.isFinishing());
        products.onClickQualityQuarantee(null);
        assertEquals(View.VISIBLE, started(ActivityQualityGuarantee.class).findViewById(R.id.layout_back_button).getVisibility());
    }
}

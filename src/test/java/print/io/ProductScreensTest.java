package print.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import print.io.beans.Currency;
import print.io.beans.Product;
import print.io.piopublic.ProductType;

/** The products, details and options screens from the SDK's start, against the API stand-in. */
public class ProductScreensTest extends ScreenTestBase {

    /**
     * Every adapter item is expected to be a Product, or the cast fails.
     */
    private static List<String> names(Adapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((Product) adapter.getItem(i)).getName());
        }
        return names;
    }

    /** The first view of that type under root, depth first. */
    private static <T extends View> T first(View root, Class<T> type) {
        // The root itself counts, so a root of the wanted type is returned without searching its
        // children.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The loop condition also stops at views that are not groups, and null is returned when no
        // descendant matches.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The grid's adapter is set after loading, so the wait checks both that it exists and that it
     * has items.
     */
    private ActivityProductsV2 loadedProducts() {
        ActivityProductsV2 products = startSdk(config(), ActivityProductsV2.class);
        final GridView grid = (GridView) products.findViewById(R.id.gridview_product);
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return grid.getAdapter() != null && grid.getAdapter().getCount() > 0; }
        });
        return products;
    }

    /**
     * Starts at the details of the given product type and returns once the expected name is shown.
     */
    private ActivityProductDetailsV2 details(ProductType type, String name) {
        PIOConfig config = config();
        config.setProductFromApp(type);
        ActivityProductDetailsV2 details = startSdk(config, ActivityProductDetailsV2.class);
        waitForText(details, R.id.textview_product_name, name);
        return details;
    }

    @Test
    public void productsScreenListsTheServedProductsAndFiltersByCategoryAndSearch() {
        ActivityProductsV2 products = loadedProducts();
        GridView grid = (GridView) products.findViewById(R.id.gridview_product);
        assertEquals(Arrays.asList("Mugs", "Prints", "Phone Cases", "Minibooks", "Layflat Photobooks", "Canvas Wraps",
                "Coasters"), names(grid.getAdapter()));

        products.onClickDropDownMenu(null);
        // Picking a category from the drop-down narrows the grid to that category and shows the
        // category as the screen title.
        click(products.findViewById(R.id.drop_down_menu), "Photo Gifts");
        assertEquals(Arrays.asList("Mugs", "Phone Cases"), names(grid.getAdapter()));
        assertEquals("Photo Gifts", text(products, R.id.textview_screen_title));

        // Search switches to the list view. The filtered list updates after the text changes, so
        // the test waits for the single match.
        products.onClickSearch(null);
        ((EditText) products.findViewById(R.id.edittext_search)).setText("case");
        final ListView list = (ListView) products.findViewById(R.id.listview_product);
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return list.getAdapter().getCount() == 1; }
        });
        assertEquals(Arrays.asList("Phone Cases"), names(list.getAdapter()));
    }

    @Test
    public void pickingAProductReturnsItsIdAndTheDetailsShowNamePriceAndShipping() {
        ActivityProductsV2 products = loadedProducts();
        Intent productsIntent = lastIntent;
        ((GridView) products.findViewById(R.id.gridview_product)).performItemClick(null, 0, 0);
        assertTrue(products.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(products).getResultCode());
        assertEquals(61, shadowOf(products).getResultIntent().getIntExtra("PRODUCT_ID", -1));

        // The router receives that result and starts the details screen, built here from the next
        // started intent.
        passResult(products, router, productsIntent);
        ActivityController<ActivityProductDetailsV2> controller = Robolectric.buildActivity(
                ActivityProductDetailsV2.class, shadowOf(app).getNextStartedActivity()).setup().visible();
        ActivityProductDetailsV2 details = controller.get();
        waitForText(details, R.id.textview_product_name, "Mugs");
        assertEquals("$14.99", text(details, R.id.textview_price));
        assertEquals("$19.99", text(details, R.id.textview_retail_price));
        assertEquals("3-5 business days", text(details, R.id.textview_shipping_info_arrival_text_fill));
        assertEquals("$4.99", text(details, R.id.textview_shipping_info_price_text_fill));

        // A region change loads the details again, each text and list row shown once.
        ViewGroup texts = (ViewGroup) details.findViewById(R.id.layout_description_text);
        ViewGroup rows = (ViewGroup) details.findViewById(R.id.layout_list_items);
        int textCount = texts.getChildCount();
        int rowCount = rows.getChildCount();
        // Setting the euro currency and pausing and resuming the screen triggers the reload in the
        // new currency.
        details.setCurrency(Currency.fromJson("{\"Code\":\"EUR\",\"Name\":\"Euro\",\"Symbol\":\"€\",\"Format\":\"{0} €\"}"));
        controller.pause().resume();
        // The euro format puts the symbol after the amount, as its Format {0} € says.
        waitForText(details, R.id.textview_price, "13.79 €");
        assertEquals(textCount, texts.getChildCount());
        assertEquals(rowCount, rows.getChildCount());
    }

    @Test
    public void aRefusedShippingEstimateFailsTheDetailsLoad() throws Exception {
        // In front of the stand-in: the shipping estimate is refused, every other request passes.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                URL url = new URL("http://127.0.0.1:" + server.getPort() + ex.getRequestURI());
                // The \A delimiter makes Scanner read the whole response body as one token.
                byte[] body = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next().getBytes("UTF-8");
                boolean refused = ex.getRequestURI().getPath().endsWith("/shipprice");
                // A length of -1 sends no body for the refused request; other answers send the
                // forwarded body's length.
                ex.sendResponseHeaders(refused ? 400 : 200, refused ? -1 : body.length);
                ex.getResponseBody().write(refused ? new byte[0] : body);
                ex.close();
            }
        });
        proxy.start();
        PIOConfig config = config();
        // The SDK's base URL points at the proxy, so every API call goes through it.
        config.setApiBaseUrl("http://127.0.0.1:" + proxy.getAddress().getPort() + "/api/");
        config.setProductFromApp(ProductType.MUGS);
        final ActivityProductDetailsV2 details = startSdk(config, ActivityProductDetailsV2.class);
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return ShadowAlertDialog.getLatestAlertDialog() != null; }
        });
        // The proxy is stopped only after the error dialog shows, so all loads have been made
        // through it.
        proxy.stop(0);
        assertEquals(details.getString(R.string.ui_load_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The shipping price stays empty because its estimate was refused.
        assertEquals("", text(details, R.id.textview_shipping_info_price_text_fill));
    }

    @Test
    public void aProductWithOptionsShowsItsStepsAndTheChosenVariantReachesCustomising() {
        details(ProductType.PRINTS, "Prints").onClickCreateIt(null);
        ActivityProductOptions options = started(ActivityProductOptions.class);
        final ViewGroup steps = (ViewGroup) options.findViewById(R.id.layout_option_steps);
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return steps.getChildCount() > 0; }
        });
        // The header with the default variant's price, then the steps "Print Type" and "Print Size".
        assertEquals(3, steps.getChildCount());
        assertNotNull(findText(steps, "$0.99"));
        assertNotNull(findText(steps, "Print Type: Glossy"));

        // Choosing Matte, then opening the size step and choosing 5x7, selects the variant priced
        // at $1.59.
        click(steps, "Matte");
        click(steps, "Print Size: 4x4");
        click(steps, "5x7");
        assertNotNull(findText(steps, "$1.59"));
        options.onClickNext(null);
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityCustomizeProduct.class.getName(), editor.getComponent().getClassName());
        // The editor is started with the product id 122 and the chosen variant's SKU.
        assertEquals(122, editor.getIntExtra("PRODUCT_ID", -1));
        assertEquals("Print-Matte-5x7", editor.getStringExtra("PRODUCT_VARIANT_SKU"));
    }

    @Test
    public void aComingSoonProductRegistersAnEmailAndRefusesAnInvalidOne() {
        final ActivityProductDetailsV2 details = details(ProductType.LAYFLAT_PHOTOBOOKS, "Layflat Photobooks");
        details.onClickCreateIt(null);
        // The register-interest dialog is a fragment tagged with the details screen's class name,
        // attached later, so the test waits for it.
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return details.getSupportFragmentManager().findFragmentByTag(ActivityProductDetailsV2.class.getName()) != null; }
        });
        DialogFragment dialog = (DialogFragment) details.getSupportFragmentManager()
                .findFragmentByTag(ActivityProductDetailsV2.class.getName());
        // The dialog's first EditText and first Button are taken as the email field and the OK
        // button.
        EditText email = first(dialog.getView(), EditText.class);
        Button ok = first(dialog.getView(), Button.class);

        email.setText("not-an-email");
        ok.performClick();
        // An invalid address shows a toast and keeps the dialog open.
        assertEquals(details.getString(R.string.not_valid_mail), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());

        email.setText("ann@example.com");
        ok.performClick();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return !posts("registerinterest").isEmpty(); }
        });
        // A valid address is posted as ProductId 111 with the email, and the dialog is then
        // dismissed.
        assertEquals(Arrays.asList("{\"ProductId\":111,\"Email\":\"ann@example.com\"}"), posts("registerinterest"));
        assertFalse(dialog.isAdded());
    }
}

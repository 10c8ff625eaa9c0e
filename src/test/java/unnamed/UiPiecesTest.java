package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import print.io.R;
import print.io.ScreenTestBase;
import print.io.beans.Currency;
import print.io.beans.Product;
import print.io.beans.cart.CartItem;
import print.io.beans.cart.ShoppingCart;
import print.io.beans.productvariants.ProductVariant;
import print.io.imageloader.MyImageView;
import print.io.view.deletablelist.ShoppingCartItemView;

/** The dialogs, adapters, cart row and image loader, driven as the screens drive them. */
public class UiPiecesTest extends ScreenTestBase {
    private final List<Object> log = new ArrayList<>();
    private FragmentActivity host;

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static AlertDialog alert() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(int button) {
        alert().getButton(button).performClick();
        alert();
    }

    @Test
    public void alertDialogsShowTheirTextAndReportTheButton() {
        Dialogs.showHelpDialog(host, "How to");
        assertEquals("Help: How to", shadowOf(alert()).getTitle() + ": " + shadowOf(alert()).getMessage());
        Dialogs.showConfirmDialog(host, "Sure?", "Q", new ConfirmDialogs.Listener() {
            public void onResult(boolean declined) { log.add(declined); }
        });
        press(AlertDialog.BUTTON_POSITIVE);
        Dialogs.showConfirmDialog(host, "Sure?", "Q", new ConfirmDialogs.Listener() {
            public void onResult(boolean declined) { log.add(declined); }
        });
        press(AlertDialog.BUTTON_NEGATIVE);
        Dialogs.showCoastersDialog(host, new CoastersDialogs.Listener() {
            public void onTypeSelected(int type) { log.add(type); }
        });
        assertEquals(app.getString(R.string.ui_coasters_four), shadowOf(alert()).getItems()[1].toString());
        shadowOf(alert()).clickOnItem(1);
        RetryDialog.Listener retry = new RetryDialog.Listener() {
            public void onRetry() { log.add("retry"); }
            public void onCancel() { log.add("cancel"); }
        };
        Dialogs.showRetryDialog(host, "Failed", retry);
        assertEquals("Failed", shadowOf(alert()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        Dialogs.showRetryDialog(host, "Failed", retry);
        press(AlertDialog.BUTTON_NEGATIVE);
        Dialogs.showRetryDialog(host, "Failed", retry);
        alert().cancel();
        alert();
        assertEquals(Arrays.asList(false, true, CoastersDialogs.TYPE_FOUR, "retry", "cancel", "cancel"), log);
        Dialogs.showLoadError(host);
        assertFalse(shadowOf(alert()).isCancelable());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(host.isFinishing());
        AlertDialog last = alert();
        Dialogs.showLoadError(host);
        assertTrue(last == alert());
    }

    private DialogHelper confirm() {
        alert();
        return (DialogHelper) host.getSupportFragmentManager().findFragmentByTag(DialogHelper.class.getName());
    }

    @Test
    public void fragmentDialogsReportTheirResult() {
        Dialogs.showConfirmDialog(host, "Remove it?", new DialogHelper.OnResultListener() {
            public void onResult(DialogHandle handle, boolean positive) { log.add(positive); }
        });
        assertNotNull(findText(confirm().getView(), "Remove it?"));
        click(confirm().getView(), "OK");
        Dialogs.showConfirmDialog(host, "Remove it?", new DialogHelper.OnResultListener() {
            public void onResult(DialogHandle handle, boolean positive) { log.add(positive); }
        });
        confirm().getDialog().cancel();
        EmailDialogFragment email = new EmailDialogFragment();
        email.setListener(new EmailDialogFragment.Listener() {
            public void onEmailEntered(String entered) { log.add(entered); }
        });
        email.show(host.getSupportFragmentManager(), "email");
        alert();
        View prompt = findText(email.getView(), app.getString(R.string.ui_email_prompt));
        ((EditText) ((ViewGroup) prompt.getParent()).getChildAt(1)).setText(" a@b.co ");
        click(email.getView(), "OK");
        assertEquals(Arrays.asList(true, false, "a@b.co"), log);
        assertTrue(email.getDialog().isShowing());
    }

    @Test
    public void singleChoiceReportsTheChosenItemOrACancel() {
        SingleChoiceDialog<String> dialog = new SingleChoiceDialog<>();
        dialog.setTitle("Pick");
        dialog.setItems(Arrays.asList("A", "skip", "C"));
        dialog.setViewFactory(new SingleChoiceDialog.ViewFactory<String>() {
            public View createItemView(LayoutInflater inflater, ViewGroup parent, String item) {
                TextView view = new TextView(host);
                view.setText(item);
                return "skip".equals(item) ? null : view;
            }
            public View createDividerView(LayoutInflater inflater, ViewGroup parent) {
                return new View(host);
            }
        });
        dialog.setListener(new SingleChoiceDialog.Listener<String>() {
            public void onItemSelected(int index, String item) { log.add(index + item); }
            public void onCancelled() { log.add("cancelled"); }
        });
        dialog.show(host.getSupportFragmentManager(), "choice");
        alert();
        assertNotNull(findText(dialog.getView(), "Pick"));
        assertEquals(3, ((ViewGroup) dialog.getView().findViewById(R.id.layout_content_items)).getChildCount());
        click(dialog.getView(), "C");
        click(dialog.getView(), "Cancel");
        assertEquals(Arrays.asList("2C", "cancelled"), log);
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    private static Product product(int id, String name, double price, int... categories) throws Exception {
        JSONArray ids = new JSONArray();
        for (int category : categories) {
            ids.put(new JSONObject().put("Id", category));
        }
        return new Product(new JSONObject().put("Id", id).put("Name", name).put("Categories", ids)
                .put("PriceInfo", new JSONObject().put("Price", price)));
    }

    @Test
    public void productGridShowsTheChosenCategoryAndSearchFiltersByName() throws Exception {
        List<Product> products = Arrays.asList(product(61, "Mugs", 14.99, 5),
                product(57, "Phone Cases", 24.5, 5, 4), product(50, "Photo Books", 9, 1));
        ProductGridAdapter grid = new ProductGridAdapter(host, products, new Currency(new JSONObject().put("Format", "{0} €")));
        assertEquals(3, grid.getCount());
        grid.setCategoryId(4);
        View tile = grid.getView(0, null, null);
        assertEquals(1, grid.getCount());
        assertTrue(findText(tile, "Phone Cases") != null && findText(tile, "24.50 €") != null);
        final ProductSearchAdapter search = new ProductSearchAdapter(host, products, 0);
        search.getFilter().filter(" pHO ");
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return search.getCount() == 2; }
        });
        assertEquals("Photo Books", ((TextView) search.getView(1, null, null)).getText().toString());
    }

    private static CartItem cartItem(String sku, double price, int quantity) throws Exception {
        return new CartItem(61, 1, new ProductVariant(new JSONObject().put("Sku", sku).put("PriceInfo",
                new JSONObject().put("Price", price))), "Single", new ArrayList<String>(), null, null, quantity);
    }

    @Test
    public void cartRowsShowPriceAndQuantityAndReportActions() throws Exception {
        ShoppingCart cart = new ShoppingCart();
        cart.getItems().addAll(Arrays.asList(cartItem("Mug-11oz", 10, 2), cartItem("Print-4x6", 5, 1)));
        cart.setDiscountAmount(5);
        CartItemsAdapter adapter = new CartItemsAdapter(host, new ShoppingCartItemView.Listener() {
            public void onDeleteItem(CartItem item) { log.add("delete " + item.getProductVariant().getSku()); }
            public void onEditItem(CartItem item) { log.add("edit " + item.getProductVariant().getSku()); }
            public void onQuantityChanged(CartItem item, int quantity, ShoppingCartItemView.QuantityCallback callback) {
                log.add(quantity);
                callback.restoreQuantity();
            }
        }, cart, null, null, false);
        View first = adapter.getView(0, null, null);
        assertTrue(findText(first, "Mug-11oz") != null && findText(first, "16.00") != null && findText(first, "2") != null);
        View second = adapter.getView(1, null, null);
        assertNotNull(findText(second, "4.00"));
        assertEquals(View.GONE, findText(second, "Delete").getVisibility());
        click(second, "-");
        assertNotNull(findText(second, "1"));
        click(second, "+");
        click(second, "Edit");
        adapter.showRemoveButtons();
        assertEquals(View.VISIBLE, findText(adapter.getView(1, second, null), "Delete").getVisibility());
        click(second, "Delete");
        assertEquals(Arrays.asList(0, 2, "edit Print-4x6", "delete Print-4x6"), log);
    }

    @Test
    public void imageLoaderPutsAServedImageIntoTheView() throws Exception {
        MyImageView view = new MyImageView(host), other = new MyImageView(host);
        View loading = new View(host);
        view.setLoadingView(loading);
        ImageLoader.load(host, imageUrl("products/61.png"), view, 0, 32, new ImageLoader.Listener() {
            public void onImageLoaded(MyImageView v, boolean loaded) { log.add(loaded); }
        });
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return !log.isEmpty(); }
        });
        assertEquals(32, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, loading.getVisibility());
        int placeholder = R.drawable.icon_spinner_arrow_down;
        ImageLoader.load(host, imageUrl("").replace("images/", "api/nosuch"), other, placeholder, 32, new ImageLoader.Listener() {
            public void onImageLoaded(MyImageView v, boolean loaded) { log.add(loaded); }
        });
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return log.size() == 2; }
        });
        assertEquals(Arrays.asList(true, false), log);
        assertEquals(placeholder, shadowOf(other.getDrawable()).getCreatedFromResId());
    }
}

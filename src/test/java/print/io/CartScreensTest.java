/*
 * Drives the cart screen through the base class's helpers. Each test saves a cart, opens the cart
 * screen with the total it must show, then acts on list rows, a confirmation dialog fragment or
 * the coupon field. It checks the shown total against both the in-memory cart and the cart loaded
 * back from storage.
 */
package print.io;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import unnamed.CartStore;
import unnamed.DialogHelper;

/** The cart screen against the API stand-in (Mug-11oz costs 14.99 USD, Print-Glossy-4x4 0.99). */
public class CartScreensTest extends ScreenTestBase {

    @Test
    public void showsSavedItemsWithStandInPricesAndTotal() throws Exception {
        saveCart(item(61, "Mug-11oz", 2), item(122, "Print-Glossy-4x4", 3));
        // 2 × 14.99 + 3 × 0.99 = 29.98 + 2.97 = 32.95.
        ActivityShoppingCart cart = openCart("$32.95");
        ListView list = (ListView) cart.findViewById(R.id.listview_shopping_cart);
        // The adapter's count includes footer views, so they are subtracted to leave only the two
        // item rows.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(14.99, CartStore.getCart(cart).getItems().get(0).getPrice(), 0.001);
    }

    @Test
    public void quantityChangeAndDeleteUpdateTheTotal() throws Exception {
        saveCart(item(61, "Mug-11oz", 1), item(122, "Print-Glossy-4x4", 1));
        final ActivityShoppingCart cart = openCart("$15.98");
        ListView list = (ListView) cart.findViewById(R.id.listview_shopping_cart);
        click(list.getAdapter().getView(0, null, list), "+");
        // The "+" on the first row raises the mugs to 2: 2 × 14.99 + 0.99 = 30.97.
        assertEquals("$30.97", text(cart, R.id.textview_price));

        click(list.getAdapter().getView(1, null, list), "Delete");
        final String tag = DialogHelper.class.getName();
        // The delete confirmation is a dialog fragment tagged with the DialogHelper class name,
        // and it is attached later, so the test waits for it before clicking OK.
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return cart.getSupportFragmentManager().findFragmentByTag(tag) != null; }
        });
        click(((DialogFragment) cart.getSupportFragmentManager().findFragmentByTag(tag)).getView(), "OK");
        // Removing the print leaves the two mugs: 2 × 14.99 = 29.98.
        assertEquals("$29.98", text(cart, R.id.textview_price));
        assertEquals(1, CartStore.loadCart(cart).getItems().size());
        assertEquals(2, CartStore.loadCart(cart).getItems().get(0).getQuantity());
    }

    @Test
    public void validPromoCodeShowsSavingsAndInvalidOneItsMessage() throws Exception {
        saveCart(item(61, "Mug-11oz", 2));
        ActivityShoppingCart cart = openCart("$29.98");
        EditText coupon = (EditText) cart.findViewById(R.id.edittext_coupon);
        // The promo code control is pressed before each apply, as a user would do.
        cart.onClickPromoCode(null);
        coupon.setText("NOPE");
        cart.onClickApplyCoupon(null);
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return ShadowAlertDialog.getLatestAlertDialog() != null; }
        });
        // A rejected code shows the not-applied message and leaves the total unchanged.
        assertEquals(cart.getString(R.string.coupon_not_applied), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("$29.98", text(cart, R.id.textview_price));

        cart.onClickPromoCode(null);
        coupon.setText("SAVE10");
        cart.onClickApplyCoupon(null);
        // The discount appears only after the coupon answer arrives, so the test waits for it;
        // 29.98 − 3.00 = 26.98.
        waitForText(cart, R.id.textview_discount, "-$3.00");
        assertEquals("$26.98", text(cart, R.id.textview_price));
        assertEquals("Coupon applied. You save $3.00.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("SAVE10", CartStore.loadCart(cart).getCouponCode());
    }
}

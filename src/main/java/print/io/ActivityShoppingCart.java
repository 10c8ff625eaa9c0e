/*
 * Runs the shopping cart screen. On each resume it loads data on a worker thread, then refreshes
 * item prices, re-checks the saved coupon code and redraws the list, the total and the discount
 * views. Coupon handling goes through applyPromoCode, which asks the price estimate service to
 * price the whole cart with the code, then writes the returned saving and code back to the cart
 * and syncs it. Item rows call back into the activity to delete, change quantity or edit, and
 * removals and quantity changes re-check a stored coupon. The removingItems flag and the coupon
 * entry's visibility are shared with onBackPressed, which closes those modes before it navigates
 * away.
 */
package print.io;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import print.io.beans.Product;
import print.io.beans.cart.CartItem;
import print.io.beans.cart.ShoppingCart;
import print.io.beans.productvariants.Address;
import print.io.beans.productvariants.Order;
import print.io.beans.productvariants.OrderItem;
import print.io.beans.productvariants.Payment;
import print.io.beans.response.PriceEstimateResponse;
import print.io.beans.response.ProductsResponse;
import print.io.piopublic.AddMoreProductsButtonStrategy;
import print.io.piopublic.Screen;
import print.io.piopublic.ShoppingCartDeleteMode;
import print.io.view.deletablelist.ShoppingCartItemView;

import unnamed.RetryDialog;
import unnamed.UnusedImageCleaner;
import unnamed.DataFetcher;
import unnamed.AnalyticsEvent;
import unnamed.PictureLogger;
import unnamed.DialogHelper;
import unnamed.CartPriceUpdater;
import unnamed.StatusBarUtils;
import unnamed.PriceCacheCleaner;
import unnamed.StringUtils;
import unnamed.ViewUtils;
import unnamed.Dialogs;
import unnamed.PriceFormatter;
import unnamed.ProductTypes;
import unnamed.CartPostUpdateTask;
import unnamed.DataLoadTask;
import unnamed.AnalyticsTracker;
import unnamed.CartItemsAdapter;
import unnamed.ApiCallback;
import unnamed.DialogHandle;

/**
 * Acts as the row listener for the cart list, so delete, quantity and edit actions from each
 * ShoppingCartItemView end up in the methods below.
 */
public class ActivityShoppingCart extends ActivitySideMenu
        implements ShoppingCartItemView.Listener {
    private static final PictureLogger logger = new PictureLogger(ActivityShoppingCart.class);
    private CartItemsAdapter cartAdapter;
    private ListView cartListView;
    private View bottomButtonsGroup;
    private TextView checkoutButton, removeItemButton, removeItemCancelButton;
    private TextView promoCodeText;
    private EditText couponEdit;
    private TextView priceText, discountText;
    /**
     * True while the cart is in remove mode. Only setRemoveMode writes it, and onBackPressed reads
     * it to leave that mode before navigating.
     */
    private boolean removingItems;
    /**
     * The data load currently running. loadData releases it before making a new one, and onPause
     * releases it when the screen leaves the foreground.
     */
    private DataLoadTask dataLoadTask;
    /**
     * Kept in a field so the retry dialog can pass the same listener to updatePrices again.
     */
    private CartPriceUpdater.Listener priceStatusListener;

    private void showTotal(double price) {
        // The text size is reset to the normal size before each fit, so fitting starts from the
        // same size and not from whatever an earlier, longer price left behind.
        final float regularFontSize = getResources().getDimension(R.dimen.text_size_normal);
        priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, regularFontSize);
        priceText.setText(PriceFormatter.formatPrice(getCurrency(), price));
        ViewUtils.fitTextSize(priceText);
    }

    private void editCartItem(final int position) {
        // The product list is fetched first, and the cart item at position is read only inside the
        // callback, after the fetch has finished.
        DataFetcher.fetchProducts(this, new ApiCallback<ProductsResponse>() {
            @Override
            public void onSuccess(ProductsResponse result) {
                final CartItem selectedItem = getCart().getItems().get(position);
                final int selectedProductId = selectedItem.getProductId();
                Intent intent = null;
                Product selectedProduct = Product.findById(result.getProducts(), selectedProductId);
                // A product id missing from the fetched list shows a message dialog, and no screen
                // is opened.
                if (selectedProduct == null) {
                    Dialogs.showMessage(ActivityShoppingCart.this, getString(R.string.product_not_supported));
                } else {
                    if (ProductTypes.isSingleProduct(selectedProductId)) {
                        intent = new Intent(ActivityShoppingCart.this, ActivityCustomizeProduct.class);
                    } else if (ProductTypes.isListProduct(selectedProductId)) {
                        intent = new Intent(ActivityShoppingCart.this, ActivityCustomizeList.class);
                    } else if (ProductTypes.isSingleOrListProduct(selectedProductId)) {
                        // For products that can be either kind, the item's own type decides: 1
                        // opens the single product editor, and any other value opens the list
                        // editor.
                        if (selectedItem.getProductType() == 1)
                            intent = new Intent(ActivityShoppingCart.this, ActivityCustomizeProduct.class);
                        else
                            intent = new Intent(ActivityShoppingCart.this, ActivityCustomizeList.class);
                    } else if (ProductTypes.isPhotobookProduct(selectedProductId)) {
                        intent = new Intent(ActivityShoppingCart.this, ActivityCustomizePhotobook.class);
                    } else {
                        // A known product in no supported category only gets a toast, and intent
                        // stays null.
                        Toast.makeText(getApplicationContext(), R.string.product_not_supported, Toast.LENGTH_SHORT).show();
                    }
                }


                if (intent != null) {
                    // The editor gets the item's index in the cart, not the item itself.
                    intent.putExtra("CART_ITEM_POSITION", position);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
    }

    private void setRemoveMode(boolean removeMode) {
        removingItems = removeMode;

        // The cancel button is visible only in remove mode. The remove and checkout buttons are
        // visible only outside it.
        ViewUtils.setVisibilityFlag(removeMode, removeItemCancelButton);

        ViewUtils.setVisibilityFlag(!removeMode, removeItemButton, checkoutButton);
    }

    /**
     * Blank input clears the coupon both on the cart and in the config. Otherwise it prices the
     * whole cart with the code and updates the discount views from the reply.
     * showDialogs is false for background re-checks, which then show no dialogs.
     */
    private void applyPromoCode(final boolean showDialogs) {
        // The text field is the source of the code, not the cart. refreshPrices fills the field
        // before calling this.
        final String promoCode = couponEdit.getText().toString();

        if (StringUtils.isBlank(promoCode)) {
            getCart().removeCoupon();
            syncCart();
            getConfig().setPromoCode(null);
            refreshAppState();
            // Returns the layout from coupon entry to the summary rows, now showing the plain
            // promo code label.
            onClickPromoCodeCancel(null);
            if (showDialogs) {
                Dialogs.showMessage(this, getString(R.string.enter_promo_code));
            }
        } else {
            // The code is stored in config before the server answers.
            getConfig().setPromoCode(promoCode);
            refreshAppState();
            List<CartItem> items = getCart().getItems();
            // An empty cart sends no request, so the views stay as they are.
            if (items.size() > 0) {
                try {
                    List<OrderItem> orderItems = new ArrayList<>();
                    for (CartItem item : items) {
                        String sku = item.getProductVariant().getSku();
                        // Each cart item becomes one order item carrying its quantity, SKU and
                        // template name.
                        orderItems.add(new OrderItem(item.getQuantity(), sku, item.getTemplateName(), 1));
                    }

                    // The address holds only the country code, and the payment below holds only
                    // the currency code, so the estimate uses the shopper's current country and
                    // currency.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("CountryCode", getCountry().getCode());
                    Address dummyAddress = new Address(jsonObject);

                    jsonObject = new JSONObject();
                    jsonObject.put("CurrencyCode", getCurrency().getCode());
                    Payment dummyPayment = new Payment(jsonObject);

                    Order dummyOrder = new Order(dummyAddress, null, orderItems, dummyPayment, false, "", promoCode);
                    DataFetcher.fetchPriceEstimate(dummyOrder, this, new ApiCallback<PriceEstimateResponse>() {
                        @Override
                        public void onSuccess(PriceEstimateResponse result) {
                            // Success needs all three: a reply, no error flag and the
                            // coupon-applied flag. Anything else goes to the failure branch.
                            if (result != null && !result.isHadError() && result.isHadCouponApply()) {
                                getCart().setDiscountAmount(result.getCouponSavings().getPrice());
                                getCart().setCouponCode(result.getCouponInfo().getCouponCode());
                                syncCart();
                                if (getCart().getDiscountAmount() > 0) {
                                    promoCodeText.setText(R.string.coupon_savings_short);
                                    // When the discounted total is 0, the deduction shown is the
                                    // full cart total and not the reported saving. For a 20.00
                                    // cart this reads -20.00 whatever saving came back.
                                    if (getCart().getTotalWithDiscount() == 0) {
                                        discountText.setText("-" + PriceFormatter.formatPrice(getCurrency(), getCart().getTotal()));
                                    } else {
                                        discountText.setText("-" + result.getCouponSavings().getFormattedPrice());
                                    }
                                    discountText.setVisibility(View.VISIBLE);
                                    showTotal(getCart().getTotalWithDiscount());
                                    findViewById(R.id.layout_promo_code).setVisibility(View.VISIBLE);
                                    findViewById(R.id.layout_subtotal).setVisibility(View.VISIBLE);
                                    findViewById(R.id.layout_coupon_entry).setVisibility(View.GONE);
                                }

                                // The confirmation dialog is shown only for user-started applies.
                                // Background re-checks update the views silently.
                                if (showDialogs) {
                                    String message = getString(R.string.coupon_applied, result.getCouponSavings().getFormattedPrice());
                                    Dialogs.showMessage(ActivityShoppingCart.this, message);
                                }
                            } else {
                                // On failure, if the cart still holds an earlier accepted code, it
                                // goes back into the field. Otherwise the discount row is hidden,
                                // the entry row is shown and the coupon is cleared from config,
                                // cart and field.
                                onClickPromoCodeCancel(null);
                                if (StringUtils.isNotBlank(getCart().getCouponCode())) {
                                    couponEdit.setText(getCart().getCouponCode());
                                } else {
                                    discountText.setText("");
                                    discountText.setVisibility(View.GONE);
                                    findViewById(R.id.layout_promo_code).setVisibility(View.GONE);
                                    findViewById(R.id.layout_subtotal).setVisibility(View.GONE);
                                    findViewById(R.id.layout_coupon_entry).setVisibility(View.VISIBLE);
                                    onClickRemoveCoupon(null);
                                }

                                // A null reply shows nothing. In this branch a non-null reply
                                // always has either the error flag or a missing coupon-applied
                                // flag, so one of the two messages is always chosen.
                                if (showDialogs && result != null) {
                                    String errorMessage = null;
                                    if (result.isHadError()) {
                                        errorMessage = getString(R.string.invalid_coupon);
                                    } else if (!result.isHadCouponApply()) {
                                        errorMessage = getString(R.string.coupon_not_applied);
                                    }

                                    if (errorMessage != null) {
                                        Dialogs.showMessage(ActivityShoppingCart.this, errorMessage);
                                    }
                                }
                            }
                            // The adapter can still be null here, because refreshPrices calls this
                            // before the price update has reached updateCartViews.
                            if (cartAdapter != null) {
                                cartAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (JSONException e) {
                    // If JSON building fails, no request is sent and only the stack trace is
                    // printed.
                    e.printStackTrace();
                }
            }
        }
    }

    private void removeCartItem(CartItem cartItem) {
        // The item is removed and persisted before the views are redrawn. Unused images are then
        // cleaned on a background thread.
        getCart().removeItem(cartItem);
        syncCart();
        updateCartViews();
        ViewUtils.startThread(new UnusedImageCleaner(this));
        // The coupon saving depends on the cart contents, so a stored code is re-checked silently
        // after every removal.
        if (StringUtils.isNotBlank(getCart().getCouponCode())) {
            applyPromoCode(false);
        }
    }

    private void loadData() {
        // The whole load runs on a new thread, with the progress indicator shown around the setup.
        ViewUtils.startThread(new Runnable() {
            public void run() {
                showProgress();
                // Releasing the previous task before assigning a new one means repeated resumes do
                // not stack loads.
                ViewUtils.releaseResource(dataLoadTask);

                // Without a country and currency the cart cannot be priced. The error dialog
                // appears only if the screen is still in the foreground.
                if (!ensureCountryAndCurrency()) {
                    hideProgress();
                    if (isResumed())
                        Dialogs.showLoadError(ActivityShoppingCart.this);
                } else {
                    dataLoadTask = new DataLoadTask(ActivityShoppingCart.this) {
                        @Override
                        public void onSuccess() {
                            logger.debug("Data fetched successfully.");
                            // Prices are refreshed only after the data load succeeds. A failed
                            // load closes the screen.
                            refreshPrices();
                        }

                        @Override
                        public void onFailure() {
                            finish();
                        }
                    };

                    dataLoadTask.execute();
                    hideProgress();
                }
            }
        });
    }

    private void refreshPrices() {
        // Cached prices are dropped first, so updatePrices asks for fresh ones.
        PriceCacheCleaner.clearCache();
        showProgress();
        priceStatusListener = new CartPriceUpdater.Listener() {
            @Override
            public void onPricesUpdated(final boolean networkError, final boolean noPrices, final boolean isItemsRemoved) {
                // The callback may arrive while paused, so its UI work is deferred until the
                // activity is resumed.
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        String errorMessage = null;
                        // A network error takes precedence over missing prices. Only when neither
                        // happened are the views redrawn, with a toast if some items were dropped
                        // from the cart.
                        if (networkError) {
                            errorMessage = getString(R.string.internet_connection_error);
                        } else if (noPrices) {
                            errorMessage = getString(R.string.error_getting_shopping_cart_items_prices);
                        } else {
                            if (isItemsRemoved) {
                                Toast.makeText(ActivityShoppingCart.this, R.string.error_some_items_were_removed_from_shopping_cart, Toast.LENGTH_LONG).show();
                            }
                            updateCartViews();
                            ViewUtils.startThread(new CartPostUpdateTask(ActivityShoppingCart.this));
                        }

                        if (StringUtils.isNotBlank(errorMessage)) {
                            // Retry calls updatePrices again with the same listener but does not
                            // clear the cache again. Cancel closes the screen.
                            Dialogs.showRetryDialog(ActivityShoppingCart.this, errorMessage, new RetryDialog.Listener() {
                                @Override
                                public void onRetry() {
                                    showProgress();
                                    PriceCacheCleaner.updatePrices(ActivityShoppingCart.this, priceStatusListener);
                                }

                                @Override
                                public void onCancel() {
                                    finish();
                                }
                            });
                        }
                    }
                });
            }
        };

        PriceCacheCleaner.updatePrices(this, priceStatusListener);
        // A code in config wins over the cart's coupon. With cart "A" and config "B" the field
        // gets "B", and with a blank config it gets "A".
        String couponCode = getCart().getCouponCode();
        if (StringUtils.isNotBlank(getConfig().getPromoCode())) {
            couponCode = getConfig().getPromoCode();
        }
        couponEdit.setText(couponCode);
        // Runs right away, in parallel with the price update, with dialogs suppressed.
        applyPromoCode(false);
    }

    private void updateCartViews() {
        ShoppingCart cart = getCart();

        // The adapter is made once. Row remove controls are allowed only when the delete mode is
        // VISIBLE, and later calls just hand the current cart to the existing adapter.
        if (cartAdapter == null) {
            boolean allowRemoveCartItem = getConfig().getShoppingCartDeleteMode() == ShoppingCartDeleteMode.VISIBLE;
            cartAdapter = new CartItemsAdapter(this, this, cart, getCurrency(), getCountry(), allowRemoveCartItem);
            cartListView.setAdapter(cartAdapter);
        } else {
            cartAdapter.setCart(cart);
        }

        View checkoutProgress = findViewById(R.id.textview_checkout_progress);
        // An empty cart shows only the subtotal row, hides all three buttons and the checkout
        // progress, and drops any discount.
        if (cart.getItems().isEmpty()) {
            findViewById(R.id.layout_subtotal).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_promo_code).setVisibility(View.GONE);
            findViewById(R.id.layout_coupon_entry).setVisibility(View.GONE);
            ViewUtils.setVisibilityFlag(false, checkoutButton, removeItemButton, removeItemCancelButton);
            // Zeroing the discount here keeps an empty cart's total from showing a leftover
            // saving. The cart is not synced in this method.
            cart.setDiscountAmount(0);
            ViewUtils.setVisibilityFlag(false, checkoutProgress);
        } else {
            ViewUtils.setVisibilityFlag(true, checkoutProgress);
        }

        showTotal(cart.getTotalWithDiscount());
    }

    /**
     * Opens shipping address selection, which is the next checkout
     * step.
     */
    private void openShippingAddress() {
        Intent intent = new Intent(this, ActivityChooseShippingAddress.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onDeleteItem(final CartItem item) {
        // The item is removed only on a positive answer. Declining leaves the cart untouched.
        Dialogs.showConfirmDialog(this, getString(R.string.delete_item_shopping_cart), new DialogHelper.OnResultListener() {
            @Override
            public void onResult(DialogHandle handle, boolean positive) {
                if (positive) {
                    removeCartItem(item);
                }
            }
        });
    }

    @Override
    public void onQuantityChanged(final CartItem item, int quantity, final ShoppingCartItemView.QuantityCallback callback) {
        // A positive quantity that really changed clears the discount first, so the total never
        // shows a stale coupon saving, and the coupon is re-checked. Zero asks for confirmation,
        // and negative values are ignored.
        if (quantity > 0) {
            // The old quantity is compared before setQuantity overwrites it.
            boolean quantityChanged = item.getQuantity() != quantity;
            ShoppingCart cart = getCart();
            if (quantityChanged) {
                cart.setDiscountAmount(0);
            }
            // The item is changed in place, then the cart is persisted and the list refreshed
            // before the total is redrawn.
            item.setQuantity(quantity);
            syncCart();
            if (cartAdapter != null) {
                cartAdapter.notifyDataSetChanged();
            }
            showTotal(cart.getTotalWithDiscount());
            if (StringUtils.isNotBlank(getCart().getCouponCode()) && quantityChanged) {
                applyPromoCode(false);
            }

        } else if (quantity == 0) {
            Dialogs.showConfirmDialog(this, getString(R.string.delete_item_shopping_cart), new DialogHelper.OnResultListener() {
                @Override
                public void onResult(DialogHandle handle, boolean positive) {
                    if (positive) {
                        removeCartItem(item);
                    } else {
                        // Declining the removal puts the row's previous quantity back through the
                        // callback.
                        callback.restoreQuantity();
                    }
                }
            });
        }
    }

    @Override
    public void onEditItem(CartItem item) {
        // The index is looked up now. editCartItem reads the item at that index again once the
        // products are fetched.
        editCartItem(getCart().getItems().indexOf(item));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When request 49154 comes back RESULT_OK, the result is passed up and this screen closes.
        if (requestCode == 49154 && resultCode == Activity.RESULT_OK) {
            // Passes the success result on to whatever started this screen.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press undoes one thing: an open coupon entry closes first, then remove mode,
        // and only after that does the screen navigate away.
        if (couponEdit.isShown()) {
            onClickPromoCodeCancel(null);
            return;
        }
        if (removingItems) {
            onClickRemoveItemCancel(null);
            return;
        }

        // When config asks for it, back leaves the whole flow for the host app.
        if (getConfig().isCloseWidgetFromShoppingCart()) {
            exitToHostApp();
            return;
        }
        if (getIntent().hasExtra("REFERRAL")) {
            try {
                // The REFERRAL extra holds a class name. A missing value or an unknown class
                // throws, and control falls through to the config-based navigation below.
                Intent i = new Intent(this, Class.forName(getIntent().getStringExtra("REFERRAL")));
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return;
            } catch (Exception e) {
                // fall back to the default navigation
            }
        }
        // When the cart was the configured entry screen, back goes to the configured back screen
        // if there is one, clearing the stack above it. Otherwise normal back handling applies.
        if (getConfig().getJumpToScreen() == Screen.SHOPPING_CART) {

            if (getConfig().getNavigateBackScreen() != null) {

                Intent i = new Intent(this, getConfig().getNavigateBackScreen().getScreenClass(getConfig().getScreenVersion()));
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("CLOSE_SIDE_MENU", true);
                i.putExtra("CLEAN_START", true);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
                return;
            }

            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (getConfig().getProductIdFromApp() != -1) {
            PIOActivity.navigateToStart(this);
            finish();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    public void onClickApplyCoupon(View v) {
        // The keyboard is hidden before the apply, and this is the only caller that shows result
        // dialogs.
        ViewUtils.hideKeyboard(this, couponEdit);
        applyPromoCode(true);
    }

    public void onClickBack(View v) {
        onBackPressed();
    }

    public void onClickCheckout(View v) {
        List<CartItem> items = getCart().getItems();
        // Checkout goes ahead only with at least one item. Otherwise a toast explains that the
        // cart is empty.
        if (items.size() > 0) {
            openShippingAddress();
        } else {
            Toast.makeText(getApplicationContext(), R.string.shopping_cart_empty, Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickPromoCode(View v) {
        // Swaps the promo code and subtotal rows for the coupon entry row.
        findViewById(R.id.layout_promo_code).setVisibility(View.GONE);
        findViewById(R.id.layout_subtotal).setVisibility(View.GONE);
        findViewById(R.id.layout_coupon_entry).setVisibility(View.VISIBLE);
    }

    /**
     * Used by back, blank input and failed applies to return to the summary layout. The label and
     * the discount row follow whether the cart holds a coupon code, not the discount amount.
     */
    public void onClickPromoCodeCancel(View v) {
        findViewById(R.id.layout_promo_code).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_subtotal).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_coupon_entry).setVisibility(View.GONE);
        if (StringUtils.isNotBlank(getCart().getCouponCode())) {
            promoCodeText.setText(R.string.coupon_savings_short);
            discountText.setVisibility(View.VISIBLE);
        } else {
            promoCodeText.setText(R.string.promo_code);
            discountText.setVisibility(View.GONE);
        }
        showTotal(getCart().getTotalWithDiscount());
        ViewUtils.hideKeyboard(this, couponEdit);
    }

    public void onClickRemoveCoupon(View v) {
        // Clears the code everywhere: config, cart and field, then redraws the total. The row
        // layout is left as it is.
        getConfig().setPromoCode(null);
        refreshAppState();
        getCart().removeCoupon();
        syncCart();
        couponEdit.setText("");
        showTotal(getCart().getTotalWithDiscount());
    }

    public void onClickRemoveItem(View v) {
        setRemoveMode(true);
        // The adapter may not exist yet, because it is created only after the first price update.
        if (cartAdapter != null) {
            cartAdapter.showRemoveButtons();
        }
    }

    public void onClickRemoveItemCancel(View v) {
        setRemoveMode(false);
        if (cartAdapter != null) {
            cartAdapter.hideRemoveButtons();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);

        // A vendor logo configured for this screen is drawn at the right end of the title.
        Integer topDrawableResId = getConfig().getTitleBarVendorLogoOnScreen(Screen.SHOPPING_CART);
        if (topDrawableResId != null) {
            TextView screenTitle = (TextView) findViewById(R.id.textview_screen_title);
            screenTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, topDrawableResId, 0);
        }

        if (getConfig().isShownCheckoutProgress()) {
            // Marks this screen as step 1 of 5 in the checkout progress.
            ViewUtils.showCheckoutProgress(this, R.id.view_dummy_title_separator, 1, 5);
        }

        cartListView = (ListView) findViewById(R.id.listview_shopping_cart);
        bottomButtonsGroup = findViewById(R.id.layout_bottom_buttons_group);
        checkoutButton = (TextView) findViewById(R.id.button_checkout);
        removeItemButton = (TextView) findViewById(R.id.button_remove_item);
        removeItemCancelButton = (TextView) findViewById(R.id.button_remove_item_cancel);
        promoCodeText = (TextView) findViewById(R.id.textview_promo_code);
        couponEdit = (EditText) findViewById(R.id.edittext_coupon);
        // The bottom buttons are hidden while the coupon field has focus and shown again when it
        // loses focus.
        couponEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                ViewUtils.setVisibilityFlag(!hasFocus, bottomButtonsGroup);
            }
        });
        priceText = (TextView) findViewById(R.id.textview_price);
        discountText = (TextView) findViewById(R.id.textview_discount);


        // In HIDDEN mode the remove button is shown, so row remove controls appear only after
        // onClickRemoveItem. In VISIBLE mode the adapter gets row removal from the start.
        if (getConfig().getShoppingCartDeleteMode() == ShoppingCartDeleteMode.HIDDEN) {
            ViewUtils.setVisibilityFlag(true, removeItemButton);
        }

        if (getConfig().isShownAddMoreProductsInShoppingCart()) {
            // Adds a footer row to the list. The list's adapter is set later, in updateCartViews.
            View addMoreProductsContainer = inflater.inflate(R.layout.item_add_more_products, cartListView, false);
            addMoreProductsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsTracker.trackEvent(ActivityShoppingCart.this, new AnalyticsEvent("Shopping Cart", "Shopping Cart - Add More Products", "Shopping Cart - Add More Products", 0L));
                    if (getConfig().getAddMoreProductsButtonStrategy() == AddMoreProductsButtonStrategy.RETURN_TO_HOST_ACTIVITY) {
                        String hostActivity = getConfig().getHostAppActivity();
                        if (StringUtils.isNotBlank(hostActivity)) {
                            Intent i = new Intent();
                            // The package is the part before the last dot. For example,
                            // "com.example.app.MainActivity" yields the package "com.example.app".
                            i.setComponent(new ComponentName(hostActivity.substring(0, hostActivity.lastIndexOf(".")), hostActivity));
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        } else {
                            // A blank host activity with this strategy throws a RuntimeException
                            // from the click handler.
                            throw new RuntimeException("HostAppActivity not set. Set host app activity using PIOConfig.setHostAppActivity().");
                        }
                    } else {
                        // Otherwise the flow restarts at the start screen for the configured
                        // screen version, clearing the stack above it and closing this screen.
                        Intent i = new Intent(ActivityShoppingCart.this, PIOActivity.getStartActivityClass(getConfig().getScreenVersion()));
                        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("CLOSE_SIDE_MENU", true);
                        i.putExtra("CLEAN_START", true);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        finish();
                    }
                }
            });
            cartListView.addFooterView(addMoreProductsContainer);
        }

        if (getConfig().isHideStatusBar()) {
            StatusBarUtils.hideStatusBar(this);
        }

        AnalyticsTracker.trackScreen(this, "Shopping Cart");
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Releases the running load. onResume starts a fresh one through loadData.
        ViewUtils.releaseResource(dataLoadTask);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Data and prices are reloaded on every resume, so changes made on other screens show up
        // when the shopper comes back.
        loadData();
        ViewUtils.clearPhotos(this);
    }
}

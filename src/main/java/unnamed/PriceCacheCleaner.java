/*
 * Refreshes cart prices. updatePrices collects the cart's distinct product ids and queues one
 * products call, plus a variants call for each id not already in the static VARIANTS cache, on one
 * DataLoadTask. In the task's onSuccess it merges the newly fetched variants into the cache, then
 * updates or removes each cart item. VARIANTS is shared across calls and guarded by synchronizing
 * on itself. The update time in preferences is written only when every remaining item found its
 * variant.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import print.io.ActivitySideMenu;
import print.io.beans.Product;
import print.io.beans.cart.CartItem;
import print.io.beans.cart.ShoppingCart;
import print.io.beans.productvariants.ProductVariant;
import print.io.beans.response.ProductVariantsResponse;
import print.io.beans.response.ProductsResponse;

/**
 * Re-prices the cart from current product variants. The variants fetched for the cart are kept as
 * a price cache until clearCache, or until the stored update time is gone (a region change
 * removes it) or too old.
 */
public class PriceCacheCleaner {
    private static final String LAST_UPDATE = "LAST_SHOPPING_CART_PRICES_UPDATE_TIME";
    /**
     * 30 minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
     */
    private static final long PRICES_TTL = 30 * 60 * 1000L;
    private static final Map<Integer, List<ProductVariant>> VARIANTS = new HashMap<>();

    public static void clearCache() {
        synchronized (VARIANTS) {
            VARIANTS.clear();
        }
    }

    /**
     * Fetches the products and the variants of every product in the cart, then on the UI thread
     * removes the items whose product no longer exists and gives the others their current
     * variant (and so its price). The listener is called exactly once.
     */
    public static void updatePrices(final ActivitySideMenu activity, final CartPriceUpdater.Listener listener) {
        final SharedPreferences prefs = ViewUtils.getPrefs(activity);
        // When the key is missing, getLong gives 0, so the difference is the whole current time
        // and the cache is always cleared.
        if (System.currentTimeMillis() - prefs.getLong(LAST_UPDATE, 0) > PRICES_TTL) {
            clearCache();
        }
        // Set by report's compareAndSet, so only the first of onSuccess, onFailure or cancel
        // reaches the listener.
        final AtomicBoolean reported = new AtomicBoolean();
        final ValueHolder<List<Product>> products = new ValueHolder<>();
        // Per-call results filled by the callbacks and merged into VARIANTS only in onSuccess, so
        // a failed or cancelled run adds nothing to the cache.
        final Map<Integer, List<ProductVariant>> fetched = new HashMap<>();
        // Duplicates collapse: three items of product 5 give one variants call for 5.
        Set<Integer> productIds = new LinkedHashSet<>();
        for (CartItem item : CartStore.getCart(activity).getItems()) {
            productIds.add(item.getProductId());
        }
        // An empty cart reports at once, without a network call and without touching the stored
        // update time.
        if (productIds.isEmpty()) {
            listener.onPricesUpdated(false, false, false);
            return;
        }

        DataLoadTask task = new DataLoadTask(activity) {
            @Override
            public void onSuccess() {
                // Still null means the products callback never stored a result; this is reported
                // as missing prices rather than as a network error.
                if (products.value == null) {
                    report(false, true, false);
                    return;
                }
                synchronized (VARIANTS) {
                    VARIANTS.putAll(fetched);
                }
                boolean removed = false;
                boolean noPrices = false;
                ShoppingCart cart = CartStore.getCart(activity);
                // Iterates over a copy because removeItem changes the cart while the loop runs.
                for (CartItem item : new ArrayList<>(cart.getItems())) {
                    if (Product.findById(products.value, item.getProductId()) == null) {
                        cart.removeItem(item);
                        removed = true;
                        continue;
                    }
                    List<ProductVariant> variants;
                    synchronized (VARIANTS) {
                        variants = VARIANTS.get(item.getProductId());
                    }
                    // Null when this product's variants are neither cached nor fetched, or when
                    // the item's SKU is no longer among them.
                    ProductVariant variant = variants == null ? null
                            : ProductVariant.findBySku(variants, item.getProductVariant().getSku());
                    if (variant == null) {
                        noPrices = true;
                    } else {
                        item.setProductVariant(variant);
                    }
                }
                // A partial result keeps the old time, so a later call judges the cache's age from
                // the last complete update.
                if (!noPrices) {
                    prefs.edit().putLong(LAST_UPDATE, System.currentTimeMillis()).commit();
                }
                report(false, noPrices, removed);
            }

            @Override
            public void onFailure() {
                report(true, false, false);
            }

            @Override
            public void cancel() {
                // The task is cancelled first, then (false, false, false) is reported, unless
                // another outcome was already reported.
                super.cancel();
                // Cancelled because the screen went away: the cart keeps the prices it had.
                report(false, false, false);
            }

            private void report(boolean networkError, boolean noPrices, boolean removed) {
                if (reported.compareAndSet(false, true)) {
                    listener.onPricesUpdated(networkError, noPrices, removed);
                }
            }
        };

        // These callbacks only store results; all cart changes wait for the task's onSuccess.
        DataFetcher.fetchProducts(task, activity, new ApiCallback<ProductsResponse>() {
            @Override
            public void onSuccess(ProductsResponse response) {
                products.value = response.getProducts();
            }
        });
        for (final Integer productId : productIds) {
            synchronized (VARIANTS) {
                // A cached id needs no call; if every id is cached, the task runs with the
                // products call alone.
                if (VARIANTS.containsKey(productId)) {
                    continue;
                }
            }
            DataFetcher.fetchProductVariants(productId, task, activity, new ApiCallback<ProductVariantsResponse>() {
                @Override
                public void onSuccess(ProductVariantsResponse response) {
                    fetched.put(productId, response.getProductVariants());
                }
            });
        }
        // Runs only after every call has been registered on the task.
        task.execute();
    }
}

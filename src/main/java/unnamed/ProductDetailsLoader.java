package unnamed;

import print.io.ActivityProductDetailsV2;

/**
 * Runs in the background once the details screen is bound: loads into the API cache the build
 * info of the product's first variant, the SKU the details screen hands to the editor.
 */
public class ProductDetailsLoader implements Runnable {
    private final ActivityProductDetailsV2 activity;

    public ProductDetailsLoader(ActivityProductDetailsV2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // -1 when the extra is missing, and then nothing is prefetched.
        int productId = activity.getIntent().getIntExtra("PRODUCT_ID", -1);
        if (productId != -1) {
            // This only warms the cache; the result is not used here.
            DataFetcher.prefetchBuildInfo(productId, activity);
        }
    }
}

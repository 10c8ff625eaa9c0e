package unnamed;

import print.io.ActivityProductsV2;

/**
 * Runs in the background once the products screen shows its list: refreshes the product list in
 * the API cache when its entry has expired, so the screens that follow (details, options, cart)
 * fetch current products from the cache.
 */
public class ProductsRefreshTask implements Runnable {
    /**
     * Held until the task has run, so the activity outlives the task at least that long.
     */
    private final ActivityProductsV2 activity;

    public ProductsRefreshTask(ActivityProductsV2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on whichever thread runs this task.
        DataFetcher.prefetchProducts(activity);
    }
}

package unnamed;

/**
 * Holds the listener of a cart price update (PriceCacheCleaner.updatePrices).
 */
public class CartPriceUpdater {

    /**
     * Implemented by whoever starts the update; the three flags carry its outcome.
     */
    public interface Listener {
        /**
         * Called once per update. networkError: the prices could not be fetched; noPrices: some
         * item's price was not found; isItemsRemoved: items whose product is gone were removed.
         */
        void onPricesUpdated(boolean networkError, boolean noPrices, boolean isItemsRemoved);
    }
}

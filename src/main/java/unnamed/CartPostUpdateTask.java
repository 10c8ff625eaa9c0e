package unnamed;

import print.io.ActivityShoppingCart;

/**
 * Runs after the cart prices were updated: stores the re-priced cart, then deletes the images of
 * items that were removed, as after any removal from the cart.
 */
public class CartPostUpdateTask implements Runnable {
    private final ActivityShoppingCart activity;

    public CartPostUpdateTask(ActivityShoppingCart activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stored first, so if the cleanup throws, the re-priced cart is already saved.
        CartStore.saveCurrentCart(activity);
        new UnusedImageCleaner(activity).run();
    }
}

package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import print.io.beans.Product;

/**
 * The products last received from the print API, for screens that get only a product id.
 */
public class ProductStore {
    /**
     * Empty until the first setProducts; each call replaces the whole list.
     */
    private static List<Product> products = new ArrayList<Product>();

    public static synchronized void setProducts(List<Product> received) {
        // A copy, so later changes to the caller's list do not reach the store.
        products = new ArrayList<Product>(received);
    }

    /** The known product with the id, or null. */
    public static synchronized Product getProduct(Context context, int productId) {
        return Product.findById(products, productId);
    }
}

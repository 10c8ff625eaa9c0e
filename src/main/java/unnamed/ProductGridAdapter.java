/*
 * Gives ProductAdapterBase each tile's image through ProductImageHelper.getMainImageUrl: the
 * product's image typed Main, else its first image, or null when it has none.
 */
package unnamed;

import android.content.Context;

import java.util.List;

import print.io.beans.Currency;
import print.io.beans.Product;

/**
 * Product tiles showing each product's main image.
 */
public class ProductGridAdapter extends ProductAdapterBase {

    public ProductGridAdapter(Context context, List<Product> products, Currency currency) {
        super(context, products, currency);
    }

    @Override
    protected String getImageUrl(Product product) {
        return ProductImageHelper.getMainImageUrl(product);
    }
}

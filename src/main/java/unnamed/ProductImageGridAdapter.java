package unnamed;

import android.content.Context;

import java.util.List;

import print.io.beans.Currency;
import print.io.beans.Product;

/**
 * Product tiles for a host that set a screen image: each tile shows that image's preview for the
 * product once saved (see ProductImageHelper).
 */
public class ProductImageGridAdapter extends ProductAdapterBase {

    private final ProductImageHelper imageHelper;
    private final String screenImageUrl;

    public ProductImageGridAdapter(Context context, List<Product> products, Currency currency, ProductImageHelper imageHelper, String screenImageUrl) {
        super(context, products, currency);
        this.imageHelper = imageHelper;
        this.screenImageUrl = screenImageUrl;
    }

    @Override
    protected String getImageUrl(Product product) {
        // Checked on every bind, so a preview saved after the grid was built shows the next time
        // its tile is drawn.
        return imageHelper.getImageUrl(product, screenImageUrl);
    }
}

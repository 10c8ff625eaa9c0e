/*
 * Adapts a product list to grid tiles. setCategoryId refills the inherited shown list from the
 * full list and refreshes the grid, and the constructor starts with every product shown. getView
 * builds a vertical tile (image, name, price) or reuses one, and fills it from getItem at the
 * given position.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import print.io.beans.Currency;
import print.io.beans.Product;
import print.io.beans.ProductCategory;
import print.io.imageloader.MyImageView;

/**
 * Grid of product tiles (image, name, price in the given currency), limited to one category;
 * category 9 stands for all products. Subclasses choose each tile's image.
 */
public abstract class ProductAdapterBase extends ProductListAdapter {

    public static final int ALL_CATEGORIES = 9;

    protected final Context context;
    private final List<Product> products;
    private final Currency currency;
    private final int imageSize;

    protected ProductAdapterBase(Context context, List<Product> products, Currency currency) {
        this.context = context;
        this.products = products;
        this.currency = currency;
        // Half the screen width, used as both the tile image's height and the loader's size: a
        // 1080 px wide screen gives 540.
        this.imageSize = ViewUtils.getScreenWidth(context) / 2;
        // Fills shown before the grid first asks for items.
        setCategoryId(ALL_CATEGORIES);
    }

    /** URL or file path of the image shown for product. */
    protected abstract String getImageUrl(Product product);

    public void setCategoryId(int categoryId) {
        // Cleared first, so switching category drops the products of the previous one.
        shown.clear();
        for (Product product : products) {
            if (categoryId == ALL_CATEGORIES || inCategory(product, categoryId)) {
                shown.add(product);
            }
        }
        notifyDataSetChanged();
    }

    private static boolean inCategory(Product product, int categoryId) {
        // A product with null categories matches no id, so it appears only under ALL_CATEGORIES.
        if (product.getCategories() != null) {
            for (ProductCategory category : product.getCategories()) {
                if (category.getId() == categoryId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Frees the images kept in memory while the screen is not shown. */
    public void release() {
        ImageLoader.clearCache();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused tile was built by this method, so the children are always image, name and price
        // in indexes 0, 1 and 2; building and filling must keep that order.
        LinearLayout tile = (LinearLayout) convertView;
        if (tile == null) {
            tile = new LinearLayout(context);
            tile.setOrientation(LinearLayout.VERTICAL);
            tile.setGravity(Gravity.CENTER_HORIZONTAL);
            tile.addView(new MyImageView(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageSize));
            tile.addView(new TextView(context));
            tile.addView(new TextView(context));
        }
        Product product = getItem(position);
        // The image is loaded again on every bind, because a reused tile still shows the previous
        // product's image.
        ImageLoader.load(context, getImageUrl(product), (MyImageView) tile.getChildAt(0), 0, imageSize, null);
        ((TextView) tile.getChildAt(1)).setText(product.getName());
        ((TextView) tile.getChildAt(2)).setText(PriceFormatter.formatPrice(currency, product.getPriceInfo().getPrice()));
        return tile;
    }
}

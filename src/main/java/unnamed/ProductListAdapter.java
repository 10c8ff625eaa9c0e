package unnamed;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import print.io.beans.Product;

/** An adapter over the products in shown, which the subclass fills; the item id is the product id. */
abstract class ProductListAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 until the subclass fills or replaces this list.
     */
    List<Product> shown = new ArrayList<>();

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Product getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The product id becomes the row id, so duplicate products give duplicate ids.
        return shown.get(position).getId();
    }
}

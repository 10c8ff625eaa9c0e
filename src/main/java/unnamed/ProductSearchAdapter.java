/*
 * Shows a product list narrowed by a search text. The constructor starts with every product in
 * shown, and the filter, handed out by getFilter, later replaces shown with the matches and
 * redraws the list. Matching runs in performFiltering, off the main thread as Android's Filter
 * does, while publishResults swaps the list on the main thread. Each row is one padded TextView
 * holding the product name.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import print.io.beans.Product;

/**
 * List of product names matching the search text: names that contain it, ignoring case.
 */
public class ProductSearchAdapter extends ProductListAdapter implements Filterable {

    private final Context context;
    private final List<Product> products;
    private final int textColor;
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null or blank search text becomes "", which every non-null name contains, so
            // clearing the search shows all named products again; for example "  Mug " becomes
            // "mug" and matches "Coffee Mug".
            String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
            List<Product> matches = new ArrayList<>();
            for (Product product : products) {
                // Products with a null name never match, not even for an empty query.
                if (product.getName() != null && product.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                    matches.add(product);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            shown = (List<Product>) results.values;
            notifyDataSetChanged();
        }
    };

    public ProductSearchAdapter(Context context, List<Product> products, int textColor) {
        this.context = context;
        this.products = products;
        this.textColor = textColor;
        this.shown = new ArrayList<>(products);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            int padding = ViewUtils.dpToPx(context, 12);
            row.setPadding(padding, padding, padding, padding);
            row.setTextColor(textColor);
        }
        row.setText(getItem(position).getName());
        return row;
    }
}

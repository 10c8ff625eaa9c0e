/*
 * Builds the header of the option list from the VariantSelection at the moment createView runs: a
 * fixed hint, then the selected variant's price and SKU when there is one. The expanded flag
 * affects only the SKU line. It is kept in a field, so setExpanded works before or after
 * createView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import print.io.R;
import print.io.beans.productvariants.ProductVariant;

/**
 * Header of the option steps: a hint and, once the picks lead to a variant, its price; expanded, it
 * also shows the variant's SKU.
 */
public class HeaderView implements ListItemView {

    private final VariantSelection product;
    private final int paddingDp;
    private boolean expanded;
    private TextView skuText;

    /** paddingDp: the space around the header. */
    public HeaderView(VariantSelection product, int paddingDp, boolean expanded) {
        this.product = product;
        this.paddingDp = paddingDp;
        this.expanded = expanded;
    }

    @Override
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        // paddingDp is converted to pixels for this screen's density before use.
        int padding = ViewUtils.dpToPx(context, paddingDp);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setPadding(padding, padding, padding, padding);
        TextView hint = new TextView(context);
        hint.setText(R.string.choose_options);
        header.addView(hint);
        ProductVariant variant = product.getSelectedVariant();
        if (variant != null) {
            if (variant.getPriceInfo() != null) {
                TextView price = new TextView(context);
                price.setText(variant.getPriceInfo().getFormattedPrice());
                price.setTextSize(18);
                header.addView(price);
            }
            // skuText stays null when nothing is selected, and setExpanded allows for that.
            skuText = new TextView(context);
            skuText.setText(variant.getSku());
            header.addView(skuText);
        }
        // Applies the state from the constructor, or the last one set, to the new SKU line.
        setExpanded(expanded);
        return header;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (skuText != null) {
            skuText.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void reset() {
        // Collapsing hides the SKU line and leaves the hint and price showing.
        setExpanded(false);
    }
}

/*
 * Adapts a product's variant options to OptionAdapter, with one header row and one row per option.
 */
package unnamed;

import java.util.List;

import print.io.beans.productvariants.ProductOption;

public class ProductOptionAdapter implements OptionAdapter {

    protected VariantSelection product;
    protected List<ProductOption> options;
    protected boolean useCompactLayout;

    public ProductOptionAdapter(VariantSelection product) {
        this.product = product;
        this.options = product.getOptions();
        // Compact mode needs exactly one option with more than five values, for example a single
        // option with six values; an empty list stops at the size check, so get(0) is never
        // reached.
        this.useCompactLayout = (options.size() == 1) && (options.get(0).getValues().size() > 5);
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public ListItemView createOptionView(int index) {
        if (useCompactLayout) {
            return new ColorOptionView(product, options.get(index).getName());
        } else {
            return new InlineOptionView(product, options.get(index).getName());
        }
    }

    @Override
    public int getHeaderCount() {
        return 1;
    }

    @Override
    public ListItemView createHeaderView(int index) {
        // The index is ignored and every call builds a new header view.
        return new HeaderView(product, 4, false);
    }

    @Override
    public int getItemType(int index) {
        
        if(useCompactLayout && index != 0) {
            return 1;
        } else {
            return 0;
        }
    }
}

package unnamed;

import java.util.List;

import print.io.beans.productvariants.Option;

/**
 * Option steps of one product type: the steps are the options optionNames lists, in that order,
 * each offering the values that fit the earlier picks and starting on its default value.
 */
public abstract class BaseOptionAdvisor implements OptionAdapter {

    protected VariantSelection productVariant;

    protected BaseOptionAdvisor(VariantSelection productVariant) {
        this.productVariant = productVariant;
    }

    public abstract int optionCount();

    /** The row of step position, showing displayOptions; null past the last step. */
    protected abstract ListItemView createOption(int position, List<Option> displayOptions);

    public abstract List<String> optionNames();

    /** The index of the value a step starts on. */
    public int defaultIndex(int optionIndex) {
        // Override to start a step elsewhere; an index past the offered values leaves the step
        // with no default.
        return 0;
    }

    @Override
    public int getCount() {
        return optionCount();
    }

    @Override
    public ListItemView createOptionView(int index) {
        String name = optionNames().get(index);
        // The values offered depend on the earlier picks, so they are read anew each time the row
        // is made.
        List<Option> displayOptions = productVariant.getValues(name);
        int defaultIndex = defaultIndex(index);
        // Only an unpicked step gets its default, so rebuilding the row keeps the user's pick.
        if (productVariant.getSelectedValue(name) == null && defaultIndex < displayOptions.size()) {
            productVariant.setDefault(name, displayOptions.get(defaultIndex).getValue());
        }
        return createOption(index, displayOptions);
    }

    @Override
    public int getHeaderCount() {
        return 1;
    }

    @Override
    public ListItemView createHeaderView(int index) {
        return new HeaderView(productVariant, 4, false);
    }

    @Override
    public int getItemType(int index) {
        return 0;
    }
}

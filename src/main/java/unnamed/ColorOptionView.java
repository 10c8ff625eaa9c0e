package unnamed;

import android.widget.LinearLayout;

import java.util.List;

import print.io.beans.productvariants.Option;

/**
 * The compact option step for many values (colours, sizes): collapsed to its name and picked
 * value until tapped.
 */
public class ColorOptionView extends SimpleOptionView {

    public ColorOptionView(VariantSelection product, List<Option> displayOptions, String optionName) {
        super(product, displayOptions, optionName, true, LinearLayout.VERTICAL);
    }

    public ColorOptionView(VariantSelection product, String optionName) {
        // For callers with no value list at hand; displayOptions goes on as null.
        this(product, null, optionName);
    }
}

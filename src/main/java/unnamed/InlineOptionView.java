package unnamed;

import android.widget.LinearLayout;

/**
 * The default option step: its values side by side in one row.
 */
public class InlineOptionView extends SimpleOptionView {

    public InlineOptionView(VariantSelection product, String optionName) {
        // HORIZONTAL is what puts the values in one row.
        super(product, null, optionName, false, LinearLayout.HORIZONTAL);
    }
}

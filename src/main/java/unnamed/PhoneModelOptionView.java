package unnamed;

import java.util.List;

import print.io.beans.productvariants.Option;

/**
 * The phone model step of phone cases: a long list, so compact like ColorOptionView.
 */
public class PhoneModelOptionView extends ColorOptionView {

    public PhoneModelOptionView(VariantSelection product, List<Option> displayOptions, String optionName) {
        // All behaviour comes from ColorOptionView.
        super(product, displayOptions, optionName);
    }
}

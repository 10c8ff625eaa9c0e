/*
 * Describes the four option steps of a phone-case product. Positions 0 to 3 each get a view bound
 * to the variant and to one option name, in the same order that optionNames lists. AdvisorFactory
 * compares those names with the variant's options, so they must match the variant's option names
 * exactly.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

import print.io.beans.productvariants.Option;

public class PhoneCaseAdvisor extends BaseOptionAdvisor {

	public PhoneCaseAdvisor(VariantSelection productVariant) {
		super(productVariant);
	}

	@Override
	public int optionCount() {
		// Must stay equal to the number of positions createOption handles and to the length of
		// optionNames.
		return 4;
	}

	@Override
	protected ListItemView createOption(int position, List<Option> displayOptions) {
		if (position == 0)
			return new PhoneModelOptionView(productVariant, displayOptions, "Phone Model for Case");
		else if (position == 1)
			return new SimpleOptionView(productVariant, displayOptions, "Case Color");
		else if (position == 2)
			return new SimpleOptionView(productVariant, displayOptions, "Case Style");
		else if (position == 3)
			return new SimpleOptionView(productVariant, displayOptions, "Hardness");
		
		// Any position outside 0 to 3 yields no view.
		return null;
	}
	
	@Override
	public List<String> optionNames() {
		String[] optionNames = {"Phone Model for Case", "Case Color", "Case Style", "Hardness"};
		return Arrays.asList(optionNames);
	}
}

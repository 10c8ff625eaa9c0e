/*
 * Describes the two option steps for prints: a simple view for "Print Type" and a color-style view
 * for "Print Size". The steps follow the order in optionNames, which AdvisorFactory checks against
 * the variant's options.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

import print.io.beans.productvariants.Option;

public class PrintOptionAdvisor extends BaseOptionAdvisor {

	public PrintOptionAdvisor(VariantSelection productVariant) {
		super(productVariant);
	}

	@Override
	public int optionCount() {
		return 2;
	}

	@Override
	protected ListItemView createOption(int position, List<Option> displayOptions) {
		if (position == 0) {
			return new SimpleOptionView(productVariant, displayOptions, "Print Type");
		} else
		if (position == 1) {
			return new ColorOptionView(productVariant, displayOptions, "Print Size");
		}
		return null;
	}

	@Override
	public int defaultIndex(int optionIndex) {
		// Option indexes 0 and 1 default to their first choice; any other index, such as 2, gives
		// 1.
		return optionIndex == 0 || optionIndex == 1
			? 0 : 1;
	}
	
	@Override
	public List<String> optionNames() {
		String[] optionNames = {"Print Type", "Print Size"};
		return Arrays.asList(optionNames);
	}
}

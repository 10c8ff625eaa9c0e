/*
 * Holds one shared, ordered list of 27 validator instances, built once when the class is first
 * loaded. The list is a raw, public and mutable ArrayList. Readers get the validators in the order
 * they are added below, from FirstValidator to TwentySeventhValidator. Anything that walks the
 * list therefore applies them in that fixed order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ValidatorRegistry {

	/**
	 * Raw type, so elements come back as Object and callers must cast them.
	 */
	public static final List validators = new ArrayList();

	static {
		validators.add(new FirstValidator());
		validators.add(new SecondValidator());
		validators.add(new ThirdValidator());
		validators.add(new FourthValidator());
		validators.add(new FifthValidator());
		validators.add(new SixthValidator());
		validators.add(new SeventhValidator());
		validators.add(new EighthValidator());
		validators.add(new NinthValidator());
		validators.add(new TenthValidator());
		validators.add(new EleventhValidator());
		validators.add(new TwelfthValidator());
		validators.add(new ThirteenthValidator());
		validators.add(new FourteenthValidator());
		validators.add(new FifteenthValidator());
		validators.add(new SixteenthValidator());
		validators.add(new SeventeenthValidator());
		validators.add(new EighteenthValidator());
		validators.add(new NineteenthValidator());
		validators.add(new TwentiethValidator());
		validators.add(new TwentyFirstValidator());
		validators.add(new TwentySecondValidator());
		validators.add(new TwentyThirdValidator());
		validators.add(new TwentyFourthValidator());
		validators.add(new TwentyFifthValidator());
		validators.add(new TwentySixthValidator());
		validators.add(new TwentySeventhValidator());
	}
}

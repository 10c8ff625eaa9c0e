/*
 * Picks the option advisor for a product type and checks it against the chosen variant before
 * handing it out. createAdvisor first asks selectAdvisor for the type-specific advisor. If that
 * advisor is a BaseOptionAdvisor, every option name it declares must appear among the variant's
 * options. If any name is left over, the advisor is replaced by a plain ProductOptionAdapter and
 * the mismatch is reported through ActivityTracker.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import print.io.beans.productvariants.ProductOption;
import print.io.piopublic.ProductType;

public class AdvisorFactory {
	
	public static OptionAdapter createAdvisor(ProductType type, VariantSelection variant) {
		OptionAdapter advisor = selectAdvisor(type, variant);
		// Validate the advisor; if it supports options the variant does not have,
		// fall back to the default implementation
		if (advisor instanceof BaseOptionAdvisor) {
			// The names are copied into a new ArrayList so removing from it leaves the advisor's
			// own list alone; the shown advisors return Arrays.asList lists, which reject remove.
			List<String> unusedOptions = new ArrayList<String>(((BaseOptionAdvisor) advisor).optionNames());
			// Only the advisor's extra names count: variant options the advisor does not declare
			// are ignored, and remove drops one matching entry per option. For example, a
			// phone-case variant lacking "Phone Model for Case" leaves that one name here.
			for (ProductOption option : variant.getOptions()) {
				unusedOptions.remove(option.getName());
			}
			
			if (!unusedOptions.isEmpty()) {
				advisor = new ProductOptionAdapter(variant);
				String message = "Advisor for " + type.name() 
						+ " supports unused options: " + unusedOptions.toString();
				ActivityTracker.reportMessage(variant.getContext(), "STEPS ADVISOR", message);
			}
		}
		return advisor;
	}

	/**
	 * Maps each listed product type to its advisor and gives any other type the generic
	 * ProductOptionAdapter; a null type throws when switched on.
	 */
	private static OptionAdapter selectAdvisor(ProductType type, VariantSelection productVariant) {
		switch (type) {
			case PRINTS:
				return new PrintOptionAdvisor(productVariant);
			case FRAMED_PRINTS:
				return new FramedPrintsAdvisor(productVariant);
			case GICLEE_ART_PRINTS:
				return new GicleeArtPrintsAdvisor(productVariant);
			case ACRYLIC_PRINTS:
				return new AcrylicPrintsAdvisor(productVariant);
			case METAL_PRINTS:
				return new MetalPrintsAdvisor(productVariant);
			case DUVET_COVERS:
				return new DuvetCoversAdvisor(productVariant);
			case FLAT_CARDS:
				return new FlatCardsAdvisor(productVariant);
			case FOLDED_CARDS:
				return new FoldedCardsAdvisor(productVariant);
			case MEMENTOS:
				return new MementosAdvisor(productVariant);
			case WALL_CALENDARS:
				return new WallCalendarsAdvisor(productVariant);
			case LAYFLAT_PHOTOBOOKS:
				return new LayflatPhotobooksAdvisor(productVariant);
			case PROFESSIONAL_PRINTS:
				return new ProfessionalPrintsAdvisor(productVariant);
			case POSTERS:
				return new PostersAdvisor(productVariant);
			case FRAMED_CANVAS:
				return new FramedCanvasAdvisor(productVariant);
			case CANVAS_WRAPS:
				return new CanvasWrapsAdvisor(productVariant);
			case THROW_PILLOWS:
				return new ThrowPillowsAdvisor(productVariant);
			case PHONE_CASES:
				return new PhoneCaseAdvisor(productVariant);
			case TABLET_CASES:
				return new TabletCasesAdvisor(productVariant);
			default:
				return new ProductOptionAdapter(productVariant);
		}
	}
}

package unnamed;

/**
 * The generic option steps (the server's options in order).
 */
public class WallCalendarsAdvisor extends ProductOptionAdapter {

    /**
     * Adds no steps of its own; the steps stay as the adapter builds them from the variant.
     */
    public WallCalendarsAdvisor(VariantSelection productVariant) {
        super(productVariant);
    }
}

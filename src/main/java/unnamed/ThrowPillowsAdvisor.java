package unnamed;

/**
 * The generic option steps (the server's options in order).
 */
public class ThrowPillowsAdvisor extends ProductOptionAdapter {

    /**
     * Adds no steps of its own; every step comes from ProductOptionAdapter.
     */
    public ThrowPillowsAdvisor(VariantSelection productVariant) {
        super(productVariant);
    }
}

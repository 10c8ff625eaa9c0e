package unnamed;

/**
 * The generic option steps (the server's options in order).
 */
public class ProfessionalPrintsAdvisor extends ProductOptionAdapter {

    /**
     * Adds no steps of its own; every step comes from ProductOptionAdapter.
     */
    public ProfessionalPrintsAdvisor(VariantSelection productVariant) {
        super(productVariant);
    }
}

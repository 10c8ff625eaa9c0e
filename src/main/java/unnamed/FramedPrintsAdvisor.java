package unnamed;

/**
 * The generic option steps (the server's options in order).
 */
public class FramedPrintsAdvisor extends ProductOptionAdapter {

    /**
     * Adds nothing to the generic steps. All behaviour comes from ProductOptionAdapter.
     */
    public FramedPrintsAdvisor(VariantSelection productVariant) {
        super(productVariant);
    }
}

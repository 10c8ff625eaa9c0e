package unnamed;

/**
 * The generic option steps (the server's options in order).
 */
public class GicleeArtPrintsAdvisor extends ProductOptionAdapter {

    /**
     * Adds nothing to the generic steps. All behaviour comes from ProductOptionAdapter.
     */
    public GicleeArtPrintsAdvisor(VariantSelection productVariant) {
        super(productVariant);
    }
}

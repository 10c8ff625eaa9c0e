package unnamed;

/**
 * The generic option steps (the server's options in order).
 */
public class AcrylicPrintsAdvisor extends ProductOptionAdapter {

    /**
     * Adds nothing of its own to ProductOptionAdapter.
     */
    public AcrylicPrintsAdvisor(VariantSelection productVariant) {
        super(productVariant);
    }
}

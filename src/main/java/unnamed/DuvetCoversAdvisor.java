package unnamed;

/**
 * The generic option steps (the server's options in order).
 */
public class DuvetCoversAdvisor extends ProductOptionAdapter {

    /**
     * Adds nothing to the generic steps. All behaviour comes from ProductOptionAdapter.
     */
    public DuvetCoversAdvisor(VariantSelection productVariant) {
        super(productVariant);
    }
}

package unnamed;

/**
 * The generic option steps (the server's options in order).
 */
public class FoldedCardsAdvisor extends ProductOptionAdapter {

    /**
     * Adds nothing to the generic steps. All behaviour comes from ProductOptionAdapter.
     */
    public FoldedCardsAdvisor(VariantSelection productVariant) {
        super(productVariant);
    }
}

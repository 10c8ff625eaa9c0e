package unnamed;

/**
 * The generic option steps (the server's options in order).
 */
public class FlatCardsAdvisor extends ProductOptionAdapter {

    /**
     * Adds nothing to the generic steps. All behaviour comes from ProductOptionAdapter.
     */
    public FlatCardsAdvisor(VariantSelection productVariant) {
        super(productVariant);
    }
}

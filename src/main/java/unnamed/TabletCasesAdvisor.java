package unnamed;

/**
 * The generic option steps (the server's options in order).
 */
public class TabletCasesAdvisor extends ProductOptionAdapter {

    /**
     * Adds no steps of its own; every step comes from ProductOptionAdapter.
     */
    public TabletCasesAdvisor(VariantSelection productVariant) {
        super(productVariant);
    }
}

package unnamed;

/**
 * The generic option steps (the server's options in order).
 */
public class MetalPrintsAdvisor extends ProductOptionAdapter {

    public MetalPrintsAdvisor(VariantSelection productVariant) {
        // No steps of its own; all of them come from ProductOptionAdapter.
        super(productVariant);
    }
}

package unnamed;

/**
 * The generic option steps (the server's options in order).
 */
public class MementosAdvisor extends ProductOptionAdapter {

    public MementosAdvisor(VariantSelection productVariant) {
        // No steps of its own; all of them come from ProductOptionAdapter.
        super(productVariant);
    }
}

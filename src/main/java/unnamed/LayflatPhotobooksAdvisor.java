package unnamed;

/**
 * The generic option steps (the server's options in order).
 */
public class LayflatPhotobooksAdvisor extends ProductOptionAdapter {

    public LayflatPhotobooksAdvisor(VariantSelection productVariant) {
        // No steps of its own; all of them come from ProductOptionAdapter.
        super(productVariant);
    }
}

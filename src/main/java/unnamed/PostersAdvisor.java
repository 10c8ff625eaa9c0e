package unnamed;

/**
 * The generic option steps (the server's options in order).
 */
public class PostersAdvisor extends ProductOptionAdapter {

    public PostersAdvisor(VariantSelection productVariant) {
        // No steps of its own; all of them come from ProductOptionAdapter.
        super(productVariant);
    }
}

package unnamed;

/**
 * The generic option steps (the server's options in order).
 */
public class FramedCanvasAdvisor extends ProductOptionAdapter {

    /**
     * Adds nothing to the generic steps. All behaviour comes from ProductOptionAdapter.
     */
    public FramedCanvasAdvisor(VariantSelection productVariant) {
        super(productVariant);
    }
}

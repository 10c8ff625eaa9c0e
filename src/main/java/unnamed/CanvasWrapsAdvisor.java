package unnamed;

/**
 * The generic option steps (the server's options in order).
 */
public class CanvasWrapsAdvisor extends ProductOptionAdapter {

    /**
     * Adds nothing to ProductOptionAdapter, so the steps follow the server's order.
     */
    public CanvasWrapsAdvisor(VariantSelection productVariant) {
        super(productVariant);
    }
}

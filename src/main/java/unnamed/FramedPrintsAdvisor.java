package unnamed;

/**
 * The generic option steps (the server's options in order).
 */
public class FramedPrintsAdvisor extends ProductOptionAdapter {

    public FramedPrintsAdvisor(ProductVariant2 productVariant) {
        super(productVariant);
    }
}

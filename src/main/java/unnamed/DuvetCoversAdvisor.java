package unnamed;

/**
 * The generic option steps (the server's options in order).
 */
public class DuvetCoversAdvisor extends ProductOptionAdapter {

    public DuvetCoversAdvisor(ProductVariant2 productVariant) {
        super(productVariant);
    }
}

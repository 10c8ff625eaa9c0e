package unnamed;

/**
 * The generic option steps (the server's options in order).
 */
public class LayflatPhotobooksAdvisor extends ProductOptionAdapter {

    public LayflatPhotobooksAdvisor(ProductVariant2 productVariant) {
        super(productVariant);
    }
}

package unnamed;

/**
 * The generic option steps (the server's options in order).
 */
public class FoldedCardsAdvisor extends ProductOptionAdapter {

    public FoldedCardsAdvisor(ProductVariant2 productVariant) {
        super(productVariant);
    }
}

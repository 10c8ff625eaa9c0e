package unnamed;

/**
 * The generic option steps (the server's options in order).
 */
public class ProfessionalPrintsAdvisor extends ProductOptionAdapter {

    public ProfessionalPrintsAdvisor(ProductVariant2 productVariant) {
        super(productVariant);
    }
}

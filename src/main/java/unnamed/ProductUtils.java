package unnamed;

import java.util.ArrayList;
import java.util.List;

import print.io.PIOConfig;
import print.io.beans.Product;
import print.io.beans.ProductCategory;
import print.io.piopublic.ProductType;

/**
 * Builds what the products screen shows from the served product list.
 */
public class ProductUtils {

    /**
     * The served products the SDK can open (their id is a known ProductType), in served order. The config
     * sets no further rule on this list.
     */
    public static List<Product> toProducts(List<Product> products, PIOConfig config) {
        List<Product> result = new ArrayList<Product>();
        // A null list gives an empty result, never null.
        if (products != null) {
            for (Product product : products) {
                // Ids that ProductType does not know are dropped, keeping the order of the others.
                if (ProductType.getProductType(product.getId()) != null) {
                    result.add(product);
                }
            }
        }
        return result;
    }

    /** The categories of the products, each once, in the order first met; a new mutable list. */
    public static List<ProductCategory> toCategories(List<Product> products) {
        List<ProductCategory> categories = new ArrayList<ProductCategory>();
        for (Product product : products) {
            for (ProductCategory category : product.getCategories()) {
                // Compared by id, so a category shared by several products is kept once, as first
                // met.
                if (ProductCategory.findById(categories, category.getId()) == null) {
                    categories.add(category);
                }
            }
        }
        return categories;
    }
}

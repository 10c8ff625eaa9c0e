/*
 * Parses a product's variants and its options from one response into two lists, each in array
 * order and empty when its key is missing. The lists are not linked: a variant's own Option
 * entries and a ProductOption's values are separate objects, so matching them means comparing
 * names and values.
 */
package print.io.beans.response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import print.io.beans.productvariants.ProductOption;
import print.io.beans.productvariants.ProductVariant;

/**
 * GET productvariants: a product's variants and its options with every value they offer.
 */
public class ProductVariantsResponse {
    private List<ProductVariant> productVariants = new ArrayList<ProductVariant>();
    private List<ProductOption> productOptions = new ArrayList<ProductOption>();

    public ProductVariantsResponse(JSONObject json) {
        JSONArray array = json.optJSONArray("ProductVariants");
        for (int i = 0; array != null && i < array.length(); i++) {
            productVariants.add(new ProductVariant(array.optJSONObject(i)));
        }
        array = json.optJSONArray("ProductOptions");
        for (int i = 0; array != null && i < array.length(); i++) {
            productOptions.add(new ProductOption(array.optJSONObject(i)));
        }
    }

    public List<ProductVariant> getProductVariants() {
        return productVariants;
    }

    public List<ProductOption> getProductOptions() {
        return productOptions;
    }
}

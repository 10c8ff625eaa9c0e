/*
 * Parses the products list into Product objects in the array's order. A missing or non-array
 * "Products" key leaves the list empty, and the getter returns the list itself.
 */
package print.io.beans.response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import print.io.beans.Product;

/**
 * GET products: {"Products":[Product...]}, priced in the asked currency.
 */
public class ProductsResponse {
    private List<Product> products = new ArrayList<Product>();

    public ProductsResponse(JSONObject json) {
        JSONArray array = json.optJSONArray("Products");
        for (int i = 0; array != null && i < array.length(); i++) {
            products.add(new Product(array.optJSONObject(i)));
        }
    }

    public List<Product> getProducts() {
        return products;
    }
}

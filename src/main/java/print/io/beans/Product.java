/*
 * Turns one product object of the print API into a bean. Plain values are read with defaults, and
 * each array (categories, images, info blocks) becomes a list of its own bean. The two price
 * objects become PriceInfo or stay null. findById picks one product out of a parsed list.
 */
package print.io.beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A product as the print API serves it, priced in the asked currency.
 */
public class Product {
    private int id;
    private String name;
    private boolean comingSoon;
    /**
     * The lists start empty and are only ever added to, so their getters never return null.
     */
    private List<ProductCategory> categories = new ArrayList<ProductCategory>();
    private List<ProductImage> productImages = new ArrayList<ProductImage>();
    private List<ProductInfo> info = new ArrayList<ProductInfo>();
    private PriceInfo priceInfo;
    private PriceInfo retailPrice;

    public Product(JSONObject json) {
        // A missing or non-numeric "Id" gives 0, and a missing "IsComingSoon" gives false.
        id = json.optInt("Id");
        name = json.optString("Name", null);
        comingSoon = json.optBoolean("IsComingSoon");
        JSONArray array = json.optJSONArray("Categories");
        // The null check sits in the loop condition, so an absent array simply leaves the list
        // empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            categories.add(new ProductCategory(array.optJSONObject(i)));
        }
        array = json.optJSONArray("ProductImages");
        for (int i = 0; array != null && i < array.length(); i++) {
            productImages.add(new ProductImage(array.optJSONObject(i)));
        }
        array = json.optJSONArray("Info");
        for (int i = 0; array != null && i < array.length(); i++) {
            info.add(new ProductInfo(array.optJSONObject(i)));
        }
        JSONObject price = json.optJSONObject("PriceInfo");
        // An absent price object leaves the field null, so callers of the price getters must check
        // for null.
        priceInfo = price == null ? null : new PriceInfo(price);
        price = json.optJSONObject("RetailPrice");
        retailPrice = price == null ? null : new PriceInfo(price);
    }

    /** The first product with the id, or null. */
    public static Product findById(List<Product> products, int id) {
        if (products != null) {
            for (Product product : products) {
                // Linear scan in list order: with duplicate ids the first wins, and a product
                // parsed without an id matches 0.
                if (product.id == id) {
                    return product;
                }
            }
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isComingSoon() {
        return comingSoon;
    }

    public List<ProductCategory> getCategories() {
        return categories;
    }

    public List<ProductImage> getProductImage() {
        return productImages;
    }

    public List<ProductInfo> getInfo() {
        return info;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    /** The price before discount, or null when the product has none. */
    public PriceInfo getRetailPrice() {
        return retailPrice;
    }
}

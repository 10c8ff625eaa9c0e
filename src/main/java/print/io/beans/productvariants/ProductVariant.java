/*
 * Parses one SKU of a product with its option values, image count and price. toJson writes it back
 * in the same shape, so a cart item keeps its variant across saves. findBySku picks one out of a
 * list by SKU.
 */
package print.io.beans.productvariants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import print.io.beans.PriceInfo;

/**
 * One orderable form of a product (a SKU): its option values, the number of photos it takes and
 * its price in the asked currency.
 */
public class ProductVariant {
    private String sku;
    private int maxImages;
    private List<Option> options = new ArrayList<Option>();
    private PriceInfo priceInfo;

    public ProductVariant(JSONObject json) {
        sku = json.optString("Sku", null);
        // A missing count reads as 0.
        maxImages = json.optInt("MaxImages");
        JSONArray array = json.optJSONArray("Options");
        for (int i = 0; array != null && i < array.length(); i++) {
            options.add(new Option(array.optJSONObject(i)));
        }
        JSONObject price = json.optJSONObject("PriceInfo");
        // A missing price stays null, and CartItem.getPrice then counts the unit price as 0.
        priceInfo = price == null ? null : new PriceInfo(price);
    }

    public JSONObject toJson() {
        JSONArray array = new JSONArray();
        for (Option option : options) {
            array.put(option.toJson());
        }
        try {
            return new JSONObject().put("Sku", sku).put("MaxImages", maxImages).put("Options", array)
                    .put("PriceInfo", priceInfo == null ? null : priceInfo.toJson());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The variant with the SKU, or null. */
    public static ProductVariant findBySku(List<ProductVariant> variants, String sku) {
        // A null list, or one without the SKU, gives null. The first variant whose SKU equals the
        // argument wins, so any later duplicates are never returned. A null argument matches
        // nothing, because variants without a SKU are skipped and equals(null) is false.
        if (variants != null) {
            for (ProductVariant variant : variants) {
                if (variant.sku != null && variant.sku.equals(sku)) {
                    return variant;
                }
            }
        }
        return null;
    }

    public String getSku() {
        return sku;
    }

    public int getMaxImages() {
        return maxImages;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public List<Option> getOptions() {
        return options;
    }
}

/*
 * Reads an option's name and the values offered under it from a product-variants response. It has
 * no toJson, and a missing "Values" array leaves an empty list.
 */
package print.io.beans.productvariants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A product option (e.g. "Print Size") with every value the product's variants offer.
 */
public class ProductOption {
    private String name;
    private List<Option> values = new ArrayList<Option>();

    public ProductOption(JSONObject json) {
        name = json.optString("Name", null);
        JSONArray array = json.optJSONArray("Values");
        for (int i = 0; array != null && i < array.length(); i++) {
            values.add(new Option(array.optJSONObject(i)));
        }
    }

    public String getName() {
        return name;
    }

    public List<Option> getValues() {
        return values;
    }
}

/*
 * Reads one product picture from JSON. An absent "Url" leaves the url null, and each entry of the
 * "Types" array is kept as text in order, so a missing array gives an empty list.
 */
package print.io.beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A product picture and the places it is meant for, e.g. "AppDetails".
 */
public class ProductImage {
    private String url;
    private List<String> types = new ArrayList<String>();

    public ProductImage(JSONObject json) {
        url = json.optString("Url", null);
        JSONArray array = json.optJSONArray("Types");
        for (int i = 0; array != null && i < array.length(); i++) {
            types.add(array.optString(i));
        }
    }

    public String getUrl() {
        return url;
    }

    public List<String> getTypes() {
        return types;
    }
}

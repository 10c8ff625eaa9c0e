/*
 * Parses one build option of a variant from the print API's JSON and writes it back. The
 * constructor reads the name, the preview image URL, the default flag and each space in order.
 * toJson rebuilds the same keys and hands every space to Space.toJson, so a template round-trips
 * together with the layers placed in it. Missing keys become null, false or an empty list.
 */
package print.io.beans.producttemplate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One option of a variant's build info (e.g. "Single"): the spaces an editor fills.
 */
public class ProductTemplate {
    private String name;
    private String imageUrl;
    private boolean isDefault;
    private List<Space> spaces = new ArrayList<Space>();

    public ProductTemplate(JSONObject json) {
        name = json.optString("Name", null);
        imageUrl = json.optString("ImageUrl", null);
        isDefault = json.optBoolean("IsDefault");
        JSONArray array = json.optJSONArray("Spaces");
        for (int i = 0; array != null && i < array.length(); i++) {
            // Spaces are appended in array order, so space i here is element i of the JSON array,
            // and toJson writes them back in that order.
            spaces.add(new Space(array.optJSONObject(i)));
        }
    }

    public JSONObject toJson() {
        JSONArray array = new JSONArray();
        for (Space space : spaces) {
            array.put(space.toJson());
        }
        try {
            return new JSONObject().put("Name", name).put("ImageUrl", imageUrl).put("IsDefault", isDefault)
                    .put("Spaces", array);
        } catch (JSONException e) {
            // put throws JSONException only for a null key or a non-finite number, and neither can
            // occur with these constant keys and values, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, so changes callers make to its spaces show up in what toJson later
     * writes.
     */
    public List<Space> getSpaces() {
        return spaces;
    }
}

/*
 * Holds one surface of a template, read from JSON with its id, index and layers, and written back
 * by toJson in the same shape. getLayers lets callers pick out the layers of one type, such as the
 * image layers that take photos.
 */
package print.io.beans.producttemplate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One printable surface of a product (a page, a side) and its layers.
 */
public class Space {
    private String id;
    private int index;
    private List<Layer> layers = new ArrayList<Layer>();

    public Space(JSONObject json) {
        id = json.optString("Id", null);
        index = json.optInt("Index");
        JSONArray array = json.optJSONArray("Layers");
        for (int i = 0; array != null && i < array.length(); i++) {
            // Layer order follows the JSON array and toJson keeps it, so each layer stays at its
            // position.
            layers.add(new Layer(array.optJSONObject(i)));
        }
    }

    public JSONObject toJson() {
        JSONArray array = new JSONArray();
        for (Layer layer : layers) {
            array.put(layer.toJson());
        }
        try {
            return new JSONObject().put("Id", id).put("Index", index).put("Layers", array);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The layers of the given type, in their order. */
    public List<Layer> getLayers(Layer.LayerType type) {
        // Builds a new list on each call. Comparing with == is enough because enum constants are
        // unique. A null argument matches the layers whose Type string was not recognised.
        // Example: layers [Design, Image, Image] asked for IMAGE give the last two, in that order.
        List<Layer> result = new ArrayList<Layer>();
        for (Layer layer : layers) {
            if (layer.getType() == type) {
                result.add(layer);
            }
        }
        return result;
    }
}

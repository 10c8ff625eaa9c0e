/*
 * Reads one name and value pair of a variant option, keeping null for a missing key. It writes the
 * same two keys back, so variants stored in the cart round-trip.
 */
package print.io.beans.productvariants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One value of a product option, e.g. Name "Print Size", Value "4x4".
 */
public class Option {
    private String name;
    private String value;

    public Option(JSONObject json) {
        name = json.optString("Name", null);
        value = json.optString("Value", null);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public JSONObject toJson() {
        try {
            return new JSONObject().put("Name", name).put("Value", value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

package print.io.beans.productvariants;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A postal address as the print API takes it; only the keys present in the JSON are kept.
 */
public class Address {
    /**
     * Keys outside this list are dropped when reading and never reach toJson.
     */
    private static final String[] KEYS = {"FirstName", "LastName", "Line1", "Line2", "City", "State",
            "PostalCode", "CountryCode", "Phone", "Email"};

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public Address(JSONObject json) {
        for (String key : KEYS) {
            if (json.has(key)) {
                // Values are kept as text: a number in the JSON comes back from toJson as a
                // string.
                values.put(key, json.optString(key));
            }
        }
    }

    public JSONObject toJson() {
        return new JSONObject(values);
    }
}

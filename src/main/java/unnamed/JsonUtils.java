package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Flat string maps to and from JSON objects.
 */
public class JsonUtils {

    /**
     * Text that is not a JSON object gives an empty map.
     */
    public static HashMap<String, String> toMap(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            // Text that is null or not an object throws here and ends as an empty map.
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            // One failing key empties the whole map, so callers never get part of it.
            map.clear();
        }
        return map;
    }

    public static JSONObject toJson(Map<String, String> map) {
        return new JSONObject(map);
    }
}

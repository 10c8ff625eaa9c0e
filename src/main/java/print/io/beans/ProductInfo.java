package print.io.beans;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A block of a product's description: "Text" (its first entry is shown) or "List" (one row per
 * entry under the key).
 */
public class ProductInfo {
    private String contentType;
    private String key;
    private String[] content;

    public ProductInfo(JSONObject json) {
        contentType = json.optString("ContentType", null);
        key = json.optString("Key", null);
        JSONArray array = json.optJSONArray("Content");
        // A missing Content gives a zero-length array, never null.
        content = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < content.length; i++) {
            content[i] = array.optString(i);
        }
    }

    /** Counts the blocks whose content type equals the given one, ignoring case. */
    public static int countWhereContentType(List<ProductInfo> blocks, String contentType) {
        int count = 0;
        if (blocks != null) {
            for (ProductInfo block : blocks) {
                // Called on the argument, so blocks with a null type are skipped, but a null
                // argument throws NullPointerException.
                if (contentType.equalsIgnoreCase(block.contentType)) {
                    count++;
                }
            }
        }
        return count;
    }

    public String getContentType() {
        return contentType;
    }

    public String getKey() {
        return key;
    }

    public String[] getContent() {
        return content;
    }
}

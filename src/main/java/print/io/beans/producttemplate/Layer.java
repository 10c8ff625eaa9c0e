package print.io.beans.producttemplate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One layer of a space: a design picture, the user's image or a text, in the rectangle X1..X2,
 * Y1..Y2, stacked by ZIndex.
 */
public class Layer {

    /** The "Type" values of the build info: "Design", "Image", "Text". */
    public enum LayerType {
        DESIGN, IMAGE, TEXT;

        /**
         * Matches the enum name ignoring case. An unknown or absent "Type" gives null, and such a
         * layer is returned only by getLayers(null).
         */
        static LayerType of(String name) {
            for (LayerType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return null;
        }

        String jsonName() {
            return name().charAt(0) + name().substring(1).toLowerCase(java.util.Locale.US);
        }
    }

    private String id;
    private LayerType type;
    private int zIndex;
    private int x1, x2, y1, y2;
    private String backgroundImageUrl;
    private String overlayImageUrl;
    private boolean includeInPrint;
    private LayerImageContainer container;

    /**
     * Id and coordinates read 0 or null when absent. IncludeInPrint defaults to true, so only an
     * explicit false turns it off.
     */
    public Layer(JSONObject json) {
        id = json.optString("Id", null);
        type = LayerType.of(json.optString("Type"));
        zIndex = json.optInt("ZIndex");
        x1 = json.optInt("X1");
        x2 = json.optInt("X2");
        y1 = json.optInt("Y1");
        y2 = json.optInt("Y2");
        backgroundImageUrl = json.optString("BackgroundImageUrl", null);
        overlayImageUrl = json.optString("OverlayImageUrl", null);
        includeInPrint = json.optBoolean("IncludeInPrint", true);
        JSONObject object = json.optJSONObject("Container");
        container = object == null ? null : new LayerImageContainer(object);
    }

    public JSONObject toJson() {
        try {
            // A null type writes no "Type", so an unrecognized type name does not survive a round
            // trip.
            return new JSONObject().put("Id", id).put("Type", type == null ? null : type.jsonName())
                    .put("ZIndex", zIndex).put("X1", x1).put("X2", x2).put("Y1", y1).put("Y2", y2)
                    .put("BackgroundImageUrl", backgroundImageUrl).put("OverlayImageUrl", overlayImageUrl)
                    .put("IncludeInPrint", includeInPrint)
                    .put("Container", container == null ? null : container.toJson());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public LayerType getType() {
        return type;
    }

    /** The photo holder of an image layer; null until something is placed in it. */
    public LayerImageContainer getContainer() {
        return container;
    }
}

package print.io.beans.producttemplate;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageSource;

/**
 * What an image layer holds: the photo placed in it, or null while it is empty.
 */
public class LayerImageContainer {
    /**
     * Public and mutable; toJson writes whatever it holds at the time.
     */
    public ImageSource photoData;

    public LayerImageContainer(JSONObject json) {
        JSONObject photo = json.optJSONObject("PhotoData");
        photoData = photo == null ? null : new ImageSource(photo);
    }

    public JSONObject toJson() {
        try {
            // An empty container is written as {} and reads back with a null photo.
            return new JSONObject().put("PhotoData", photoData == null ? null : photoData.toJson());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

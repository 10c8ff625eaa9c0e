package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import print.io.piopublic.PhotoData;

/**
 * A photo placed in an editor: the PhotoData it came from plus the path of its local thumbnail
 * (a file under the cache directory PIO_CustomizeListThumbnails). Equal photos share a cache id,
 * so BitmapFileCache keeps one file for them.
 */
public class ImageSource extends PhotoData {
    private String localThumbnailUrl;

    public ImageSource(JSONObject json) {
        // A null default means a missing key reads back as null, not as an empty string.
        super(json.optString("ImageUrl", null), json.optString("ThumbnailUrl", null),
                json.optInt("Width"), json.optInt("Height"));
        // -1 when the key is absent.
        indexOfPhoto = json.optInt("IndexOfPhoto", -1);
        // An absent flag reads as publicly accessible.
        isImageUrlPubliclyAccessible = json.optBoolean("IsImageUrlPubliclyAccessible", true);
        localThumbnailUrl = json.optString("LocalThumbnailUrl", null);
    }

    public JSONObject toJson() {
        try {
            // org.json drops a key put with a null value, so a null URL is left out and reads back
            // as null.
            return new JSONObject().put("ImageUrl", imageUrl).put("ThumbnailUrl", thumbnailUrl)
                    .put("Width", width).put("Height", height).put("IndexOfPhoto", indexOfPhoto)
                    .put("IsImageUrlPubliclyAccessible", isImageUrlPubliclyAccessible)
                    .put("LocalThumbnailUrl", localThumbnailUrl);
        } catch (JSONException e) {
            // Keys here are literals and values are ints, booleans or strings, so put has nothing
            // to reject.
            throw new IllegalStateException(e);
        }
    }

    /** Same for equal photos (PhotoData.equals), whatever their thumbnail path. */
    public int getCacheId() {
        return hashCode();
    }

    public String getLocalThumbnailUrl() {
        return localThumbnailUrl;
    }
}

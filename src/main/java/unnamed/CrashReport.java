package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A crash or message report as ReportSender sends it: the app's package name, a title such as
 * "[CRASH] [hash]" and the plain text body.
 */
public class CrashReport {

    private final String packageName;
    private final String title;
    private final String body;

    public CrashReport(String packageName, String title, String body) {
        this.packageName = packageName;
        this.title = title;
        this.body = body;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null field is left out, since put with a null value removes the key.
            json.put("PackageName", packageName);
            json.put("Title", title);
            json.put("Body", body);
        } catch (JSONException e) {
            // Only thrown for a null key.
        }
        return json;
    }
}

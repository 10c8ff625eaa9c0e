package print.io.beans.productvariants;

import org.json.JSONObject;

/**
 * An error the print API reports for an order. Plain fields, so JsonMapper can write it.
 */
public class Error {
    /**
     * No getters. Either field is null when the reply omits it.
     */
    private String code;
    private String message;

    public Error(JSONObject json) {
        code = json.optString("Code", null);
        message = json.optString("Message", null);
    }
}

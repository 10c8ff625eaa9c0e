/*
 * Reads the print API's answer to a placed order: the order id, a success flag and any errors.
 * Absent keys leave the id null, success false and the error list empty.
 */
package print.io.beans.response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import print.io.beans.productvariants.Error;

/**
 * POST orders: the new order's id on success, otherwise the errors that refused it.
 */
public class OrderResponse {
    private String orderId;
    private boolean success;
    private List<Error> errors = new ArrayList<Error>();

    public OrderResponse(JSONObject json) {
        orderId = json.optString("OrderId", null);
        success = json.optBoolean("Success");
        JSONArray array = json.optJSONArray("Errors");
        for (int i = 0; array != null && i < array.length(); i++) {
            errors.add(new Error(array.optJSONObject(i)));
        }
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Comes only from the "Success" key and is not inferred from the errors or the order id.
     */
    public boolean isSuccess() {
        return success;
    }

    public List<Error> getErrors() {
        return errors;
    }
}

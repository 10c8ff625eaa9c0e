/*
 * Holds one order line and converts it to and from JSON. The JSON constructor forwards to the
 * field constructor, so both paths set the same four fields. Missing numbers read as 0, and a
 * missing SKU or template name reads as null.
 */
package print.io.beans.productvariants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One line of an order: a variant (by SKU) made with a template, in a quantity.
 */
public class OrderItem {
    private int quantity;
    private String sku;
    private String templateName;
    private int count;

    public OrderItem(int quantity, String sku, String templateName, int count) {
        this.quantity = quantity;
        this.sku = sku;
        this.templateName = templateName;
        this.count = count;
    }

    public OrderItem(JSONObject json) {
        this(json.optInt("Quantity"), json.optString("Sku", null), json.optString("TemplateName", null),
                json.optInt("Count"));
    }

    public JSONObject toJson() {
        try {
            return new JSONObject().put("Quantity", quantity).put("Sku", sku).put("TemplateName", templateName)
                    .put("Count", count);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

package print.io.beans.response;

import org.json.JSONObject;

import print.io.beans.PriceInfo;

/**
 * GET shipprice: the estimated delivery days (e.g. "3-5") and the lowest shipping price.
 */
public class ShipPriceEstimateResponse {
    private String estShipDays;
    private PriceInfo minPrice;

    public ShipPriceEstimateResponse(JSONObject json) {
        // EstShipDays is kept as the server's text, e.g. "3-5", not parsed into numbers.
        estShipDays = json.optString("EstShipDays", null);
        JSONObject price = json.optJSONObject("MinPrice");
        minPrice = price == null ? null : new PriceInfo(price);
    }

    public String getEstShipDays() {
        return estShipDays;
    }

    /** Null when the server gave no price. */
    public PriceInfo getMinPrice() {
        return minPrice;
    }
}

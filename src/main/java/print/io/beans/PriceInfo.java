package print.io.beans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An amount in the chosen currency: its value, the server's formatted text and the currency
 * format ("{0}" stands for the amount with two decimals, e.g. "${0}").
 */
public class PriceInfo {
    private double price;
    private String formattedPrice;
    private String currencyFormat;

    public PriceInfo(JSONObject json) {
        // A missing or non-numeric Price gives 0, which looks the same as a free item.
        price = json.optDouble("Price", 0);
        formattedPrice = json.optString("FormattedPrice", null);
        currencyFormat = json.optString("CurrencyFormat", null);
    }

    public JSONObject toJson() {
        try {
            // put throws JSONException for a NaN or infinite price, which surfaces as
            // IllegalStateException.
            return new JSONObject().put("Price", price).put("FormattedPrice", formattedPrice)
                    .put("CurrencyFormat", currencyFormat);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public double getPrice() {
        return price;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public String getCurrencyFormat() {
        return currencyFormat;
    }
}

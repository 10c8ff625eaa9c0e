/*
 * Parses the currencies list from the print API into Currency objects, keeping the array's order.
 * When "Currencies" is missing or not an array, the list stays empty.
 */
package print.io.beans.response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import print.io.beans.Currency;

/**
 * GET currencies: {"Currencies":[Currency...]}.
 */
public class CurrenciesResponse {
    private List<Currency> currencies = new ArrayList<Currency>();

    public CurrenciesResponse(JSONObject json) {
        JSONArray array = json.optJSONArray("Currencies");
        for (int i = 0; array != null && i < array.length(); i++) {
            currencies.add(new Currency(array.optJSONObject(i)));
        }
    }

    public List<Currency> getCurrencies() {
        return currencies;
    }
}

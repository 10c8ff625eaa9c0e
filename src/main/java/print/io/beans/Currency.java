package print.io.beans;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A currency the print API prices in. Format is a pattern where "{0}" stands for the amount with
 * two decimals, e.g. "${0}".
 */
public class Currency {
    private String code;
    private String name;
    private String symbol;
    private String format;

    public Currency(JSONObject json) {
        code = json.optString("Code", null);
        name = json.optString("Name", null);
        symbol = json.optString("Symbol", null);
        // Pattern with "{0}" for the amount: "${0}" and 12.5 give "$12.50".
        format = json.optString("Format", null);
    }

    /** Null for blank or unreadable text (nothing stored yet). */
    public static Currency fromJson(String json) {
        // Blank or null text means nothing has been stored yet.
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return new Currency(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public String toJson() {
        try {
            // A null field makes put remove the key, so it is left out and read back as null.
            return new JSONObject().put("Code", code).put("Name", name).put("Symbol", symbol)
                    .put("Format", format).toString();
        } catch (JSONException e) {
            // With only strings put, this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    /** The currency with the code, ignoring case; null when absent or the list is null. */
    public static Currency findByCode(List<Currency> currencies, String code) {
        if (currencies != null) {
            for (Currency currency : currencies) {
                // Currencies with a null code are skipped, and a null code argument matches none.
                if (currency.code != null && currency.code.equalsIgnoreCase(code)) {
                    return currency;
                }
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getFormat() {
        return format;
    }
}

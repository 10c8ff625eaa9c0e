package print.io.beans;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A country the print API ships to.
 */
public class Country {
    private String code;
    private String name;
    private String flagUrl;

    public Country(JSONObject json) {
        // With the null fallback, a missing key gives null rather than an empty string.
        code = json.optString("Code", null);
        name = json.optString("Name", null);
        flagUrl = json.optString("FlagUrl", null);
    }

    /** Null for blank or unreadable text (nothing stored yet). */
    public static Country fromJson(String json) {
        // Blank or null text means nothing has been stored yet, so it is not parsed.
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return new Country(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public String toJson() {
        try {
            // JSONObject.put with a null value removes the key, so null fields are left out and
            // read back as null.
            return new JSONObject().put("Code", code).put("Name", name).put("FlagUrl", flagUrl).toString();
        } catch (JSONException e) {
            // With only strings put, this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    /** The country with the code, ignoring case; null when absent or the list is null. */
    public static Country findByCode(List<Country> countries, String code) {
        if (countries != null) {
            for (Country country : countries) {
                // Countries with a null code are skipped, and a null code argument matches none.
                if (country.code != null && country.code.equalsIgnoreCase(code)) {
                    return country;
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

    public String getFlagUrl() {
        return flagUrl;
    }
}

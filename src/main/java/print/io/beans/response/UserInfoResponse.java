package print.io.beans.response;

import org.json.JSONObject;

/**
 * GET userinfo: the country and currency the print API suggests for this user.
 */
public class UserInfoResponse {
    private String countryCode;
    private String currencyCode;

    public UserInfoResponse(JSONObject json) {
        // Either code is null when the reply omits it.
        countryCode = json.optString("CountryCode", null);
        currencyCode = json.optString("CurrencyCode", null);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}

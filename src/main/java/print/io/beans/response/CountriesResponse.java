/*
 * Parses the countries list from the print API into Country objects, keeping the array's order.
 * When "Countries" is missing or not an array, the list stays empty.
 */
package print.io.beans.response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import print.io.beans.Country;

/**
 * GET countries: {"Countries":[Country...]}.
 */
public class CountriesResponse {
    private List<Country> countries = new ArrayList<Country>();

    public CountriesResponse(JSONObject json) {
        JSONArray array = json.optJSONArray("Countries");
        for (int i = 0; array != null && i < array.length(); i++) {
            countries.add(new Country(array.optJSONObject(i)));
        }
    }

    public List<Country> getCountries() {
        return countries;
    }
}

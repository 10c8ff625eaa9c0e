/*
 * Country list of the side menu: fetchChoices asks DataFetcher for the countries, showChoices
 * labels each by its name, and a tap hands that country to setCountry before the screen closes
 * with RESULT_OK.
 */
package print.io;

import print.io.beans.Country;
import print.io.beans.response.CountriesResponse;

import unnamed.DataFetcher;

/** Lists the countries the API ships to; a tap stores the country (setCountry). */
public class ActivityCountry extends ActivityChoiceList<Country> {

    public ActivityCountry() {
        super(R.string.title_country, "Change Country");
    }

    @Override
    void fetchChoices() {
        // Failure handling comes from Choices, whose onFinished shows the load error; this
        // callback only passes a successful list on.
        DataFetcher.fetchCountries(null, this, new Choices<CountriesResponse>() {
            @Override
            public void onSuccess(CountriesResponse result) {
                showChoices(result.getCountries());
            }
        });
    }

    @Override
    String getLabel(Country country) {
        return country.getName();
    }

    @Override
    void choose(Country country) {
        setCountry(country);
    }
}

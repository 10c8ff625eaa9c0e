/*
 * Currency list of the side menu: fetchChoices asks DataFetcher for the currencies, each row shows
 * the name and its formatted form, and a tap hands that currency to setCurrency.
 */
package print.io;

import print.io.beans.Currency;
import print.io.beans.response.CurrenciesResponse;

import unnamed.CurrencyFormatter;
import unnamed.DataFetcher;

/** Lists the currencies the API prices in; a tap stores the currency (setCurrency). */
public class ActivityCurrency extends ActivityChoiceList<Currency> {

    public ActivityCurrency() {
        super(R.string.title_currency, "Change Currency");
    }

    @Override
    void fetchChoices() {
        DataFetcher.fetchCurrencies(null, this, new Choices<CurrenciesResponse>() {
            @Override
            public void onSuccess(CurrenciesResponse result) {
                showChoices(result.getCurrencies());
            }
        });
    }

    @Override
    String getLabel(Currency currency) {
        // For a currency named "Euro", the row reads "Euro - " followed by whatever
        // CurrencyFormatter returns for it.
        return currency.getName() + " - " + CurrencyFormatter.format(currency);
    }

    @Override
    void choose(Currency currency) {
        setCurrency(currency);
    }
}

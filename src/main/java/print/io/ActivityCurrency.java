package print.io;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import print.io.beans.Currency;
import print.io.beans.response.CurrenciesResponse;

import unnamed.AnalyticsTracker;
import unnamed.ApiCallback;
import unnamed.CurrencyFormatter;
import unnamed.DataFetcher;
import unnamed.Dialogs;

/**
 * Lists the currencies the API prices in. A tap stores the currency (setCurrency) and returns
 * RESULT_OK; back returns cancelled.
 */
public class ActivityCurrency extends ActivitySideMenu {

    public void onClickBack(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_list);
        ((TextView) findViewById(R.id.textview_screen_title)).setText(R.string.title_currency);

        DataFetcher.fetchCurrencies(null, this, new ApiCallback<CurrenciesResponse>() {
            @Override
            public void onSuccess(CurrenciesResponse result) {
                showCurrencies(result.getCurrencies());
            }

            @Override
            public void onFinished() {
                Dialogs.showLoadError(ActivityCurrency.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen(this, "Change Currency");
    }

    private void showCurrencies(final List<Currency> currencies) {
        List<String> names = new ArrayList<String>();
        for (Currency currency : currencies) {
            names.add(currency.getName() + " - " + CurrencyFormatter.format(currency));
        }
        ListView list = (ListView) findViewById(R.id.listview_choices);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCurrency(currencies.get(position));
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

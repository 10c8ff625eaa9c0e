package print.io;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import print.io.beans.Country;
import print.io.beans.response.CountriesResponse;

import unnamed.AnalyticsTracker;
import unnamed.ApiCallback;
import unnamed.DataFetcher;
import unnamed.Dialogs;

/**
 * Lists the countries the API ships to. A tap stores the country (setCountry) and returns
 * RESULT_OK; back returns cancelled.
 */
public class ActivityCountry extends ActivitySideMenu {

    public void onClickBack(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_list);
        ((TextView) findViewById(R.id.textview_screen_title)).setText(R.string.title_country);

        DataFetcher.fetchCountries(null, this, new ApiCallback<CountriesResponse>() {
            @Override
            public void onSuccess(CountriesResponse result) {
                showCountries(result.getCountries());
            }

            @Override
            public void onFinished() {
                Dialogs.showLoadError(ActivityCountry.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen(this, "Change Country");
    }

    private void showCountries(final List<Country> countries) {
        List<String> names = new ArrayList<String>();
        for (Country country : countries) {
            names.add(country.getName());
        }
        ListView list = (ListView) findViewById(R.id.listview_choices);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCountry(countries.get(position));
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

package print.io;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.ApiCallback;
import unnamed.Dialogs;

/**
 * A side-menu list of what the API serves (ActivityCountry, ActivityCurrency). A tap stores the
 * choice and returns RESULT_OK; back returns cancelled; a failed fetch tells the user and leaves.
 */
abstract class ActivityChoiceList<T> extends ActivitySideMenu {
    private final int titleResId;
    private final String screenName;

    ActivityChoiceList(int titleResId, String screenName) {
        this.titleResId = titleResId;
        this.screenName = screenName;
    }

    /** Fetches the choices with a Choices callback that passes them to showChoices. */
    abstract void fetchChoices();

    abstract String getLabel(T choice);

    abstract void choose(T choice);

    /**
     * Subclass callbacks supply only onSuccess, so the load-error handling in onFinished is the
     * same for every list.
     */
    abstract class Choices<A> extends ApiCallback<A> {
        @Override
        public void onFinished() {
            Dialogs.showLoadError(ActivityChoiceList.this);
        }
    }

    /**
     * Same as system back, which leaves with the default RESULT_CANCELED.
     */
    public void onClickBack(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_list);
        ((TextView) findViewById(R.id.textview_screen_title)).setText(titleResId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen(this, screenName);
        // Fetched once resumed: a result, cached ones included, reaches only a resumed screen.
        if (((ListView) findViewById(R.id.listview_choices)).getAdapter() == null) {
            // Runs only while no adapter is set; once showChoices has run, later resumes neither
            // refetch nor rebuild the list.
            fetchChoices();
        }
    }

    /**
     * Labels keep the order of choices, so a tapped position indexes the same element. choices is
     * captured by the listener and must not change afterwards.
     */
    void showChoices(final List<T> choices) {
        List<String> names = new ArrayList<String>();
        for (T choice : choices) {
            names.add(getLabel(choice));
        }
        ListView list = (ListView) findViewById(R.id.listview_choices);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(choices.get(position));
                // RESULT_OK carries no data; the caller reads the choice from wherever choose
                // stored it.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

/*
 * Forwards every click, whichever view was clicked, to a static method on the data entry activity
 * given at construction.
 */
package unnamed;

import android.view.View;

import io.card.payment.DataEntryActivity;

public final class DataEntryClickListener implements View.OnClickListener {
    private DataEntryActivity activity;

    public DataEntryClickListener(DataEntryActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        DataEntryActivity.a(activity);
    }
}

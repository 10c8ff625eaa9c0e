// Stand-in for card.io's DataEntryActivity (manual card entry), with only the member the SDK calls. No
// card data is taken here: confirming the entry ends the screen cancelled.
package io.card.payment;

import android.app.Activity;

public class DataEntryActivity extends Activity {
    public static void a(DataEntryActivity activity) {
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }
}

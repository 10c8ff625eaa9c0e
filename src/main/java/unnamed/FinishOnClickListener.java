/*
 * Dialog click listener that finishes the activity passed at construction, whichever dialog or
 * button fired the click.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

    private Activity hostActivity;

    FinishOnClickListener(Activity activity) {
        this.hostActivity = activity;
    }

    public final void onClick(DialogInterface dialog, int id) {
        hostActivity.finish();
    }
    
}

/*
 * Base activity for this package's screens. It chooses its theme from the restored config's
 * status-bar flag. It registers with ActivityTracker while started and unregisters on stop.
 */
package print.io.superactivities;

import android.app.Activity;
import android.os.Bundle;

import print.io.PIO;
import print.io.R;

import unnamed.ActivityTracker;

public abstract class SuperActivity extends Activity {

    @Override
    public void onCreate(Bundle bundle) {
        // The theme has to be set before super.onCreate, because that call builds the window from
        // the current theme.
        setTheme(PIO.getRestoredPIOConfig(this).isHideStatusBar()
                ? R.style.ThemePrintIONoStatusBar
                : R.style.ThemePrintIO);
        super.onCreate(bundle);
    }

    @Override
    protected void onStart() {
        PIO.getRestoredPIOConfig(this);
        ActivityTracker.install(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        ActivityTracker.unregister(this);
        super.onStop();
    }

}

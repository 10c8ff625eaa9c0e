package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window helpers for screens laid out without the status bar; ProgressDialog sets the same flag.
 */
public class StatusBarUtils {

    /** Lays the activity's window out full screen, which hides the status bar. */
    public static void hideStatusBar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}

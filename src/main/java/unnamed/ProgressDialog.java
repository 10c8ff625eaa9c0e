package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Modal spinner over the screen. On screens without a status bar the dialog window hides it too,
 * so showing the dialog does not bring the status bar back.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context, boolean noStatusBar) {
        // The translucent theme leaves the screen visible around the spinner.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        if (noStatusBar) {
            // Same flag as StatusBarUtils.hideStatusBar, so the dialog window matches a screen
            // laid out full screen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        FrameLayout frame = new FrameLayout(context);
        // The spinner keeps its own size and is centered in the frame.
        frame.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(frame);
    }
}

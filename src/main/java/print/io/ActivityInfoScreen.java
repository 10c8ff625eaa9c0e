package print.io;

import android.os.Bundle;
import android.widget.TextView;

import unnamed.AnalyticsTracker;

/**
 * An information screen of the side menu: a title bar with a back button and one text. Like
 * ActivityQualityGuarantee, it slides back out and counts a screen view on every resume.
 */
abstract class ActivityInfoScreen extends ActivitySlideBack {
    private final int titleResId;
    private final int textResId;
    private final String screenName;

    /**
     * Resource ids for the title bar and body, and the name sent to AnalyticsTracker on each
     * resume.
     */
    ActivityInfoScreen(int titleResId, int textResId, String screenName) {
        this.titleResId = titleResId;
        this.textResId = textResId;
        this.screenName = screenName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold textview_screen_title and textview_info, since subclasses pass only
        // the ids.
        setContentView(R.layout.activity_info);
        ((TextView) findViewById(R.id.textview_screen_title)).setText(titleResId);
        ((TextView) findViewById(R.id.textview_info)).setText(textResId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen(this, screenName);
    }
}

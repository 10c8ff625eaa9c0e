package print.io;

import android.view.View;

/** A screen that slides back out to the right, on back and on the back button of its title bar. */
public abstract class ActivitySlideBack extends ActivitySideMenu {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called right after super so this slide replaces the exit animation of the finish that
        // super starts.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void onClickBack(View view) {
        onBackPressed();
    }
}

/*
 * Shows the quality guarantee layout with a side menu, records a screen view on each resume, and
 * leaves with a slide-to-the-right transition from both the back key and onClickBack.
 */
package print.io;

import android.os.Bundle;
import android.view.View;

import unnamed.AnalyticsTracker;

public class ActivityQualityGuarantee extends ActivitySideMenu {

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public void onClickBack(final View view) {
		onBackPressed();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quality_guarantee);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.trackScreen(this, "Quality Guarantee");
	}
}

/*
 * Implements postOnAnimation by calling View.postOnAnimation on the view held by ViewPoster, which
 * runs the action on the next animation frame; that call needs API 16 (Jelly Bean).
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

public class ViewPostDelegate extends ViewPoster{

	public ViewPostDelegate(View view) {
		super(view);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void postOnAnimation(Runnable action) {
		view.postOnAnimation(action);
	}

	

}

package unnamed;

import android.view.View;

/**
 * Posts work to a view for its next frame. Devices before Jelly Bean have no View.postOnAnimation,
 * so this base posts to the view's message queue; ViewPostDelegate uses the real call.
 */
public class ViewPoster {

    protected View view;

    public ViewPoster(View view) {
        this.view = view;
    }

    /**
     * Queued behind the view's pending messages; unlike postOnAnimation, it is not aligned to the
     * next frame.
     */
    public void postOnAnimation(Runnable action) {
        view.post(action);
    }
}

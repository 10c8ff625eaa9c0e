package print.io.imageloader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that ImageLoader loads into; an attached loading view shows while a load runs.
 */
public class MyImageView extends ImageView {

    private View loadingView;

    /**
     * These match View's constructors, so the view can be built in code or inflated from layout
     * XML.
     */
    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    /** Shows or hides the loading view, if one is attached. */
    public void setLoading(boolean loading) {
        if (loadingView != null) {
            // GONE, not INVISIBLE: a hidden loading view takes no layout space. Calls made before
            // a loading view is attached do nothing and are not replayed.
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}

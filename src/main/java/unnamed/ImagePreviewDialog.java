package unnamed;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Full-width preview that pages through images (URLs or local file paths), starting at the given
 * position. The page the user settles on is reported to the Listener; a tap closes the preview.
 */
public class ImagePreviewDialog extends BaseDialogFragment {

    public interface Listener {
        void onImageSelected(int position);
    }

    private final List<String> images;
    private final int initialPosition;
    private Listener listener;
    private ImagePagerAdapter adapter;

    public ImagePreviewDialog(List<String> images, int initialPosition) {
        this.images = images;
        this.initialPosition = initialPosition;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Reloads the pages, e.g. once an image that was still downloading has been saved. */
    public void refresh() {
        // Before onCreateView there is no adapter, and nothing needs reloading; the pages load
        // fresh once they are created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = new ViewPager(getActivity());
        // The frame gives the pager a square size; a pager alone would take the whole height.
        FrameLayout frame = new FrameLayout(getActivity());
        int width = ViewUtils.getScreenWidth(getActivity());
        // A width × width box, e.g. 1080 × 1080 on a screen 1080 px wide.
        frame.addView(pager, new FrameLayout.LayoutParams(width, width));
        adapter = new ImagePagerAdapter(getActivity(), images, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on a page closes the preview.
                dismiss();
            }
        });
        pager.setAdapter(adapter);
        // This runs before the listener is attached, so the starting position is never reported as
        // a selection.
        pager.setCurrentItem(initialPosition);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A listener is optional; without one, page changes go unreported.
                if (listener != null) {
                    listener.onImageSelected(position);
                }
            }
        });
        return frame;
    }
}

package unnamed;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;

/**
 * Base of the SDK's dialogs: support DialogFragments, shown with getSupportFragmentManager(), that
 * draw their own content and so have no window title.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, since the content draws its own heading.
        setStyle(STYLE_NO_TITLE, 0);
    }

    LinearLayout newContentLayout() {
        // 16 dp in pixels for this screen's density, used on all four sides.
        int padding = ViewUtils.dpToPx(getActivity(), 16);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        return root;
    }
}

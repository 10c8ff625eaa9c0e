/*
 * Shows a titled list in a dialog, builds each row and divider through a supplied factory, and
 * reports either the chosen index and item or a cancellation to a listener. Title and items may be
 * set before or after the view exists: the setters store the values and apply them only once views
 * are present, and onCreateView applies both after inflation. The row click handler reports the
 * selection but does not dismiss; the cancel button does.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import print.io.R;

public class SingleChoiceDialog<T> extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Either method may return null to skip that item or divider.
     */
    public static interface ViewFactory<T> {
        public View createItemView(LayoutInflater inflater, ViewGroup parent, T item);
        public View createDividerView(LayoutInflater inflater, ViewGroup parent);
    }

    public static interface Listener<T> {
        public void onItemSelected(int index, T item);
        public void onCancelled();
    }

    private String title;
    private List<T> items;
    private ViewFactory<T> viewFactory;
    private Listener<T> listener;

    private LayoutInflater inflater;
    private TextView titleView;
    private LinearLayout contentLayout;

    /**
     * Does nothing until onCreateView has stored the inflater and layout, and each call rebuilds
     * every row from scratch.
     */
    private void populateItems() {
        if (contentLayout == null || inflater == null) return;
        contentLayout.removeAllViews();
        if (items == null) return;
        for (int i=0; i<items.size(); ++i) {
            final T item = items.get(i);
            View itemView = viewFactory.createItemView(inflater, contentLayout, item);
            if (itemView != null) {
                // The loop index is copied into a final variable so each click handler reports the
                // position it was built for.
                final int index = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemSelected(index, item);
                        }
                    }
                });
                contentLayout.addView(itemView);

                // Dividers go only between items: with three items, a divider follows items 0 and
                // 1 but not item 2.
                if (i < items.size() - 1) {
                    View dividerView = viewFactory.createDividerView(inflater, contentLayout);
                    if (dividerView != null) {
                        contentLayout.addView(dividerView);
                    }
                }
            }
        }
    }

    private void onClickCancel() {
        // dismiss does not trigger onCancel, so the listener is told about the cancellation
        // directly.
        dismiss();
        if (listener != null) {
            listener.onCancelled();
        }
    }

    public void setViewFactory(ViewFactory<T> viewFactory) { this.viewFactory = viewFactory; }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            // Hides the title view when the title is blank.
            ViewUtils.setVisibilityFlag(StringUtils.isNotBlank(title), titleView);
        }
    }

    public void setItems(List<T> items) {
        this.items = items;
        populateItems();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancelled();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_cancel) {
            onClickCancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View v = inflater.inflate(R.layout.dialog_single_choice, container);
        v.findViewById(R.id.button_cancel).setOnClickListener(this);
        titleView = (TextView) v.findViewById(R.id.dialog_title);
        contentLayout = (LinearLayout) v.findViewById(R.id.layout_content_items);

        setTitle(title);
        populateItems();
        return v;
    }
}

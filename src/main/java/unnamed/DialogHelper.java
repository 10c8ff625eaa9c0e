/*
 * Builds a fragment dialog whose view is made in code: a message line above a row of two
 * equal-width buttons. The text is kept in a field, so setMessage works before or after the view
 * exists. A click dismisses first and then reports, while back and other cancels arrive through
 * onCancel. Both paths end in report.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with a positive and a negative button. The pressed button (back counts as negative) is
 * reported to the OnResultListener, with this dialog as the handle, and the dialog closes.
 */
public class DialogHelper extends BaseDialogFragment implements DialogHandle, View.OnClickListener {

    /**
     * The dialog itself is passed as the handle, so one listener can tell several dialogs apart.
     */
    public interface OnResultListener {
        void onResult(DialogHandle handle, boolean positive);
    }

    protected Button positiveButton;
    protected Button negativeButton;
    private TextView messageView;
    private String message;
    private OnResultListener listener;

    public void setListener(OnResultListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
        // Before onCreateView there is no view yet; the stored message is applied when the view is
        // built.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = newContentLayout();

        messageView = new TextView(getActivity());
        messageView.setText(message);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = new Button(getActivity());
        negativeButton.setText(android.R.string.cancel);
        negativeButton.setOnClickListener(this);
        positiveButton = new Button(getActivity());
        positiveButton.setText(android.R.string.ok);
        positiveButton.setOnClickListener(this);
        // A width of zero with weight 1 splits the row evenly, with the negative button on the
        // left.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return root;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        // Any view other than positiveButton counts as negative; only the two buttons register
        // this listener.
        report(view == positiveButton);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The superclass call keeps the base cancel handling before the negative result is
        // reported.
        super.onCancel(dialog);
        report(false);
    }

    private void report(boolean positive) {
        // With no listener set, the result is dropped.
        if (listener != null) {
            listener.onResult(this, positive);
        }
    }
}

/*
 * Builds a fragment dialog in code: a prompt, a single-line email field and an OK button. The OK
 * handler reads the field at click time, trims surrounding spaces and passes the text on, so an
 * empty string can arrive. The address is not checked here.
 */
package unnamed;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import print.io.R;

/**
 * Asks for an email address and hands it to the Listener. It does not close itself: the caller
 * dismisses it once the address is valid.
 */
public class EmailDialogFragment extends BaseDialogFragment {

    public interface Listener {
        void onEmailEntered(String email);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = newContentLayout();

        TextView prompt = new TextView(getActivity());
        prompt.setText(R.string.ui_email_prompt);
        root.addView(prompt);

        // Final so the click handler can read it; the email input type selects an email keyboard
        // layout.
        final EditText emailEdit = new EditText(getActivity());
        emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailEdit.setSingleLine(true);
        root.addView(emailEdit);

        Button button = new Button(getActivity());
        button.setText(android.R.string.ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the click does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onEmailEntered(emailEdit.getText().toString().trim());
                }
            }
        });
        root.addView(button);
        return root;
    }
}

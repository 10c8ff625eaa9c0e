/*
 * Shows the shared dialog reworded as a prompt to upgrade shipping, with keep and upgrade buttons.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import print.io.R;

public class UpgradeDialogFragment extends DialogHelper {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The base view is built first; the inherited buttons and message are relabelled after it.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        negativeButton.setText(getString(R.string.keep));
        positiveButton.setText(getString(R.string.upgrade));
        setMessage(getString(R.string.dialog_upgrade_shipping_message));

        return view;
    }
}

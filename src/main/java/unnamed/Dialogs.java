/*
 * Shows the SDK's dialogs, each posted through runOnUiThread so worker threads can call it; on the
 * UI thread, Activity.runOnUiThread runs the body at once. Most are plain AlertDialogs built from
 * string resources and the caller's text. The FragmentActivity confirm variant uses DialogHelper
 * instead and goes through the fragment manager. Listener callbacks fire from button handlers on
 * the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import print.io.R;

/**
 * The SDK's dialogs. Each call may come from any thread: the dialog is built on the UI thread.
 */
public final class Dialogs {

    /**
     * No instances; every member is static.
     */
    private Dialogs() {
    }

    public static void showMessage(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null button listener means OK only closes the dialog.
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }

    /** Yes/no question; the listener gets true for the positive button. */
    public static void showConfirmDialog(final FragmentActivity activity, final String message, final DialogHelper.OnResultListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new DialogHelper is made on each call, and the listener is set before show, so
                // both button and back results reach it.
                DialogHelper dialog = new DialogHelper();
                dialog.setMessage(message);
                dialog.setListener(listener);
                // The class name serves as the fragment tag.
                dialog.show(activity.getSupportFragmentManager(), DialogHelper.class.getName());
            }
        });
    }

    /** Yes/no question with an optional title; the listener gets declined = true for the negative button. */
    public static void showConfirmDialog(final Activity activity, final String message, final String title, final ConfirmDialogs.Listener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No cancel listener is set, so closing with back reports nothing to the listener.
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The flag is the reverse of the button: OK reports false (not
                                // declined) and Cancel reports true.
                                listener.onResult(false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onResult(true);
                            }
                        })
                        .show();
            }
        });
    }

    public static void showHelpDialog(final Activity activity, final String helpText) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.ui_help_title)
                        .setMessage(helpText)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }

    /**
     * Tells the user the screen's data could not be loaded; the only way out is its button, which
     * finishes the activity.
     */
    public static void showLoadError(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The post may run after the activity has begun finishing; showing a dialog then
                // is skipped.
                if (activity.isFinishing()) {
                    return;
                }
                // With cancel off, back and outside touches do nothing, so the activity cannot
                // stay open over data that never loaded.
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.ui_load_error)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new FinishOnClickListener(activity))
                        .show();
            }
        });
    }

    /** Lets the user choose one photo for all coasters or a different photo on each of four. */
    public static void showCoastersDialog(final Activity activity, final CoastersDialogs.Listener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // types and labels are parallel arrays, and the tapped index which picks the type
                // at the same index; tapping the second label gives TYPE_FOUR.
                final int[] types = {CoastersDialogs.TYPE_SINGLE, CoastersDialogs.TYPE_FOUR};
                String[] labels = {activity.getString(R.string.ui_coasters_single), activity.getString(R.string.ui_coasters_four)};
                // Tapping an item closes the list, and backing out reports nothing.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.ui_coasters_title)
                        .setItems(labels, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onTypeSelected(types[which]);
                            }
                        })
                        .show();
            }
        });
    }

    public static void showRetryDialog(final Activity activity, final String message, final RetryDialog.Listener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton(R.string.ui_retry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onRetry();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onCancel();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Back counts as Cancel, so each way of closing reaches the
                                // listener once.
                                listener.onCancel();
                            }
                        })
                        .show();
            }
        });
    }
}

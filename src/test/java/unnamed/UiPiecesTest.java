/*
 * Drives the dialog helpers and the image loader as the screens use them, inside a bare
 * FragmentActivity under Robolectric. The alert helper idles the main looper and returns the
 * latest AlertDialog, so each show or click is followed by it before a dialog is inspected. press
 * clicks a button and idles again so the listener has run. Listeners append to one log, and each
 * test compares the whole log at the end, which checks the reported values and their order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import print.io.R;
import print.io.ScreenTestBase;
import print.io.imageloader.MyImageView;

/** The dialogs and the image loader, driven as the screens drive them. */
public class UiPiecesTest extends ScreenTestBase {
    private final List<Object> log = new ArrayList<>();
    private FragmentActivity host;

    @Before
    public void openHost() {
        // setup takes the activity through create, start and resume, so fragment dialogs can be
        // shown on it.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Idling the main looper first runs any posted show or dismiss, so the returned dialog is the
     * current one.
     */
    private static AlertDialog alert() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(int button) {
        alert().getButton(button).performClick();
        // The second idle runs anything the click posted, so the listener has logged before the
        // test reads the log.
        alert();
    }

    @Test
    public void alertDialogsShowTheirTextAndReportTheButton() {
        Dialogs.showHelpDialog(host, "How to");
        // The help dialog's title is Help and its message is the given text.
        assertEquals("Help: How to", shadowOf(alert()).getTitle() + ": " + shadowOf(alert()).getMessage());
        Dialogs.showConfirmDialog(host, "Sure?", "Q", new ConfirmDialogs.Listener() {
            public void onResult(boolean declined) { log.add(declined); }
        });
        // Positive logs false and negative logs true, because the listener's flag means declined.
        press(AlertDialog.BUTTON_POSITIVE);
        Dialogs.showConfirmDialog(host, "Sure?", "Q", new ConfirmDialogs.Listener() {
            public void onResult(boolean declined) { log.add(declined); }
        });
        press(AlertDialog.BUTTON_NEGATIVE);
        Dialogs.showCoastersDialog(host, new CoastersDialogs.Listener() {
            public void onTypeSelected(int type) { log.add(type); }
        });
        // Item 1 is the four-coaster choice, and clicking it reports TYPE_FOUR.
        assertEquals(app.getString(R.string.ui_coasters_four), shadowOf(alert()).getItems()[1].toString());
        shadowOf(alert()).clickOnItem(1);
        RetryDialog.Listener retry = new RetryDialog.Listener() {
            public void onRetry() { log.add("retry"); }
            public void onCancel() { log.add("cancel"); }
        };
        // One retry listener serves three dialogs: positive calls onRetry, negative calls
        // onCancel, and cancelling the dialog itself also calls onCancel, which is where the two
        // cancel entries come from.
        Dialogs.showRetryDialog(host, "Failed", retry);
        assertEquals("Failed", shadowOf(alert()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        Dialogs.showRetryDialog(host, "Failed", retry);
        press(AlertDialog.BUTTON_NEGATIVE);
        Dialogs.showRetryDialog(host, "Failed", retry);
        alert().cancel();
        alert();
        assertEquals(Arrays.asList(false, true, CoastersDialogs.TYPE_FOUR, "retry", "cancel", "cancel"), log);
        Dialogs.showLoadError(host);
        // The load error cannot be cancelled, and its positive button finishes the host activity.
        assertFalse(shadowOf(alert()).isCancelable());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(host.isFinishing());
        AlertDialog last = alert();
        Dialogs.showLoadError(host);
        // A second showLoadError after the host is finishing leaves the latest dialog unchanged,
        // so no new one was shown.
        assertTrue(last == alert());
    }

    private DialogHelper confirm() {
        alert();
        // The fragment is found with its class name as tag, after idling so the show transaction
        // has committed.
        return (DialogHelper) host.getSupportFragmentManager().findFragmentByTag(DialogHelper.class.getName());
    }

    @Test
    public void fragmentDialogsReportTheirResult() {
        Dialogs.showConfirmDialog(host, "Remove it?", new DialogHelper.OnResultListener() {
            public void onResult(DialogHandle handle, boolean positive) { log.add(positive); }
        });
        assertNotNull(findText(confirm().getView(), "Remove it?"));
        // OK reports true, and cancelling the second dialog reports false, so a cancel counts as a
        // negative result.
        click(confirm().getView(), "OK");
        Dialogs.showConfirmDialog(host, "Remove it?", new DialogHelper.OnResultListener() {
            public void onResult(DialogHandle handle, boolean positive) { log.add(positive); }
        });
        confirm().getDialog().cancel();
        EmailDialogFragment email = new EmailDialogFragment();
        email.setListener(new EmailDialogFragment.Listener() {
            public void onEmailEntered(String entered) { log.add(entered); }
        });
        email.show(host.getSupportFragmentManager(), "email");
        alert();
        View prompt = findText(email.getView(), app.getString(R.string.ui_email_prompt));
        ((EditText) ((ViewGroup) prompt.getParent()).getChildAt(1)).setText(" a@b.co ");
        click(email.getView(), "OK");
        assertEquals(Arrays.asList(true, false, "a@b.co"), log);
        // After a valid entry the email dialog is still showing, so reporting the address does not
        // dismiss it.
        assertTrue(email.getDialog().isShowing());
    }

    @Test
    public void singleChoiceReportsTheChosenItemOrACancel() {
        SingleChoiceDialog<String> dialog = new SingleChoiceDialog<>();
        dialog.setTitle("Pick");
        dialog.setItems(Arrays.asList("A", "skip", "C"));
        dialog.setViewFactory(new SingleChoiceDialog.ViewFactory<String>() {
            public View createItemView(LayoutInflater inflater, ViewGroup parent, String item) {
                TextView view = new TextView(host);
                view.setText(item);
                // Returning null for skip gives that item no view, and the check below expects
                // three children in the content in all.
                return "skip".equals(item) ? null : view;
            }
            public View createDividerView(LayoutInflater inflater, ViewGroup parent) {
                return new View(host);
            }
        });
        dialog.setListener(new SingleChoiceDialog.Listener<String>() {
            public void onItemSelected(int index, String item) { log.add(index + item); }
            public void onCancelled() { log.add("cancelled"); }
        });
        dialog.show(host.getSupportFragmentManager(), "choice");
        alert();
        assertNotNull(findText(dialog.getView(), "Pick"));
        assertEquals(3, ((ViewGroup) dialog.getView().findViewById(R.id.layout_content_items)).getChildCount());
        click(dialog.getView(), "C");
        click(dialog.getView(), "Cancel");
        // C keeps index 2 from the item list even though skip has no view, and Cancel reports
        // onCancelled.
        assertEquals(Arrays.asList("2C", "cancelled"), log);
        // The null check accepts a dialog that is already released as well as one that is merely
        // hidden.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    @Test
    public void imageLoaderPutsAServedImageIntoTheView() throws Exception {
        MyImageView view = new MyImageView(host), other = new MyImageView(host);
        View loading = new View(host);
        // The loading view must be visible while the load runs and gone once the image is in
        // place.
        view.setLoadingView(loading);
        // The fourth argument is the placeholder resource, as the second load shows, and 32 is the
        // width the loaded bitmap is expected to have.
        ImageLoader.load(host, imageUrl("products/61.png"), view, 0, 32, new ImageLoader.Listener() {
            public void onImageLoaded(MyImageView v, boolean loaded) { log.add(loaded); }
        });
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return !log.isEmpty(); }
        });
        assertEquals(32, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, loading.getVisibility());
        int placeholder = R.drawable.icon_spinner_arrow_down;
        // Replacing images/ with api/nosuch gives a URL that yields no image, so the listener gets
        // false and the view shows the placeholder drawable.
        ImageLoader.load(host, imageUrl("").replace("images/", "api/nosuch"), other, placeholder, 32, new ImageLoader.Listener() {
            public void onImageLoaded(MyImageView v, boolean loaded) { log.add(loaded); }
        });
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() { return log.size() == 2; }
        });
        assertEquals(Arrays.asList(true, false), log);
        assertEquals(placeholder, shadowOf(other.getDrawable()).getCreatedFromResId());
    }
}

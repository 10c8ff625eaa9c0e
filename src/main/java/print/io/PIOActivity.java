package print.io;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import print.io.piopublic.Screen;
import print.io.piopublic.ScreenVersion;

import unnamed.CoastersDialogs;
import unnamed.ProductTypes;

/**
 * Invisible router opened by PIO.start. It starts the products screen (or the screen the config
 * jumps to, or the details of the product the host app set) for result 49153, opens the details
 * of the product chosen there, and opens the cart when the details report a finished product.
 */
public class PIOActivity extends Activity {

    /**
     * Shared by every routed screen; onActivityResult ignores results that carry any other code.
     */
    static final int REQUEST_CODE = 49153;

    /** True while the screen on top is a product's details, false while it is the start screen. */
    private boolean detailsOpen;
    /** Whether the start screen was shown; backing out of the details then returns to it. */
    private boolean startScreenShown;

    /** The products screen of that version, where the flow (re)starts. */
    public static Class<?> getStartActivityClass(ScreenVersion screenVersion) {
        return Screen.PRODUCTS.getScreenClass(screenVersion);
    }

    /**
     * Hands a choice back to the caller as RESULT_OK and finishes. A screen started outside the
     * router (side menu, cart) has no caller, so a new router gets the choice too.
     */
    public static void setResultAndFinish(Activity activity, Intent data) {
        activity.setResult(Activity.RESULT_OK, data);
        // A screen opened with plain startActivity has no calling activity, so its result would
        // reach no one.
        if (activity.getCallingActivity() == null) {
            // The new router finds PRODUCT_ID in its intent and opens that product's details.
            activity.startActivity(new Intent(activity, PIOActivity.class).putExtras(data));
        }
        activity.finish();
    }

    /**
     * Opens the editor that fits the intent's PRODUCT_ID, for result 49153. Coasters of
     * PRODUCT_COASTERS_TYPE 1 take the single-product editor, other types the list editor.
     */
    public static void launchEditor(Activity activity, Intent intent) {
        // -1 when the intent has no PRODUCT_ID.
        int productId = intent.getIntExtra("PRODUCT_ID", -1);
        Class<?> editor;
        if (ProductTypes.isPhotobookProduct(productId)) {
            editor = ActivityCustomizePhotobook.class;
        } else if (ProductTypes.isListProduct(productId)
                || ProductTypes.isSingleOrListProduct(productId) && intent.getIntExtra("PRODUCT_COASTERS_TYPE", 0) != CoastersDialogs.TYPE_SINGLE) {
            editor = ActivityCustomizeList.class;
        } else {
            editor = ActivityCustomizeProduct.class;
        }
        intent.setClass(activity, editor);
        launchActivity(activity, intent);
    }

    public static void launchActivity(Activity activity, Intent intent) {
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Opens the start screen on top of the task, reusing an instance already in it. */
    public static void navigateToStart(Activity activity) {
        Intent intent = new Intent(activity,
                getStartActivityClass(PIO.getRestoredPIOConfig(activity).getScreenVersion()));
        // CLEAR_TOP finishes the screens above an existing start screen, and SINGLE_TOP hands it
        // the intent instead of creating a second instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated under a routed screen: its result still comes back here.
            detailsOpen = savedInstanceState.getBoolean("DETAILS_OPEN");
            startScreenShown = savedInstanceState.getBoolean("START_SCREEN_SHOWN");
            return;
        }
        // The host's product is used only when the intent names none, so a product handed in by
        // setResultAndFinish wins.
        int productId = getIntent().getIntExtra("PRODUCT_ID",
                PIO.getRestoredPIOConfig(this).getProductIdFromApp());
        // -1 means neither the intent nor the config names a product.
        if (productId != -1) {
            openDetails(productId);
        } else {
            openStartScreen();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("DETAILS_OPEN", detailsOpen);
        outState.putBoolean("START_SCREEN_SHOWN", startScreenShown);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // The flag says which screen this result comes from.
        if (detailsOpen) {
            if (resultCode == RESULT_OK) {
                // The product was made and put in the cart: the cart is next.
                startActivity(new Intent(this, ActivityShoppingCart.class));
            } else if (startScreenShown) {
                // Backing out of the details returns to the start screen the user came from; the
                // router stays alive for its result.
                openStartScreen();
                return;
            }
        } else if (resultCode == RESULT_OK && data != null && data.hasExtra("PRODUCT_ID")) {
            openDetails(data.getIntExtra("PRODUCT_ID", -1));
            return;
        }
        // Reached after the cart is opened, on cancel of the start screen, and on cancel of
        // details opened directly with no start screen below.
        finish();
    }

    private void openStartScreen() {
        PIOConfig config = PIO.getRestoredPIOConfig(this);
        Screen screen = config.getJumpToScreen();
        // Falls back to the products screen when nothing is set or the screen cannot be jumped to.
        if (screen == null || !screen.isJumpToScreenEnabled()) {
            screen = Screen.PRODUCTS;
        }
        // Both flags are set before the launch so the coming result is read as one from the start
        // screen.
        detailsOpen = false;
        startScreenShown = true;
        launchActivity(this, new Intent(this, screen.getScreenClass(config.getScreenVersion())));
    }

    private void openDetails(int productId) {
        // startScreenShown is left as it is, so details opened from the start screen return there
        // when cancelled.
        detailsOpen = true;
        Intent intent = new Intent(this,
                Screen.PRODUCT_DETAILS.getScreenClass(PIO.getRestoredPIOConfig(this).getScreenVersion()));
        launchActivity(this, intent.putExtra("PRODUCT_ID", productId));
    }
}

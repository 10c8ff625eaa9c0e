/*
 * Base activity for the SDK's screens: it builds an optional sliding side menu from the
 * configuration, keeps the chosen country and currency in fields mirrored to shared preferences,
 * and runs a counted progress dialog. The volatile resumed flag, set and cleared by the lifecycle
 * methods, decides whether progress requests touch the dialog at once or only change
 * progressCount, which onResume then reconciles with the dialog. ensureCountryAndCurrency blocks
 * its caller for up to 20 seconds while user info, countries and currencies are fetched, then
 * applies codes through setCountry and setCurrency. Actions queued by runWhenResumed run in order
 * in onPostResume.
 */
package print.io;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import print.io.beans.Country;
import print.io.beans.Currency;
import print.io.beans.cart.ShoppingCart;
import print.io.beans.response.CountriesResponse;
import print.io.beans.response.CurrenciesResponse;
import print.io.beans.response.UserInfoResponse;
import print.io.imageloader.MyImageView;
import print.io.photosource.PhotoSource;
import print.io.piopublic.Screen;
import print.io.piopublic.SideMenuButton;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsTracker;
import unnamed.ApiCallback;
import unnamed.AppRefresher;
import unnamed.CartStore;
import unnamed.CurrencyFormatter;
import unnamed.DataFetcher;
import unnamed.DataLoadTask;
import unnamed.DialogHandle;
import unnamed.DialogHelper;
import unnamed.Dialogs;
import unnamed.ActivityTracker;
import unnamed.ImageLoader;
import unnamed.PictureLogger;
import unnamed.PriceCacheCleaner;
import unnamed.ProgressController;
import unnamed.ProgressDialog;
import unnamed.StringUtils;
import unnamed.ValueHolder;
import unnamed.ViewUtils;

public class ActivitySideMenu extends SlidingFragmentActivity implements OnClickListener,
        ProgressController {
    /**
     * Both request codes are checked in onActivityResult, where a RESULT_OK from either the
     * country or the currency screen toggles the side menu.
     */
    private static final int REQUEST_CODE_CHANGE_CURRENCY = 49155;
    private static final int REQUEST_CODE_CHANGE_COUNTRY = 49156;

    private final PictureLogger log = new PictureLogger(getClass(), ActivitySideMenu.class);

    /**
     * Set in onCreate and left protected so subclasses can inflate their own views with it.
     */
    protected LayoutInflater inflater;

    /**
     * Cached copies of the saved country and currency, reloaded from preferences in onCreate,
     * onResume and ensureCountryAndCurrency and replaced by setCountry and setCurrency; callers
     * must handle null.
     */
    private Country country;
    private Currency currency;

    /**
     * Volatile because lifecycle methods write it on the main thread while showProgress and
     * withProgressCallback read it from other threads. It becomes true in onCreate and again in
     * onResume, and false in onPause, onStop, onBackPressed and finish.
     */
    private volatile boolean resumed;
    private ProgressDialog progressDialog;
    /**
     * Counts progress requests that are shown but not yet hidden. The show and hide tasks and
     * onResume change it while holding this object's monitor, and the dialog is dismissed only
     * when it reaches zero or below.
     */
    private AtomicInteger progressCount = new AtomicInteger(0);
    /**
     * Actions waiting for the activity to resume; every access is synchronized on the list itself.
     */
    private List<Runnable> pendingActions = new LinkedList<Runnable>();

    /**
     * Both tasks are built at the end of onCreate and stay null before that, so showProgress and
     * hideProgress must not be called earlier.
     */
    private Runnable showProgressTask;
    private Runnable hideProgressTask;

    protected ShoppingCart getCart() {
        return CartStore.getCart(this);
    }

    /**
     * The stored cart is loaded before saveCurrentCart runs, so the comparison is between the last
     * saved state and the live cart. The CART_CHANGED broadcast goes out only when their contents
     * differ, and the save happens in both cases.
     */
    protected void syncCart() {
        ShoppingCart oldCart = CartStore.loadCart(this);
        ShoppingCart cart = getCart();

        if (!ShoppingCart.haveSameContent(oldCart, cart)) {
            Intent intent = new Intent("PIO_SDK_EVENTS");
            intent.putExtra("TYPE", "CART_CHANGED");

            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        CartStore.saveCurrentCart(this);
    }

    /**
     * Called by the progress dialog's cancel listener set in onCreate; by default the activity
     * finishes, and subclasses can override this to stay open.
     */
    protected void onProgressCancelled() {
        finish();
    }

    /**
     * The package passed to ComponentName is everything before the last dot of the configured
     * class name, so "a.b.Main" gives package "a.b"; the name must contain a dot.
     * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing instance of the host
     * activity.
     */
    protected void exitToHostApp() {
        String hostAppActivityClassName = getConfig().getHostAppActivity();

        if (hostAppActivityClassName != null) {
            // Return to the host application's activity with cleared back stack
            Intent i = new Intent();
            i.setComponent(new ComponentName(
                    hostAppActivityClassName.substring(0, hostAppActivityClassName.lastIndexOf(".")),
                    hostAppActivityClassName));
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            throw new RuntimeException("HostAppActivity not set. Set host app activity using " +
                    "getConfig().setHostAppActivity() method to be able to use EXIT button.");
        }
    }

    /**
     * Returns true at once when the saved country and currency both match the configured codes,
     * ignoring case: config "US" with saved "us" needs no fetch. If a configured code is blank
     * while a value is saved, equalsIgnoreCase fails, so the list is fetched, and onSuccess then
     * keeps the saved value. Returns false on timeout or interrupt, and otherwise reports whether
     * both values ended up non-null.
     */
    protected boolean ensureCountryAndCurrency() {
        currency = loadSavedCurrency();
        country = loadSavedCountry();

        String configCountryCode = getConfig().getCountryCode();
        boolean countryUnknown = StringUtils.isBlank(configCountryCode) && (country == null);
        boolean loadCountries = countryUnknown || (country == null) ||
                !country.getCode().equalsIgnoreCase(configCountryCode);

        String configCurrencyCode = getConfig().getCurrencyCode();
        boolean currencyUnknown = StringUtils.isBlank(configCurrencyCode) && (currency == null);
        boolean loadCurrencies = currencyUnknown || (currency == null) ||
                !currency.getCode().equalsIgnoreCase(configCurrencyCode);

        if (!loadCountries && !loadCurrencies) {
            updateHeaderLabels();
            return true;
        } else {
            // All three fetches share one latch with a count of one. A failed fetch's onFinished
            // cancels the shared task and counts down, and onFailure counts down too, so the wait
            // ends when the batch completes or on the first failure.
            final CountDownLatch latch = new CountDownLatch(1);
            // Starts false and is changed only by the task's onSuccess, so any path that skips it
            // makes the method return false.
            final ValueHolder<Boolean> resultHolder = new ValueHolder<Boolean>(false);
            // Each holder is filled by its fetch's onSuccess and read in the task's onSuccess; a
            // holder whose fetch was not requested stays null.
            final ValueHolder<List<Currency>> currenciesHolder = new ValueHolder<List<Currency>>();
            final ValueHolder<List<Country>> countriesHolder = new ValueHolder<List<Country>>();
            final ValueHolder<UserInfoResponse> userInfoHolder = new ValueHolder<UserInfoResponse>();

            // onSuccess picks each code from the configuration first and falls back to user info
            // only when there is neither a configured code nor a saved value. Codes are applied
            // through setCountry and setCurrency, which persist them and may call onRegionChanged.
            final DataLoadTask task = new DataLoadTask(this) {
                @Override
                public void onSuccess() {
                    String countryCode = getConfig().getCountryCode();
                    if (StringUtils.isBlank(countryCode) && (country == null) &&
                            (userInfoHolder.value != null)) {
                        // Only the country code is upper-cased. The code comparisons here ignore
                        // case anyway.
                        countryCode = StringUtils.toUpper(userInfoHolder.value.getCountryCode());
                    }

                    // setCountry is reached only when the saved country is null or differs from
                    // countryCode. Both cases also set loadCountries, so the countries list was
                    // requested whenever it is searched here.
                    if (StringUtils.isNotBlank(countryCode) &&
                            ((country == null) ||
                                    !country.getCode().equalsIgnoreCase(countryCode))) {
                        // setCountry does nothing with null, so if no match is found the field
                        // keeps its earlier value, and a null country makes the result false.
                        setCountry(Country.findByCode(countriesHolder.value, countryCode));
                    }

                    String currencyCode = getConfig().getCurrencyCode();
                    if (StringUtils.isBlank(currencyCode) && (currency == null) &&
                            (userInfoHolder.value != null)) {
                        currencyCode = userInfoHolder.value.getCurrencyCode();
                    }

                    // As with the country, this branch is reached only in cases where
                    // loadCurrencies was also true, so the currencies list was requested.
                    if (StringUtils.isNotBlank(currencyCode) &&
                            ((currency == null) ||
                                    !currency.getCode().equalsIgnoreCase(currencyCode))) {
                        setCurrency(Currency.findByCode(currenciesHolder.value, currencyCode));
                    }

                    resultHolder.value = (currency != null) && (country != null);

                    updateHeaderLabels();

                    latch.countDown();
                }

                @Override
                public void onFailure() {
                    latch.countDown();
                }
            };

            // User info is fetched only when neither the configuration nor a saved value supplies
            // a country or a currency code.
            if (countryUnknown || currencyUnknown) {
                // Loading userInfo to get country code and currency
                DataFetcher.fetchUserInfo(task, this, new ApiCallback<UserInfoResponse>() {
                    @Override
                    public void onSuccess(UserInfoResponse data) {
                        userInfoHolder.value = data;
                    }

                    @Override
                    public void onFinished() {
                        task.cancel();
                        latch.countDown();
                    }
                });
            }

            if (loadCountries) {
                DataFetcher.fetchCountries(task, this, new ApiCallback<CountriesResponse>() {
                    @Override
                    public void onSuccess(CountriesResponse data) {
                        countriesHolder.value = data.getCountries();
                    }

                    @Override
                    public void onFinished() {
                        task.cancel();
                        latch.countDown();
                    }
                });
            }

            if (loadCurrencies) {
                DataFetcher.fetchCurrencies(task, this, new ApiCallback<CurrenciesResponse>() {
                    @Override
                    public void onSuccess(CurrenciesResponse data) {
                        currenciesHolder.value = data.getCurrencies();
                    }

                    @Override
                    public void onFinished() {
                        task.cancel();
                        latch.countDown();
                    }
                });
            }

            // All requested fetches are attached to task before execute starts it.
            task.execute();

            try {
                // On timeout the task is cancelled and false is returned whatever the fetches
                // later deliver.
                if (!latch.await(20, TimeUnit.SECONDS)) {
                    log.debug("Loading currency and country timed out.");

                    task.cancel();

                    return false;
                }
            } catch (InterruptedException e) {
                log.debug("Loading currency and country interrupted.");

                task.cancel();
                e.printStackTrace();

                return false;
            }

            // This is true only if onSuccess ran and both country and currency ended up
            // non-null. Otherwise it keeps its initial false.
            return resultHolder.value;
        }
    }

    /**
     * Both views are looked up because a layout may lack them; the badge is updated only when both
     * exist. Zero items hides it. Three items shows "3", but only while the cart icon is visible;
     * otherwise the badge is left as it was.
     */
    protected void updateCartBadge() {
        ImageView imageViewCart = (ImageView) findViewById(R.id.imageview_cart);
        TextView textViewNumItems = (TextView) findViewById(R.id.textview_overlay_num_items);
        final int cartItemsCount = getCart().getItems().size();

        if (imageViewCart != null && textViewNumItems != null) {
            if (cartItemsCount == 0) {
                textViewNumItems.setVisibility(View.GONE);
            } else if (imageViewCart.getVisibility() == View.VISIBLE) {
                textViewNumItems.setText(Integer.toString(cartItemsCount));
                textViewNumItems.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Acts as one hide step followed by the callback, which gets true when other progress requests
     * remain: after two showProgress calls and one hide, progressCount is 1, so the callback
     * receives true. Off the main thread while resumed, the hide and the callback are posted
     * together to the UI thread. While not resumed, only the counter drops, and onResume later
     * matches the dialog to it.
     */
    @Override
    public void withProgressCallback(final ProgressCallback callback) {
        // The counter and the dialog are changed under the activity's lock, so this runs in step
        // with showProgress and hideProgress.
        synchronized (this) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                if (resumed) {
                    // Without a callback the plain hide task is posted; with one, the callback
                    // runs after the hide so it sees the updated count.
                    Runnable hideProgressTaskAndCallback = hideProgressTask;

                    if (callback != null) {
                        hideProgressTaskAndCallback = new Runnable() {
                            @Override
                            public void run() {
                                hideProgressTask.run();
                                callback.onResult(progressCount.get() != 0);
                            }
                        };
                    }

                    runOnUiThread(hideProgressTaskAndCallback);
                } else {
                    progressCount.decrementAndGet();

                    if (callback != null) {
                        callback.onResult(progressCount.get() != 0);
                    }
                }
            } else {
                hideProgressTask.run();

                if (callback != null) {
                    callback.onResult(progressCount.get() != 0);
                }
            }
        }
    }

    /**
     * Runs the action right away while resumed, moving it to the UI thread when needed. Otherwise
     * it is queued and run by onPostResume in the order queued. Since onCreate sets resumed to
     * true, actions also run at once between onCreate and the first onPause.
     */
    public void runWhenResumed(Runnable action) {
        if (resumed) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action.run();
            } else {
                runOnUiThread(action);
            }
        } else {
            synchronized (pendingActions) {
                pendingActions.add(action);
            }
        }
    }

    /**
     * A click toggles the source's authorization. An authorized source asks for confirmation, then
     * logs the event, logs out and redraws the icon. Otherwise login starts, and its callback
     * redraws the icon on the UI thread unless login was cancelled.
     */
    private void bindPhotoSourceButton(final ImageView button, final PhotoSource source) {
        setPhotoSourceIcon(button, source);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (source.isAuthorized(ActivitySideMenu.this)) {
                    Dialogs.showConfirmDialog(ActivitySideMenu.this,
                            getString(R.string.logout_photo_source, source.getName(
                                    ActivitySideMenu.this)),
                            new DialogHelper.OnResultListener() {
                                @Override
                                public void onResult(DialogHandle handle, boolean confirm) {
                                    if (confirm) {
                                        String label = String.format("Side Menu - Photosource - %s - Logout", source.getName(
                                                ActivitySideMenu.this));
                                        AnalyticsTracker.trackEvent(ActivitySideMenu.this, new AnalyticsEvent(
                                                "Side Menu Buttons",
                                                label,
                                                label, 0L));

                                        source.logout(ActivitySideMenu.this);
                                        setPhotoSourceIcon(button, source);
                                    }
                                }
                            }
                    );
                } else {
                    String label = String.format("Side Menu - Photosource - %s - Login", source.getName(
                            ActivitySideMenu.this));
                    AnalyticsTracker.trackEvent(ActivitySideMenu.this, new AnalyticsEvent(
                            "Side Menu Buttons",
                            label,
                            label, 0L));

                    source.login(ActivitySideMenu.this, new PhotoSource.AuthorizationCompleteCallback() {
                        @Override
                        public void call(boolean cancelled, final boolean authorized, final String message) {
                            if (!cancelled) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setPhotoSourceIcon(button, source);

                                        // The result message is passed to runWhenResumed, so if
                                        // this screen is paused when login completes, the message
                                        // appears when it resumes. A failed login with a blank
                                        // message shows nothing.
                                        Runnable task = new Runnable() {
                                            @Override
                                            public void run() {
                                                if (authorized) {
                                                    Dialogs.showMessage(ActivitySideMenu.this,
                                                            getString(
                                                                    R.string.successful_login_to_photo_source,
                                                                    source.getName(
                                                                            ActivitySideMenu.this)
                                                            ));
                                                } else {
                                                    if (StringUtils.isNotBlank(message)) {
                                                        Dialogs.showMessage(
                                                                ActivitySideMenu.this, message);
                                                    }
                                                }
                                            }
                                        };

                                        runWhenResumed(task);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Each row's children alternate button and separator: the button for column j is child j*2,
     * and child j*2-1 is the separator before every button except the first. With 5 sources in 2
     * rows of 3 columns, row 1 covers cells 3, 4 and 5; cells 3 and 4 get sources 3 and 4, and
     * cell 5 is made visible without a source. rowCount must not exceed the two rows in the array.
     * This method only makes views visible and never hides any.
     */
    private void layoutPhotoSources(List<PhotoSource> photoSources, int rowCount, int columnCount) {
        LinearLayout[] rows = new LinearLayout[] {
                (LinearLayout) findViewById(R.id.layout_ps_row_1),
                (LinearLayout) findViewById(R.id.layout_ps_row_2)
        };

        // Separators between the two rows are shown per column, and only when there are two rows.
        ViewUtils.setVisibilityFlag(columnCount >= 1 && rowCount == 2,
                findViewById(R.id.view_ps_row_separator_1));
        ViewUtils.setVisibilityFlag(columnCount >= 2 && rowCount == 2,
                findViewById(R.id.view_ps_row_separator_2));
        ViewUtils.setVisibilityFlag(columnCount >= 3 && rowCount == 2,
                findViewById(R.id.view_ps_row_separator_3));

        for (int i = 0; i < rowCount; i++) {
            rows[i].setVisibility(View.VISIBLE);

            for (int j = 0; j < columnCount; j++) {
                rows[i].getChildAt(j * 2).setVisibility(View.VISIBLE);
                if (j > 0) {
                    rows[i].getChildAt((j * 2) - 1).setVisibility(View.VISIBLE);
                }

                if (j + i * columnCount < photoSources.size()) {
                    bindPhotoSourceButton((ImageView) rows[i].getChildAt(j * 2),
                            photoSources.get(j + i * columnCount));
                }
            }
        }
    }

    private void setPhotoSourceIcon(ImageView photoSourceButton, PhotoSource source) {
        photoSourceButton.setImageDrawable(source.getSideMenuIcon(this));
    }

    /**
     * Both loaders read the JSON saved under "COUNTRY" or "CURRENCY" by setCountry and
     * setCurrency, with an empty default when nothing has been saved.
     */
    private Country loadSavedCountry() {
        SharedPreferences prefs = getPreferences();
        return Country.fromJson(prefs.getString("COUNTRY", ""));
    }

    private Currency loadSavedCurrency() {
        SharedPreferences prefs = getPreferences();
        return Currency.fromJson(prefs.getString("CURRENCY", ""));
    }

    /**
     * Removes the cached prices from DataFetcher, the stored cart-price update time and
     * PriceCacheCleaner's cache. commit writes the preference change synchronously.
     */
    private void clearPriceCache() {
        DataFetcher.clearCache();

        SharedPreferences sp = ViewUtils.getPrefs(this);
        sp.edit().remove("LAST_SHOPPING_CART_PRICES_UPDATE_TIME").commit();

        PriceCacheCleaner.clearCache();
    }

    /**
     * A null argument changes nothing and returns false. Otherwise the code is compared with the
     * saved country, not the field, and a missing saved country counts as "", so any non-empty
     * code counts as a change. The value is persisted, copied into the configuration and the
     * field, and refreshAppState starts even when the code is unchanged. Only a change clears the
     * price cache and calls onRegionChanged.
     */
    protected boolean setCountry(Country newCountry) {
        boolean changed = false;

        if (newCountry != null) {
            Country oldCountry = loadSavedCountry();
            changed = !newCountry.getCode().equalsIgnoreCase(oldCountry != null ? oldCountry.getCode() : "");

            getPreferences().edit().putString("COUNTRY", newCountry.toJson()).commit();
            getConfig().setCountryCode(newCountry.getCode());

            refreshAppState();

            country = newCountry;
        }

        if (changed) {
            clearPriceCache();
            onRegionChanged();
        }

        return changed;
    }

    /**
     * Works the same way as setCountry, using the saved currency and the "CURRENCY" key.
     */
    protected boolean setCurrency(Currency newCurrency) {
        boolean changed = false;

        if (newCurrency != null) {
            Currency oldCurrency = loadSavedCurrency();
            changed = !newCurrency.getCode().equalsIgnoreCase(oldCurrency != null ? oldCurrency.getCode() : "");

            getPreferences().edit().putString("CURRENCY", newCurrency.toJson()).commit();
            getConfig().setCurrencyCode(newCurrency.getCode());

            refreshAppState();

            currency = newCurrency;
        }

        if (changed) {
            clearPriceCache();
            onRegionChanged();
        }

        return changed;
    }

    /**
     * Subclasses return true to get the real side menu; onCreate, updateHeaderLabels and
     * updatePhotoSourcesRow also require the configuration's side menu flag.
     */
    protected boolean hasSideMenu() {
        return false;
    }

    /**
     * Read in onCreate before setTheme. Null defers to the configuration's hide-status-bar
     * setting, and a non-null value decides on its own whether the status bar is shown.
     */
    public Boolean getStatusBarOverride() {
        return null;
    }

    /**
     * Called by setCountry and setCurrency when a code changes, and by onResume when the saved
     * country or currency differs from the cached fields.
     */
    protected void onRegionChanged() {
        // To be overridden...
    }

    /**
     * The work is posted with runOnUiThread, which runs it at once when already on the UI thread.
     * This is needed because the task's onSuccess in ensureCountryAndCurrency also calls this
     * method. The flag image is requested at a quarter of the screen width, 270 px on a 1080 px
     * wide screen.
     */
    private void updateHeaderLabels() {
        if (hasSideMenu() && getConfig().isSideMenuEnabled()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (currency != null) {
                        TextView textViewCurrencyChange =
                                (TextView) findViewById(R.id.text_view_change_currency);

                        textViewCurrencyChange.setText(CurrencyFormatter.format(currency));
                    }

                    if (country != null) {
                        final int imageSize = ViewUtils.getScreenWidth(ActivitySideMenu.this) / 4;
                        final MyImageView imageViewFlag =
                                (MyImageView) findViewById(R.id.image_view_country);

                        ImageLoader.load(ActivitySideMenu.this, country.getFlagUrl(),
                                imageViewFlag,
                                R.drawable.placeholder_flag, imageSize, null);
                    }
                }
            });
        }
    }

    /**
     * Collects up to six sources that are visible in the side menu, in configuration order, and
     * picks a grid size: 5 or 6 use 2×3, 4 uses 2×2, 3 uses 1×3, 2 uses 1×2 and 1 uses 1×1. With
     * none, the whole section is hidden. It runs in onCreate and in every onResume, which rebinds
     * the buttons and redraws their icons each time.
     */
    private void updatePhotoSourcesRow() {
        if (!hasSideMenu() || !getConfig().isSideMenuEnabled() ||
                getConfig().isPhotoSourcesHiddenInSideMenu()) {
            ViewUtils.setVisibilityFlag(false, findViewById(R.id.layout_side_menu_photo_sources));
        } else {
            List<PhotoSource> photoSources = new ArrayList<PhotoSource>(6);

            if (getConfig().getPhotoSources() != null) {
                for (PhotoSource source : getConfig().getPhotoSources()) {
                    if (source.isVisibleInSideMenu()) {
                        photoSources.add(source);
                        if (photoSources.size() == 6) {
                            break;
                        }
                    }
                }
            }

            if (photoSources.isEmpty()) {
                ViewUtils.setVisibilityFlag(false,
                        findViewById(R.id.layout_side_menu_photo_sources));
            } else {
                switch (photoSources.size()) {
                    case 6:
                    case 5:
                        layoutPhotoSources(photoSources, 2, 3);
                        break;
                    case 4:
                        layoutPhotoSources(photoSources, 2, 2);
                        break;
                    case 3:
                        layoutPhotoSources(photoSources, 1, 3);
                        break;
                    case 2:
                        layoutPhotoSources(photoSources, 1, 2);
                        break;
                    case 1:
                        layoutPhotoSources(photoSources, 1, 1);
                        break;
                }
            }
        }
    }

    /**
     * The screen class depends on the configured screen version. CLEAR_TOP with SINGLE_TOP brings
     * an existing products screen to the front and reuses it instead of stacking a new one.
     */
    protected void openProducts() {
        Intent intent = new Intent(this,
                Screen.PRODUCTS.getScreenClass(getConfig().getScreenVersion()));
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void finish() {
        // Clearing resumed stops progress tasks from showing the dialog on an activity that is
        // finishing. A hide posted after this no longer dismisses it, so it is dismissed here.
        resumed = false;
        progressDialog.dismiss();
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result from either screen leaves the menu as it is.
        if ((requestCode == REQUEST_CODE_CHANGE_CURRENCY ||
                requestCode == REQUEST_CODE_CHANGE_COUNTRY) && (resultCode == RESULT_OK)) {
            // Menu is closed when changing country or currency
            toggle();
        }
    }

    @Override
    public void onBackPressed() {
        // Cleared before the back navigation so progress tasks run during the transition no longer
        // show the dialog.
        resumed = false;
        super.onBackPressed();
    }

    /**
     * Only the back button and the two menu icons are handled; clicks on any other view are
     * ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.layout_back_button) {
            onBackPressed();
        } else if (id == R.id.imageview_menu) {
            onClickMenu(view);
        } else if (id == R.id.imageview_menu_right) {
            onClickMenu(view);
        }
    }

    public void onClickAboutUs(View view) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu Info - About", "Side Menu Info - About", 0L));

        Intent i = new Intent(this, ActivityAbout.class);
        startActivity(i);
    }

    public void onClickChangeCountry(View view) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Change Country", "Change Country", 0L));
        startActivityForResult(new Intent(this, ActivityCountry.class),
                REQUEST_CODE_CHANGE_COUNTRY);
    }

    public void onClickChangeCurrency(View view) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Change Currency", "Change Currency", 0L));
        startActivityForResult(new Intent(this, ActivityCurrency.class),
                REQUEST_CODE_CHANGE_CURRENCY);
    }

    public void onClickContactUs(View view) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu - Email Support", "Side Menu - Email Support", 0L));

        // The menu is closed before the mail chooser opens. The mailto URI carries the configured
        // support address, and the subject is a string resource.
        toggle();

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", getConfig().getSupportEmail(), null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_support));
        startActivity(Intent.createChooser(emailIntent, getString(R.string.email_support)));
    }

    /**
     * exitToHostApp throws a RuntimeException when no host activity is configured, so this button
     * only works with that setting.
     */
    public void onClickExitSDK(View view) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu - Exit", "Side Menu - Exit", 0L));
        exitToHostApp();
    }

    /**
     * Unlike the other side menu handlers, this one logs no analytics event.
     */
    public void onClickHelp(View view) {
        Dialogs.showHelpDialog(this, getString(R.string.help_text));
    }

    public void onClickHowItWorks(View view) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu Info - How it Works", "Side Menu Info - How it Works", 0L));

        Intent i = new Intent(this, ActivityHowItWorks.class);
        startActivity(i);
    }

    public void onClickMenu(View view) {
        // Nothing happens, not even the analytics event, when the side menu is disabled in the
        // configuration.
        if (getConfig().isSideMenuEnabled()) {
            AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu Open/Close Button", "Side Menu Open/Close Button", 0L));

            toggle();
        }
    }

    public void onClickOrderStatus(View view) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu Info - Order Status", "Side Menu Info - Order Status", 0L));

        Intent i = new Intent(this, ActivityOrderStatus.class);
        startActivity(i);
    }

    public void onClickPastOrders(View view) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu Info - Past Orders", "Side Menu Info - Past Orders", 0L));

        Intent i = new Intent(this, ActivityPastOrders.class);
        startActivity(i);
    }

    public void onClickProducts(View view) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu - Products", "Side Menu - Products", 0L));

        toggle();
        openProducts();
    }

    public void onClickQualityQuarantee(View view) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu Info - Quality Guarantee", "Side Menu Info - Quality Guarantee", 0L));

        Intent i = new Intent(this, ActivityQualityGuarantee.class);
        startActivity(i);
    }

    /**
     * Called from the header cart icon and from the side menu handler below, and it logs no event
     * itself. The flags reuse an existing cart screen, and it slides in from the right.
     */
    public void onClickShoppingCart(View view) {
        Intent intent = new Intent(this, ActivityShoppingCart.class);
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void onClickShoppingCartSideMenuButton(View view) {
        AnalyticsTracker.trackEvent(this, new AnalyticsEvent("Side Menu Buttons", "Side Menu - View Cart", "Side Menu - View Cart", 0L));

        toggle();
        onClickShoppingCart(view);
    }

    /**
     * The configuration is restored and the theme chosen before super.onCreate, because a theme
     * takes effect only if it is set before the window is created. resumed is set early so
     * progress requests made before onResume show the dialog at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        PIO.getRestoredPIOConfig(this);
        boolean hasStatusBar = getStatusBarOverride() != null ? getStatusBarOverride() : !getConfig().isHideStatusBar();
        int themeResource = R.style.ThemePrintIO;
        if (!hasStatusBar) {
            themeResource = R.style.ThemePrintIONoStatusBar;
        }
        setTheme(themeResource);

        super.onCreate(savedInstanceState);

        resumed = true;

        if (StringUtils.isNotBlank(getConfig().getFacebookAppId())) {
            // Class.forName checks that the Facebook SDK class is present before it is used; when
            // it is absent, the ClassNotFoundException is swallowed and startup continues without
            // it.
            try {
                Class.forName("com.facebook.FacebookSdk");
                FacebookSdk.sdkInitialize(getApplicationContext());
            } catch (ClassNotFoundException ignore) {
            }
        }

        // Cancelling the dialog calls onProgressCancelled, which by default finishes the activity.
        progressDialog = new ProgressDialog(this, !hasStatusBar);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onProgressCancelled();
            }
        });

        currency = loadSavedCurrency();
        country = loadSavedCountry();

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // Without a side menu a placeholder layout is set behind the content and all sliding is
        // turned off, so the menu cannot be opened by touch.
        if (!hasSideMenu() || !getConfig().isSideMenuEnabled()) {
            setBehindContentView(R.layout.side_menu_dummy);

            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            getSlidingMenu().setTouchModeBehind(SlidingMenu.TOUCHMODE_NONE);
            getSlidingMenu().setSlidingEnabled(false);
            setSlidingActionBarEnabled(false);
        } else {
            setBehindContentView(R.layout.side_menu);

            // The change rows stay visible but respond to clicks only when the configuration
            // allows the change; when neither change is allowed, the whole options block is
            // hidden.
            findViewById(R.id.layout_change_country)
                    .setClickable(getConfig().isChangeableCountry());
            findViewById(R.id.layout_change_currency)
                    .setClickable(getConfig().isChangeableCurrency());

            if (!getConfig().isChangeableCountry() && !getConfig().isChangeableCurrency()) {
                findViewById(R.id.layout_side_menu_options).setVisibility(View.GONE);
            }

            updatePhotoSourcesRow();

            List<SideMenuButton> visibleOptions = getConfig().getVisibleSideMenuButtons();

            ViewUtils.setVisibilityFlag(
                    ViewUtils.containsElement(visibleOptions, SideMenuButton.EXIT),
                    findViewById(R.id.side_menu_button_exit));

            // The information section is hidden as a whole when none of the six information
            // buttons is configured as visible. Otherwise each button is shown or hidden one by
            // one.
            boolean hasInfoButtons =
                    ViewUtils.containsElement(visibleOptions, SideMenuButton.ABOUT) ||
                            ViewUtils.containsElement(visibleOptions, SideMenuButton.CONTACT_US) ||
                            ViewUtils.containsElement(visibleOptions, SideMenuButton.HOW_IT_WORKS) ||
                            ViewUtils.containsElement(visibleOptions, SideMenuButton.ORDER_STATUS) ||
                            ViewUtils.containsElement(visibleOptions, SideMenuButton.PAST_ORDERS) ||
                            ViewUtils.containsElement(visibleOptions,
                                    SideMenuButton.QUALITY_GUARANTEE);

            if (hasInfoButtons) {
                ViewUtils.setVisibilityFlag(
                        ViewUtils.containsElement(visibleOptions, SideMenuButton.ABOUT),
                        findViewById(R.id.side_menu_button_about_us));
                ViewUtils.setVisibilityFlag(
                        ViewUtils.containsElement(visibleOptions, SideMenuButton.CONTACT_US),
                        findViewById(R.id.side_menu_button_contact_us));
                ViewUtils.setVisibilityFlag(
                        ViewUtils.containsElement(visibleOptions, SideMenuButton.HOW_IT_WORKS),
                        findViewById(R.id.side_menu_button_how_it_works));
                ViewUtils.setVisibilityFlag(
                        ViewUtils.containsElement(visibleOptions, SideMenuButton.ORDER_STATUS),
                        findViewById(R.id.side_menu_button_order_status));
                ViewUtils.setVisibilityFlag(
                        ViewUtils.containsElement(visibleOptions, SideMenuButton.PAST_ORDERS),
                        findViewById(R.id.side_menu_button_past_orders));
                ViewUtils.setVisibilityFlag(
                        ViewUtils.containsElement(visibleOptions, SideMenuButton.QUALITY_GUARANTEE),
                        findViewById(R.id.side_menu_button_quality_guarantee));
            } else {
                ViewUtils.setVisibilityFlag(false,
                        findViewById(R.id.layout_side_menu_information));
            }

            ViewUtils.setVisibilityFlag(!getConfig().isVersionHiddenInSideMenu(),
                    findViewById(R.id.linearlayout_version));
            ((TextView) findViewById(R.id.textview_version))
                    .setText(getString(R.string.version, BuildVersion.SDK_VERSION));

            getSlidingMenu().setBehindOffset(100);
            getSlidingMenu().setMode(getConfig().isRightSideMenu() ? SlidingMenu.RIGHT : SlidingMenu.LEFT);
        }

        // Runs on the UI thread under progressCount's monitor. It always increments the counter,
        // but shows the dialog only while resumed and when not already showing, so nested requests
        // share one dialog.
        showProgressTask = new Runnable() {
            @Override
            public void run() {
                synchronized (progressCount) {
                    if (resumed && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }

                    progressCount.incrementAndGet();
                }
            }
        };

        // Dismisses the dialog only when the counter falls to zero or below. With show, show, hide
        // the count is 1 and the dialog stays; the next hide takes it to 0 and dismisses it. A
        // third hide would give -1, which is reset to 0 with a warning.
        hideProgressTask = new Runnable() {
            @Override
            public void run() {
                synchronized (progressCount) {
                    if (progressCount.decrementAndGet() <= 0) {
                        if (resumed && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        if (progressCount.get() < 0) {
                            progressCount.set(0);
                            log.warn(
                                    "Progress dialog is dismissed more times than it was shown.");
                        }
                    }
                }
            }
        };
    }

    @Override
    protected void onPause() {
        // resumed is cleared before super.onPause so progress requests from other threads stop
        // touching the dialog from this point on.
        log.debug("onPause @" + Integer.toHexString(hashCode()));

        resumed = false;
        super.onPause();

        if (getConfig().isLiveApplication()) {
            AppEventsLogger.deactivateApp(this);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Each action runs and is then removed, in the order queued, while the list's monitor is
        // held, so runWhenResumed calls from other threads wait until the queue is drained.
        if (!pendingActions.isEmpty()) {
            synchronized (pendingActions) {
                Iterator<Runnable> iterator = pendingActions.iterator();
                while (iterator.hasNext()) {
                    Runnable action = iterator.next();
                    action.run();
                    iterator.remove();
                }
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        log.debug("onResume @" + Integer.toHexString(hashCode()));

        PIO.getRestoredPIOConfig(this);

        // While the activity was not resumed, progress calls from other threads changed only the
        // counter, so here the dialog is shown or dismissed to match it before the screen returns.
        synchronized (progressCount) {
            if (progressCount.get() <= 0 && progressDialog.isShowing()) {
                progressDialog.dismiss();
            } else if (progressCount.get() > 0 && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        // The extra is removed after use so the menu is closed only on the first resume for this
        // intent.
        if (getIntent().getBooleanExtra("CLOSE_SIDE_MENU", false)) {
            getIntent().removeExtra("CLOSE_SIDE_MENU");
            showContent(false);
        }

        super.onResume();

        resumed = true;

        View helpLayout = findViewById(R.id.layout_help);

        // A header color of 0 leaves the default styling. The help panel gets a gradient with the
        // same color at both ends, giving a solid fill with a corner radius of 4. setBackground
        // needs API 16, so older devices use setBackgroundDrawable.
        if (getConfig().getHeaderColor() != 0) {
            View v = findViewById(R.id.layout_titlebar);

            if (v != null) {
                v.setBackgroundColor(getConfig().getHeaderColor());
            }

            if (helpLayout != null) {
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                        new int[] { getConfig().getHeaderColor(), getConfig().getHeaderColor() });
                gd.setCornerRadius(4);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    helpLayout.setBackground(gd);
                } else {
                    helpLayout.setBackgroundDrawable(gd);
                }
            }
        }

        ViewUtils.setVisibilityFlag(getConfig().isShowHelp(), helpLayout,
                findViewById(R.id.imageview_question_mark));

        if ((getConfig().isLiveApplication()) &&
                (StringUtils.isNotBlank(getConfig().getFacebookAppId()))) {

            try {
                Class.forName("com.facebook.appevents.AppEventsLogger");
                AppEventsLogger.activateApp(this, getConfig().getFacebookAppId());
            } catch (ClassNotFoundException ignore) {
            }
        }

        updatePhotoSourcesRow();

        // Compares the cached fields with the saved values, which another screen may have changed
        // meanwhile. A currency change counts as a region change, so onRegionChanged is called at
        // most once here, and the fields are then reloaded.
        boolean isCurrencyChanged = currency != null &&
                !currency.getCode().equalsIgnoreCase(loadSavedCurrency().getCode());
        boolean isCountryChanged = isCurrencyChanged ||
                (country != null &&
                        !country.getCode().equalsIgnoreCase(loadSavedCountry().getCode()));

        if (isCountryChanged) {
            onRegionChanged();
        }

        currency = loadSavedCurrency();
        country = loadSavedCountry();

        updateCartBadge();
    }

    @Override
    protected void onStart() {
        log.debug("onStart @" + Integer.toHexString(hashCode()));

        PIO.getRestoredPIOConfig(this);

        // Registered here before super.onStart and unregistered in onStop, so tracking covers the
        // started part of the lifecycle.
        ActivityTracker.install(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        resumed = false;

        log.debug("onStop @" + Integer.toHexString(hashCode()));

        ActivityTracker.unregister(this);
        super.onStop();
    }

    /**
     * On a worker thread, the show task is posted to the UI thread while resumed. Otherwise only
     * the counter rises, and onResume shows the dialog later. On the main thread the task runs
     * directly, and it still counts the request while not resumed.
     */
    @Override
    public void showProgress() {
        synchronized (this) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                if (resumed) {
                    runOnUiThread(showProgressTask);
                } else {
                    progressCount.incrementAndGet();
                }
            } else {
                showProgressTask.run();
            }
        }
    }

    @Override
    public void hideProgress() {
        // Takes the same lock that withProgressCallback takes again; Java monitors are reentrant,
        // so the nested lock does not block.
        synchronized (this) {
            withProgressCallback(null);
        }
    }

    @Override
    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    // Replaces the menu icons with gear icons when the configuration asks for it
    @Override
    public void setContentView(int layoutResId) {
        // The menu icons are looked up after super.setContentView, once the layout's views exist,
        // and only the icons the layout contains are replaced.
        super.setContentView(layoutResId);

        if (getConfig().isMenuIconGear()) {
            ImageView imageViewMenu = (ImageView) findViewById(R.id.imageview_menu);
            ImageView imageViewMenuRight = (ImageView) findViewById(R.id.imageview_menu_right);

            if (imageViewMenu != null) {
                imageViewMenu.setImageResource(R.drawable.btn_menu_gear);
            }

            if (imageViewMenuRight != null) {
                imageViewMenuRight.setImageResource(R.drawable.btn_menu_gear);
            }
        }
    }

    /**
     * Returns the cached field, which can be null and is refreshed from preferences on every
     * onResume.
     */
    public Country getCountry() {
        return country;
    }

    public Currency getCurrency() {
        return currency;
    }

    /**
     * Uses a saved "LANGUAGE" preference when present, and otherwise the device locale's language
     * code.
     */
    public String getLanguage() {
        return getPreferences().getString("LANGUAGE", Locale.getDefault().getLanguage());
    }

    protected SharedPreferences getPreferences() {
        return ViewUtils.getPrefs(this);
    }

    /**
     * Every call goes through PIO.getRestoredPIOConfig; this class keeps no configuration field of
     * its own.
     */
    public PIOConfig getConfig() {
        return PIO.getRestoredPIOConfig(this);
    }

    /**
     * The refresh runs on a new background thread started by ViewUtils.startThread, and the caller
     * does not wait for it.
     */
    protected void refreshAppState() {
        ViewUtils.startThread(new Runnable() {
            @Override
            public void run() {
                AppRefresher.refresh(ActivitySideMenu.this, getConfig());
            }
        });
    }
}

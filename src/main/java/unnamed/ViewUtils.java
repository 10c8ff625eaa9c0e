/*
 * Static helpers shared across the UI: unit and scale conversions, null-tolerant loops over
 * collections and views, bitmap decoding and recycling, keyboard, animation and text-fitting
 * tweaks, and storage in one private preferences file. The stored values share that file through
 * getPrefs under the keys VERSION_SWITCH and PHOTOS; savePhotos and loadPhotos round-trip a Bundle
 * of photos through JSON there and clearPhotos drops it. interruptThread sets the flag that
 * decodeStreamSafe and decodeStreamWithOptions check to discard a decode. fitTextSize and
 * clipTextToView post their work so they measure after layout, and clipTextToView ends by calling
 * fitTextSize.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import print.io.BuildVersion;
import print.io.R;
import print.io.beans.GenericPhoto;

public class ViewUtils {

    // Public Methods-----------------------------------------------------------------------------------------------------------------------------------

    public static float scaleByFactor(float value, float factor) {
        // Multiplies by the factor and the fixed constant 0.335, which divideByFactor undoes, so
        // divideByFactor(scaleByFactor(v, f), f) gives back v up to float rounding; value 100 with
        // factor 2 gives 67.0.
        return value * factor * 0.335F;
    }

    public static float pxToSp(Context context, float px) {
        // scaledDensity includes the user's font scale, so with a scaledDensity of 2.0 a 32 px
        // size becomes 16 sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * For a matrix built from uniform scaling and rotation, MSCALE_X holds s·cos θ and MSKEW_X
     * holds −s·sin θ, so the root of their squared sum is s at any angle; scale 2 rotated 90°
     * gives 0 and −2, hence 2. With unequal axis scales only the x axis is reported.
     */
    public static float getMatrixScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);

        float scaleX = values[Matrix.MSCALE_X];
        float skewX = values[Matrix.MSKEW_X];

        return (float) Math.sqrt(scaleX * scaleX + skewX * skewX);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform has no such dimen, which leaves the result at
        // 0 instead of throwing.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // applyDimension multiplies by the display density and the cast truncates toward zero, so
        // 3 dp at density 1.5 gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * A null collection counts as size 0, so callers need no null check of their own.
     */
    public static int sizeOf(Collection<?> collection) {
        if (collection == null) {
            return 0;
        } else {
            return collection.size();
        }
    }

    public static int indexOfElement(Object array[], Object element) {
        if (array != null) {

            for (int i = 0; i < array.length; i++) {
                Object arrayElement = array[i];
                // Matches by reference, not equals, so an equal but distinct object, such as a
                // second String with the same text, is not found and gives -1; a null array also
                // gives -1.
                if (arrayElement == element) {
                    return i;
                }
            }
        }

        return -1;
    }

    public static Bitmap decodeStreamSafe(InputStream is) {
        if (is != null) {

            // Discard the result if the thread was interrupted before or during decoding
            Thread currentThread = Thread.currentThread();
            // isInterrupted reads the flag without clearing it, so the interruption is still
            // visible to the caller after a discarded decode.
            boolean interrupted = currentThread.isInterrupted();

            Bitmap bitmap = BitmapFactory.decodeStream(is);

            if (interrupted || currentThread.isInterrupted()) {
                bitmap = null;
            }

            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Same interruption check as decodeStreamSafe, but outPadding and opts are passed through, so
     * settings such as sample size apply; with bounds-only decoding the bitmap is null anyway.
     */
    public static Bitmap decodeStreamWithOptions(InputStream is, Rect outPadding, Options opts) {
        if (is != null) {
            
            // Discard the result if the thread was interrupted before or during decoding
            Thread currentThread = Thread.currentThread();
            boolean interrupted = currentThread.isInterrupted();
                                    
            Bitmap bitmap = BitmapFactory.decodeStream(is, outPadding, opts);

            if (interrupted || currentThread.isInterrupted()) {
                bitmap = null;
            }
            
            return bitmap;
        } else {
            return null;
        }
    }

    public static Object copyParcelable(Parcelable parcelable) {
        // Copies by writing the object into a pooled Parcel, rewinding to position 0 and reading
        // it back with its own class's loader, giving an instance rebuilt from the parceled
        // fields; without the rewind, reading would start at the end of the written data. The
        // argument must not be null, since getClass is called on it.
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(parcelable);
        parcel.setDataPosition(0);
        Object copy = parcel.readValue(parcelable.getClass().getClassLoader());
        // Returns the parcel to the pool once the copy is read; it must not be touched afterwards.
        parcel.recycle();
        return copy;
    }

    // Version Switcher--------------------------------------------------------------------------------------------------------------------------------

    public static String checkVersionSwitch(Context context, String contextId) {
        // The stored value is a JSON object mapping each context id to the SDK version last seen
        // for it; a missing or empty value starts a fresh map.
        String jsString = getPrefs(context).getString("VERSION_SWITCH", null);

        AbstractMap<String, String> map;

        if (StringUtils.isEmpty(jsString)) {
            map = new HashMap<String, String>();
        } else {
            map = JsonUtils.toMap(jsString);
        }

        String version = map.get(contextId);
        String newVersion = BuildVersion.SDK_VERSION;

        // Returns null when this context already recorded the current SDK version, leaving
        // preferences untouched; otherwise the previous version, null on first use, is returned
        // and the current one stored.
        if (newVersion.equals(version)) {
            return null;
        } else if (version == null && BuildVersion.compare("3.1.33") == 0) {
            version = "3.1.32";
        }

        // Only this context id's entry changes; other contexts keep their recorded versions in the
        // saved map.
        map.put(contextId, newVersion);

        JSONObject json = JsonUtils.toJson(map);
        // apply writes to disk asynchronously, but the in-memory preferences hold the new map at
        // once, so an immediate second call for the same id returns null.
        getPrefs(context).edit().putString("VERSION_SWITCH", json.toString()).apply();

        return version;
    }

    // Custom toString---------------------------------------------------------------------------------------------------------------------------------

    public static String identityString(Object object) {
        if (object != null) {
            // Uses hashCode, so a class that overrides it prints its own hash rather than an
            // identity hash; a hash of 255 prints "@ff".
            return "@" + Integer.toHexString(object.hashCode());
        } else {
            return "null";
        }
    }

    // Custom String hash-------------------------------------------------------------------------------------------------------------------------------

    private static MessageDigest md5Digest;
    /**
     * Lookup table giving one lowercase hex digit per 4-bit nibble.
     */
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Shared 32-char output buffer, two hex digits for each of the 16 MD5 digest bytes; its
     * monitor also guards md5Digest, so md5Hex callers run one at a time.
     */
    private static final char hexOutput[] = new char[32];

    public static String md5Hex(String toHash) {
        synchronized (hexOutput) {
            if (md5Digest == null) {
                try {
                    // Created on the first call and kept for the process; if the algorithm is
                    // missing the field stays null and every call retries the lookup.
                    md5Digest = MessageDigest.getInstance("MD5");
                } catch (NoSuchAlgorithmException e) {
                }
            }

            if (md5Digest != null) {

                char[] hexOutput = ViewUtils.hexOutput;
                final char[] HEX_DIGITS = ViewUtils.HEX_DIGITS;

                // getBytes uses the platform default charset, so the hash of non-ASCII text
                // depends on that charset.
                byte[] digest = md5Digest.digest(toHash.getBytes());
                int digestLength = digest.length;

                for (int i = 0; i < digestLength; i++) {

                    // Masking with 0xFF turns the signed byte into 0..255: byte -85 becomes 171
                    // (0xAB), whose high nibble 10 and low nibble 11 write 'a' and 'b' at
                    // positions 2i and 2i+1.
                    final int digestByte = 0xFF & digest[i];

                    hexOutput[i << 1] = HEX_DIGITS[digestByte >>> 4];
                    hexOutput[(i << 1) + 1] = HEX_DIGITS[digestByte & 0x0F];
                }

                // The String constructor copies the array, so the shared buffer can be overwritten
                // by the next call once the lock is released.
                return new String(hexOutput);
            }
        }

        // MD5 is unavailable: fall back to the string's hash code
        return Integer.toString(toHash.hashCode());
    }

    // Generic Get Preferences-------------------------------------------------------------------------------------------------------------------------

    public static SharedPreferences getPrefs(Context context) {
        // Every preference read and write in this class goes through this one private file, so
        // keys such as VERSION_SWITCH and PHOTOS share a namespace with anything else that uses
        // getPrefs.
        return context.getSharedPreferences("com.picture.app.prefs", Context.MODE_PRIVATE);
    }

    // Thread Start------------------------------------------------------------------------------------------------------------------------------------

    public static Thread startThread(Runnable runnable) {
        // A null runnable starts nothing and returns null; otherwise the thread is already running
        // when returned and can later be passed to interruptThread.
        if (runnable != null) {
            Thread thread = new Thread(runnable);
            thread.start();
            return thread;
        } else {
            return null;
        }
    }

    // Set Backgroun Color Public Method---------------------------------------------------------------------------------------------------------------

    public static void setBackgroundColorAll(int color, View... targetViews) {
        // The varargs array and each element may be null; null entries are skipped instead of
        // failing the whole loop.
        if (targetViews != null) {
            for (View view : targetViews) {
                if (view != null) {
                    view.setBackgroundColor(color);
                }
            }
        }
    }

    // Checkout progress-------------------------------------------------------------------------------------------------------------------------------

    public static void showCheckoutProgress(Activity activity, int anchorViewId, int step, int stepCount) {
        // Nothing happens unless the anchor exists and sits directly inside a RelativeLayout,
        // because the label is placed with RelativeLayout rules against the anchor's id.
        View anchorView = activity.findViewById(anchorViewId);
        if (anchorView != null) {
            ViewParent parent = anchorView.getParent();
            if (parent instanceof RelativeLayout) {
                RelativeLayout parentLayout = (RelativeLayout) parent;
                // The parent is searched first, so repeated calls for later steps reuse one label
                // and only update its text instead of stacking new ones.
                TextView existingView = (TextView) parentLayout.findViewById(R.id.textview_checkout_progress);
                final TextView progressView;
                if (existingView == null) {
                    // Inflating with the parent but not attaching gives the view
                    // RelativeLayout.LayoutParams, which the cast below relies on; a new label is
                    // attached further down.
                    progressView = (TextView) activity.getLayoutInflater().inflate(R.layout.layout_checkout_progress, parentLayout, false);
                } else {
                    progressView = existingView;
                }

                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
                // ALIGN_BOTTOM puts the label's bottom on the anchor's bottom; the negative margin
                // set after layout then moves it down by half its height.
                params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorViewId);
                // Fills the step_x_of_y string resource with the two numbers, for example step 2
                // of 4.
                progressView.setText(activity.getString(R.string.step_x_of_y, step, stepCount));
                if (existingView == null) {
                    parentLayout.addView(progressView);
                }

                // The height is 0 until the label has been laid out, so the margin waits for the
                // next global layout pass.
                progressView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        // Removing itself first makes the callback run once; otherwise every later
                        // layout would set the margin and visibility again.
                        progressView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // center the label on the anchor's bottom edge once its height is known
                        params.bottomMargin = -(progressView.getHeight() / 2);
                        // The label becomes visible only after its position is set.
                        ViewUtils.setVisibilityFlag(true, progressView);
                    }
                });
            }
        }
    }

    // Clear cookies-----------------------------------------------------------------------------------------------------------------------------------

    public static void clearCookies(Context context) {
        // Starts the legacy CookieSyncManager so removals made through CookieManager are flushed
        // by the final sync; all cookies are removed, then session cookies.
        CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
        cookieSyncMngr.startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        cookieSyncMngr.stopSync();
        cookieSyncMngr.sync();
    }

    // Save photos------------------------------------------------------------------------------------------------------------------------------------

    public static void savePhotos(Context context, Bundle photos) {
        // Each bundle value is read as a GenericPhoto under its original key; a value that is not
        // a Parcelable reads as null, so loadPhotos can restore the same keys.
        HashMap<String, GenericPhoto> photoMap = new HashMap<String, GenericPhoto>();

        for (String key : photos.keySet()) {
            GenericPhoto photo = photos.getParcelable(key);
            photoMap.put(key, photo);
        }

        String photosJson = new JsonMapper().toJson(photoMap);
        // Stored as one JSON string under PHOTOS, replacing any earlier save in full.
        getPrefs(context).edit().putString("PHOTOS", photosJson).apply();
    }

    // Load photos------------------------------------------------------------------------------------------------------------------------------------

    public static Bundle loadPhotos(Context context) {
        String photosJson = getPrefs(context).getString("PHOTOS", null);

        HashMap<String, GenericPhoto> photoMap;

        // A missing, empty or whitespace-only value means nothing was saved, and the method
        // returns null, not an empty Bundle.
        if (StringUtils.isNotBlank(photosJson)) {
            // The anonymous subclass carries the full HashMap<String, GenericPhoto> type to
            // fromJson through getType.
            TypeReference<HashMap<String, GenericPhoto>> tr = new TypeReference<HashMap<String, GenericPhoto>>() {
            };
            JsonMapper jm = new JsonMapper();
            photoMap = jm.fromJson(photosJson, tr.getType());
        } else {
            photoMap = null;
        }

        // A null map from the parser also yields null; otherwise each entry goes back under its
        // original key, mirroring savePhotos.
        if (photoMap != null) {
            Bundle photos = new Bundle();
            for (String key : photoMap.keySet()) {

                GenericPhoto photo = photoMap.get(key);
                photos.putParcelable(key, photo);
            }

            return photos;
        } else {
            return null;
        }
    }

    // Clear photos-----------------------------------------------------------------------------------------------------------------------------------

    public static void clearPhotos(Context context) {
        // Removes only the PHOTOS key, leaving other values such as VERSION_SWITCH in the shared
        // file.
        getPrefs(context).edit().remove("PHOTOS").apply();
    }

    // Fade in / out-----------------------------------------------------------------------------------------------------------------------------------

    public static void fadeIn(Context context, View view) {
        fadeInWithOptions(context, view, false, false);
    }

    public static void fadeInWithOptions(Context context, View view, boolean fillEnabled, boolean fillBefore) {
        // isShown is false if the view or any ancestor is not visible, or the view is detached, so
        // a visible view inside a hidden parent is still animated and set VISIBLE; a view already
        // shown is left alone, so repeat calls do not restart the fade.
        if (!view.isShown()) {
            // set up the fade-in animation
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in_fast);
            // fillBefore takes effect only when fillEnabled is true; both go straight to the
            // loaded animation.
            anim.setFillEnabled(fillEnabled);
            anim.setFillBefore(fillBefore);
            view.setAnimation(anim);
            view.setVisibility(View.VISIBLE); // causes the animation to start
        }
    }

    public static void fadeOut(Context context, View view) {
        // Only a view currently shown is animated; GONE also removes it from layout, unlike
        // INVISIBLE.
        if (view.isShown()) {
            // set up the fade-out animation
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_out_fast);
            view.setAnimation(anim);
            view.setVisibility(View.GONE); // causes the animation to start
        }
    }

    public static void focusEditText(Context context, EditText editText) {
        if (editText != null) {
            // toggleSoftInput flips the keyboard's current state rather than forcing it open; the
            // selection then puts the caret after the last character, for example index 5 for
            // "hello".
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, 0);
            editText.setSelection(editText.getText().length());
        }
    }

    // Keyboard----------------------------------------------------------------------------------------------------------------------------------------

    public static void hideKeyboard(Context context, View... views) {
        // Views are tried in order until one window token succeeds in hiding the keyboard, and
        // later views are then not tried; null views are skipped.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    if (imm.hideSoftInputFromWindow(view.getWindowToken(), 0)) {
                        break;
                    }
                }
            }
        }
    }

    // Recycle Bitmap wrapped in a Holder----------------------------------------------------------------------------------------------------------

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // Locking on the bitmap means two callers of this method cannot both pass the
            // isRecycled check and recycle twice; a null or already recycled bitmap does nothing.
            synchronized (bitmap) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Same guarded recycle as recycleBitmap for the holder's bitmap; the holder keeps its
     * reference, which then points at a recycled bitmap.
     */
    public static void recycleHeldBitmap(BitmapHolder bitmapHolder) {
        if (bitmapHolder != null) {
            Bitmap bitmap = bitmapHolder.getBitmap();
            if (bitmap != null) {
                synchronized (bitmap) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    // Release resources-------------------------------------------------------------------------------------------------------------------------------

    public static void releaseResource(DataLoadTask loader) {
        // Null-tolerant cancel, so teardown code can call it for loaders that were never created.
        if (loader != null) {
            loader.cancel();
        }
    }

    // Show on debug-----------------------------------------------------------------------------------------------------------------------------------

    @SuppressLint("DefaultLocale")
    public static void logMatrix(Matrix matrix, String tag) {
        // Logs the tag and then only the first two matrix rows, values 0 to 5; the third row,
        // holding the perspective terms, is not printed.
        AppLogger.debug("Matrix:" + tag);
        float[] values = new float[9];
        matrix.getValues(values);
        AppLogger.debug(String.format("%2.4f %2.4f %2.4f\n%2.4f %2.4f %2.4f", values[0], values[1], values[2], values[3], values[4], values[5]));
    }

    // Set padding for background----------------------------------------------------------------------------------------------------------------------

    public static void setBackgroundResourceKeepPadding(View view, int resId) {
        // setBackgroundResource can replace the view's padding with the new drawable's own
        // padding, such as a nine-patch's content area, so the four values are saved first and
        // restored after.
        int paddingLeft = view.getPaddingLeft();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();

        view.setBackgroundResource(resId);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    // Remove layout listener--------------------------------------------------------------------------------------------------------------------------

    @SuppressLint("NewApi")
    public static void removeLayoutListener(View view, final OnGlobalLayoutListener layoutListener) {
        // API 16 renamed the removal method; both remove the same listener, and the older name is
        // used only below 16.
        if (Build.VERSION.SDK_INT < 16) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    // Fit Text size-----------------------------------------------------------------------------------------------------------------------------------

    public static void fitTextSize(final TextView textView) {
        // Work is posted to the view's queue so it runs after pending layout, when getWidth is the
        // real width; a width still too small for the 1 dp margin changes nothing.
        if (textView != null) {

            textView.post(new Runnable() {

                @Override
                public void run() {

                    // Ellipsizing is turned off so the full text is shown and shrinking, not
                    // truncation, makes it fit.
                    textView.setEllipsize(null);

                    // The usable width keeps a 1 dp margin: a 200 px view with 10 px padding each
                    // side at density 2 gives 200 - 20 - 2 = 178.
                    int innerWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight() - ViewUtils.dpToPx(textView.getContext(), 1);

                    if (innerWidth > 0) {
                        Paint textPaint = new Paint();
                        Rect textRect = new Rect();
                        textPaint.setTypeface(textView.getTypeface());

                        float textSize = textView.getTextSize();
                        textPaint.setTextSize(textSize);

                        String textString = textView.getText().toString();
                        textPaint.getTextBounds(textString, 0, textString.length(), textRect);

                        // Shrinks one pixel at a time, measuring again each step, until the
                        // measured bounds fall below the width; text already narrower keeps its
                        // size, as the loop never enlarges it.
                        while ((textRect.right + textRect.left) >= innerWidth) {
                            textSize--;
                            textPaint.setTextSize(textSize);
                            textPaint.getTextBounds(textString, 0, textString.length(), textRect);
                        }

                        // getTextSize is in pixels, which is why the new size is set with
                        // COMPLEX_UNIT_PX rather than the default sp unit.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }
                }
            });
        }
    }

    // Cut Text according to container----------------------------------------------------------------------------------------------------------------

    public static void clipTextToView(final TextView titleText, final View titleContainer) {
        // Both views are required; the work is posted so both global rects reflect completed
        // layout.
        if ((titleText != null) && (titleContainer != null)) {
            titleText.post(new Runnable() {

                @Override
                public void run() {

                    titleText.setEllipsize(null);

                    Rect textRect = new Rect();
                    // Global visible rects put both views in the same window coordinates, so they
                    // can be compared even when the views have different parents.
                    titleText.getGlobalVisibleRect(textRect);

                    Rect boxRect = new Rect();
                    titleContainer.getGlobalVisibleRect(boxRect);

                    int deltaRight = 0;
                    if ((textRect.right > boxRect.left) && (textRect.right < boxRect.right)) {
                        deltaRight = textRect.right - boxRect.left;
                    }

                    int deltaLeft = 0;
                    if ((textRect.left < boxRect.right) && (textRect.left > boxRect.left)) {
                        deltaLeft = boxRect.right - textRect.left;
                    }

                    // Example: text from 0 to 300 and container from 250 to 400. The right edge
                    // 300 lies inside, so deltaRight is 300 - 250 = 50; the left edge 0 does not,
                    // so deltaLeft is 0. The larger delta, 50, is cut from both sides, leaving 50
                    // to 250, a width of 200.
                    int delta = Math.max(deltaLeft, deltaRight);
                    textRect.right -= delta;
                    textRect.left += delta;

                    // A delta of half the text's width or more leaves zero or negative width, and
                    // the text is left unchanged; otherwise the new width is applied and
                    // fitTextSize shrinks the font to it.
                    if (textRect.width() > 0) {
                        titleText.setWidth(textRect.width());
                        ViewUtils.fitTextSize(titleText);
                    }
                }
            });
        }
    }

    // Set Typeface------------------------------------------------------------------------------------------------------------------------------------

    private static HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    /**
     * Typefaces are cached by asset path in a static map that lives for the process, so repeated
     * calls reuse one instance instead of reloading the font file; a null view or empty path does
     * nothing.
     */
    public static void setTypefaceFromAsset(TextView textView, String assetPath) {
        if ((textView != null) && (StringUtils.isNotEmpty(assetPath))) {
            
            // createFromAsset throws when the asset cannot be read; the exception is printed,
            // nothing is cached for that path, and the view keeps its current typeface.
            try {
                Typeface typeface = typefaceCache.get(assetPath);
                
                if (typeface == null) {
                    typeface = Typeface.createFromAsset(textView.getContext().getAssets(), assetPath);
                    typefaceCache.put(assetPath, typeface);
                }

                textView.setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Interrupt thread--------------------------------------------------------------------------------------------------------------------------------

    public static void interruptThread(Thread thread) {
        // Null-safe; interrupting a thread that is decoding through decodeStreamSafe or
        // decodeStreamWithOptions makes that decode return null.
        if (thread != null) {
            thread.interrupt();
        }
    }

    // Set Visibility In Group ------------------------------------------------------------------------------------------------------------------------
    
    public static void setVisibilityFlag(boolean visible, View ... views) {
        // false maps to GONE, not INVISIBLE, so hidden views give up their layout space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        setVisibilityAll(visibility, views);
    }
    
    public static void clearAnimations(View ... views) {
        if(views != null) {
            for(View view : views) {
                if(view != null) {
                    // clearAnimation runs only when an animation is attached; null views are
                    // skipped.
                    if(view.getAnimation() != null) {
                        view.clearAnimation();
                    }
                }
            }
        }
    }
    
    public static boolean isPointInView(float x, float y, View v) {
        boolean result = false;
        int[] location = new int[2];

        // Bounds are in screen coordinates, so x and y must be screen positions too, for a touch
        // the raw coordinates; the strict comparisons exclude edges: for a 50 by 50 view at (100,
        // 200), the point (100, 210) is outside and (101, 210) inside.
        v.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];

        if (x > left && x < (left + v.getWidth()) && y > top && y < (top + v.getHeight())) {
            result = true;
        }

        return result;
    }
    
    public static boolean isValidEmail(CharSequence email) {
        // Null returns false; the whole sequence must match the platform EMAIL_ADDRESS pattern, so
        // surrounding spaces make it fail.
        return (email != null) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static <E> boolean containsElement(Collection<E> elements, E element) {
        boolean result = false;
        // Unlike indexOfElement this compares with equals; a null element, null collection or
        // empty collection gives false without iterating.
        if ((element != null) && (elements != null) && (!elements.isEmpty())) {

            for (E predicateElement : elements) {
                if (element.equals(predicateElement)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    public static float divideByFactor(float value, float factor) {
        // Inverse of scaleByFactor: 67 with factor 2 gives 100.
        return value / factor / 0.335F;
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        // Same lookup as getStatusBarHeight for the navigation bar dimen, with 0 when the dimen
        // does not exist.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Takes any View visibility constant; a null array and null entries are ignored.
     */
    public static void setVisibilityAll(int visibility, View ... views) {
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(visibility);
                }
            }
        }
    }

    public static void setEnabledAll(boolean enabled, View ... views) {
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    // setEnabled changes only each listed view, not its children.
                    view.setEnabled(enabled);
                }
            }
        }
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        // Null counts as empty, matching sizeOf returning 0 for null.
        return collection == null || collection.isEmpty();
    }

    public static int getScreenWidth(Context context) {
        // Read from the context's resources rather than a view, so it needs no layout pass.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    
    public static boolean isCollectionNotEmpty(Collection<?> collection) {
        return !isCollectionEmpty(collection);
    }
    
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Removes null, empty and whitespace-only strings in place through the iterator, which avoids
     * the ConcurrentModificationException that removing through the collection during the loop
     * would raise; the collection must support removal.
     */
    public static void removeBlankStrings(Collection<String> stringCollection) {
        if(stringCollection != null) {
            Iterator<String> iterator = stringCollection.iterator();
            
            while(iterator.hasNext()) {
                String element = iterator.next();
                
                if(StringUtils.isBlank(element)) {
                    iterator.remove();
                }
            }
        }
    }
}

/*
 * Builds plain-text diagnostic reports for crashes, reported exceptions, ad-hoc messages and
 * failed orders, and hands each one to ReportSender. Each report starts with a timestamp and the
 * device UID. An optional section follows, holding the stack trace, message or errors, and its
 * hash is appended to the title. Then come fixed SDK, device, resource, current-activity and
 * config sections in that order. Shared static state tracks the latest installed activity and how
 * many install calls are still unmatched by unregister. The first install wraps the default
 * uncaught-exception handler in a CrashHandler, and the unregister that brings the count back to
 * zero restores the original handler.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import print.io.BuildVersion;
import print.io.PIO;
import print.io.R;
import print.io.beans.productvariants.Order;

public class ActivityTracker {
    /**
     * Counts install calls minus unregister calls. The atomic increment and decrement keep updates
     * from different threads from being lost.
     */
    private static final AtomicInteger activeCount = new AtomicInteger(0);
    /**
     * The activity from the latest install call, read by appendActivityInfo. It is cleared only
     * when that same activity is unregistered.
     */
    private static Activity currentActivity = null;

    /**
     * Any exception while building BraintreeInfo or reading its version becomes a fixed fallback
     * text, so building a report never fails here.
     */
    private static String getBraintreeVersion() {
        try {
            return new BraintreeInfo(null).getVersion();
        } catch (Exception e) {
            return "Failed getting version";
        }
    }


    /**
     * A null intent appends nothing at all; a non-null intent with no extras appends "null"
     * through appendBundle.
     */
    private static String appendIntentExtras(StringBuilder sb, Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            appendBundle(sb, extras);
        }
        return "null";
    }

    /**
     * Returns the hash so the caller can tag the report title with it; the same hash is also
     * written into the body.
     */
    private static String appendMessageInfo(StringBuilder sb, String message) {
        sb.append("Message Info\n-------------------------\n");
        //This is used just to get some unique hash
        String hash = ViewUtils.md5Hex(message);
        sb.append("Hash: ").append(hash).append("\n");
        sb.append("Message: ").append(message).append("\n");
        return hash;
    }

    /**
     * The hash is taken over the full stack-trace text, so the title tag follows the exception
     * type, message and call path.
     */
    private static String appendExceptionInfo(StringBuilder sb, Throwable exception) {
        sb.append("Exception Info\n-------------------------\n");
        String stackTrace = android.util.Log.getStackTraceString(exception);
        //This is used just to get some unique hash
        String hash = ViewUtils.md5Hex(stackTrace);
        sb.append("Hash: ").append(hash).append("\n");
        sb.append("Stack trace:\n").append(stackTrace).append("\n");
        return hash;
    }

    /**
     * The errors list is serialized to JSON first; that JSON text is both hashed and written into
     * the body.
     */
    private static String appendErrorInfo(StringBuilder sb, List<print.io.beans.productvariants.Error> errors) {
        sb.append("Erro Info\n-------------------------\n");
        String serializedErrors = new JsonMapper().toJson(errors);
        //This is used just to get some unique hash
        String hash = ViewUtils.md5Hex(serializedErrors);
        sb.append("Hash: ").append(hash).append("\n");
        sb.append("Errors: ").append(serializedErrors).append("\n");
        return hash;
    }

    /**
     * Sections are appended in a fixed order. When error is null, the exception section is skipped
     * and the title is left unchanged. For example, "[CRASH]" becomes "[CRASH] [<hash>]" only when
     * a throwable is given.
     */
    @SuppressLint("SimpleDateFormat")
    private static CrashReport buildReport(Context appContext, Throwable error, String title) {
        // 10000 is only an initial capacity; the builder grows past it for long stack traces.
        StringBuilder sb = new StringBuilder(10000);
        // A fresh SimpleDateFormat is made per call, so no formatter instance is shared between
        // threads. It uses the default locale and time zone.
        sb.append("Report created: ").append(new SimpleDateFormat("dd.MM.yyyy. HH:mm:ss").format(new Date())).append("\n\n");
        sb.append("UID: ").append(DeviceIdProvider.getUid(appContext)).append("\n\n");
        if(error != null) {
            String hash = appendExceptionInfo(sb, error);
            sb.append("\n\n");
            title += " [" + hash + "]";
        }
        appendSdkInfo(sb);
        sb.append("\n");
        appendDeviceInfo(sb);
        sb.append("\n");
        appendResourcesInfo(appContext, sb);
        sb.append("\n");
        appendActivityInfo(sb);
        sb.append("\n");
        ActivityTracker.appendPioConfig(appContext, sb);
        return new CrashReport(appContext.getPackageName(), title, sb.toString());
    }



    /**
     * The CrashHandler is installed only when the current default is not already one, so repeated
     * installs never stack handlers. It keeps the previous default so unregister can restore it.
     * The count grows on every call, even when no new handler is set.
     */
    public static void install(Activity activity) {
        currentActivity = activity;
        if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler))
            Thread.setDefaultUncaughtExceptionHandler(
                new CrashHandler(activity, Thread.getDefaultUncaughtExceptionHandler()));
        activeCount.incrementAndGet();
    }

    /**
     * Runs InitTask on a thread started by ViewUtils and returns without waiting for it.
     */
    public static void initialize(Context context) {
        Runnable task = new InitTask(context);
        ViewUtils.startThread(task);
    }

    /**
     * A blank tag adds nothing to the title. Tag "upload" gives "[SHOULD NOT HAPPEN] [upload]",
     * and buildMessageReport then appends the message hash when the message is non-null.
     */
    public static void reportMessage(Context context, String tag, String message) {
        String title = "[SHOULD NOT HAPPEN]";
        if (StringUtils.isBlank(tag)) {
            tag="";
        } else {
            tag = " ["+tag+"]";
        }

        title += tag;
        CrashReport crashReport = buildMessageReport(context, title, message);
        ReportSender.send(context, crashReport);
    }

    /**
     * Same title rules as reportMessage; the exception's hash is appended by buildReport when
     * error is non-null.
     */
    public static void reportExceptionWithTag(Context context, String tag, Throwable error) {
        String title = "[SHOULD NOT HAPPEN]";
        if (StringUtils.isBlank(tag)) {
            tag="";
        } else {
            tag = " ["+tag+"]";
        }

        title += tag;
        CrashReport crashReport = buildReport(context, error, title);
        ReportSender.send(context, crashReport);
    }

    /**
     * Compares the serialized config loaded fresh by AppRefresher with the one PIO restores. The
     * initial config is printed only when the two strings differ, and the current one always.
     * initialStr must not be null, since equals is called on it.
     */
    private static void appendPioConfig(Context context, StringBuilder sb) {
        sb.append("PIO Config\n-------------------------\n");
        String initialStr = AppRefresher.serializeConfig(AppRefresher.loadConfig(context, true));
        String currentStr = AppRefresher.serializeConfig(PIO.getRestoredPIOConfig(context));
        if(initialStr.equals(currentStr))
            sb.append("Initial: the same as current\n");
        else
            sb.append("Initial: " + initialStr+"\n");
        sb.append("Current: " + currentStr+"\n");
    }

    /**
     * Without a tag, the title is "[SHOULD NOT HAPPEN]" plus the exception hash.
     */
    public static void reportException(Context context, Throwable error) {
        reportExceptionWithTag(context, null, error);
    }

    /**
     * Builds the same layout as buildReport, but with an error section and an order section placed
     * before the SDK section. A null errors list skips the error section and the hash. order must
     * be non-null, since appendOrderInfo reads it.
     */
    @SuppressLint("SimpleDateFormat")
    public static void reportOrderFailure(Context context, List<print.io.beans.productvariants.Error> errors, Order order) {
        String title = "[ORDER FAILED]";
        StringBuilder sb = new StringBuilder(10000);
        sb.append("Report created: ").append(new SimpleDateFormat("dd.MM.yyyy. HH:mm:ss").format(new Date())).append("\n\n");
        sb.append("UID: ").append(DeviceIdProvider.getUid(context)).append("\n\n");
        if(errors != null) {
            String hash = appendErrorInfo(sb, errors);
            sb.append("\n\n");
            title += " [" + hash + "]";
        }
        appendOrderInfo(sb, order);
        sb.append("\n");
        appendSdkInfo(sb);
        sb.append("\n");
        appendDeviceInfo(sb);
        sb.append("\n");
        appendResourcesInfo(context, sb);
        sb.append("\n");
        appendActivityInfo(sb);
        sb.append("\n");
        ActivityTracker.appendPioConfig(context, sb);
        CrashReport crashReport = new CrashReport(context.getPackageName(), title, sb.toString());
        ReportSender.send(context, crashReport);
    }

    private static void appendActivityInfo(StringBuilder sb) {
        sb.append("Current Activity Info\n-------------------------\n");
        if (currentActivity != null) {
            sb.append("Name: ").append(currentActivity.getClass().getName()).append("\n");
            sb.append("Intent extras:\n");
            appendIntentExtras(sb, currentActivity.getIntent());
            sb.append("\n");
        } else {
            sb.append("current activity is null\n");
        }
    }

    /**
     * Recurses into nested bundles, printing them between braces. Collections print through
     * toArray in bracket form, null values print as "null", and other values print through
     * toString. For example, a bundle holding "id"=5 and a list ["a","b"] under "tags" gives "id :
     * 5" and "tags : [a, b]", in keySet order.
     */
    private static void appendBundle(StringBuilder sb, Bundle extras) {
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object object = extras.get(key);
                if (object instanceof Bundle) {
                    sb.append(key).append(" : Bundle:{");
                    appendBundle(sb, (Bundle) object);
                    sb.append("}\n");
                } else if (object instanceof Collection) {
                    sb.append(key).append(" : ").append(Arrays.toString(((Collection) object).toArray())).append("\n");
                } else {
                    sb.append(key).append(" : ").append(object != null ? object.toString() : "null").append("\n");
                }
            }
        } else {
            sb.append("null\n");
        }
    }

    /**
     * getPayment must return non-null. The private payment data is cleared only on the copy
     * rebuilt from JSON, so the caller's order keeps it.
     */
    private static void appendOrderInfo(StringBuilder sb, Order order) {
        //Create a deep copy of the order so we can clear the secured information of it
        Order cacheableOrder = new Order(order.toJson());
        cacheableOrder.getPayment().clearPrivateData();
        sb.append("Order Info\n-------------------------\n");
        sb.append("Order: ").append(cacheableOrder.toJson().toString()).append("\n");
    }


    private static String getPayPalVersion() {
        return "2.7.1";
    }

    @SuppressLint("SimpleDateFormat")
    private static CrashReport buildMessageReport(Context context, String title, String message) {
        StringBuilder sb = new StringBuilder(10000);
        sb.append("Report created: ").append(new SimpleDateFormat("dd.MM.yyyy. HH:mm:ss").format(new Date())).append("\n\n");
        sb.append("UID: ").append(DeviceIdProvider.getUid(context)).append("\n\n");
        if(message != null) {
            String hash = appendMessageInfo(sb, message);
            sb.append("\n\n");
            title += " [" + hash + "]";
        }
        appendSdkInfo(sb);
        sb.append("\n");
        appendDeviceInfo(sb);
        sb.append("\n");
        appendResourcesInfo(context, sb);
        sb.append("\n");
        appendActivityInfo(sb);
        sb.append("\n");
        ActivityTracker.appendPioConfig(context, sb);
        return new CrashReport(context.getPackageName(), title, sb.toString());
    }

    /**
     * Each call decrements the count. At zero, the original handler is restored only if the
     * current default is still a CrashHandler; any handler set since then is left in place. Calls
     * not paired with an install push the count below zero, and then zero is not reached.
     * currentActivity is cleared only when it is this activity, so a newer installed activity
     * stays recorded.
     */
    public static void unregister(Activity activity) {
        if(activeCount.decrementAndGet() == 0) {
            Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
            if(currentHandler instanceof CrashHandler)
                Thread.setDefaultUncaughtExceptionHandler(((CrashHandler) currentHandler).getOriginalHandler());
        }
        if (currentActivity == activity)
            currentActivity = null;
    }

    /**
     * The SDK class is looked up by name, so a missing class lands in the catch and prints "(SDK
     * is not added)" instead of failing.
     */
    private static void appendResourcesInfo(Context context, StringBuilder sb) {
        sb.append("Resources Info\n-------------------------\n");
        sb.append("Package name: ").append(context.getPackageName()).append("\n");
        sb.append("strings.facebook_app_id: ").append(context.getString(R.string.facebook_app_id)).append("\n");
        try {
            Class.forName("com.facebook.FacebookSdk");
            sb.append("Facebook SDK version: ").append(getFacebookSdkVersion()).append("\n");
        } catch (Exception e) {
            sb.append("Facebook SDK version: (SDK is not added)\n");
        }

        sb.append("PayPal version: ").append(getPayPalVersion()).append("\n");
        sb.append("Braintree version: ").append(getBraintreeVersion()).append("\n");
    }

    /**
     * The title is "[CRASH]", plus the stack-trace hash when error is non-null.
     */
    public static void reportCrash(Context context, Throwable error) {
        String title = "[CRASH]";
        CrashReport crashReport = buildReport(context, error, title);
        ReportSender.send(context, crashReport);
    }

    private static void appendSdkInfo(StringBuilder sb) {
        sb.append("SDK Info\n-------------------------\n");
        sb.append("SDK version: ").append(BuildVersion.SDK_VERSION).append("\n");
        sb.append("API version: ").append(119).append("\n");
    }


    /**
     * The class is loaded through this class's own loader. BUILD is a static field, so get
     * receives null, and String.valueOf turns a null value into "null". Any failure returns the
     * fallback text.
     */
    private static String getFacebookSdkVersion() {
        try {
            Class<?> facebookSdkVersionClass = ActivityTracker.class.getClassLoader().loadClass("com.facebook.FacebookSdkVersion");
            Field buildField = facebookSdkVersionClass.getField("BUILD");
            return String.valueOf(buildField.get(null));
        } catch (Exception e) {

            return "Failed getting version";
        }
    }

    /**
     * Build.VERSION.SDK is the API level in string form; os.version comes from the Java system
     * property.
     */
    private static void appendDeviceInfo(StringBuilder sb) {
        sb.append("Device Info\n-------------------------\n");
        sb.append("OS version: ").append(System.getProperty("os.version")).append("\n");
        sb.append("API level: ").append(android.os.Build.VERSION.SDK).append("\n");
        sb.append("Device: ").append(android.os.Build.DEVICE).append("\n");
        sb.append("Model: ").append(android.os.Build.MODEL).append("\n");
        sb.append("Product: ").append(android.os.Build.PRODUCT).append("\n");
    }
}

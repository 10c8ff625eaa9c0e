/*
 * Reads device and app facts from Android system services and keeps string preferences in a
 * private SharedPreferences file named at construction. The installation id is generated once as a
 * random UUID and then persisted, so later calls return the same value for that preferences file.
 * Where the package lookup fails or the SIM operator lookup throws a SecurityException, the method
 * returns null instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceInfo
{
    private static final String TAG = DeviceInfo.class.getSimpleName();

    private Context context;

    private String prefsName;

    public DeviceInfo (Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    public final String getAppName() {
        String appName = null;
        try
        {
            final PackageManager packageManager = context.getPackageManager();
            // Flag 0 requests no extra package details; only the application info is needed to
            // load the label.
            final ApplicationInfo applicationInfo = packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo;
            appName = applicationInfo.loadLabel(packageManager).toString();
        }
        catch (final PackageManager.NameNotFoundException e)
        {
            appName = null;
        }

        return appName;
    }

    public final String getSimOperatorName() {
        String simOperator = null;
        try {
            TelephonyManager tman = (TelephonyManager) context.
                    getSystemService(Context.TELEPHONY_SERVICE);
            simOperator = tman.getSimOperatorName();
        } catch (SecurityException e) {
            simOperator = null;
        }
        return simOperator;
    }

    public final boolean isNetworkConnected() {
        ConnectivityManager conManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] allNetworkInfo = conManager.getAllNetworkInfo();
        int activeNetworkCount = 0;
        // Networks that are still connecting count too, so a network that is coming up is reported
        // as connected.
        for (NetworkInfo info : allNetworkInfo) {
            NetworkInfo.State state = info.getState();
            if ((state == NetworkInfo.State.CONNECTED)
                    || (state == NetworkInfo.State.CONNECTING)) {
                activeNetworkCount++;
            }
        }
        return activeNetworkCount > 0;
    }

    public final int getPhoneType() {
        TelephonyManager tman = (TelephonyManager) context.
                getSystemService(Context.TELEPHONY_SERVICE);
        return tman.getPhoneType();
    }

    public final String getInstallationId() {
        // On the first call no id is stored, so a new random UUID is written and then read back
        // from preferences.
        String id = getPreference("InstallationGUID", null);
        if (id != null) {
            return id;
        } else {
            UUID uuid = UUID.randomUUID();
            setPreference("InstallationGUID", uuid.toString());
            return getPreference("InstallationGUID", null);
        }
    }


    public final String getPreference(String key, String defaultValue) {
        // MODE_PRIVATE keeps the preferences file readable only by this app.
        SharedPreferences sharedpreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sharedpreferences.getString(key, defaultValue);
    }

    public final void setPreference(String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, which lets getInstallationId read the
        // value back immediately.
        editor.commit();
    }
}

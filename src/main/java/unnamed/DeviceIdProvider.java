package unnamed;

import android.content.Context;

/**
 * The id of this installation: a random UUID made on first use and kept in the SDK preferences
 * until the app data is cleared. Reports carry it as UID, analytics as client id.
 */
public class DeviceIdProvider {

    /**
     * Same id as getDeviceId, so reports and analytics always carry one value.
     */
    public static String getUid(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceId(Context context) {
        return new DeviceInfo(context, "com.picture.app.prefs").getInstallationId();
    }
}

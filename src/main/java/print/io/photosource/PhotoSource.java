package print.io.photosource;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * A place photos come from, set by the host in PIOConfig. The side menu shows the visible ones with
 * their icon and lets the user log in or out; the photo picker browses one through its navigator.
 * Kept with the config, so it is Serializable.
 */
public interface PhotoSource extends Serializable {

    /** Told when a login ends: whether it was cancelled, whether the user is now authorized, and a message for the user (may be blank). */
    interface AuthorizationCompleteCallback {
        /**
         * Called once a login ends, whether it was cancelled or completed.
         */
        void call(boolean cancelled, boolean authorized, String message);
    }

    /**
     * Implementations must keep their fields serializable. Context and Activity come in per call
     * rather than being stored.
     */
    PhotoSourceNavigator<? extends PhotoSource> createPhotoSourceNavigator(PhotoSourceNavigatorHolder navigatorHolder);

    String getName(Context context);

    /** May be null. */
    Drawable getSideMenuIcon(Context context);

    Drawable getSelectImagesIcon(Context context);

    int getServiceId();

    boolean isVisibleInSideMenu();

    /**
     * Returns at once; the outcome arrives through the callback.
     */
    void login(Activity activity, AuthorizationCompleteCallback authorizationCompleteCallback);

    boolean isAuthorized(Context context);

    void logout(Activity activity);
}

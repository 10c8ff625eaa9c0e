package unnamed;

import android.util.Log;

/**
 * Static logging for code without a PictureLogger; debug uses the "PictureApp" tag.
 */
public class AppLogger {

    public static void debug(Object message) {
        // String.valueOf logs a null message as "null".
        Log.d("PictureApp", String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}

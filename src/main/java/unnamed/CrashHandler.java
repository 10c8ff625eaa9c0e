package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Default uncaught exception handler installed by ActivityTracker: reports the crash, then hands
 * the exception to the handler that was the default before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler originalHandler;

    public CrashHandler(Activity activity, Thread.UncaughtExceptionHandler originalHandler) {
        // The application context outlives the activity that installed the handler.
        this.context = activity.getApplicationContext();
        this.originalHandler = originalHandler;
    }

    public Thread.UncaughtExceptionHandler getOriginalHandler() {
        return originalHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            // Reported before handing on, since the original handler may end the process.
            ActivityTracker.reportCrash(context, error);
        } catch (Throwable reportFailure) {
            // A failing report must not hide the crash from the original handler.
        }
        // null when no default handler existed; the crash then goes no further than the report.
        if (originalHandler != null) {
            originalHandler.uncaughtException(thread, error);
        }
    }
}

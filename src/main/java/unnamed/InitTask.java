package unnamed;

import android.content.Context;

/**
 * Start-up work of the crash reporter, run off the UI thread by ActivityTracker.initialize: makes
 * sure the installation id exists, so reports built later (also inside the crash handler) only
 * read it instead of writing preferences first.
 */
public class InitTask implements Runnable {

    private final Context context;

    public InitTask(Context context) {
        // The application context, so the task holds no activity after it ends.
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        // The id is discarded; the call is made only to create and store it.
        DeviceIdProvider.getUid(context);
    }
}

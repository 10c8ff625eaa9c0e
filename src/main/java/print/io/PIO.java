package print.io;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import unnamed.ActivityTracker;
import unnamed.AppRefresher;

/**
 * Entry point of the SDK. A host app calls start with its config; screens and views read the
 * config through getRestoredPIOConfig, which reloads the persisted copy when the process was
 * restarted and the in-memory one is gone.
 */
public class PIO {

    private static PIOConfig config;

    /**
     * Keeps and persists the host's config, then opens PIOActivity (in a new task when the
     * context is not an Activity).
     */
    public static void start(Context context, PIOConfig config) {
        // Locks PIO.class, the same lock as the static synchronized getters, so they never race
        // this write.
        synchronized (PIO.class) {
            PIO.config = config;
        }
        // Persisted before the screen opens so that after a process restart getRestoredPIOConfig
        // can reload it.
        AppRefresher.saveInitialConfig(context, config);
        AppRefresher.refresh(context, config);
        ActivityTracker.initialize(context);

        Intent intent = new Intent(context, PIOActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task, or
            // Android refuses it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The config handed to start; null before start and after a process restart (screens use
     * getRestoredPIOConfig).
     */
    public static synchronized PIOConfig getConfig() {
        return config;
    }

    /**
     * Never null: the live config, else the last persisted one, else a config with the defaults.
     * Works with any context, also before an activity's super.onCreate.
     */
    public static synchronized PIOConfig getRestoredPIOConfig(Context context) {
        if (config == null) {
            // The loaded or default config is kept in the field, so later calls return the same
            // object until start replaces it.
            config = AppRefresher.loadConfig(context, false);
            if (config == null) {
                config = new PIOConfig();
            }
        }
        return config;
    }
}

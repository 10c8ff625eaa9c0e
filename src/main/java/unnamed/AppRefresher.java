package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import print.io.PIOConfig;
import print.io.photosource.PhotoSource;

/**
 * Persists the SDK config in the SDK preferences: the initial one (as the host handed it to
 * PIO.start) and the current one (after every change), so PIO can restore it after a process
 * restart. The config is stored as JSON; its photo sources, which JSON cannot rebuild, are
 * stored beside it in Java serialized form when they are serializable.
 */
public class AppRefresher {

    private static final String CURRENT = "PIO_CONFIG";
    private static final String INITIAL = "PIO_CONFIG_INITIAL";
    /**
     * Appended to CURRENT or INITIAL, so each saved config has its own sources entry.
     */
    private static final String PHOTO_SOURCES = "_PHOTO_SOURCES";

    // Nulls are written too, so a restored config equals the saved one field by field.
    private static final Gson gson = new GsonBuilder().serializeNulls().create();

    /** Persists the current config; called after each change of it. */
    public static void refresh(Context context, PIOConfig config) {
        save(context, CURRENT, config);
    }

    /** Persists the config a host handed to PIO.start. */
    public static void saveInitialConfig(Context context, PIOConfig config) {
        save(context, INITIAL, config);
    }

    /** The persisted initial or current config, or null when none was saved. */
    public static PIOConfig loadConfig(Context context, boolean initial) {
        String key = initial ? INITIAL : CURRENT;
        SharedPreferences prefs = ViewUtils.getPrefs(context);
        String json = prefs.getString(key, null);
        // An absent or blank value means no config was saved under this key.
        if (StringUtils.isBlank(json)) {
            return null;
        }
        PIOConfig config = gson.fromJson(json, PIOConfig.class);
        // Replaces whatever Gson built for the sources. The result is null when none were stored
        // or they cannot be read.
        config.setPhotoSources(readPhotoSources(prefs.getString(key + PHOTO_SOURCES, null)));
        return config;
    }

    /** JSON text of the config, the same for equal settings; "null" for no config. */
    public static String serializeConfig(PIOConfig config) {
        return gson.toJson(config);
    }

    private static void save(Context context, String key, PIOConfig config) {
        // Config and sources go in one commit, which writes synchronously on the calling thread.
        ViewUtils.getPrefs(context).edit()
                .putString(key, serializeConfig(config))
                .putString(key + PHOTO_SOURCES, writePhotoSources(config != null ? config.getPhotoSources() : null))
                .commit();
    }

    private static String writePhotoSources(List<PhotoSource> photoSources) {
        if (photoSources == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Copied into an ArrayList, so the stored list type is serializable whatever list the
            // config holds.
            out.writeObject(new ArrayList<PhotoSource>(photoSources));
            out.close();
            // NO_WRAP keeps the text on one line; readPhotoSources decodes with the same flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            // A source that is not serializable keeps the list in memory only.
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<PhotoSource> readPhotoSources(String data) {
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
            try {
                return (List<PhotoSource>) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Bad Base64, a changed class or any other read failure means no sources.
            return null;
        }
    }
}

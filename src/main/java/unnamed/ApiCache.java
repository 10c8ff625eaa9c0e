package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The stored response body of one request key, valid for a time to live. All keys share one
 * in-memory store.
 */
public class ApiCache {
    /**
     * Static, so every ApiCache with the same key sees the same entry. Every access locks on this
     * map.
     */
    private static final Map<String, Entry> ENTRIES = new HashMap<>();

    private final String key;
    private final long timeToLive;

    private static class Entry extends CacheEntry {
        final String body;

        Entry(String key, long timeToLive, String body) {
            super(key, timeToLive);
            this.body = body;
        }
    }

    public ApiCache(String key, long timeToLive) {
        this.key = key;
        this.timeToLive = timeToLive;
    }

    /**
     * An expired entry counts as none.
     */
    public boolean hasValidEntry() {
        return get() != null;
    }

    /** The stored body, or null when there is none or it has expired. */
    public String get() {
        synchronized (ENTRIES) {
            Entry entry = ENTRIES.get(key);
            return entry != null && entry.isValid() ? entry.body : null;
        }
    }

    public void put(String body) {
        synchronized (ENTRIES) {
            // Replaces any earlier entry of the key with one built with this cache's time to live.
            ENTRIES.put(key, new Entry(key, timeToLive, body));
        }
    }

    public static void clearAll() {
        synchronized (ENTRIES) {
            ENTRIES.clear();
        }
    }
}

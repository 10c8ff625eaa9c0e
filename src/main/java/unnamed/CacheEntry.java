/*
 * Records a key with its creation time and a lifetime in milliseconds; the entry is valid only
 * strictly before creation time plus lifetime.
 */
package unnamed;

public class CacheEntry {
    private final String key;
    private final long createdAt;
    private final long timeToLive;

    public CacheEntry(String key, long timeToLive) {
        this.key = key;
        this.createdAt = System.currentTimeMillis();
        this.timeToLive = timeToLive;
    }

    public String getKey() {
        return key;
    }

    public boolean isValid() {
        // For example, created at 1000 with a lifetime of 500, it is valid through 1499 and
        // invalid from 1500.
        return createdAt + timeToLive > System.currentTimeMillis();
    }
}

/*
 * Exposes a cancellation flag whose reads synchronize on a private lock. Its toString shows the
 * class name, the identity-style hash and the flag.
 */
package unnamed;

import java.util.Locale;

/**
 * Holds a cancellation flag that is read under a lock.
 */
public class CancellableTask {
    /**
     * Private monitor, so outside code cannot hold this lock.
     */
    private Object lock = new Object();
    private boolean cancellationRequested;

    public boolean isCancellationRequested() {
        synchronized (lock) {
            return cancellationRequested;
        }
    }


    @Override
    public String toString() {
        return String.format(Locale.US, "%s@%s[cancellationRequested=%s]", getClass().getName(), Integer.toHexString(hashCode()), Boolean.toString(cancellationRequested));
    }
}

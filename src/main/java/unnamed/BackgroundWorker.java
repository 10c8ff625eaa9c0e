package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds work handed to it until flush runs it, in the order it was posted.
 */
enum BackgroundWorker {
    INSTANCE;

    private final Queue<Runnable> pending = new ConcurrentLinkedQueue<>();

    void post(Runnable work) {
        pending.add(work);
    }

    void flush() {
        Runnable work;
        while ((work = pending.poll()) != null) {
            work.run();
        }
    }
}

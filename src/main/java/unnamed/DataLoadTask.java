package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import print.io.ActivitySideMenu;

/**
 * Runs the requests DataFetcher registers on it as one batch, with one progress step while it
 * runs, and reports once on the UI thread: onSuccess when every request has completed (the
 * callers check what their callbacks stored), onFailure when one fails for lack of a connection
 * or server. A task with no requests succeeds. Nothing is reported after cancel.
 */
public abstract class DataLoadTask {
    private final ActivitySideMenu activity;
    /**
     * One batch per task; once it has finished or been stopped, it takes no more requests and does
     * not restart.
     */
    private final Batch batch = new Batch(this);

    public DataLoadTask(ActivitySideMenu activity) {
        this.activity = activity;
    }

    public abstract void onSuccess();

    public abstract void onFailure();

    /** Starts the registered requests; requests registered afterwards start at once. */
    public void execute() {
        batch.start();
    }

    /** Cancels every request and silences the hooks. */
    public void cancel() {
        batch.stop();
    }

    void addRequest(BaseRequestHandler<?> request) {
        // The batch is set before adding, so the request can report back even if it runs during
        // add.
        request.setBatch(batch);
        batch.add(request);
    }

    /**
     * Counts the requests of one task. Locks are taken request first, then batch (the order
     * RetryableRequest uses), and no request is called while the batch lock is held.
     */
    public static class Batch {
        private final DataLoadTask task;
        private final List<BaseRequestHandler<?>> requests = new ArrayList<>();
        private final List<BaseRequestHandler<?>> pending = new ArrayList<>();
        private boolean started, finished, cancelled, progressShown;

        Batch(DataLoadTask task) {
            this.task = task;
        }

        void add(BaseRequestHandler<?> request) {
            // The request lock comes first, then the batch lock, matching RetryableRequest; the
            // other order could deadlock.
            synchronized (request) {
                synchronized (this) {
                    if (finished) {
                        // A request added after the batch has ended is dropped without a callback.
                        return;
                    }
                    // Counted before it runs, so a request added from a callback is pending
                    // before the request that made the callback completes.
                    requests.add(request);
                    pending.add(request);
                    if (!started) {
                        return;
                    }
                }
                // Runs outside the batch lock, still under the request lock.
                request.execute();
            }
        }

        void start() {
            List<BaseRequestHandler<?>> toRun;
            synchronized (this) {
                if (started || finished) {
                    return;
                }
                // started and the snapshot are set under one lock, so each request runs once:
                // either from this loop or from add.
                started = true;
                progressShown = true;
                // Shown once per batch; releaseProgress hides it once.
                task.activity.showProgress();
                toRun = new ArrayList<>(requests);
            }
            for (BaseRequestHandler<?> request : toRun) {
                synchronized (request) {
                    synchronized (this) {
                        // Stops launching once a failure or a cancel has ended the batch.
                        if (finished) {
                            return;
                        }
                    }
                    request.execute();
                }
            }
            // Covers an empty batch, and requests that all completed while the loop ran.
            succeedIfDone();
        }

        void stop() {
            List<BaseRequestHandler<?>> all;
            synchronized (this) {
                if (cancelled) {
                    // Only the first call cancels; later calls return.
                    return;
                }
                cancelled = true;
                // finished is set too, so no failure or success is reported after a cancel.
                finished = true;
                pending.clear();
                all = new ArrayList<>(requests);
            }
            for (BaseRequestHandler<?> request : all) {
                // Cancelled outside the batch lock, since a request may call back into the batch.
                request.cancel();
            }
            releaseProgress();
        }

        public void requestCompleted(BaseRequestHandler<?> request) {
            synchronized (this) {
                // A request already cleared by a failure or a cancel is simply not found.
                pending.remove(request);
            }
            succeedIfDone();
        }

        /** A failed request ends the batch at once; cancelOthers also cancels the rest. */
        public void requestFailed(BaseRequestHandler<?> request, boolean cancelOthers) {
            List<BaseRequestHandler<?>> others;
            synchronized (this) {
                pending.remove(request);
                // Only the first failure reports; later failures, and any after a cancel, return
                // here.
                if (finished) {
                    return;
                }
                finished = true;
                others = new ArrayList<>(pending);
                pending.clear();
            }
            if (cancelOthers) {
                for (BaseRequestHandler<?> other : others) {
                    other.cancel();
                }
            }
            // Called on the caller's thread, not posted like onSuccess.
            task.onFailure();
            releaseProgress();
        }

        public void cancelAll() {
            task.cancel();
        }

        private void succeedIfDone() {
            synchronized (this) {
                if (finished || !started || !pending.isEmpty()) {
                    return;
                }
                // Set before posting, so onSuccess is posted at most once.
                finished = true;
            }
            // Posted, so a cancel right after the last completion (RetryableRequest cancels the
            // batch when the screen is gone) still silences it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    synchronized (Batch.this) {
                        if (cancelled) {
                            return;
                        }
                    }
                    task.onSuccess();
                    releaseProgress();
                }
            });
        }

        private void releaseProgress() {
            synchronized (this) {
                // Guarded so that hideProgress matches exactly one showProgress, whichever of
                // success, failure or cancel comes first.
                if (progressShown) {
                    progressShown = false;
                    task.activity.hideProgress();
                }
            }
        }

        @Override
        public synchronized String toString() {
            // Done over total: 3 of 5 requests complete gives "3/5".
            return task.getClass().getName() + '@' + Integer.toHexString(task.hashCode()) + ' '
                    + (requests.size() - pending.size()) + '/' + requests.size();
        }
    }
}

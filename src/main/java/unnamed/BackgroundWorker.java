package unnamed;

/**
 * The shared worker BackgroundFlushTask flushes. Nothing hands it work, so a flush has nothing to run.
 */
enum BackgroundWorker {
    INSTANCE;

    /**
     * Nothing is ever queued on this worker, so a flush returns at once.
     */
    void flush() {
    }
}

package unnamed;

/**
 * Counts progress steps: each showProgress is matched by one hideProgress (or withProgressCallback),
 * and the progress shows while any step is open.
 */
public interface ProgressController {

    interface ProgressCallback {
        /** Called after the hide; true when other steps are still open. */
        void onResult(boolean stillShowing);
    }

    /**
     * Opens one step; each call needs its own hide, or the progress stays shown.
     */
    void showProgress();

    /** Hides one step. */
    void hideProgress();

    /** Hides one step, then calls the callback (may be null). */
    void withProgressCallback(ProgressCallback callback);

    ProgressDialog getProgressDialog();
}

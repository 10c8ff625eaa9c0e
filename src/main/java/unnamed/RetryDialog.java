package unnamed;

/**
 * Holds the callback of the retry dialog (Dialogs.showRetryDialog).
 */
public final class RetryDialog {

    public interface Listener {
        void onRetry();

        /** Cancel button or back. */
        void onCancel();
    }

    /**
     * Never instantiated; the class only holds Listener.
     */
    private RetryDialog() {
    }
}

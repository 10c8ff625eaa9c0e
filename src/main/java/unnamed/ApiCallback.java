package unnamed;

/**
 * Receives the response of one DataFetcher fetch on the UI thread. onFinished runs instead when
 * that fetch fails.
 */
public abstract class ApiCallback<T> {
    public abstract void onSuccess(T result);

    /**
     * Does nothing unless overridden, so a failed fetch goes unnoticed by default.
     */
    public void onFinished() {
    }
}

package unnamed;

/**
 * What a request reports: the result (null when a cached body could not be read), a response
 * that could not be read, or no connection / a server that did not answer.
 */
public interface ResultHandler<R> {
    void onResult(R result);

    void onFailure();

    /**
     * Unlike onFailure, this call got no readable answer at all.
     */
    void onNetworkError();
}

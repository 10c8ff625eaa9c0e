/*
 * Base for requests that show progress while running and deliver their outcome on the activity's
 * UI thread. onStart picks the progress controller and shows it; onComplete and onCacheHit post a
 * runnable that, under the request's own lock, drops the outcome if cancelled, winds down if the
 * activity is not resumed, or else calls onResult, onNetworkError or onFailure and reports to the
 * batch, if any. Subclasses override isOfflineAllowed to get outcomes while the activity is not
 * resumed.
 */
package unnamed;

public abstract class RetryableRequest<R> extends BaseRequestHandler<R> implements ResultHandler<R> {
    
    private boolean shouldRetry;
    private ProgressController progressController;
    
    public RetryableRequest() {
        this(true);
    }
    
    public RetryableRequest(boolean shouldRetry) {
        this.shouldRetry = shouldRetry;
        // Starts with the shared NoOpListener instance; onStart swaps in a TaskRunner only for a
        // standalone request that allows retry.
        this.progressController = NoOpListener.INSTANCE;
    }
    
    protected boolean isOfflineAllowed() {
        return false;
    }
    
    @Override
    protected void onStart() {
        // A request in a batch, or one built with shouldRetry false, keeps the default controller.
        if ((batch == null) && (shouldRetry)) {
            progressController = new TaskRunner(activity, shouldRetry);
        }
        
        progressController.showProgress();
    }
    
    @Override
    protected void onComplete() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Holding the request's lock while checking cancelled and delivering keeps the
                // check and the callbacks together as one step.
                synchronized (RetryableRequest.this) {
                    if (!RetryableRequest.this.cancelled) {
                        // A request whose activity is not resumed gets no callback: progress is
                        // hidden, the request is marked complete and the rest of its batch is
                        // cancelled.
                        if(!isOfflineAllowed() && !activity.isResumed()) {

                            hideProgress();
                            
                            if (batch != null) {
                                batch.requestCompleted(RetryableRequest.this);
                                batch.cancelAll();
                            }
                        } else {
                            // Connection problems are reported to the batch as failed, with true,
                            // before onNetworkError; success and generic failure are reported as
                            // completed afterwards.
                            if (!hasConnection || serverDown) {
                                if (batch != null) {
                                    batch.requestFailed(RetryableRequest.this, true);
                                }
                                
                                hideProgress();

                                log.error("Network failure. " + RetryableRequest.this);

                                onNetworkError();
                            } else {
                                if (deserialized)
                                {
                                
                                    // The result reaches onResult before progress is hidden, while
                                    // on failure progress is hidden before onFailure.
                                    RetryableRequest.this.onResult(result);

                                    hideProgress();
                                }
                                else
                                {
                                    hideProgress();
                                
                                    log.error("Generic failure. " + RetryableRequest.this);
                                    
                                    onFailure();
                                }

                                if (batch != null) {
                                    batch.requestCompleted(RetryableRequest.this);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onCacheHit() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                synchronized (RetryableRequest.this) {
                    if (!RetryableRequest.this.cancelled) {
                        if(!isOfflineAllowed() && !activity.isResumed()) {

                            hideProgress();
                            
                            if (batch != null) {
                                batch.requestCompleted(RetryableRequest.this);
                                batch.cancelAll();
                            }
                        } else {
                            // A cache hit skips the connection and deserialization checks and
                            // passes the stored result straight to onResult.
                            RetryableRequest.this.onResult(result);
                            
                            hideProgress();

                            if (batch != null) {
                                batch.requestCompleted(RetryableRequest.this);
                            }
                        }
                    }
                }
            }
        });        
    }
    
    @Override
    protected void onCancelled() {
        hideProgress();
    }
    
    protected void hideProgress() {
        progressController.hideProgress();
    }
}

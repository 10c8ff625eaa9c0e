/*
 * Runs one API request for a typed result. execute first tries a valid cache entry; on a hit it
 * deserializes that entry and calls onCacheHit without starting any thread. Otherwise it calls
 * onStart and runs the worker on a new thread. handleResponse takes the finished request's result,
 * records the connection, server and status flags, deserializes the body, caches a successful body
 * and then calls onComplete unless cancel ran first. execute, cancel and the completion check all
 * lock on the handler, and the deserializer and worker must be set before execute.
 */
package unnamed;

import print.io.ActivitySideMenu;

public abstract class BaseRequestHandler<R>
{
    protected static final PictureLogger log = new PictureLogger(BaseRequestHandler.class);
    protected ActivitySideMenu activity;
    protected RequestTask worker;
    protected boolean hasConnection;
    protected boolean serverDown;
    protected boolean deserialized;
    protected int statusCode;
    protected R result;
    protected DataLoadTask.Batch batch;
    protected ResponseDeserializer<R> deserializer;
    protected ApiCache apiCache;
    protected boolean cancelled = false;
    protected String tag;

    /**
     * Returns true whenever a valid entry exists, even when deserializing it throws; result is
     * then null and onCacheHit still fires, so callers must handle a null result.
     */
    private boolean tryLoadFromCache ()
    {
        if (apiCache != null && apiCache.hasValidEntry())
        {
            try
            {
                this.result = this.deserializer.deserialize(apiCache.get());
            } catch (Exception e) { this.result = null; }
            log.debug("API cache hit. " + describeWithBatch());
            onCacheHit();
            return true;
        }
        return false;
    }

    private String describeWithBatch()
    {
        String desc = toString();
        if (batch != null) {
            desc = "[batch: " + batch.toString() + "] " + desc;
        }
        return desc;
    }

    public void setWorker(RequestTask worker) {
        this.worker = worker;
    }

    public void setTag (String tag) {
        this.tag = tag;
    }

    public void handleResponse(HttpRequest.Result response)
    {
        this.hasConnection = response.connected;
        this.serverDown = response.serverDown;
        this.deserialized = response.successful;
        this.statusCode = response.statusCode;
        // Only a response that is connected, successful and not from a down server is parsed;
        // deserialized is then recomputed so a body that parses to null counts as a failure.
        if (this.hasConnection && this.deserialized && !this.serverDown)
        {
            try
            {
                this.result = this.deserializer.deserialize(response.body);
            } catch (Exception e)
            {
                this.result = null;
                ActivityTracker.reportException(activity, e);
            }
            this.deserialized = (this.result != null);
        }
        // The raw body is cached rather than the parsed object, so tryLoadFromCache parses it
        // again on the next hit.
        if (this.hasConnection && !this.serverDown && this.deserialized)
        {
            log.debug("Handler request finished successfully. " + describeWithBatch());
            if (this.apiCache != null) {
                this.apiCache.put(response.body);
            }
        } else
        {
            // The checks are ordered: a missing connection is reported before a down server, and a
            // down server before a parse failure.
            String msg;
            if (!this.hasConnection)
                msg = "No Internet connection";
            else if (this.serverDown)
                msg = "Server not responding";
            else {
                msg = "Failed to deserialize response or server has not returned expected result";
            }
            log.debug("Handler request finished unsuccessfully. Reason: " + msg + " " + describeWithBatch());
        }
        // This takes the same lock as cancel, so onComplete never runs after onCancelled has
        // returned for this run.
        synchronized (this) {
            if (!cancelled) {
                onComplete();
            }
        }
    }

    public void setApiCache(ApiCache apiCache) {
        this.apiCache = apiCache;
    }

    public void setActivity(ActivitySideMenu activity) {
        this.activity = activity;
    }

    protected abstract void onStart();

    protected abstract void onComplete();

    protected abstract void onCacheHit();

    protected abstract void onCancelled();

    public void setDeserializer(ResponseDeserializer<R> deserializer) {
        this.deserializer = deserializer;
    }

    public void setBatch(DataLoadTask.Batch batch) {
        this.batch = batch;
    }

    public void cancel()
    {
        synchronized (this) {
            cancelled = true;
            onCancelled();
        }
    }

    public void execute()
    {
        synchronized (this)
        {
            // Clearing the flag lets a handler that was cancelled earlier be executed again.
            cancelled = false;
            if (!tryLoadFromCache())
            {
                log.debug("Executing handler. " + describeWithBatch());
                onStart();
                new Thread(worker).start();
            }
        }
    }

    @Override
    public String toString() {
        String result = tag != null ? "[" + tag + "] " : "";
        // For example, tag "feed" and hash 0x1a2b give "[feed] @1a2b", and with no tag just
        // "@1a2b".
        result = result + '@' + Integer.toHexString(hashCode());
        return result;
    }
}

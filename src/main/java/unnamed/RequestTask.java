package unnamed;

/**
 * The worker thread's job: runs the HTTP request and hands the result to its handler.
 */
public class RequestTask implements Runnable {
    private final BaseRequestHandler<?> handler;
    private final HttpRequest request;

    public RequestTask(BaseRequestHandler<?> handler, HttpRequest request) {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public void run() {
        // execute runs on the thread that calls run, and the handler gets its result on that same
        // thread.
        handler.handleResponse(request.execute());
    }
}

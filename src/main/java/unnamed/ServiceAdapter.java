package unnamed;

import com.paypal.android.sdk.bB;
import com.paypal.android.sdk.payments.PayPalService;

/**
 * What the trackers see of the billing service: its tracking session and its queue of requests.
 */
final class ServiceAdapter {
    /**
     * One session and one queue per adapter, shared by every tracker that uses it.
     */
    private final SessionState sessionState = new SessionState();
    private final RequestQueue requestQueue = new RequestQueue();

    /**
     * The service is not kept; both parts are built independently of it.
     */
    ServiceAdapter(PayPalService service) {
    }

    SessionState getSessionState() {
        return sessionState;
    }

    RequestQueue getRequestQueue() {
        return requestQueue;
    }

    static final class SessionState {
        /** The current tracking session; trackers replace it when it has run out. */
        public bB session = new bB();
    }

    static final class RequestQueue {
        /** The stand-in billing service sends no requests, so the queue keeps none. */
        void enqueue(TrackingRequest request, Object listener) {
        }
    }
}

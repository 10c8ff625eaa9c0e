package unnamed;

import com.paypal.android.sdk.bB;
import com.paypal.android.sdk.payments.PayPalService;

import java.util.ArrayList;
import java.util.List;

/**
 * What the trackers see of the billing service: its tracking session and its queue of requests.
 */
final class ServiceAdapter {
    private final PayPalService service;
    private final SessionState sessionState = new SessionState();
    private final RequestQueue requestQueue = new RequestQueue();

    ServiceAdapter(PayPalService service) {
        this.service = service;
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
        private final List<TrackingRequest> pending = new ArrayList<>();

        /** Queues the request until the service sends it; tracking hits want no answer and pass a null listener. */
        synchronized void enqueue(TrackingRequest request, Object listener) {
            pending.add(request);
        }
    }
}

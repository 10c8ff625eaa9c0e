package unnamed;

import java.util.Map;

/**
 * One tracking hit for the service's request queue, which keeps none of it (see ServiceAdapter).
 */
final class TrackingRequest {
    /**
     * Nothing is stored, so a request carries none of these values once built.
     */
    TrackingRequest(String sessionId, Map fields, String channel, String source, boolean tracking) {
    }
}

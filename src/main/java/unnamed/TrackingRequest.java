package unnamed;

import java.util.Map;

/**
 * One tracking hit waiting in the service's request queue.
 */
final class TrackingRequest {
    final String sessionId;
    final Map fields;
    final String channel;
    final String source;
    /** True for hits that trackers send. */
    final boolean tracking;

    TrackingRequest(String sessionId, Map fields, String channel, String source, boolean tracking) {
        this.sessionId = sessionId;
        this.fields = fields;
        this.channel = channel;
        this.source = source;
        this.tracking = tracking;
    }
}

package unnamed;

import java.util.Map;

/**
 * A tracker of the billing library: subclasses send each hit through the service adapter.
 */
abstract class TrackingTask {
    private final ServiceAdapter serviceAdapter;

    /**
     * Trackers given the same adapter share its session and its request queue.
     */
    TrackingTask(ServiceAdapter serviceAdapter) {
        this.serviceAdapter = serviceAdapter;
    }

    ServiceAdapter getServiceAdapter() {
        return serviceAdapter;
    }

    /** Sends one hit named by the first argument, with its fields. */
    protected abstract void track(String name, Map fields);

    protected abstract String getTrackerName();
}

/*
 * Sends tracking fields under the "mpl" name through the service's request queue. When the
 * session's b() check is false, a new session replaces it, and that request also carries the name
 * plus environment, product and version, and build fields.
 */
package unnamed;

import com.paypal.android.sdk.bB;
import com.paypal.android.sdk.payments.PayPalService;

import java.util.Map;

final class MplTracker extends TrackingTask {
    public MplTracker(PayPalService service) {
        super(new ServiceAdapter(service));
    }

    @Override
    protected final void track(String name, Map fields) {
        if (!getServiceAdapter().getSessionState().session.b()) {
            getServiceAdapter().getSessionState().session = new bB();
            fields.put("v49", name);
            fields.put("v51", SdkContextHolder.getInstance().getEnvironment().getName());
            fields.put("v52", PayPalConstants.PRODUCT + " " + PayPalConstants.VERSION);
            fields.put("v53", PayPalConstants.BUILD);
        }
        // Uses the session's a() value, taken after any replacement above.
        getServiceAdapter().getRequestQueue().enqueue(new TrackingRequest(getServiceAdapter().getSessionState().session.a(), fields, PayPalConstants.CHANNEL, PayPalConstants.SOURCE, true), null);
    }

    @Override
    protected final String getTrackerName() {
        return "mpl";
    }
}

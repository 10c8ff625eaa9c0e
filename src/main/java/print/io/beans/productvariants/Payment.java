package print.io.beans.productvariants;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How an order is paid: its currency, the payment method and the secret nonce of the billing
 * service.
 */
public class Payment {
    /**
     * Only these keys are read; anything else in the JSON is dropped.
     */
    private static final String[] KEYS = {"CurrencyCode", "PaymentMethod", "Nonce"};

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public Payment(JSONObject json) {
        for (String key : KEYS) {
            if (json.has(key)) {
                values.put(key, json.optString(key));
            }
        }
    }

    /** Drops the secret part (the nonce), so the payment can be logged. */
    public void clearPrivateData() {
        // Changes this object in place. A payment that must still be sent with its nonce should be
        // copied first with new Payment(toJson()).
        values.remove("Nonce");
    }

    public JSONObject toJson() {
        return new JSONObject(values);
    }
}

package print.io.beans;

import org.json.JSONObject;

/**
 * The coupon the server applied to a price estimate.
 */
public class CouponInfo {
    private String couponCode;

    public CouponInfo(JSONObject json) {
        // Null when the estimate has no CouponCode key.
        couponCode = json.optString("CouponCode", null);
    }

    public String getCouponCode() {
        return couponCode;
    }
}

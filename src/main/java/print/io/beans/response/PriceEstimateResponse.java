/*
 * Reads a price estimate answer: two flags and, when present, the coupon savings and the coupon
 * details. Missing flags read as false and missing objects as null, so getCouponSavings and
 * getCouponInfo can return null.
 */
package print.io.beans.response;

import org.json.JSONObject;

import print.io.beans.CouponInfo;
import print.io.beans.PriceInfo;

/**
 * POST priceestimate: whether the order had an error, whether the coupon applied and what it
 * saves.
 */
public class PriceEstimateResponse {
    private boolean hadError;
    private boolean hadCouponApply;
    private PriceInfo couponSavings;
    private CouponInfo couponInfo;

    public PriceEstimateResponse(JSONObject json) {
        hadError = json.optBoolean("HadError");
        hadCouponApply = json.optBoolean("HadCouponApply");
        JSONObject object = json.optJSONObject("CouponSavings");
        // Savings are kept as a PriceInfo, the same type that variants use for their prices.
        couponSavings = object == null ? null : new PriceInfo(object);
        object = json.optJSONObject("CouponInfo");
        couponInfo = object == null ? null : new CouponInfo(object);
    }

    public boolean isHadError() {
        return hadError;
    }

    public boolean isHadCouponApply() {
        return hadCouponApply;
    }

    public PriceInfo getCouponSavings() {
        return couponSavings;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }
}

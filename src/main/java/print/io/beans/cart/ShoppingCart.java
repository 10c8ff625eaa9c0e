package print.io.beans.cart;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart: its items, the applied coupon code and the discount that coupon gives. Stored as the
 * JSON of toJson.
 */
public class ShoppingCart {
    private List<CartItem> items = new ArrayList<CartItem>();
    private String couponCode;
    private double discountAmount;

    public ShoppingCart() {
    }

    /**
     * Throws JSONException for text that is not a JSON object, or for an item that is not an
     * object. Absent parts give no items, no coupon and a 0 discount.
     */
    public ShoppingCart(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        JSONArray array = object.optJSONArray("Items");
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(new CartItem(array.getJSONObject(i)));
        }
        couponCode = object.optString("CouponCode", null);
        discountAmount = object.optDouble("DiscountAmount", 0);
    }

    /**
     * A NaN or infinite discount makes put throw, which surfaces here as IllegalStateException.
     */
    public String toJson() {
        JSONArray array = new JSONArray();
        for (CartItem item : items) {
            array.put(item.toJson());
        }
        try {
            return new JSONObject().put("Items", array).put("CouponCode", couponCode)
                    .put("DiscountAmount", discountAmount).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when both carts are null or would be stored as the same JSON. */
    public static boolean haveSameContent(ShoppingCart a, ShoppingCart b) {
        // Two nulls match; one null never matches a cart.
        if (a == null || b == null) {
            return a == b;
        }
        // Compares the stored text, so carts match only when every field, prices and photo names
        // included, writes the same.
        return a.toJson().equals(b.toJson());
    }

    public List<CartItem> getItems() {
        return items;
    }

    public void removeItem(CartItem item) {
        items.remove(item);
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    /** Drops the coupon and the discount it gave. */
    public void removeCoupon() {
        couponCode = null;
        discountAmount = 0;
    }

    /** Sum of unit price times quantity over the items, rounded to cents. */
    public double getTotal() {
        double total = 0;
        for (CartItem item : items) {
            // Floating-point sums carry error such as 0.1 + 0.2 = 0.30000000000000004. The result
            // is rounded only once, after the loop.
            total += item.getPrice() * item.getQuantity();
        }
        return toCents(total);
    }

    /**
     * The total less the discount, rounded to cents (a coupon covering the whole cart gives exactly
     * 0). Not clamped: the cart screen resets the discount of an empty cart itself.
     */
    public double getTotalWithDiscount() {
        // Can go below zero. For example, a total of 10.0 less a discount of 12.5 gives -2.5.
        return toCents(getTotal() - discountAmount);
    }

    private static double toCents(double amount) {
        // 0.30000000000000004 times 100 rounds to 30, giving 0.3. Math.round sends halves toward
        // positive infinity.
        return Math.round(amount * 100) / 100.0;
    }
}

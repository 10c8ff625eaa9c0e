/*
 * Builds the order body the print API takes, either from the parts checkout gathers or from JSON,
 * and writes it back with toJson. Addresses, payment and items each serialize themselves, so the
 * JSON constructor and toJson mirror each other. Parts that are absent stay null, and put with a
 * null value leaves the key out of the object.
 */
package print.io.beans.productvariants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An order (or the draft priced by a price estimate) as the print API takes it. new
 * Order(order.toJson()) is a deep copy.
 */
public class Order {
    private Address shippingAddress;
    private Address billingAddress;
    private List<OrderItem> items = new ArrayList<OrderItem>();
    private Payment payment;
    private boolean gift;
    private String giftMessage;
    private String promoCode;

    public Order(Address shippingAddress, Address billingAddress, List<OrderItem> items, Payment payment,
                 boolean gift, String giftMessage, String promoCode) {
        this.shippingAddress = shippingAddress;
        this.billingAddress = billingAddress;
        // Copies the caller's items into this order's own list, so later changes to the caller's
        // list do not reach the order.
        this.items.addAll(items);
        this.payment = payment;
        this.gift = gift;
        this.giftMessage = giftMessage;
        this.promoCode = promoCode;
    }

    public Order(JSONObject json) {
        JSONObject object = json.optJSONObject("ShippingAddress");
        shippingAddress = object == null ? null : new Address(object);
        object = json.optJSONObject("BillingAddress");
        billingAddress = object == null ? null : new Address(object);
        JSONArray array = json.optJSONArray("Items");
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(new OrderItem(array.optJSONObject(i)));
        }
        object = json.optJSONObject("Payment");
        payment = object == null ? null : new Payment(object);
        // Read from "IsGift", the same key toJson writes, and false when absent.
        gift = json.optBoolean("IsGift");
        giftMessage = json.optString("GiftMessage", null);
        promoCode = json.optString("PromoCode", null);
    }

    public JSONObject toJson() {
        JSONArray array = new JSONArray();
        for (OrderItem item : items) {
            array.put(item.toJson());
        }
        try {
            // Null parts become absent keys rather than JSON nulls, so reading the result back
            // gives null fields again.
            return new JSONObject()
                    .put("ShippingAddress", shippingAddress == null ? null : shippingAddress.toJson())
                    .put("BillingAddress", billingAddress == null ? null : billingAddress.toJson())
                    .put("Items", array)
                    .put("Payment", payment == null ? null : payment.toJson())
                    .put("IsGift", gift)
                    .put("GiftMessage", giftMessage)
                    .put("PromoCode", promoCode);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the order's own Payment, so clearing its private data changes what this order's
     * toJson writes afterwards.
     */
    public Payment getPayment() {
        return payment;
    }
}

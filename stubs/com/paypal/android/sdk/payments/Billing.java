// Billing stand-in for the PayPal SDK: no payment service runs here, so a payment is never made and
// pay() answers unpaid (null). Only a test may make it answer paid, through setPaidForTest.
package com.paypal.android.sdk.payments;

import java.util.UUID;

public final class Billing {
    private static volatile boolean paid;

    private Billing() {
    }

    /** The nonce of the completed payment, which the print API takes with the order; null when unpaid. */
    public static String pay() {
        return paid ? "stand-in-nonce-" + UUID.randomUUID() : null;
    }

    /** For tests only: makes pay() answer paid (true) or unpaid (false). */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }
}

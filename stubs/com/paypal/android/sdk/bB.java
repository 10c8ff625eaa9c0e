// Stand-in for the PayPal SDK's tracking session (com.paypal.android.sdk.bB), with only what the SDK's trackers use.
package com.paypal.android.sdk;

import android.os.Parcel;

import java.util.UUID;

public class bB {
    /** A session runs out this long after it began; trackers then start a new one. */
    private static final long LIFETIME_MS = 30 * 60 * 1000L;

    private final String id;
    private final long startedAt;

    public bB() {
        id = UUID.randomUUID().toString();
        startedAt = System.currentTimeMillis();
    }

    public bB(Parcel in) {
        id = in.readString();
        startedAt = in.readLong();
    }

    /** The session id that goes with each tracking hit. */
    public String a() {
        return id;
    }

    /** Whether the session is still running. */
    public boolean b() {
        return System.currentTimeMillis() - startedAt < LIFETIME_MS;
    }
}

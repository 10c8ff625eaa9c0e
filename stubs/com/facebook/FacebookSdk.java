// Stand-in for the Facebook SDK's FacebookSdk (ad attribution): this build reports nothing, so setting it up does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}

// Stand-in for card.io's CardIOActivity (card scanner), with only the member the SDK calls. No camera
// scanning happens here, so there is no preview to turn with the device orientation.
package io.card.payment;

import android.app.Activity;

public class CardIOActivity extends Activity {
    public static void a(CardIOActivity activity, int orientationDegrees) {
    }
}

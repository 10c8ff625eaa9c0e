package unnamed;

import com.paypal.android.sdk.payments.PayPalProfileSharingActivity;

/**
 * Keeps the profile-sharing screen for the tasks that act on it later, as PaymentHolder does for payments.
 */
final class ProfileSharingCallback {
    /**
     * Held strongly, so the screen stays reachable as long as this object is.
     */
    final PayPalProfileSharingActivity activity;

    ProfileSharingCallback(PayPalProfileSharingActivity activity) {
        this.activity = activity;
    }
}

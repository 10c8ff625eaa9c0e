/*
 * Timer task that, when fired, passes the activity held by its callback to
 * PayPalProfileSharingActivity.c.
 */
package unnamed;

import com.paypal.android.sdk.payments.PayPalProfileSharingActivity;

import java.util.TimerTask;

final class ProfileSharingTask extends TimerTask
{

    @Override
    public final void run()
    {
        PayPalProfileSharingActivity.c(owner.activity);
    }

    ProfileSharingTask(ProfileSharingCallback callback)
    {
        super();
        // The callback is kept so run can read its activity field when the timer fires.
        owner = callback;
    }

    private ProfileSharingCallback owner;
}

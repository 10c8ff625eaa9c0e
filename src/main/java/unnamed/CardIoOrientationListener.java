/*
 * Listens for device orientation at the UI sensor rate and passes each angle, with the activity
 * given at construction, to CardIOActivity's static method a.
 */
package unnamed;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import io.card.payment.CardIOActivity;

public final class CardIoOrientationListener extends OrientationEventListener
{
  private CardIOActivity cardIOActivity;

  public CardIoOrientationListener(CardIOActivity activity, Context context)
  {
    super(context, SensorManager.SENSOR_DELAY_UI);
    this.cardIOActivity = activity;
  }

  /**
   * The angle is in degrees 0–359, or ORIENTATION_UNKNOWN when the device lies flat. It is passed
   * on unfiltered, and only after enable() has been called.
   */
  public final void onOrientationChanged(int orientation)
  {
    CardIOActivity.a(this.cardIOActivity, orientation);
  }
}

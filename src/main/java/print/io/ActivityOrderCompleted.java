/*
 * Shows the order id that ActivityPaymentMethod passes in after an accepted order. Back is
 * overridden so that leaving this screen never returns into checkout: it opens the products and
 * finishes.
 */
package print.io;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import unnamed.AnalyticsTracker;

/**
 * Last checkout step: shows the id of the order just placed (extra "ORDER_ID"). Back and Done
 * go to the products.
 */
public class ActivityOrderCompleted extends ActivitySideMenu {
    /**
     * Key shared with ActivityPaymentMethod, which puts the order id from the API response under
     * it.
     */
    static final String EXTRA_ORDER_ID = "ORDER_ID";

    /**
     * Back and the back button both end here, so neither reaches the payment screen again;
     * openProducts runs before finish so the next screen is started first.
     */
    @Override
    public void onBackPressed() {
        openProducts();
        finish();
    }

    public void onClickBack(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_completed);
        ((TextView) findViewById(R.id.textview_screen_title)).setText(R.string.title_order_completed);
        ((TextView) findViewById(R.id.textview_order_id))
                .setText(getString(R.string.order_completed_text, getIntent().getStringExtra(EXTRA_ORDER_ID)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen(this, "Order Completed");
    }
}

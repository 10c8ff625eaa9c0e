package print.io;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsTracker;
import unnamed.Dialogs;
import unnamed.StringUtils;

/**
 * Checkout step after the cart: takes the shipping address (the country is the one chosen in the
 * side menu) and goes on to payment with the address as the extra "ADDRESS" (its JSON text). An
 * empty required field is refused with a message.
 */
public class ActivityChooseShippingAddress extends ActivitySlideBack {
    /** The Address key of each field, its view and whether it is required. */
    private static final String[] KEYS = {"FirstName", "LastName", "Line1", "Line2", "City", "State",
            "PostalCode", "Phone", "Email"};
    /**
     * Index-aligned with KEYS and REQUIRED: entry i of each of the three nine-entry arrays
     * describes the same field.
     */
    private static final int[] FIELDS = {R.id.edittext_first_name, R.id.edittext_last_name,
            R.id.edittext_line1, R.id.edittext_line2, R.id.edittext_city, R.id.edittext_state,
            R.id.edittext_postal_code, R.id.edittext_phone, R.id.edittext_email};
    /**
     * Required: first name, last name, Line1, city and postal code. Line2, state, phone and email
     * may be empty.
     */
    private static final boolean[] REQUIRED = {true, true, true, false, true, false, true, false, false};

    public void onClickNext(View view) {
        JSONObject address = new JSONObject();
        try {
            for (int i = 0; i < KEYS.length; i++) {
                EditText field = (EditText) findViewById(FIELDS[i]);
                // Trimmed, so spaces alone count as empty.
                String value = field.getText().toString().trim();
                // Stops at the first empty required field in KEYS order, focusing it and naming
                // its hint in the message.
                if (REQUIRED[i] && StringUtils.isBlank(value)) {
                    field.requestFocus();
                    Dialogs.showMessage(this, getString(R.string.field_required, field.getHint()));
                    return;
                }
                // Empty optional fields are left out of the JSON rather than sent as empty
                // strings.
                if (value.length() > 0) {
                    address.put(KEYS[i], value);
                }
            }
            // The country code is added last, from getCountry, not from a field.
            address.put("CountryCode", getCountry().getCode());
        } catch (JSONException e) {
            // Treated as a programming error rather than shown to the user.
            throw new IllegalStateException(e);
        }

        Intent intent = new Intent(this, ActivityPaymentMethod.class);
        intent.putExtra(ActivityPaymentMethod.EXTRA_ADDRESS, address.toString());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);
        ((TextView) findViewById(R.id.textview_screen_title)).setText(R.string.title_shipping_address);
        ((TextView) findViewById(R.id.textview_country)).setText(getCountry().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen(this, "Shipping Address");
    }
}

/*
 * Edit text whose typeface comes from the normal font asset path in the restored config. The one-
 * and two-argument constructors chain down with the platform edit-text style, so the font is
 * applied however the view is built.
 */
package print.io.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import print.io.PIO;

import unnamed.ViewUtils;

public class EditTextFontNormal extends EditText {
    public EditTextFontNormal(Context context) {
        this(context, null);
    }

    public EditTextFontNormal(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextFontNormal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewUtils.setTypefaceFromAsset(this, PIO.getRestoredPIOConfig(context).getFontPathInAssetsNormal());
    }
}

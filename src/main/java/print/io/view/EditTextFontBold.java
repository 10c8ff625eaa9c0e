/*
 * Edit text that applies the bold font asset path from the restored config. The shorter
 * constructors chain to the three-argument one with the platform edit-text style, so every
 * construction path ends up loading the font.
 */
package print.io.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import print.io.PIO;

import unnamed.ViewUtils;

public class EditTextFontBold extends EditText {
    public EditTextFontBold(Context context) {
        this(context, null);
    }

    public EditTextFontBold(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextFontBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewUtils.setTypefaceFromAsset(this, PIO.getRestoredPIOConfig(context).getFontPathInAssetsBold());
    }
}

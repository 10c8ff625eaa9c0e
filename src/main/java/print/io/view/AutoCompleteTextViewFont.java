/*
 * Autocomplete text field that loads its typeface from the light font asset path in the restored
 * config, after the superclass has been built. The one- and two-argument constructors chain down
 * with the platform autocomplete style, so every construction path ends up applying the font.
 */
package print.io.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import print.io.PIO;

import unnamed.ViewUtils;

public class AutoCompleteTextViewFont extends AutoCompleteTextView {
    public AutoCompleteTextViewFont(Context context) {
        this(context, null);
    }

    public AutoCompleteTextViewFont(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public AutoCompleteTextViewFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewUtils.setTypefaceFromAsset(this, PIO.getRestoredPIOConfig(context).getFontPathInAssetsLight());
    }
}

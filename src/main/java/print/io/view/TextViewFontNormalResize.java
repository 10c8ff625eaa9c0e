/*
 * Subclass of AutoResizeTextView that sets the normal font asset path from the restored config.
 * Its shorter constructors pass the platform text-view style to the three-argument one, where the
 * typeface is applied after super.
 */
package print.io.view;

import android.content.Context;
import android.util.AttributeSet;

import print.io.PIO;

import unnamed.ViewUtils;

public class TextViewFontNormalResize extends AutoResizeTextView {
    public TextViewFontNormalResize(Context context) {
        this(context, null);
    }

    public TextViewFontNormalResize(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewFontNormalResize(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewUtils.setTypefaceFromAsset(this, PIO.getRestoredPIOConfig(context).getFontPathInAssetsNormal());
    }
}

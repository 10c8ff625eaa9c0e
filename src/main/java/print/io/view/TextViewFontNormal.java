/*
 * Text view that loads the normal font asset path from the restored config. The one- and
 * two-argument constructors chain down with the platform text-view style, so the font is applied
 * however the view is created.
 */
package print.io.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import print.io.PIO;

import unnamed.ViewUtils;

public class TextViewFontNormal extends TextView {
    public TextViewFontNormal(Context context) {
        this(context, null);
    }

    public TextViewFontNormal(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewFontNormal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewUtils.setTypefaceFromAsset(this, PIO.getRestoredPIOConfig(context).getFontPathInAssetsNormal());
    }
}

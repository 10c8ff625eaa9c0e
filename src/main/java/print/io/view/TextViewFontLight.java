/*
 * Text view whose typeface comes from the light font asset path in the restored config. Every
 * constructor reaches the three-argument one with the platform text-view style, which sets the
 * font after super has run.
 */
package print.io.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import print.io.PIO;

import unnamed.ViewUtils;

public class TextViewFontLight extends TextView {
    public TextViewFontLight(Context context) {
        this(context, null);
    }

    public TextViewFontLight(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewFontLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewUtils.setTypefaceFromAsset(this, PIO.getRestoredPIOConfig(context).getFontPathInAssetsLight());
    }
}

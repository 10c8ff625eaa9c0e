/*
 * Button that sets its typeface from the bold font asset path in the restored config. The shorter
 * constructors chain to the three-argument one with the platform button style, so the font is
 * applied however the view is created.
 */
package print.io.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import print.io.PIO;

import unnamed.ViewUtils;

public class ButtonFontBold extends Button {

    public ButtonFontBold(Context context) {
        this(context, null);
    }

    public ButtonFontBold(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ButtonFontBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewUtils.setTypefaceFromAsset(this, PIO.getRestoredPIOConfig(context).getFontPathInAssetsBold());
    }
}

/*
 * Button that applies the light font asset path from the restored config. Every constructor
 * funnels into the three-argument one with the platform button style, which sets the font after
 * the superclass has been built.
 */
package print.io.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import print.io.PIO;

import unnamed.ViewUtils;

public class ButtonFontLight extends Button {

    public ButtonFontLight(Context context) {
        this(context, null);
    }

    public ButtonFontLight(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ButtonFontLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewUtils.setTypefaceFromAsset(this, PIO.getRestoredPIOConfig(context).getFontPathInAssetsLight());
    }

}

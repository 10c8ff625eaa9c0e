/*
 * Image view that stretches its drawable to fill its bounds. onMeasure forces an exact size
 * derived from the available width and the config's changeable-currency flag.
 */
package print.io.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import print.io.PIO;

public class CustomSideMenuCountryImageView extends ImageView {
    public CustomSideMenuCountryImageView(Context context) {
        this(context, null);
    }

    public CustomSideMenuCountryImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSideMenuCountryImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a changeable currency the view takes the whole width, otherwise half. Example: 300
        // px available gives 150 by 150*64*2/96 = 200 without the flag, or 300 by 200 with it.
        int widthDivisor = PIO.getRestoredPIOConfig(getContext()).isChangeableCurrency() ? 1 : 2;
        int width = MeasureSpec.getSize(widthMeasureSpec) / widthDivisor;
        // height follows a 96:64 ratio of the full available width
        int height = width * 64 * widthDivisor / 96;
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}

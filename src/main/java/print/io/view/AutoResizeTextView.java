/*
 * Keeps the text on one line by shrinking it. fitText starts from maxTextSize and lowers the size
 * one pixel at a time until the measured width fits inside the width minus the compound paddings,
 * stopping at 1. It runs again whenever the text or the width changes.
 */
package print.io.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView whose text shrinks, from the size it was created with, until one line of it fits the
 * width.
 */
public class AutoResizeTextView extends TextView {

    /** The size set by the layout; 0 while the TextView constructor runs. */
    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Read after super, so it captures the size from the layout or style.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before layout getWidth is 0 and fitText returns at once; onSizeChanged does the fitting
        // once the width is known.
        fitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            fitText(w);
        }
    }

    private void fitText(int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (maxTextSize <= 0 || available <= 0) {
            return;
        }
        String text = getText().toString();
        // Measures with a copy, so trying out sizes never changes the view's own paint.
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Starting at 40px, text that is too wide takes up to 39 one-pixel steps, and it stays at
        // 1px if it still does not fit.
        while (size > 1 && paint.measureText(text) > available) {
            size--;
            paint.setTextSize(size);
        }
        // Sets the size only when it changed, so refitting the same text costs no new layout.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}

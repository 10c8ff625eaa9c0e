/*
 * Draws a filled circle with a black ring at a horizontal position its caller sets, and only while
 * it is shown. The caller sets color, position and visibility and then invalidates, because none
 * of these setters redraws the view on its own.
 */
package print.io.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ViewUtils;

@SuppressLint("ClickableViewAccessibility")
public class ColorPreviewView extends View {

    private Paint fillPaint = new Paint(), strokePaint = new Paint();
    private boolean visible;
    private float circlePosition;

    public ColorPreviewView(Context context) {
        this(context, null);
    }

    public ColorPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The ring width is 4 dp converted to pixels, so it stays the same physical size across
        // screen densities.
        strokePaint.setStrokeWidth(ViewUtils.dpToPx(context, 4));
        strokePaint.setColor(0xff000000);
    }

    public void show() {
        visible = true;
    }

    public void hide() {
        visible = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (visible) {
            // The circle is centred vertically with a radius of half the height minus 8 px.
            // Example: a height of 100 gives centre y 50 and radius 42.
            canvas.drawCircle(circlePosition, getHeight() / 2, getHeight() / 2 - 8, fillPaint);
            canvas.drawCircle(circlePosition, getHeight() / 2, getHeight() / 2 - 8, strokePaint);
        }
    }

    public void setCirclePosition(float position) {
        circlePosition = position;
    }

    public void setColor(int color) {
        fillPaint.setColor(color);
    }

}

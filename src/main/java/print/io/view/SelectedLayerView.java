/*
 * Draws a stroked rectangle outline around its own bounds. Callers set the color, dash pattern and
 * thickness through setters, none of which invalidates the view.
 */
package print.io.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SelectedLayerView extends View {

    private Paint paint = new Paint();
    private float strokeInset;

    public SelectedLayerView(Context context) {
        this(context, null);
    }

    public SelectedLayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedLayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(strokeInset,
                strokeInset,
                getWidth() - strokeInset,
                getHeight() - strokeInset,
                paint);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setDashLength(float dashLength) {
        // Equal on and off intervals give dashes and gaps of the same length, starting with zero
        // phase.
        DashPathEffect effect = new DashPathEffect(new float[]{dashLength, dashLength}, 0);
        paint.setPathEffect(effect);
    }

    public void setThickness(float thickness) {
        paint.setStrokeWidth(thickness);
        // A stroke is centred on its path, so an inset of half the thickness keeps the whole line
        // inside the view. Example: thickness 6 gives inset 3, and on a 100 px wide view the
        // rectangle spans 3 to 97.
        strokeInset = thickness / 2;
    }

}

/*
 * Horizontal stripe of equal-width color cells that picks a color as a finger slides along it, and
 * mirrors the choice in a linked ColorPreviewView. onMeasure splits the padded width into cells
 * and records the view's x position in the window. onTouchEvent maps each down or move x to a cell
 * and moves the preview circle. It updates the preview fill and notifies the listener only when
 * the cell changes, and hides the preview on up or cancel. setColorPreviewView must be called
 * before any touch arrives, because the handler uses previewView without a check.
 */
package print.io.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.OnColorChangedListener;

@SuppressLint("ClickableViewAccessibility")
public class ColorPickerStripe extends View {

    /**
     * The 24 colors are drawn left to right in array order, one cell each, and the touched cell's
     * entry is what the listener receives.
     */
    private final static int[] palette = {
            0xffd3b2d1, 0xff630947, 0xffa40778, 0xff35235d, 0xff4c49a2,
            0xff4800e9, 0xff9692ff, 0xff49aec0, 0xff69d2e7, 0xffa7dbd8,
            0xff0b2e59, 0xff0d6d59, 0xff7ab317, 0xffa0c55f, 0xfffff600,
            0xffff5a27, 0xffa31a48, 0xffdd577a, 0xfff70000, 0xfff38630,
            0xffffffff, 0xff888888, 0xff494949, 0xff000000};
    /**
     * Pixel width of one cell, recomputed on every measure pass. Integer division leaves any
     * remainder undrawn at the right edge.
     */
    private int cellWidth;
    private int selectedIndex = -1; // none chosen yet, so the first touch reports its cell
    private Paint paint = new Paint();
    private ColorPreviewView previewView;
    /**
     * The view's left x in window coordinates, used to clamp the raw touch x that places the
     * preview circle.
     */
    private int originX;
    private OnColorChangedListener colorChangedListener;

    public ColorPickerStripe(Context context) {
        this(context, null);
    }

    public ColorPickerStripe(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerStripe(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < palette.length; i++) {
            paint.setColor(palette[i]);
            canvas.drawRect(getPaddingLeft() + (i * cellWidth),
                    getPaddingTop(),
                    getPaddingLeft() + (i * cellWidth + cellWidth),
                    getHeight() - getPaddingBottom(),
                    paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a measured width of 500 with 10 px padding on each side gives 480 / 24 = 20 px
        // per cell.
        cellWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / palette.length;
        int[] loc = new int[2];
        getLocationInWindow(loc);
        originX = loc[0];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                previewView.show();
                // falls through to pick the color under the touch
            }
            case MotionEvent.ACTION_MOVE: {
                // Example: with 20 px cells and 10 px left padding, x = 55 gives floor(45 / 20) =
                // 2. Touches beyond either end are clamped to the first or last cell.
                int index = (int) Math.floor((event.getX() - getPaddingLeft()) / cellWidth);
                if (index < 0) {
                    index = 0;
                } else if (index >= palette.length) {
                    index = palette.length - 1;
                }
                if (selectedIndex != index) {
                    selectedIndex = index;
                    previewView.setColor(palette[selectedIndex]);
                    if (colorChangedListener != null) {
                        colorChangedListener.onColorChanged(palette[selectedIndex]);
                    }
                }
                // The circle follows the raw x, held between the left padding edge and one pixel
                // before the right padding edge.
                float circleX = event.getRawX();
                if (circleX < originX + getPaddingLeft()) {
                    circleX = originX + getPaddingLeft();
                } else if (circleX >= originX + getWidth() - getPaddingRight()) {
                    circleX = originX + getWidth() - getPaddingRight() - 1;
                }
                previewView.setCirclePosition(circleX);
                previewView.postInvalidate();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                previewView.hide();
                previewView.postInvalidate();
                break;
            }
        }
        // Returning true for every action keeps this view receiving the rest of the gesture, so
        // move and up events arrive.
        return true;
    }

    public void setColorPreviewView(ColorPreviewView v) {
        previewView = v;
    }

    public void setOnColorChangedListener(OnColorChangedListener colorChangedListener) {
        this.colorChangedListener = colorChangedListener;
    }
}

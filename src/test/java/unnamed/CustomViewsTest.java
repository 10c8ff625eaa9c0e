/*
 * Checks custom views in Robolectric by measuring, laying out and drawing them, then reading their
 * sizes or the draw calls the canvas recorded. The views covered are the expandable grid, the
 * dashed selection outline, the colour stripe and its preview, and the side menu's country image,
 * which is sized by the currency setting. The keyboard resizer, which fits the content to the
 * visible frame, is tested as well. The draw and circles helpers share one path: measure exactly,
 * lay out at the origin, draw onto a bitmap-backed canvas and inspect its shadow.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import print.io.PIO;
import print.io.PIOConfig;
import print.io.view.ColorPickerStripe;
import print.io.view.ColorPreviewView;
import print.io.view.CustomSideMenuCountryImageView;
import print.io.view.ExpandableHeightGridView;
import print.io.view.SelectedLayerView;

/** The custom views do what their comments say. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * An EXACTLY spec forces the view to the given size.
     */
    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    /**
     * The returned shadow records each draw call in order, so tests can read the rects and circles
     * along with their paints.
     */
    private static ShadowCanvas draw(View view, int width, int height) {
        view.measure(exactly(width), exactly(height));
        view.layout(0, 0, width, height);
        Canvas canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    @Test
    public void expandedGridGrowsToShowAllRows() {
        ExpandableHeightGridView grid = new ExpandableHeightGridView(app);
        grid.setNumColumns(2);
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Five cells 50 px tall in two columns make three rows: 3 × 50 = 150.
        grid.setAdapter(new ArrayAdapter<String>(app, 0, Arrays.asList("1", "2", "3", "4", "5")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = new TextView(app);
                cell.setHeight(50);
                return cell;
            }
        });
        // With an unspecified height and no expansion, the grid measures less than the full 150.
        grid.measure(exactly(200), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertTrue(grid.getMeasuredHeight() < 150);
        grid.setExpanded(true);
        // Once expanded, the grid measures all three rows and also writes 150 into its layout
        // params.
        grid.measure(exactly(200), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(150, grid.getMeasuredHeight());
        assertEquals(150, grid.getLayoutParams().height);
    }

    @Test
    public void selectedLayerDrawsItsOutlineInsideTheView() {
        SelectedLayerView layer = new SelectedLayerView(app);
        layer.setColor(0xffff0000);
        layer.setThickness(4);
        // A 4 px stroke is centred on its path, so on a 100 × 60 view the outline sits inset by
        // half the thickness, 2 px: left 2, top 2, right 98, bottom 58. This keeps the whole
        // stroke inside the view.
        layer.setDashLength(6);
        ShadowCanvas.RectPaintHistoryEvent rect = draw(layer, 100, 60).getDrawnRect(0);
        assertEquals(Arrays.asList(2f, 2f, 98f, 58f), Arrays.asList(rect.left, rect.top, rect.right, rect.bottom));
        assertEquals(Arrays.asList(Paint.Style.STROKE, 4f, 0xffff0000), Arrays.asList(rect.paint.getStyle(), rect.paint.getStrokeWidth(), rect.paint.getColor()));
        // The stroke must be dashed and use the colour and thickness set above.
        assertTrue(rect.paint.getPathEffect() instanceof DashPathEffect);
    }

    /**
     * Draws the preview at 480 × 60. When it draws a circle, the first must have the given colour
     * and centre x, centre y 30 (half the height) and radius 22. Returns how many circles were
     * drawn; 0 means the preview shows nothing.
     */
    private static int circles(View view, int color, float x) {
        ShadowCanvas drawn = draw(view, 480, 60);
        if (drawn.getCirclePaintHistoryCount() > 0) {
            ShadowCanvas.CirclePaintHistoryEvent fill = drawn.getDrawnCircle(0);
            assertEquals(Arrays.asList(color, x, 30f, 22f), Arrays.asList(fill.paint.getColor(), fill.centerX, fill.centerY, fill.radius));
        }
        return drawn.getCirclePaintHistoryCount();
    }

    @Test
    public void colorStripeReportsTheColourUnderATouchAndPreviewsIt() {
        ColorPickerStripe stripe = new ColorPickerStripe(app);
        ColorPreviewView preview = new ColorPreviewView(app);
        final List<String> colors = new ArrayList<>();
        stripe.setColorPreviewView(preview);
        stripe.setOnColorChangedListener(new OnColorChangedListener() {
            public void onColorChanged(int color) { colors.add(Integer.toHexString(color)); }
        });
        // Drawn first so the stripe has its 480 px width when touches arrive; before any touch the
        // preview draws no circles.
        draw(stripe, 480, 40);
        assertEquals(0, circles(preview, 0, 0));
        // Each pair is an action and an x, with y fixed at 5. The six events report four colours,
        // so not every event reports one.
        int[][] touches = {{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 45}, {MotionEvent.ACTION_MOVE, 55},
                {MotionEvent.ACTION_MOVE, 1000}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}};
        for (int[] touch : touches) {
            stripe.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], touch[1], 5, 0));
            // A touch at x 1000, past the 480 px stripe, shows in the preview as two circles; the
            // first is black and centred on the last pixel, x 479.
            if (touch[1] == 1000) {
                assertEquals(2, circles(preview, 0xff000000, 479f));
            }
        }
        assertEquals(Arrays.asList("ffd3b2d1", "ffa40778", "ff000000", "ffff5a27"), colors);
        // After ACTION_UP the preview draws no circles again.
        assertEquals(0, circles(preview, 0, 0));
    }

    @Test
    public void countryImageTakesFullOrHalfWidthByTheCurrencySetting() {
        // With a default config and a width of 300 the image takes the full width, and its height
        // measures 200 even though the spec asked for exactly 10.
        PIO.start(app, new PIOConfig());
        CustomSideMenuCountryImageView image = new CustomSideMenuCountryImageView(app);
        image.measure(exactly(300), exactly(10));
        assertEquals(Arrays.asList(300, 200), Arrays.asList(image.getMeasuredWidth(), image.getMeasuredHeight()));
        // No setter exists: a fixed currency comes from a restored config, as AppRefresher reads it.
        PIO.start(app, new Gson().fromJson("{\"changeableCurrency\":false}", PIOConfig.class));
        image.measure(exactly(300), exactly(10));
        // With changeable currency false the width halves to 150, while the height stays 200.
        assertEquals(Arrays.asList(150, 200), Arrays.asList(image.getMeasuredWidth(), image.getMeasuredHeight()));
    }

    @Test
    public void keyboardResizerFitsTheContentToTheVisibleFrameOnceItChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        // The test fires global layout itself, which is what triggers the resizer here.
        SoftKeyboardResizer.assist(activity);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        Rect frame = new Rect();
        content.getWindowVisibleDisplayFrame(frame);
        assertTrue(frame.height() > 0);
        // The first layout sets the content's layout height and its bottom to the visible frame's
        // height.
        assertEquals(frame.height(), content.getLayoutParams().height);
        assertEquals(frame.height(), content.getBottom());
        // The frame is unchanged, so a second layout leaves the hand-set height of 7 in place; the
        // resizer acts only when the frame changes.
        content.getLayoutParams().height = 7;
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(7, content.getLayoutParams().height);
    }
}

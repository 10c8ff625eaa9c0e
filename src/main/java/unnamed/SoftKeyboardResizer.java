/*
 * Keeps the activity's content view as tall as the visible window frame. assist creates an
 * instance that registers a global layout listener on the content view; that listener's reference
 * is what keeps the instance reachable. On each layout pass, the visible height is measured. When
 * it changes, the same layout params are given the new height, the view's bottom is set, and a new
 * layout is requested.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;

import java.lang.reflect.Field;

/**
 * Resizes the activity's content view to the height of the visible window frame
 * whenever the global layout changes.
 */
public class SoftKeyboardResizer {


    private View contentView;
    private int lastVisibleHeight;
    private LayoutParams layoutParams;


    private SoftKeyboardResizer (Activity activity) {
        // The content view must exist here; a null result makes the next line throw.
        this.contentView = activity.findViewById(android.R.id.content);

        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                    resizeContent();
            }
        });

        // Captured once; this same params object is changed and reapplied on every resize.
        this.layoutParams = contentView.getLayoutParams();
    }

    @SuppressLint("NewApi")
    private void resizeContent() {
        int newVisibleHeight = computeVisibleHeight();
        
        // lastVisibleHeight starts at 0, so the first nonzero height is always applied. The
        // equality check makes the layout requested below end without another resize. For example,
        // a frame from 75 to 1920 gives 1845; a keyboard moving the bottom to 1100 gives 1025.
        if (newVisibleHeight != this.lastVisibleHeight) {
            layoutParams.height = newVisibleHeight;

            // setBottom is public from API 11; on older releases, View's private mBottom field is
            // written through reflection instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                contentView.setBottom(layoutParams.height);
            }
            else {
                setFieldReflectively(contentView, "mBottom", layoutParams.height);
            }

            contentView.setLayoutParams(this.layoutParams);
            
            contentView.requestLayout();

            this.lastVisibleHeight = newVisibleHeight;
        }
    }

    public static void assist(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    /**
     * Set a value for a field declared in View using Reflection. Failures are
     * printed and otherwise ignored.
     */
    private void setFieldReflectively(Object instance, String fieldName, Object fieldValue) {
        try {
            final Class<?> cls = View.class;
            
            final Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(instance, fieldValue);
        }
        catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e){
            e.printStackTrace();
        }
        catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    /**
     * The visible display frame excludes areas covered by system windows, such as the soft
     * keyboard, so its height shrinks while the keyboard is shown.
     */
    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

}

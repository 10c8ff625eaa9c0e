// Stand-in for SlidingMenu (com.slidingmenu.lib), which no package registry serves: a small working
// replacement. The menu view lies behind the content; showing the menu moves the content aside.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    /** Touch modes: a swipe from the edge only, a swipe anywhere, or no swipe at all. */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    /** The side the menu comes in from. */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private final FrameLayout behind;
    private final FrameLayout above;
    private final int touchSlop;
    private final int marginWidth;
    private int mode = LEFT;
    private int behindOffset;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int touchModeBehind = TOUCHMODE_MARGIN;
    private boolean slidingEnabled = true;
    private boolean menuShowing;
    private float downX;
    private boolean tracking;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        behind.setVisibility(INVISIBLE);
        addView(behind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    /** Replaces the menu with the given layout. */
    public void setMenu(int layoutResId) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
    }

    /** Replaces the content with the given layout. */
    public void setContent(int layoutResId) {
        above.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, above, true);
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view);
    }

    public void setMode(int mode) {
        this.mode = mode;
        applyLayout();
    }

    /** The part of the content (in pixels) that stays visible while the menu is open. */
    public void setBehindOffset(int offsetPx) {
        behindOffset = offsetPx;
        applyLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setTouchModeBehind(int touchMode) {
        touchModeBehind = touchMode;
    }

    /** With sliding off, the menu neither opens nor follows swipes. */
    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
        if (!enabled) {
            showContent();
        }
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    /**
     * The menu opens at once here, while the library's showMenu slides it in with an animation.
     */
    public void showMenu() {
        if (slidingEnabled) {
            menuShowing = true;
            applyLayout();
        }
    }

    public void showContent() {
        menuShowing = false;
        applyLayout();
    }

    /** The menu is parent width minus the offset wide, at the side the mode names; the content moves by that width. */
    private void applyLayout() {
        LayoutParams lp = (LayoutParams) behind.getLayoutParams();
        lp.gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        lp.leftMargin = mode == RIGHT ? behindOffset : 0;
        lp.rightMargin = mode == RIGHT ? 0 : behindOffset;
        behind.setLayoutParams(lp);
        behind.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
        above.setTranslationX(menuShowing ? contentShift() : 0);
    }

    private int contentShift() {
        int shift = Math.max(0, getWidth() - behindOffset);
        return mode == RIGHT ? -shift : shift;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        above.setTranslationX(menuShowing ? contentShift() : 0);
    }

    /** True when a touch at x may start a swipe in the current state and touch modes. */
    private boolean canSwipeFrom(float x) {
        if (!slidingEnabled) {
            return false;
        }
        if (menuShowing) {
            boolean onContent = mode == RIGHT ? x < behindOffset : x > getWidth() - behindOffset;
            return onContent ? touchModeAbove != TOUCHMODE_NONE : touchModeBehind != TOUCHMODE_NONE;
        }
        if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        return touchModeAbove == TOUCHMODE_MARGIN
                && (mode == RIGHT ? x > getWidth() - marginWidth : x < marginWidth);
    }

    /** Follows a swipe and turns the menu over once it has gone far enough; true when it did. */
    private boolean followSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                tracking = canSwipeFrom(downX);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Opening swipes go away from the menu's side, closing swipes towards it.
                boolean opening = mode == RIGHT ? dx < 0 : dx > 0;
                // The library moves the content along with the finger and settles it on release.
                // This stub toggles as soon as the swipe passes the touch slop.
                if (tracking && Math.abs(dx) > touchSlop && opening != menuShowing) {
                    tracking = false;
                    toggle();
                    return true;
                }
                return false;
            default:
                tracking = false;
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return followSwipe(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches no child took come here, so swipes over plain areas work too.
        followSwipe(ev);
        return true;
    }
}

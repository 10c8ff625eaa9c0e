// Stand-in for SlidingFragmentActivity (com.slidingmenu.lib.app), which no package registry serves: a
// FragmentActivity whose window holds a SlidingMenu, with the content above and the menu behind.
package com.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu slidingMenu;

    /** Made on first use and set as the window's content, so menu and content views are both found by findViewById. */
    public SlidingMenu getSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
            super.setContentView(slidingMenu);
        }
        return slidingMenu;
    }

    public void setBehindContentView(int layoutResId) {
        getSlidingMenu().setMenu(layoutResId);
    }

    @Override
    public void setContentView(int layoutResId) {
        getSlidingMenu().setContent(layoutResId);
    }

    @Override
    public void setContentView(View view) {
        getSlidingMenu().setContent(view);
    }

    /** This replacement draws no action bar, so there is nothing to slide with the menu. */
    public void setSlidingActionBarEnabled(boolean enabled) {
    }

    public void toggle() {
        getSlidingMenu().toggle();
    }

    /** The menu closes at once; this replacement does not animate. */
    public void showContent(boolean animate) {
        getSlidingMenu().showContent();
    }
}

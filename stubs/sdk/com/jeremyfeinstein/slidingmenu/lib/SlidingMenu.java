// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu): a layout that shows either its menu or its content, switched by toggle().
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final FrameLayout content;
    private final FrameLayout menu;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;

    public SlidingMenu(Context context, int contentId, int menuId) {
        super(context);
        content = new FrameLayout(context);
        content.setId(contentId);
        menu = new FrameLayout(context);
        menu.setId(menuId);
        menu.setVisibility(View.GONE);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    /**
     * Shows the menu at once; the library slides it in.
     */
    public void showMenu() {
        menu.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        menu.setVisibility(View.GONE);
    }

    public boolean isMenuShowing() {
        return menu.getVisibility() == View.VISIBLE;
    }

    /**
     * Only stored; the library throws IllegalStateException for values other than LEFT, RIGHT or
     * LEFT_RIGHT.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }
}

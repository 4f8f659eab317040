package com.yixia.xiaokaxiu.swipe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Base of the app's screens: a drag that starts at the left edge and moves right slides the
 * screen's content with the finger, and releasing it past a third of the width closes the screen.
 * Screens that must not close this way return false from isSwipeEnabled.
 */
public class SwipeActivity extends AppCompatActivity {

    private float downX;
    private boolean dragging;
    private boolean tracking;

    protected boolean isSwipeEnabled() {
        return true;
    }

    /** ErrorView's failure callback for screens that show a presenter's errors. */
    public void onError(Throwable throwable) {
        onLoadError(throwable);
    }

    /** The failure hook that screens override. */
    public void onLoadError(Throwable throwable) {
    }

    /**
     * Puts the named fragment into the container unless a fragment with this tag is already there,
     * as BaseFragment does for its children.
     */
    public void addChildFragment(int containerId, String fragmentClass, Bundle args, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentByTag(tag) == null) {
            Fragment fragment = Fragment.instantiate(this, fragmentClass, args);
            manager.beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
        }
    }

    /**
     * A result asked for through the activity (Navigator's pickers) goes on to the fragments, which
     * hand it on to their children as BaseFragment does; one a fragment asked for itself (its index
     * in the upper bits) the support library has delivered already.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode >> 16) == 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isSwipeEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        View content = findViewById(android.R.id.content);
        float edge = 24 * getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                tracking = downX <= edge;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    float dx = ev.getRawX() - downX;
                    if (!dragging && dx > ViewConfiguration.get(this).getScaledTouchSlop()) {
                        dragging = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    if (dragging) {
                        content.setTranslationX(Math.max(0, dx));
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    tracking = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && ev.getRawX() - downX > content.getWidth() / 3f) {
                        finish();
                    } else {
                        content.setTranslationX(0);
                    }
                    return true;
                }
                tracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

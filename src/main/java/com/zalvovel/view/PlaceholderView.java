/*
 * Shows an empty or error state made of an icon, a message and a refresh area with a loading
 * spinner, all inflated from one layout into this frame. Click handling goes through the refresh
 * area and only fires while the message container is visible. Hiding or detaching the view also
 * stops the spinner.
 */
package com.zalvovel.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovel.base.App;
import com.yixia.xiaokaxiu.R;

/**
 * Empty Content View
 */

public class PlaceholderView extends FrameLayout {

    private ImageView iconView;
    private TextView msgView;
    private FrameLayout refreshContainer;
    private LinearLayout containerLayout;
    private ContentLoadingProgressBar loadingView;

    public PlaceholderView(Context context) {
        super(context);
        initView(context);
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true the layout's children are added under this FrameLayout, so the
        // lookups below search inside it; every constructor calls initView, so the fields are set
        // before any setter runs.
        LayoutInflater.from(context).inflate(R.layout.layout_placeholder_view, this, true);
        refreshContainer = findViewById(R.id.fl_refresh_load);
        iconView = findViewById(R.id.iv_placeholder_icon);
        msgView = findViewById(R.id.tv_placeholder_msg);
        containerLayout = findViewById(R.id.ll_placeholder_container);
        loadingView = findViewById(R.id.error_loading_view);
        // SRC_IN tints the spinner's indeterminate drawable with the R.color.white color.
        loadingView.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
    }

    public void setPlaceholderIcon(int resId) {
        if (iconView != null) {
            // The drawable is resolved through App.getAppContext().getResources() rather than
            // through this view's own context.
            iconView.setImageDrawable(App.getAppContext().getResources().getDrawable(resId));
        }
    }

    public void setPlaceholderMsg(int resId) {
        if (msgView != null) {
            msgView.setText(App.getAppContext().getResources().getString(resId));
        }
    }

    @Override
    public void setOnClickListener(@Nullable final OnClickListener listener) {
        // super.setOnClickListener is not called, so the listener is bound to the refresh area,
        // not to this view; each call replaces the previous wrapper, and a null listener installs
        // a wrapper that ignores clicks.
        refreshContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is forwarded only while containerLayout is VISIBLE and is ignored while
                // it is hidden or gone.
                if (containerLayout.getVisibility() == VISIBLE) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE && loadingView != null) {
            // hide() on ContentLoadingProgressBar can wait for a minimum show time, so setting
            // GONE right after removes the spinner at once.
            loadingView.hide();
            loadingView.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The same teardown runs on detach so no spinner keeps running after the view leaves the
        // window.
        if (loadingView != null) {
            loadingView.hide();
            loadingView.setVisibility(GONE);
        }
    }
}

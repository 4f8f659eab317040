/*
 * Binds MyPersonalPageFragment's six view fields from its layout and routes clicks on share,
 * follow and back to clickEvent; unbind nulls those fields and removes the listeners. Share and
 * follow are each both a field and a click target, so each is looked up once and then cast. Back
 * is only a click target and is kept just so its listener can be removed. A missing id makes the
 * constructor throw.
 */
package com.yixia.xiaokaxiu.controllers.fragments.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lu.cif.esar.refresh.PullToRefreshFrameLayout;
import com.yixia.xiaokaxiu.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyPersonalPageFragment_ViewBinding implements Unbinder {
  private MyPersonalPageFragment target;

  private View shareView;

  private View attentionView;

  private View backView;

  @UiThread
  public MyPersonalPageFragment_ViewBinding(final MyPersonalPageFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTxt'", TextView.class);
    // One lookup serves both the field and its listener; castView checks the view's type and names
    // the field in its error if the layout holds a different kind of view.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'clickEvent'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_attention, "field 'mTvAttention' and method 'clickEvent'");
    target.mTvAttention = Utils.castView(view, R.id.tv_attention, "field 'mTvAttention'", TextView.class);
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
    // The fragment only changes the alpha of mToolbarBg, so it stays a plain View with no cast.
    target.mToolbarBg = Utils.findRequiredView(source, R.id.toolbar_layout_bg, "field 'mToolbarBg'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mPullToRefreshFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_frame_layout, "field 'mPullToRefreshFrameLayout'", PullToRefreshFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickEvent'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEvent(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPersonalPageFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.mTitleTxt = null;
    target.mIvShare = null;
    target.mTvAttention = null;
    target.mToolbarBg = null;
    target.mRecyclerView = null;
    target.mPullToRefreshFrameLayout = null;

    // Each click callback holds the fragment as target, so the listeners are removed before their
    // views are released.
    shareView.setOnClickListener(null);
    shareView = null;
    attentionView.setOnClickListener(null);
    attentionView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

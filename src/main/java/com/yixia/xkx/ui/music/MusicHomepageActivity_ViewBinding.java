/*
 * Fills MusicHomepageActivity's @BindView fields from a root view and clears them again. The
 * constructor looks each field up by its id in source, requiring the view to exist and to have the
 * declared type; the quoted field description is what an error reports. unbind nulls every field
 * so the activity no longer holds those views, and it may run only once per binding.
 */
package com.yixia.xkx.ui.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yixia.xiaokaxiu.R;

public class MusicHomepageActivity_ViewBinding implements Unbinder {
  private MusicHomepageActivity target;

  @UiThread
  public MusicHomepageActivity_ViewBinding(MusicHomepageActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the layout lacks the id or the view
    // is another type, so layout and fields must stay in step.
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppbarLayout'", AppBarLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvAttachIcon = Utils.findRequiredViewAsType(source, R.id.iv_attach_icon, "field 'mIvAttachIcon'", ImageView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRlHeadContainer = Utils.findRequiredViewAsType(source, R.id.rl_head_container, "field 'mRlHeadContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicHomepageActivity target = this.target;
    // target doubles as the bound flag: it is cleared before the fields, so a second unbind throws
    // instead of quietly repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppbarLayout = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvAttachIcon = null;
    target.mToolBar = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mRlHeadContainer = null;
  }
}

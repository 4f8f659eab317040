/*
 * Connects MyInvitationFragment to its layout. The constructor looks up the three views the
 * fragment uses and routes clicks on the back button to clickEvent. unbind reverses all of this.
 * The findRequired lookups throw when an id is missing from source, so the layout and these fields
 * must stay in step.
 */
package com.yixia.xiaokaxiu.controllers.fragments.invitation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lu.cif.esar.refresh.PullToRefreshFrameLayout;
import com.yixia.xiaokaxiu.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyInvitationFragment_ViewBinding implements Unbinder {
  private MyInvitationFragment target;

  private View backView;

  @UiThread
  public MyInvitationFragment_ViewBinding(final MyInvitationFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.tv_no_data_tip, "field 'mNoDataLayout'", TextView.class);
    target.mPullToRefreshFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_frame_layout, "field 'mPullToRefreshFrameLayout'", PullToRefreshFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickEvent'");
    backView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // this one, so a quick double tap calls clickEvent once.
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
    MyInvitationFragment target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.mRecyclerView = null;
    target.mNoDataLayout = null;
    target.mPullToRefreshFrameLayout = null;

    // The click callback holds the fragment, so removing the listener drops that reference.
    backView.setOnClickListener(null);
    backView = null;
  }
}

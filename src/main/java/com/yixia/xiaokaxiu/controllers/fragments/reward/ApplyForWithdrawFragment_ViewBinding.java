/*
 * Butter Knife binding for ApplyForWithdrawFragment. It fills the fragment's list, refresh and
 * total views and routes clicks on the submit, back and rule views to clickEvent(View). unbind()
 * clears the fragment fields and listeners, and it may be called only once.
 */
package com.yixia.xiaokaxiu.controllers.fragments.reward;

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

public class ApplyForWithdrawFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind(). A second unbind() call then throws.
   */
  private ApplyForWithdrawFragment target;

  private View viewBack;

  private View viewRule;

  private View viewSubmitBtn;

  /**
   * Runs on the main thread. The pull-to-refresh layout, list and total label are optional
   * lookups, so each is null if its id is missing from the layout.
   */
  @UiThread
  public ApplyForWithdrawFragment_ViewBinding(final ApplyForWithdrawFragment target, View source) {
    this.target = target;

    View view;
    target.mPullToRefreshFrameLayout = Utils.findOptionalViewAsType(source, R.id.pull_to_refresh_frame_layout, "field 'mPullToRefreshFrameLayout'", PullToRefreshFrameLayout.class);
    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The submit button is fetched with findViewById and then passed to findRequiredViewAsType
    // together with its own id. A View's findViewById matches its own id, so both calls resolve to
    // the same object. The field and the click holder are therefore one view, cast to TextView.
    view = source.findViewById(R.id.tv_submit_btn);
    target.mSubmitBtn = Utils.findRequiredViewAsType(view, R.id.tv_submit_btn, "field 'mSubmitBtn'", TextView.class);
    viewSubmitBtn = view;
    // Debounced, so repeated taps in one frame submit once. The fragment's own alpha check also
    // blocks submits while nothing is selected.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    target.mTvTotalMoney = Utils.findOptionalViewAsType(source, R.id.tv_total_money, "field 'mTvTotalMoney'", TextView.class);
    view = source.findViewById(R.id.iv_back);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    view = source.findViewById(R.id.tv_rule);
    viewRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target field is nulled before the views are cleared, so a repeated call fails fast with
    // IllegalStateException.
    ApplyForWithdrawFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshFrameLayout = null;
    target.mRecyclerView = null;
    target.mSubmitBtn = null;
    target.mTvTotalMoney = null;

    // Listeners are removed before the fields are cleared, so no click can reach the fragment
    // after its views are gone.
    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRule.setOnClickListener(null);
    viewRule = null;
  }
}

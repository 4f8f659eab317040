/*
 * Connects a WalletFragment to its inflated layout. The constructor looks up each required view by
 * id and stores it in the fragment's fields. It routes the withdraw button, back button and
 * withdraw-detail view to clickEvent through debounced listeners. unbind clears those fields and
 * listeners, and it can run only once per binding.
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

public class WalletFragment_ViewBinding implements Unbinder {
  private WalletFragment target;

  /**
   * Kept so that unbind can detach the click listeners it attached.
   */
  private View withdrawButtonView;
  private View backButtonView;
  private View withdrawDetailView;

  @UiThread
  public WalletFragment_ViewBinding(final WalletFragment target, View source) {
    this.target = target;

    // A missing id or wrong view type makes the lookup throw, and the quoted text names the field
    // in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mPullToRefreshFrameLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_frame_layout, "field 'mPullToRefreshFrameLayout'", PullToRefreshFrameLayout.class);
    target.mWithdrawLayout = Utils.findRequiredView(source, R.id.withdraw_layout, "field 'mWithdrawLayout'");
    target.mWithdrawNumTxt = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_num, "field 'mWithdrawNumTxt'", TextView.class);
    target.mPullDownBgView = Utils.findRequiredView(source, R.id.pull_down_view, "field 'mPullDownBgView'");
    target.mNoDataTxt = Utils.findRequiredView(source, R.id.tv_no_data_tip, "field 'mNoDataTxt'");
    View view;
    // bt_withdraw is both a bound field and a click source, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.bt_withdraw, "field 'mWithdrawTxt' and method 'clickEvent'");
    target.mWithdrawTxt = Utils.castView(view, R.id.bt_withdraw, "field 'mWithdrawTxt'", TextView.class);
    withdrawButtonView = view;
    // The debouncing listener drops clicks that follow one that was just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickEvent'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdraw_detail, "method 'clickEvent'");
    withdrawDetailView = view;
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
    WalletFragment target = this.target;
    // target is nulled first, so a second unbind call throws instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPullToRefreshFrameLayout = null;
    target.mWithdrawLayout = null;
    target.mWithdrawNumTxt = null;
    target.mPullDownBgView = null;
    target.mNoDataTxt = null;
    target.mWithdrawTxt = null;

    // Detaching the listeners stops later clicks from reaching a fragment whose views are gone.
    withdrawButtonView.setOnClickListener(null);
    withdrawButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    withdrawDetailView.setOnClickListener(null);
    withdrawDetailView = null;
  }
}

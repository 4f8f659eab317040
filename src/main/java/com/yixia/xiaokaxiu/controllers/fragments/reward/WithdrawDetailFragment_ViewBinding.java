/*
 * Connects a WithdrawDetailFragment to its layout by storing the recycler view and the no-data tip
 * in the fragment's fields, without click handlers. unbind nulls both fields and throws if it is
 * called a second time.
 */
package com.yixia.xiaokaxiu.controllers.fragments.reward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.yixia.xiaokaxiu.R;

import butterknife.internal.Utils;

public class WithdrawDetailFragment_ViewBinding implements Unbinder {
  private WithdrawDetailFragment target;

  @UiThread
  public WithdrawDetailFragment_ViewBinding(WithdrawDetailFragment target, View source) {
    this.target = target;

    // Either lookup throws if its id is missing from the layout, or if the view is not of the
    // required type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoDataTipTxt = Utils.findRequiredView(source, R.id.tv_no_data_tip, "field 'mNoDataTipTxt'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mNoDataTipTxt = null;
  }
}

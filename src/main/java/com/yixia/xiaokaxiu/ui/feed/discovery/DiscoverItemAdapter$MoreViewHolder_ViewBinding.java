/*
 * Wires the trailing cell's id_item_view to MoreViewHolder.onClick through a debouncing listener,
 * and keeps the view so unbind can detach the listener.
 */
package com.yixia.xiaokaxiu.ui.feed.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yixia.xiaokaxiu.R;

public class DiscoverItemAdapter$MoreViewHolder_ViewBinding implements Unbinder {
  private DiscoverItemAdapter.MoreViewHolder target;

  private View itemView;

  @UiThread
  public DiscoverItemAdapter$MoreViewHolder_ViewBinding(final DiscoverItemAdapter.MoreViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Throws if the inflated layout lacks this id, so the layout must contain it.
    view = Utils.findRequiredView(source, R.id.id_item_view, "method 'onClick'");
    itemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails here; target is set to null first so any later call sees it cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    itemView.setOnClickListener(null);
    itemView = null;
  }
}

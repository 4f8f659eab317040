/*
 * Binds and releases the view fields of a ConfirmTitleDialog. The constructor looks up each
 * annotated view by id in the source view and assigns it, and unbind clears those fields again.
 */
package com.yixia.xkx.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yixia.xiaokaxiu.R;

public class ConfirmTitleDialog_ViewBinding implements Unbinder {
  private ConfirmTitleDialog target;

  @UiThread
  public ConfirmTitleDialog_ViewBinding(ConfirmTitleDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field.
    target.mTvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tvDialogTitle, "field 'mTvDialogTitle'", TextView.class);
    target.mTvDialogMessage = Utils.findRequiredViewAsType(source, R.id.tvDialogMessage, "field 'mTvDialogMessage'", TextView.class);
    target.mTvDialogLeftButton = Utils.findRequiredViewAsType(source, R.id.tvDialogLeftButton, "field 'mTvDialogLeftButton'", TextView.class);
    target.mTvDialogRightButton = Utils.findRequiredViewAsType(source, R.id.tvDialogRightButton, "field 'mTvDialogRightButton'", TextView.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmTitleDialog target = this.target;
    // A second unbind call throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDialogTitle = null;
    target.mTvDialogMessage = null;
    target.mTvDialogLeftButton = null;
    target.mTvDialogRightButton = null;
    target.mViewLine = null;
  }
}

/*
 * Binds the line progress view and the progress text of an UpdateAPKLoadingDialog from the
 * inflated source view, and clears both fields on unbind so the dialog no longer holds them.
 */
package com.yixia.xkx.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvovel.view.LineProgressView;
import com.yixia.xiaokaxiu.R;

public class UpdateAPKLoadingDialog_ViewBinding implements Unbinder {
  private UpdateAPKLoadingDialog target;

  @UiThread
  public UpdateAPKLoadingDialog_ViewBinding(UpdateAPKLoadingDialog target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is of another type.
    target.mLineProgressView = Utils.findRequiredViewAsType(source, R.id.line_progress_view, "field 'mLineProgressView'", LineProgressView.class);
    target.mTvProgressNum = Utils.findRequiredViewAsType(source, R.id.tv_progress_num, "field 'mTvProgressNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateAPKLoadingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLineProgressView = null;
    target.mTvProgressNum = null;
  }
}

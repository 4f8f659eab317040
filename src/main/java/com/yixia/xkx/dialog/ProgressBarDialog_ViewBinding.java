/*
 * Assigns the progress bar and the tip view of a ProgressBarDialog from the inflated source view,
 * and clears both fields on unbind.
 */
package com.yixia.xkx.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yixia.xiaokaxiu.R;

public class ProgressBarDialog_ViewBinding implements Unbinder {
  private ProgressBarDialog target;

  @UiThread
  public ProgressBarDialog_ViewBinding(ProgressBarDialog target, View source) {
    this.target = target;

    // Throws if either view is absent or of another type, so a layout without these ids fails at
    // bind time rather than later.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressBarDialog target = this.target;
    // Unbinding twice throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mTvTips = null;
  }
}

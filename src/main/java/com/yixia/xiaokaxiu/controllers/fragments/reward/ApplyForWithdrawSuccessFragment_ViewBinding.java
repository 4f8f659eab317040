/*
 * Butter Knife binding for ApplyForWithdrawSuccessFragment. It fills the optional content text
 * field and wires the back view to the fragment's no-argument clickEvent through a debounced
 * listener. unbind() clears both the field and the listener, and throws if it is called a second
 * time.
 */
package com.yixia.xiaokaxiu.controllers.fragments.reward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.yixia.xiaokaxiu.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ApplyForWithdrawSuccessFragment_ViewBinding implements Unbinder {
  private ApplyForWithdrawSuccessFragment target;

  private View viewBack;

  /**
   * Runs on the main thread. The content text lookup is optional, so the field is null if the
   * layout lacks tv_withdraw_content.
   */
  @UiThread
  public ApplyForWithdrawSuccessFragment_ViewBinding(final ApplyForWithdrawSuccessFragment target,
      View source) {
    this.target = target;

    target.mWithdrawContentTxt = Utils.findOptionalViewAsType(source, R.id.tv_withdraw_content, "field 'mWithdrawContentTxt'", TextView.class);
    View view = source.findViewById(R.id.iv_back);
    viewBack = view;
    // The clicked view is not forwarded, because the fragment's clickEvent takes no parameters.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and then nulled, so a second unbind() throws IllegalStateException.
    ApplyForWithdrawSuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWithdrawContentTxt = null;

    // The listener is removed before its field is cleared, so a late back click cannot reach the
    // unbound fragment.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

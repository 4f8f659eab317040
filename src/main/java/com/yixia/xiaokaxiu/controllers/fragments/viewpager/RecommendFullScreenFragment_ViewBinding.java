/*
 * Binds the one view RecommendFullScreenFragment needs, the PlayerNoScrollViewPager with id
 * viewPager, and throws at bind time if the layout lacks it or it has another type. unbind() nulls
 * that field and the target, and a second call throws IllegalStateException.
 */
package com.yixia.xiaokaxiu.controllers.fragments.viewpager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.view.PlayerNoScrollViewPager;

import butterknife.internal.Utils;

public class RecommendFullScreenFragment_ViewBinding implements Unbinder {
  private RecommendFullScreenFragment target;

  @UiThread
  public RecommendFullScreenFragment_ViewBinding(RecommendFullScreenFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", PlayerNoScrollViewPager.class);
  }

  @Override()
  @CallSuper
  public void unbind() {
    RecommendFullScreenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}

/*
 * Connects InviteWebActivity to its layout. The constructor looks up the WebView field and six
 * clickable views, and gives each view a debouncing listener that forwards to clickEvent. It keeps
 * references to those views so unbind can detach the listeners and drop the activity and WebView
 * references. unbind may run only once; a second call throws.
 */
package com.yixia.xiaokaxiu.controllers.activity.invitation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.yixia.xiaokaxiu.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InviteWebActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private InviteWebActivity target;

  private View backView;

  private View detailView;

  private View weixinView;

  private View weixinFriendsView;

  private View qqView;

  private View sinaWeiboView;

  @UiThread
  public InviteWebActivity_ViewBinding(final InviteWebActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail at once if the layout lacks one of these ids, naming the field or
    // method in the error message.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickEvent'");
    backView = view;
    // Debouncing keeps a fast double tap from reaching clickEvent twice, for example opening two
    // share dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_detail, "method 'clickEvent'");
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weixin, "method 'clickEvent'");
    weixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weixin_friends, "method 'clickEvent'");
    weixinFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq, "method 'clickEvent'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sina_weibo, "method 'clickEvent'");
    sinaWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteWebActivity target = this.target;
    // The target is read and cleared first, so the check and the reset stay together.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the WebView field lives on the activity; the click views are held here alone and are
    // released below.
    target.mWebView = null;

    backView.setOnClickListener(null);
    backView = null;
    detailView.setOnClickListener(null);
    detailView = null;
    weixinView.setOnClickListener(null);
    weixinView = null;
    weixinFriendsView.setOnClickListener(null);
    weixinFriendsView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    sinaWeiboView.setOnClickListener(null);
    sinaWeiboView = null;
  }
}

/*
 * Binds the share panel's buttons to PersonalInfoShareActivity.onClickEvent and undoes that in
 * unbind. The constructor looks up each button in the source view and installs a listener; unbind
 * may run only once, after which the binding holds neither views nor target. The IDs here must
 * match the cases in onClickEvent, or a click reaches it with no matching case and does nothing.
 */
package com.yixia.xiaokaxiu.controllers.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.yixia.xiaokaxiu.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Routes clicks on the nine panel buttons to onClickEvent through DebouncingOnClickListener.doClick. It
 * keeps each view so unbind can detach its listener.
 */
public class PersonalInfoShareActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind and used there to reject a second call.
   */
  private PersonalInfoShareActivity target;

  /**
   * Each view field is kept only so unbind can remove its listener and drop the reference.
   */
  private View weixinView;

  private View weixinFriendsView;

  private View sinaWeiboView;

  private View qqView;

  private View qqZoneView;

  private View copyUrlView;

  private View videoReportView;

  private View cancelView;

  private View blacklistView;

  @UiThread
  public PersonalInfoShareActivity_ViewBinding(PersonalInfoShareActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws when an ID is absent from the source, naming onClickEvent in
    // its message, so a layout missing any of the nine buttons fails at bind time rather than on
    // click.
    view = Utils.findRequiredView(source, R.id.weixin, "method 'onClickEvent'");
    weixinView = view;
    // DebouncingOnClickListener ignores clicks until it re-enables itself on the next main-thread
    // pass, so a fast double tap runs only one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin_friends, "method 'onClickEvent'");
    weixinFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sina_weibo, "method 'onClickEvent'");
    sinaWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_line2, "method 'onClickEvent'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_zone, "method 'onClickEvent'");
    qqZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_url, "method 'onClickEvent'");
    copyUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_report, "method 'onClickEvent'");
    videoReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_cancel, "method 'onClickEvent'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_blacklist, "method 'onClickEvent'");
    blacklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEvent(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener captured the activity when it was created, so removing the listener is what
    // releases it; nulling the field alone would not.
    weixinView.setOnClickListener(null);
    weixinView = null;
    weixinFriendsView.setOnClickListener(null);
    weixinFriendsView = null;
    sinaWeiboView.setOnClickListener(null);
    sinaWeiboView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    qqZoneView.setOnClickListener(null);
    qqZoneView = null;
    copyUrlView.setOnClickListener(null);
    copyUrlView = null;
    videoReportView.setOnClickListener(null);
    videoReportView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    blacklistView.setOnClickListener(null);
    blacklistView = null;
  }
}

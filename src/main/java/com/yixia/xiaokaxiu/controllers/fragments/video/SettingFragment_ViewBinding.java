/*
 * Connects the settings screen's views to fields of SettingFragment and sends taps on twelve of
 * those views to the fragment's single clickEvent method. The constructor looks up each view by id
 * under the source view. Where a field has a narrower type, it checks and casts the view. Each
 * clickable view gets a debouncing listener and is also kept in a private field of this class.
 * unbind() undoes this: it nulls the fragment's fields, removes every listener and drops its own
 * references. It works only once; a second call throws IllegalStateException.
 */
package com.yixia.xiaokaxiu.controllers.fragments.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.kyleduo.switchbutton.SwitchButton;
import com.yixia.xiaokaxiu.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(). unbind() checks for that null to reject a repeat call.
   */
  private SettingFragment target;

  /**
   * Each private View field holds a view that received a click listener, so that unbind() can
   * remove it. Three of them (back, user id, bind_zhifubao) have no field on the fragment and are
   * reachable only from here.
   */
  private View viewBlackList;

  private View viewBindPhone;

  private View viewWeibo;

  private View viewComment;

  private View viewCleanCache;

  private View viewVersion;

  private View viewChangeSituation;

  private View viewLogout;

  private View viewFullScreenType;

  private View viewUserId;

  private View viewBack;

  private View viewBindZhifubao;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    // Scratch variable reused by every lookup. The assignment inside each expression makes the
    // fragment field, the private field and the listener all refer to the same view object.
    View view;
    // findRequiredView throws IllegalStateException with the quoted description if the id is
    // absent from the layout. castView throws if the view is not a RelativeLayout, so a layout
    // change is caught at bind time rather than on first use.
    target.mBlackListLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.black_list_layout, "field 'mBlackListLayout' and method 'clickEvent'"), R.id.black_list_layout, "field 'mBlackListLayout'", RelativeLayout.class);
    viewBlackList = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread re-enables it
    // after an earlier click. That gate is shared by all such listeners, so two rapid taps on
    // different rows run only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View view) {
        // Every listener forwards to the same method, so clickEvent has to tell rows apart from
        // the View argument, such as its id.
        target.clickEvent(view);
      }
    });
    // The message tip row and the two switches are bound as fields only; no listener is attached
    // to them here.
    target.mMessageTipLayout = Utils.findRequiredViewAsType(source, R.id.message_tip_layout, "field 'mMessageTipLayout'", RelativeLayout.class);
    target.mDownLoadSwitch = Utils.findRequiredViewAsType(source, R.id.download_video_switch_btn, "field 'mDownLoadSwitch'", SwitchButton.class);
    target.mMessageSwitch = Utils.findRequiredViewAsType(source, R.id.message_tip_switch_btn, "field 'mMessageSwitch'", SwitchButton.class);
    target.mBindPhoneLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.bind_phone_layout, "field 'mBindPhoneLayout' and method 'clickEvent'"), R.id.bind_phone_layout, "field 'mBindPhoneLayout'", RelativeLayout.class);
    viewBindPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    target.mUserIdTxt = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mUserIdTxt'", TextView.class);
    target.mBindPhoneTxt = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone, "field 'mBindPhoneTxt'", TextView.class);
    target.mBindWeiboLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.weibo_layout, "field 'mBindWeiboLayout' and method 'clickEvent'"), R.id.weibo_layout, "field 'mBindWeiboLayout'", RelativeLayout.class);
    viewWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    target.mWeiboTxt = Utils.findRequiredViewAsType(source, R.id.tv_weibo, "field 'mWeiboTxt'", TextView.class);
    target.mCommentLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.comment_layout, "field 'mCommentLayout' and method 'clickEvent'"), R.id.comment_layout, "field 'mCommentLayout'", RelativeLayout.class);
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    target.mCommentTxt = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mCommentTxt'", TextView.class);
    target.mCleanCacheLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.clean_cache_layout, "field 'mCleanCacheLayout' and method 'clickEvent'"), R.id.clean_cache_layout, "field 'mCleanCacheLayout'", RelativeLayout.class);
    viewCleanCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    target.mCacheLeftTxt = Utils.findRequiredViewAsType(source, R.id.tv_cache_left, "field 'mCacheLeftTxt'", TextView.class);
    target.mVersionLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.version_layout, "field 'mVersionLayout' and method 'clickEvent'"), R.id.version_layout, "field 'mVersionLayout'", RelativeLayout.class);
    viewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    target.mVersionTxt = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersionTxt'", TextView.class);
    target.mChangeSituationLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.change_situation_layout, "field 'mChangeSituationLayout' and method 'clickEvent'"), R.id.change_situation_layout, "field 'mChangeSituationLayout'", RelativeLayout.class);
    viewChangeSituation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    target.mLogoutLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.logout_layout, "field 'mLogoutLayout' and method 'clickEvent'"), R.id.logout_layout, "field 'mLogoutLayout'", RelativeLayout.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    target.mVersionBottomTxt = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersionBottomTxt'", TextView.class);
    target.mBindZhifubaoTxt = Utils.findRequiredViewAsType(source, R.id.tv_bind_zhifubao, "field 'mBindZhifubaoTxt'", TextView.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.mPushTokenInfo = Utils.findRequiredView(source, R.id.push_token_info, "field 'mPushTokenInfo'");
    target.mFullScreenTxt = Utils.findRequiredViewAsType(source, R.id.tv_full_screen_type, "field 'mFullScreenTxt'", TextView.class);
    // The lookup and the assignment are split because mFullScreenLayout is typed as View, so no
    // castView check is needed.
    view = Utils.findRequiredView(source, R.id.full_screen_type_layout, "field 'mFullScreenLayout' and method 'clickEvent'");
    target.mFullScreenLayout = view;
    viewFullScreenType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    // This view and the two below get listeners but no field on the fragment; their descriptions
    // name only the method.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickEvent'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_id_layout, "method 'clickEvent'");
    viewUserId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_zhifubao_layout, "method 'clickEvent'");
    viewBindZhifubao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override()
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
  }

  @Override()
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before any other work, so a second
    // unbind() finds null and throws.
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's view fields are null, and code in the fragment that runs
    // after unbind must not dereference them.
    target.mBlackListLayout = null;
    target.mMessageTipLayout = null;
    target.mDownLoadSwitch = null;
    target.mMessageSwitch = null;
    target.mBindPhoneLayout = null;
    target.mUserIdTxt = null;
    target.mBindPhoneTxt = null;
    target.mBindWeiboLayout = null;
    target.mWeiboTxt = null;
    target.mCommentLayout = null;
    target.mCommentTxt = null;
    target.mCleanCacheLayout = null;
    target.mCacheLeftTxt = null;
    target.mVersionLayout = null;
    target.mVersionTxt = null;
    target.mChangeSituationLayout = null;
    target.mLogoutLayout = null;
    target.mVersionBottomTxt = null;
    target.mBindZhifubaoTxt = null;
    target.mPushTokenInfo = null;
    target.mFullScreenTxt = null;
    target.mFullScreenLayout = null;

    // Each anonymous listener captured the final target. Clearing the listeners stops the views
    // from keeping the fragment reachable after unbind.
    viewBlackList.setOnClickListener(null);
    viewBlackList = null;
    viewBindPhone.setOnClickListener(null);
    viewBindPhone = null;
    viewWeibo.setOnClickListener(null);
    viewWeibo = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
    viewCleanCache.setOnClickListener(null);
    viewCleanCache = null;
    viewVersion.setOnClickListener(null);
    viewVersion = null;
    viewChangeSituation.setOnClickListener(null);
    viewChangeSituation = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewFullScreenType.setOnClickListener(null);
    viewFullScreenType = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewUserId.setOnClickListener(null);
    viewUserId = null;
    viewBindZhifubao.setOnClickListener(null);
    viewBindZhifubao = null;
  }
}

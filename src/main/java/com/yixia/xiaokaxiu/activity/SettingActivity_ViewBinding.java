/*
 * Connects SettingActivity's view fields to the views of an inflated layout, and later disconnects
 * them. The constructor looks up each id in the given source view and assigns the typed result
 * straight into the activity's fields, so those fields must be non-private and declared with the
 * listed types. unbind does the reverse: it drops the held activity and nulls the same fields, and
 * it may run only once per binding.
 */
package com.yixia.xiaokaxiu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.yixia.xiaokaxiu.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; a null here marks that the bindings were already
   * released.
   */
  private SettingActivity target;

  /**
   * Every lookup is required: through the ButterKnife helper, a missing id or a view of another
   * class makes construction fail with an exception that names the quoted field, so the layout and
   * these fields must change together.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.mViewGroup = Utils.findRequiredViewAsType(source, R.id.view_group, "field 'mViewGroup'", RelativeLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvNotificationSwitch = Utils.findRequiredViewAsType(source, R.id.tv_notification_switch, "field 'mTvNotificationSwitch'", TextView.class);
    target.mBtnDownloadVideoSwitch = Utils.findRequiredViewAsType(source, R.id.btn_download_video_switch, "field 'mBtnDownloadVideoSwitch'", SwitchButton.class);
    target.mTvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'mTvPhoneNum'", TextView.class);
    target.mLlBindPhoneModule = Utils.findRequiredViewAsType(source, R.id.ll_bind_phone_module, "field 'mLlBindPhoneModule'", LinearLayout.class);
    target.mTvWeiboNickname = Utils.findRequiredViewAsType(source, R.id.tv_weibo_nickname, "field 'mTvWeiboNickname'", TextView.class);
    target.mLlBindWeiboModule = Utils.findRequiredViewAsType(source, R.id.ll_bind_weibo_module, "field 'mLlBindWeiboModule'", LinearLayout.class);
    target.mTvWeixinNickname = Utils.findRequiredViewAsType(source, R.id.tv_weixin_nickname, "field 'mTvWeixinNickname'", TextView.class);
    target.mLlBindWeixinModule = Utils.findRequiredViewAsType(source, R.id.ll_bind_weixin_module, "field 'mLlBindWeixinModule'", LinearLayout.class);
    target.mTvQqNickname = Utils.findRequiredViewAsType(source, R.id.tv_qq_nickname, "field 'mTvQqNickname'", TextView.class);
    target.mLlBindQqModule = Utils.findRequiredViewAsType(source, R.id.ll_bind_qq_module, "field 'mLlBindQqModule'", LinearLayout.class);
    target.mTvNoSetChar = Utils.findRequiredViewAsType(source, R.id.tv_no_set_char, "field 'mTvNoSetChar'", TextView.class);
    target.mLlSetPwdModule = Utils.findRequiredViewAsType(source, R.id.ll_set_pwd_module, "field 'mLlSetPwdModule'", LinearLayout.class);
    target.mTvCacheNum = Utils.findRequiredViewAsType(source, R.id.tv_cache_num, "field 'mTvCacheNum'", TextView.class);
    target.mLlClearCacheModule = Utils.findRequiredViewAsType(source, R.id.ll_clear_cache_module, "field 'mLlClearCacheModule'", LinearLayout.class);
    // The field name and the id differ here (mInspcetBtn and tv_inspect_file); renaming either
    // side means editing this line by hand.
    target.mInspcetBtn = Utils.findRequiredViewAsType(source, R.id.tv_inspect_file, "field 'mInspcetBtn'", TextView.class);
    target.tvAccountCancellation = Utils.findRequiredViewAsType(source, R.id.tv_account_cancellation, "field 'tvAccountCancellation'", TextView.class);
    target.tvSettingProtocol = Utils.findRequiredViewAsType(source, R.id.tv_setting_protocol, "field 'tvSettingProtocol'", TextView.class);
    target.tvSettingPrivate = Utils.findRequiredViewAsType(source, R.id.tv_setting_private, "field 'tvSettingPrivate'", TextView.class);
    // Despite the Ll prefix, this view is looked up as a RelativeLayout, so the layout tag and the
    // field type must stay RelativeLayout or the cast fails.
    target.mLlVersionUpdateModule = Utils.findRequiredViewAsType(source, R.id.ll_version_update_module, "field 'mLlVersionUpdateModule'", RelativeLayout.class);
    // Another field whose id does not follow its name: mNewVersionTipTx reads id_version_new_tip.
    target.mNewVersionTipTx = Utils.findRequiredViewAsType(source, R.id.id_version_new_tip, "field 'mNewVersionTipTx'", TextView.class);
    target.mTvSignOut = Utils.findRequiredViewAsType(source, R.id.tv_sign_out, "field 'mTvSignOut'", TextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersion'", TextView.class);
    target.tv_char = Utils.findRequiredViewAsType(source, R.id.tv_char, "field 'tv_char'", TextView.class);
    target.mDevModel = Utils.findRequiredViewAsType(source, R.id.tv_dev_model, "field 'mDevModel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of passing silently, which exposes a double release in
    // lifecycle code.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer reaches the activity even if later code
    // keeps this object alive.
    this.target = null;

    // Nulling every view field makes the activity stop referencing the old view tree; code that
    // touches these fields after unbind sees null.
    target.mViewGroup = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvNotificationSwitch = null;
    target.mBtnDownloadVideoSwitch = null;
    target.mTvPhoneNum = null;
    target.mLlBindPhoneModule = null;
    target.mTvWeiboNickname = null;
    target.mLlBindWeiboModule = null;
    target.mTvWeixinNickname = null;
    target.mLlBindWeixinModule = null;
    target.mTvQqNickname = null;
    target.mLlBindQqModule = null;
    target.mTvNoSetChar = null;
    target.mLlSetPwdModule = null;
    target.mTvCacheNum = null;
    target.mLlClearCacheModule = null;
    target.mInspcetBtn = null;
    target.tvAccountCancellation = null;
    target.tvSettingProtocol = null;
    target.tvSettingPrivate = null;
    target.mLlVersionUpdateModule = null;
    target.mNewVersionTipTx = null;
    target.mTvSignOut = null;
    target.mVersion = null;
    target.tv_char = null;
    target.mDevModel = null;
  }
}

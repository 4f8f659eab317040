/*
 * Binds NotifySwitchActivity's view fields to views found by id under a root view, and clears them
 * again. The constructor looks up every field with Utils.findRequiredViewAsType, which fails if a
 * view is missing or has the wrong class. unbind nulls each field and may run only once: a second
 * call finds target already null and throws.
 */
package com.yixia.xkx.ui.mine.set.notifySwitch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.yixia.xiaokaxiu.R;

public class NotifySwitchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null marks the binding as cleared.
   */
  private NotifySwitchActivity target;

  @UiThread
  public NotifySwitchActivity_ViewBinding(NotifySwitchActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is not found or the view's
    // class does not match.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSysNotifyStatus = Utils.findRequiredViewAsType(source, R.id.tv_sys_notify_status, "field 'mTvSysNotifyStatus'", TextView.class);
    target.mLlSystemNotifySwitchModule = Utils.findRequiredViewAsType(source, R.id.ll_system_notify_switch_module, "field 'mLlSystemNotifySwitchModule'", LinearLayout.class);
    target.mBtnFollowMsgHintSwitch = Utils.findRequiredViewAsType(source, R.id.btn_follow_msg_hint_switch, "field 'mBtnFollowMsgHintSwitch'", SwitchButton.class);
    target.mBtnPraiseMsgHintSwitch = Utils.findRequiredViewAsType(source, R.id.btn_praise_msg_hint_switch, "field 'mBtnPraiseMsgHintSwitch'", SwitchButton.class);
    target.mBtnCommentMsgHintSwitch = Utils.findRequiredViewAsType(source, R.id.btn_comment_msg_hint_switch, "field 'mBtnCommentMsgHintSwitch'", SwitchButton.class);
    target.mBtnContactMineHintSwitch = Utils.findRequiredViewAsType(source, R.id.btn_contact_mine_hint_switch, "field 'mBtnContactMineHintSwitch'", SwitchButton.class);
    target.mBtnOfficialMsgHintSwitch = Utils.findRequiredViewAsType(source, R.id.btn_official_msg_hint_switch, "field 'mBtnOfficialMsgHintSwitch'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifySwitchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above instead of reaching
    // the activity again.
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvSysNotifyStatus = null;
    target.mLlSystemNotifySwitchModule = null;
    target.mBtnFollowMsgHintSwitch = null;
    target.mBtnPraiseMsgHintSwitch = null;
    target.mBtnCommentMsgHintSwitch = null;
    target.mBtnContactMineHintSwitch = null;
    target.mBtnOfficialMsgHintSwitch = null;
  }
}

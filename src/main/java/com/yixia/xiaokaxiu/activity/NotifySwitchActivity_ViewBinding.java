/*
 * Connects the @BindView fields of NotifySwitchActivity to views inside a root view, and clears
 * them again, in the form ButterKnife uses. The constructor assigns every field at once, so the
 * activity can use all of them right after binding. unbind nulls the same fields and drops the
 * target, and it can succeed only once.
 */
package com.yixia.xiaokaxiu.activity;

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
   * Non-null from construction until unbind; null marks that the bindings have already been
   * released.
   */
  private NotifySwitchActivity target;

  @UiThread
  public NotifySwitchActivity_ViewBinding(NotifySwitchActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type. The quoted field name is
    // used only in the error raised when a required view is missing or has another type, so a
    // layout without one of these ids fails here at bind time.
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
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so the failure check above holds even
    // if clearing stops part way.
    this.target = null;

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

/*
 * Butter Knife view binding for PersonalPageFragmentShining. The constructor looks up each view by
 * resource id under the fragment's root and stores it in the fragment's fields. It also registers
 * debounced click listeners that all forward to the fragment's single clickEvent(View) method,
 * which tells the views apart by id. The click-target views are kept in this object's own fields
 * so unbind() can detach their listeners later. unbind() reverses the work: it clears the
 * fragment's view fields and the listeners, and it may be called only once per instance.
 */
package com.yixia.xiaokaxiu.controllers.fragments.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.xiaokaxiu.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PersonalPageFragmentShining_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views. It is set to null in unbind(), and a null here marks
   * the binding as already cleared.
   */
  private PersonalPageFragmentShining target;

  /**
   * Only the invitation-code layout is stored both here and in the fragment's
   * mInvitationCodeLayout. The other click targets below live only in this object, so the fragment
   * cannot reach them through a field.
   */
  private View viewInvitationCodeLayout;

  private View viewBack;

  private View viewMineInformationLayout;

  private View viewFansClickLayout;

  private View viewPraiseClickLayout;

  private View viewCommentClickLayout;

  private View viewContactMeClickLayout;

  private View viewMessageClickLayout;

  private View viewRedPacketClickLayout;

  private View viewDraftsClickLayout;

  private View viewPraisedVideoClickLayout;

  private View viewAddFriendsClickLayout;

  private View viewFeedbackClickLayout;

  private View viewSettingClickLayout;

  private View viewInviteFriendsClickLayout;

  private View viewInviteFriendsLayout;

  /**
   * Must run on the main thread, because it touches views and sets listeners. source is the root
   * view that every id is looked up under.
   */
  @UiThread
  public PersonalPageFragmentShining_ViewBinding(PersonalPageFragmentShining target, View source) {
    this.target = target;

    // One scratch variable reused for each click target. Each view is copied into its own field
    // before the variable is reassigned, so unbind() can still reach every one of them.
    View view;
    // findOptionalViewAsType returns null when the id is absent from the inflated layout, and
    // casts to the given class when the id is present. The string names the field for the error
    // message if the cast fails. The fragment must therefore tolerate a null in any of these
    // fields.
    target.mIvBlurBg = Utils.findOptionalViewAsType(source, R.id.iv_blur_bg, "field 'mIvBlurBg'", SimpleDraweeView.class);
    // Plain View fields need no cast, so findViewById is used directly. Like the optional lookups,
    // it leaves the field null if the layout has no such id.
    target.mToolbarBg = source.findViewById(R.id.toolbar_layout_bg);
    target.mTitleTxt = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'mTitleTxt'", TextView.class);
    target.mScrollView = Utils.findOptionalViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mMineAvatar = Utils.findOptionalViewAsType(source, R.id.my_avatar, "field 'mMineAvatar'", SimpleDraweeView.class);
    target.mIvVType = Utils.findOptionalViewAsType(source, R.id.iv_v_type, "field 'mIvVType'", ImageView.class);
    target.mMyNameTxt = Utils.findOptionalViewAsType(source, R.id.tv_my_name, "field 'mMyNameTxt'", TextView.class);
    target.mAttentionNumTxt = Utils.findOptionalViewAsType(source, R.id.tv_attention_num, "field 'mAttentionNumTxt'", TextView.class);
    target.mFansNumTxt = Utils.findOptionalViewAsType(source, R.id.tv_fans_num, "field 'mFansNumTxt'", TextView.class);
    target.mPraiseNumTxt = Utils.findOptionalViewAsType(source, R.id.tv_praise_num, "field 'mPraiseNumTxt'", TextView.class);
    target.mMessageAvatar = Utils.findOptionalViewAsType(source, R.id.message_avatar, "field 'mMessageAvatar'", SimpleDraweeView.class);
    target.mMessageNameTxt = Utils.findOptionalViewAsType(source, R.id.tv_message_name, "field 'mMessageNameTxt'", TextView.class);
    target.mMessageStatus = Utils.findOptionalViewAsType(source, R.id.tv_message_status, "field 'mMessageStatus'", TextView.class);
    target.mMessageContentTxt = Utils.findOptionalViewAsType(source, R.id.tv_message_content, "field 'mMessageContentTxt'", TextView.class);
    target.mMessageTimeTxt = Utils.findOptionalViewAsType(source, R.id.tv_message_time, "field 'mMessageTimeTxt'", TextView.class);
    target.mMessageNewView = source.findViewById(R.id.iv_message_new);
    target.mTvFansNew = Utils.findOptionalViewAsType(source, R.id.tv_fans_new, "field 'mTvFansNew'", TextView.class);
    target.mTvPraiseNew = Utils.findOptionalViewAsType(source, R.id.tv_praise_new, "field 'mTvPraiseNew'", TextView.class);
    target.mTvCommentNew = Utils.findOptionalViewAsType(source, R.id.tv_comment_new, "field 'mTvCommentNew'", TextView.class);
    target.mTvContactMeNew = Utils.findOptionalViewAsType(source, R.id.tv_contact_me_new, "field 'mTvContactMeNew'", TextView.class);
    target.mIvMessageType = Utils.findOptionalViewAsType(source, R.id.iv_message_type, "field 'mIvMessageType'", ImageView.class);
    target.mMessageContentLayout = source.findViewById(R.id.message_content_layout);
    target.mTvDraftsNum = Utils.findOptionalViewAsType(source, R.id.tv_drafts_num, "field 'mTvDraftsNum'", TextView.class);
    target.mTvWalletDesc = Utils.findOptionalViewAsType(source, R.id.tv_wallet_desc, "field 'mTvWalletDesc'", TextView.class);
    // The invitation-code layout is both exposed to the fragment and made clickable. That is why
    // it goes into two fields before its listener is attached.
    view = source.findViewById(R.id.invitation_code_layout);
    target.mInvitationCodeLayout = view;
    viewInvitationCodeLayout = view;
    // DebouncingOnClickListener drops further clicks that arrive in the same frame as one already
    // handled, so a fast double tap calls clickEvent once. Every listener in this constructor
    // calls the same target.clickEvent(view), which branches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    target.mTvInviteFriendsDesc = Utils.findOptionalViewAsType(source, R.id.tv_invite_friends_des, "field 'mTvInviteFriendsDesc'", TextView.class);
    target.mTvInviteCodeDesc = Utils.findOptionalViewAsType(source, R.id.tv_invitation_code_des, "field 'mTvInviteCodeDesc'", TextView.class);
    // The back button is only a click target. No fragment field receives it, so it is reachable
    // only through viewBack.
    view = source.findViewById(R.id.iv_back);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    view = source.findViewById(R.id.mine_information_layout);
    viewMineInformationLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    view = source.findViewById(R.id.fans_click_layout);
    viewFansClickLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    view = source.findViewById(R.id.praise_click_layout);
    viewPraiseClickLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    view = source.findViewById(R.id.comment_click_layout);
    viewCommentClickLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    view = source.findViewById(R.id.contact_me_click_layout);
    viewContactMeClickLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    view = source.findViewById(R.id.message_click_layout);
    viewMessageClickLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    view = source.findViewById(R.id.red_packet_click_layout);
    viewRedPacketClickLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    view = source.findViewById(R.id.drafts_click_layout);
    viewDraftsClickLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    view = source.findViewById(R.id.praised_video_click_layout);
    viewPraisedVideoClickLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    view = source.findViewById(R.id.add_friends_click_layout);
    viewAddFriendsClickLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    view = source.findViewById(R.id.feedback_click_layout);
    viewFeedbackClickLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    view = source.findViewById(R.id.setting_click_layout);
    viewSettingClickLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    view = source.findViewById(R.id.invite_friends_click_layout);
    viewInviteFriendsClickLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
    // Last click target. It is bound the same way as the ones above, and unbind() detaches it last
    // as well.
    view = source.findViewById(R.id.invite_friends_layout);
    viewInviteFriendsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickEvent(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first and then the field is nulled. A second call therefore
    // finds null and throws IllegalStateException, instead of running the clearing twice.
    PersonalPageFragmentShining target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the old view tree once the view
    // is unbound.
    target.mIvBlurBg = null;
    target.mToolbarBg = null;
    target.mTitleTxt = null;
    target.mScrollView = null;
    target.mMineAvatar = null;
    target.mIvVType = null;
    target.mMyNameTxt = null;
    target.mAttentionNumTxt = null;
    target.mFansNumTxt = null;
    target.mPraiseNumTxt = null;
    target.mMessageAvatar = null;
    target.mMessageNameTxt = null;
    target.mMessageStatus = null;
    target.mMessageContentTxt = null;
    target.mMessageTimeTxt = null;
    target.mMessageNewView = null;
    target.mTvFansNew = null;
    target.mTvPraiseNew = null;
    target.mTvCommentNew = null;
    target.mTvContactMeNew = null;
    target.mIvMessageType = null;
    target.mMessageContentLayout = null;
    target.mTvDraftsNum = null;
    target.mTvWalletDesc = null;
    target.mInvitationCodeLayout = null;
    target.mTvInviteFriendsDesc = null;
    target.mTvInviteCodeDesc = null;

    // Each listener is removed before its field is cleared. This stops a late click from calling
    // clickEvent on a fragment whose view fields are already null.
    viewInvitationCodeLayout.setOnClickListener(null);
    viewInvitationCodeLayout = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewMineInformationLayout.setOnClickListener(null);
    viewMineInformationLayout = null;
    viewFansClickLayout.setOnClickListener(null);
    viewFansClickLayout = null;
    viewPraiseClickLayout.setOnClickListener(null);
    viewPraiseClickLayout = null;
    viewCommentClickLayout.setOnClickListener(null);
    viewCommentClickLayout = null;
    viewContactMeClickLayout.setOnClickListener(null);
    viewContactMeClickLayout = null;
    viewMessageClickLayout.setOnClickListener(null);
    viewMessageClickLayout = null;
    viewRedPacketClickLayout.setOnClickListener(null);
    viewRedPacketClickLayout = null;
    viewDraftsClickLayout.setOnClickListener(null);
    viewDraftsClickLayout = null;
    viewPraisedVideoClickLayout.setOnClickListener(null);
    viewPraisedVideoClickLayout = null;
    viewAddFriendsClickLayout.setOnClickListener(null);
    viewAddFriendsClickLayout = null;
    viewFeedbackClickLayout.setOnClickListener(null);
    viewFeedbackClickLayout = null;
    viewSettingClickLayout.setOnClickListener(null);
    viewSettingClickLayout = null;
    viewInviteFriendsClickLayout.setOnClickListener(null);
    viewInviteFriendsClickLayout = null;
    viewInviteFriendsLayout.setOnClickListener(null);
    viewInviteFriendsLayout = null;
  }
}

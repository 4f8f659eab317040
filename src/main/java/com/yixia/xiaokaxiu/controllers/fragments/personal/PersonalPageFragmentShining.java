/*
 * Drives the current or viewed member's personal page: onAttach reads the member id, nickname and
 * avatar from the arguments, initData builds a MemberPresenter and an invitation-code dialog that
 * share it, and initListeners wires the toolbar fade and fills cached tip labels. loadData then
 * fires four asynchronous requests (member info, invitation-code visibility, latest system
 * message, unread counts) whose listener callbacks below fill the views, plus a synchronous local
 * drafts count. The member field filled by onMemberInfo is read later by the click handlers, and
 * loadData runs again each time the fragment is unhidden. The presenter and the event bus
 * registration made in initData are released in onDestroyView.
 */
package com.yixia.xiaokaxiu.controllers.fragments.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.libs.android.utils.DateUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.addFriends.huangka.AddFriendsActivity;
import com.yixia.xiaokaxiu.controllers.activity.message.AboutMeActivity;
import com.yixia.xiaokaxiu.controllers.activity.message.CommentActivity;
import com.yixia.xiaokaxiu.controllers.activity.message.FansMessageActivity;
import com.yixia.xiaokaxiu.controllers.activity.message.LikeActivity;
import com.yixia.xiaokaxiu.controllers.activity.message.SystemMessageActivity;
import com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity;
import com.yixia.xiaokaxiu.controllers.activity.reward.RewardTopicActivity;
import com.yixia.xiaokaxiu.controllers.activity.setting.SuggestBackActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.HomeActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.SettingActivity;
import com.yixia.xiaokaxiu.controllers.activity.video.VideoListLikeActivity;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.MessageModel;
import com.yixia.xiaokaxiu.model.SystemMessModel;
import com.yixia.xiaokaxiu.net.data.GetMemberInvitationCodeResult;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;

import org.greenrobot.eventbus.ThreadMode;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.AppPreferences;
import unnamed.BaseFragment;
import unnamed.ConfigManager;
import unnamed.ConvertUtils;
import unnamed.CountFormatter;
import unnamed.EditorManager;
import unnamed.EventBusHelper;
import unnamed.EventStatistics;
import unnamed.InvitationCodeDialog;
import unnamed.InvitationCodeListener;
import unnamed.MemberInfoListener;
import unnamed.MemberPresenter;
import unnamed.MemberUpdateListener;
import unnamed.ResizeOptionsUtil;
import unnamed.StringUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SystemMessageListener;
import unnamed.ToastHelper;
import unnamed.ToastUtils;
import unnamed.UserSession;

/**
 * Implements the four listener interfaces so the presenter and the invitation-code dialog can
 * report their results straight back into this fragment.
 */
public class PersonalPageFragmentShining extends BaseFragment implements MemberInfoListener,
    SystemMessageListener, MemberUpdateListener, InvitationCodeListener {

  @BindView(R.id.tv_draftsNum) TextView mTvDraftsNum;
  @BindView(R.id.tv_wallet_desc) TextView mTvWalletDesc;
  @BindView(R.id.tv_invitation_friends_desc) TextView mTvInviteFriendsDesc;
  @BindView(R.id.tv_invitation_code_desc) TextView mTvInviteCodeDesc;

  @BindView(R.id.scrollview) NestedScrollView mScrollView;
  @BindView(R.id.my_name) TextView mMyNameTxt;
  @BindView(R.id.mine_avatar) SimpleDraweeView mMineAvatar;
  @BindView(R.id.tv_fans_new) TextView mTvFansNew;
  @BindView(R.id.tv_praise_new) TextView mTvPraiseNew;
  @BindView(R.id.tv_comment_new) TextView mTvCommentNew;
  @BindView(R.id.tv_contact_me_new) TextView mTvContactMeNew;
  @BindView(R.id.attention_num_txt) TextView mAttentionNumTxt;
  @BindView(R.id.fans_num_txt) TextView mFansNumTxt;
  @BindView(R.id.praise_num_txt) TextView mPraiseNumTxt;
  @BindView(R.id.iv_message_type) ImageView mIvMessageType;
  @BindView(R.id.message_avatar) SimpleDraweeView mMessageAvatar;
  @BindView(R.id.message_name_txt) TextView mMessageNameTxt;
  @BindView(R.id.message_time_txt) TextView mMessageTimeTxt;
  @BindView(R.id.message_content_txt) TextView mMessageContentTxt;
  @BindView(R.id.message_content_layout) View mMessageContentLayout;
  @BindView(R.id.message_status) TextView mMessageStatus;
  @BindView(R.id.message_new_view) View mMessageNewView;

  @BindView(R.id.iv_blur_bg) SimpleDraweeView mIvBlurBg;

  @BindView(R.id.toolbar_bg) View mToolbarBg;
  @BindView(R.id.tv_title) TextView mTitleTxt;
  @BindView(R.id.iv_v_type) ImageView mIvVType;

  @BindView(R.id.invitation_code_layout) View mInvitationCodeLayout;

  /**
   * True when the arguments say so, or otherwise when UserSession matches memberId and
   * memberNickname to the signed-in user; it is forwarded as the "person" extra to the fans and
   * liked-videos screens.
   */
  private boolean isPersonPage = false;
  private Activity activity;
  private boolean commentMyPage;
  private long memberId; // 被查询人的id
  private String memberNickname; // 要查看的人的昵称
  private String memberAvatar; // 要查看的人的头像

  private Boolean isHidden = true;
  /**
   * Null until onMemberInfo arrives; the fans and liked-videos clicks check it and show a
   * net_error toast while it is still null.
   */
  private MemberModel member;
  /**
   * Created in initData, shared with the invitation-code dialog, and released in onDestroyView.
   */
  private MemberPresenter presenter;

  /**
   * The dialog submits codes through the shared presenter and reports success or failure back
   * through this fragment's InvitationCodeListener methods.
   */
  private InvitationCodeDialog invitationCodeDialog;

  @Override
  protected int getLayoutId() {
    return R.layout.personal_page_shining_fragment;
  }

  @Override
  protected void initData() {
    // Cached here and reused for intents, toasts, error handling and string formatting throughout
    // the fragment.
    activity = getActivity();
    presenter = new MemberPresenter();
    invitationCodeDialog = new InvitationCodeDialog(activity);
    invitationCodeDialog.setPresenter(presenter);
    invitationCodeDialog.setListener(this);
    // Enables the @Subscribe method onEventMainThread; it must be paired with the unregister call
    // in onDestroyView.
    EventBusHelper.getInstance().register(this);
  }

  @Override
  protected void initListeners() {
    mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      // Kept across callbacks so that, past the fade range, alpha is only pushed to the view once
      // instead of on every scroll event.
      private float lastAlpha = 0, alpha;

      @Override
      public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX,
          int oldScrollY) {
        // fade the toolbar background in over the first 250px of scrolling
        if (scrollY <= 250) {
          // Linear ramp, for example scrollY 125 gives 0.5 and scrollY 250 gives 1.0.
          lastAlpha = scrollY / 250F;
          alpha = lastAlpha;
          PersonalPageFragmentShining.this.mToolbarBg.setAlpha(alpha);
        } else {
          // Covers a fling that jumps past the range, for example from 200 (alpha 0.8) straight to
          // 400: the background snaps to fully opaque once, then this branch does nothing further.
          if (alpha < 1) {
            alpha = 1;
            PersonalPageFragmentShining.this.mToolbarBg.setAlpha(alpha);
          }
        }
      }
    });

    // Shows the name and avatar passed in the arguments at once; refreshMemberInfo later
    // overwrites the name with the server's value.
    if (!TextUtils.isEmpty(memberNickname)) {
      mMyNameTxt.setText(memberNickname);
    }
    if (!TextUtils.isEmpty(memberAvatar)) {
      FrescoDataSubscriber.loadImage(mMineAvatar, memberAvatar);
      // The same avatar URL feeds both the round avatar and the blurred header background.
      FrescoDataSubscriber.loadBlurImage(activity, mIvBlurBg, memberAvatar,
          ResizeOptionsUtil.create(false));
    }

    // Each of the three tip labels is shown only when its preference key holds a non-empty string;
    // TextUtils.isEmpty also treats a missing (null) value as empty, which hides the label.
    String walletTip = AppPreferences.getInstance().getString("wallet_tip");
    if (!TextUtils.isEmpty(walletTip)) {
      mTvWalletDesc.setVisibility(View.VISIBLE);
      mTvWalletDesc.setText(walletTip);
    } else {
      mTvWalletDesc.setVisibility(View.GONE);
    }

    String inviteFriendsTip = AppPreferences.getInstance().getString("invite_friend_tips");
    if (!TextUtils.isEmpty(inviteFriendsTip)) {
      mTvInviteFriendsDesc.setVisibility(View.VISIBLE);
      mTvInviteFriendsDesc.setText(inviteFriendsTip);
    } else {
      mTvInviteFriendsDesc.setVisibility(View.GONE);
    }

    String inviteCodeTip = AppPreferences.getInstance().getString("input_invitecode_tips");
    if (!TextUtils.isEmpty(inviteCodeTip)) {
      mTvInviteCodeDesc.setVisibility(View.VISIBLE);
      mTvInviteCodeDesc.setText(inviteCodeTip);
    } else {
      mTvInviteCodeDesc.setVisibility(View.GONE);
    }

  }

  @Override
  protected void loadData() {
    // All four requests are asynchronous and their results arrive through the listener callbacks
    // below; memberId goes out as a string, so a failed argument parse sends its converted
    // default.
    presenter.requestMember(ConvertUtils.longToString(memberId), (MemberUpdateListener)this);
    presenter.requestInvitationCode(ConvertUtils.longToString(memberId), (InvitationCodeListener) this);
    presenter.requestLatestSystemMessage(this);
    // On failure the response handles its own error against the activity and the badges keep their
    // previous state; on success responseData is cast to MessageModel.
    presenter.requestMessageCount(new SXBaseDataRequest.SXBaseDataRequestListener() {
      @Override
      public void requestDidStarted(SXBaseDataRequest request) {

      }

      @Override
      public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
        if (!response.isSuccess()) {
          response.handleError(activity);
          return;
        }
        MessageModel messageModel = (MessageModel) response.responseData;
        updateMessageNotifications(messageModel);
      }
    });
    // Unlike the requests above, the drafts count is read locally and applied immediately.
    updateDraftsCount();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // With no arguments the host activity is finished and the fields keep their defaults: memberId
    // 0 and null nickname and avatar.
    Bundle arguments = getArguments();
    if (arguments == null) {
      getActivity().finish();
      return;
    }
    isPersonPage = arguments.getBoolean("isperson", false);
    commentMyPage = arguments.getBoolean("isCommentMyPage", false);
    // The id arrives as a string extra and is stored as a long; click handlers turn it back into a
    // string when forwarding it.
    memberId = ConvertUtils.toLong(arguments.getString("memberid"));
    memberNickname = arguments.getString("membernickname");
    memberAvatar = arguments.getString("memberavatar");
    // The explicit "isperson" flag wins; only when it is false is the current-user check
    // consulted.
    if (!isPersonPage) {
      isPersonPage = UserSession.isCurrentUser(memberId, memberNickname);
    }
  }

  @OnClick({R.id.mine_information_layout, R.id.invitation_code_layout,
      R.id.red_packet_click_layout, R.id.invite_friends_layout, R.id.drafts_click_layout,
      R.id.message_click_layout, R.id.fans_click_layout, R.id.praise_click_layout,
      R.id.praised_video_click_layout, R.id.comment_click_layout, R.id.contact_me_click_layout,
      R.id.setting_click_layout, R.id.add_friends_click_layout, R.id.feedback_click_layout,
      R.id.iv_back})
  public void clickEvent(View v) {
    Intent intent;
    switch (v.getId()) {
      // The cast requires the host activity to be a HomeActivity; any other host throws
      // ClassCastException here.
      case R.id.iv_back:
        ((HomeActivity) activity).showHomeTab();
        break;
      case R.id.mine_information_layout:
        intent = new Intent(activity, PersonalPageActivity.class);
        // type 1 is passed through unchanged to PersonalPageActivity.
        intent.putExtra("memberid", String.valueOf(memberId));
        intent.putExtra("type", 1);
        startActivity(intent);
        EventStatistics.logMineInfoClick(activity, "0");
        break;
      case R.id.invitation_code_layout:
        invitationCodeDialog.show();
        break;
      case R.id.red_packet_click_layout:
        intent = new Intent();
        intent.setClass(activity, RewardTopicActivity.class);
        startActivity(intent);
        break;
      case R.id.invite_friends_layout:
        openInviteFriendsWeb();
        break;
      case R.id.drafts_click_layout:
        intent = new Intent();
        // Started by class name string, so the target activity is resolved only at runtime.
        intent.setClassName(activity, "com.yixia.xiaokaxiu.controllers.activity.video.DraftsActivity");
        startActivity(intent);
        EventStatistics.logDraftsClick(activity);
        break;
      case R.id.message_click_layout:
        intent = new Intent();
        intent.setClass(activity, SystemMessageActivity.class);
        // The red dot is cleared locally before opening; the next loadData shows it again if
        // sys_count is still non-zero.
        mMessageNewView.setVisibility(View.GONE);
        activity.startActivity(intent);
        EventStatistics.logMessageClick(activity);
        break;
      case R.id.fans_click_layout:
        // The sex extra needs the loaded member; the fans click is logged whether or not the
        // screen opens.
        if (member != null) {
          intent = new Intent(activity, FansMessageActivity.class);
          intent.putExtra("sex", member.getSex());
          intent.putExtra("person", isPersonPage);
          intent.putExtra("memberid", String.valueOf(memberId));
          mTvFansNew.setVisibility(View.GONE);
          startActivity(intent);
        } else {
          ToastUtils.show(activity, R.string.net_error);
        }
        EventStatistics.logFansClick(activity);
        break;
      case R.id.praise_click_layout:
        // Like, comment and contact-me share request code 60004, settings uses 50007 and liked
        // videos 50010; each unread badge is hidden as soon as its screen is opened.
        startActivityForResult(new Intent(activity, LikeActivity.class), 60004);
        mTvPraiseNew.setVisibility(View.GONE);
        EventStatistics.logPraiseClick(activity);
        break;
      case R.id.setting_click_layout:
        startActivityForResult(new Intent(activity, SettingActivity.class), 50007);
        break;
      case R.id.comment_click_layout:
        startActivityForResult(new Intent(activity, CommentActivity.class), 60004);
        mTvCommentNew.setVisibility(View.GONE);
        EventStatistics.logCommentClick(activity);
        break;
      case R.id.contact_me_click_layout:
        startActivityForResult(new Intent(activity, AboutMeActivity.class), 60004);
        mTvContactMeNew.setVisibility(View.GONE);
        break;
      case R.id.feedback_click_layout:
        intent = new Intent(getActivity(), SuggestBackActivity.class);
        startActivity(intent);
        break;
      case R.id.add_friends_click_layout:
        startActivity(new Intent(activity, AddFriendsActivity.class));
        EventStatistics.logAddFriendsClick(activity);
        break;
      case R.id.praised_video_click_layout:
        if (member != null) {
          intent = new Intent(activity, VideoListLikeActivity.class);
          intent.putExtra("sex", member.getSex());
          intent.putExtra("person", isPersonPage);
          // Forwards the id from the loaded member rather than the memberId field taken from the
          // arguments.
          intent.putExtra("memberid", member.getMemberid());
          startActivityForResult(intent, 50010);
          EventStatistics.logLikedVideosClick(activity);
        } else {
          ToastUtils.show(activity, R.string.net_error);
        }
        break;
    }
  }

  /**
   * Only the two named event strings trigger a recount; any other string, empty or null, is
   * ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(String message) {
    if (!TextUtils.isEmpty(message)) {
      if (message.equals("UPDATE_LOCAL_VIDEO_COUNT") ||
          message.equals("UPLOAD_VIDEO_SUCCESS")) {
        // Delivery on the main thread means this Handler binds to the main looper, so the recount
        // touches the views one second after the event.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            updateDraftsCount();
          }
        }, 1000);
      }
    }
  }

  private void openInviteFriendsWeb() {
    Intent intent = new Intent();
    // Opens the web screen by class name with the invite URL from ConfigManager and a fixed page
    // title.
    intent.setClassName(activity, "com.yixia.xiaokaxiu.onewebview.view.XKXWebviewActivity");
    intent.putExtra("url", ConfigManager.getInstance().getInviteFriendsUrl());
    intent.putExtra("XIAOKAXIU_WEB_TITLE", "邀请好友");
    activity.startActivity(intent);
  }

  private void updateDraftsCount() {
    // Counts the draft manager's project list; for example 3 projects format draft_left_num with
    // "3", while 0 hides the label.
    int draftsCount = EditorManager.getInstance().getDraftManager().getDraftsProjectList().size();
    if (draftsCount != 0) {
      mTvDraftsNum.setVisibility(View.VISIBLE);
      mTvDraftsNum.setText(String.format(activity.getString(R.string.draft_left_num), String.valueOf(draftsCount)));
    } else {
      mTvDraftsNum.setVisibility(View.GONE);
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Each time the fragment becomes visible again loadData re-runs, refreshing member info,
    // badges and the drafts count.
    isHidden = hidden;
    if (!isHidden) {
      loadData();
    }
  }

  private void refreshMemberInfo() {
    // Requires member to be non-null; it is only called from onMemberInfo after the field is set.
    mMyNameTxt.setText(member.getNickname());
    String account = member.getPayaccount();
    // A non-empty pay account is copied into the cached session member and saved, but only when a
    // session member exists.
    if (!TextUtils.isEmpty(account)) {
      MemberModel memberModel = UserSession.getCurrentMember();
      if (memberModel != null) {
        memberModel.setPayaccount(account);
        UserSession.saveCurrentMember(memberModel);
      }
    }
    mAttentionNumTxt.setText(StringUtil.formatNumber(member.getFocustotal()));
    mFansNumTxt.setText(StringUtil.formatNumber(member.getFanstotal()));
    mPraiseNumTxt.setText(StringUtil.formatNumber(member.getMember_praise()));
    // mtype "2" shows the star badge, "3" the ordinary badge, and any other value hides the badge.
    if (member.getMtype().equals("2")) {
      mIvVType.setVisibility(View.VISIBLE);
      mIvVType.setImageResource(R.drawable.personal_v_star_icon);
    } else if (member.getMtype().equals("3")) {
      mIvVType.setVisibility(View.VISIBLE);
      mIvVType.setImageResource(R.drawable.personal_v_ordinary_icon);
    } else {
      mIvVType.setVisibility(View.GONE);
    }
  }

  /***************** Listeners **********************************************/

  @Override
  public void onMemberInfo(MemberModel member) {
    // Stored before refreshing so the click handlers can read the same model later.
    this.member = member;
    refreshMemberInfo();
  }

  @Override
  public void onSystemMessage(SystemMessModel systemMessModel) {
    // A null model leaves the whole message preview unchanged.
    if (systemMessModel != null) {
      // The preview line shows the model's nickname; when it is empty the content row is hidden.
      if (!TextUtils.isEmpty(systemMessModel.getNickname())) {
        mMessageContentTxt.setText(systemMessModel.getNickname());
        mMessageContentLayout.setVisibility(View.VISIBLE);
      } else {
        mMessageContentLayout.setVisibility(View.GONE);
      }
      int messageType = systemMessModel.getMsgtype();
      // Message types 14 and 6 share the topic icon, 13 uses the music icon, and every other type
      // hides the icon.
      switch (messageType) {
        case 14:
        case 6:
          mIvMessageType.setVisibility(View.VISIBLE);
          mIvMessageType.setImageResource(R.drawable.topic_icon);
          break;
        case 13:
          mIvMessageType.setVisibility(View.VISIBLE);
          mIvMessageType.setImageResource(R.drawable.message_music_icon);
          break;
        default:
          mIvMessageType.setVisibility(View.GONE);
      }
      // createtime is multiplied by 1000L as a long, converting seconds to the milliseconds
      // DateUtil expects; for example 1,000,000 s becomes 1,000,000,000 ms.
      mMessageTimeTxt.setText(ConvertUtils
          .objectToString(DateUtil.formatTime(systemMessModel.getCreatetime() * 1000L)));
    }
  }

  private void updateMessageNotifications(MessageModel messageModel) {
    // Returns without touching any badge when the model or the dot view is null.
    if (messageModel == null || mMessageNewView == null) {
      return;
    }
    // Each counter follows the same rule: zero hides its badge, and any other value shows it,
    // formatted by CountFormatter for the four numeric badges while the system-message dot carries
    // no number.
    if (messageModel.getSys_count() == 0) {
      mMessageNewView.setVisibility(View.GONE);
    } else {
      mMessageNewView.setVisibility(View.VISIBLE);
    }
    if (messageModel.getFans_count() == 0) {
      mTvFansNew.setVisibility(View.GONE);
    } else {
      mTvFansNew.setVisibility(View.VISIBLE);
      mTvFansNew.setText(CountFormatter.format(messageModel.getFans_count()));
    }
    if (messageModel.getPraise_count() == 0) {
      mTvPraiseNew.setVisibility(View.GONE);
    } else {
      mTvPraiseNew.setVisibility(View.VISIBLE);
      mTvPraiseNew.setText(CountFormatter.format(messageModel.getPraise_count()));
    }
    if (messageModel.getComment_count() == 0) {
      mTvCommentNew.setVisibility(View.GONE);
    } else {
      mTvCommentNew.setVisibility(View.VISIBLE);
      mTvCommentNew.setText(CountFormatter.format(messageModel.getComment_count()));
    }
    if (messageModel.getAt_count() == 0) {
      mTvContactMeNew.setVisibility(View.GONE);
    } else {
      mTvContactMeNew.setVisibility(View.VISIBLE);
      mTvContactMeNew.setText(CountFormatter.format(messageModel.getAt_count()));
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the presenter this fragment and the invitation-code dialog share, and stops event
    // delivery before the views go away.
    presenter.release();
    EventBusHelper.getInstance().unregister(this);
  }

  @Override
  public void onMemberUpdateStarted() {

  }

  @Override
  public void onMemberUpdateFinished(int responseCode) {

  }

  @Override
  public void onInvitationCodeInfo(GetMemberInvitationCodeResult.GetMemberInvitationCodeData data) {
    // Only the value 1 shows the invitation-code entry; any other value hides it.
    if (data.getIs_show_invitecode() == 1) {
      mInvitationCodeLayout.setVisibility(View.VISIBLE);
    } else {
      mInvitationCodeLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onInvitationCodeSuccess() {
    // After a successful submission the dialog closes and the entry is hidden; a later loadData
    // re-applies the server's visibility flag.
    ToastHelper.getInstance().show(activity, "输入邀请码成功");
    invitationCodeDialog.dismiss();
    mInvitationCodeLayout.setVisibility(View.GONE);
  }

  @Override
  public void onInvitationCodeError(int result_code) {
    // Code 6002 gets its own message inside the dialog; every other code gets the generic one, and
    // the dialog stays open in both cases.
    if (result_code == 6002) {
      invitationCodeDialog.showError(getString(R.string.input_invitation_code_error_6002));
    } else {
      invitationCodeDialog.showError(getString(R.string.input_invitation_code_error_0));
    }
  }
}

/*
 * Defines the event ids and "type" values sent to MobclickAgent, and wraps UmengUpdateAgent for
 * automatic and manual update checks. Event reporting goes through reportToUmengByType, which
 * sends one event id with a single "type" entry. The update helpers share UmengUpdateAgent's
 * global settings. checkUpdateByBtn turns off auto-popup and installs its own listener, and these
 * stay in force until setDefault resets them. homeUpdate therefore calls setDefault before every
 * automatic check.
 */
package com.yixia.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.widget.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.HashMap;

/**
 * 友盟统计
 */
public class UmengUtil {
    /**sdcard是否存在*/
    public final static String SD_EXITS="SD_EXITS";
    /**
     * Paired with SD_EXITS; each value is the same as its constant's name, so the recorded event
     * id can be read straight from the code.
     */
    public final static String SD_NO_EXITS="SD_NO_EXITS";

    /**
     * The value is the event id that gets recorded, so renaming the constant changes nothing, but
     * editing the string sends a different event id.
     */
    public final static String MyViewDidLoad = "MyViewDidLoad";

    public final static String UserViewDidLoad = "UserViewDidLoad";
    /**个人主页打开*/
    public final static String didLoadUserHomePage = "didLoadUserHomePage";

    /**录制*/
    public final static String IndexStartRecord = "IndexStartRecord";
    /**
     * Several event ids share the "Index" prefix; each is an independent string, and no code here
     * groups them.
     */
    public final static String IndexCancelRecord = "IndexCancelRecord";
    public final static String IndexLibClick = "IndexLibClick";
    public final static String IndexMenuClick = "IndexMenuClick";
    public final static String IndexMessageClick = "IndexMessageClick";
    public final static String IndexPlayMusic = "IndexPlayMusic";
    /**
     * Five labels, kept identical to the first five in StarRecordInterface, so a value from either
     * interface compares equal by content.
     */
    public interface CancelRecordInterface{
        public final static String yuanchuang = "原创";
        public final static String heyan = "合演";
        public final static String duizui = "对嘴";
        public final static String faqiheyan = "发起合演";
        public final static String event = "活动";
    }
    /**
     * Same labels as CancelRecordInterface, plus onlinetheme, which has no counterpart there.
     */
    public interface StarRecordInterface{
        public final static String yuanchuang = "原创";
        public final static String heyan = "合演";
        public final static String duizui = "对嘴";
        public final static String faqiheyan = "发起合演";
        public final static String event = "活动";
        /**
         * 从线上主题返回点击的开始录制时
         */
        public final static String onlinetheme = "线上主题使用上传";
    }
    /**拍摄方式*/
    public final static String CaptureTypeSelected = "CaptureTypeSelected";

    /**
     * A three-label subset of the record labels; the campaign and initiate-cooperation labels are
     * not included.
     */
    public interface CaptureTypeInterface{
        public final static String yuanchuang = "原创";
        public final static String heyan = "合演";
        public final static String duizui = "对嘴";
    }



    //主题使用上传 VideoWithTopicUploadSuccess

    public final static String VideoWithTopicUploadSuccess = "VideoWithTopicUploadSuccess";
    /**
     * A separate id from VideoWithTopicUploadSuccess; neither constant refers to the other.
     */
    public final static String OnLineThemeUpload = "OnLineThemeUpload";

    /**音乐相关*/
    public final static String UsedMusic = "UsedMusic";
    /**
     * Music-selection ids that differ only by the page where the selection happened; the call site
     * decides which one is sent.
     */
    public final static String LibMusicSelect = "LibMusicSelect";
    public final static String SearchMusicSelect = "SearchMusicSelect";
    public final static String AudioIndexSelect = "AudioIndexSelect";
    public final static String ThemeUsedWhenExport = "ThemeUsedWhenExport";
    public final static String MusicUsedSuccess = "MusicUsedSuccess";
    // 音乐预览播放
    public final static String LibPlayMusic = "LibPlayMusic";
    //直接打开视频详情页 LoadVideoDetailPage
    public final static String LoadVideoDetailPage = "LoadVideoDetailPage";
    //视频详情页点击评论视频 DetailCommentVideo
    public final static String DetailCommentVideo = "DetailCommentVideo";
    //视频详情页点击赞视频 DetailLikeVideo
    public final static String DetailLikeVideo = "DetailLikeVideo";
    //视频详情页面听音乐按钮 DetailPageMusicSelect1
    public final static String DetailPageMusicSelect1 = "DetailPageMusicSelect1";
    //视频详情页面跳转到音乐详情页的使用按钮 DetailPageMusicSelect2
    public final static String DetailPageMusicSelect2 = "DetailPageMusicSelect2";

    //打开音乐详情页描述
    public final static String OpenAudioDetailPage = "OpenAudioDetailPage";
    /**
     * Each value is meant to go with the OpenAudioDetailPage event to tell apart where the page
     * was opened from; values are sent exactly as written, spaces included.
     */
    public interface OpenAudioDetailPageFrom{
        public final static String from_video_detail = "from_video_detail"; //from video detail
        public final static String from_lib = "from lib"; //from lib
        public final static String from_collection = "from_collection"; //from collection
        public final static String from_search = "from_search"; //from search
    }
    /**编辑视频信息*/
    public final static String EditVideoDesc = "EditVideoDesc";
    /**
     * Cover and export-cancel ids sit next to EditVideoDesc and share nothing but the grouping.
     */
    public final static String VideoCoverSet = "VideoCoverSet";
    public final static String VideoExportCancel = "VideoExportCancel";

    /**
     * Upload result ids come in success/failed pairs, and the string values must match exactly for
     * the pairs to line up.
     */
    public final static String qiniuUploadSuccess = "qiniuUploadSuccess";
    public final static String qiniuUploadFailed = " qiniuUploadFailed";
    /**上传到小咖秀*/
    public final static String UploadToxiaokaxiuSuccess = "UploadToxiaokaxiuSuccess";
    /**
     * Failure counterpart of UploadToxiaokaxiuSuccess; VideoInfoSubmitFailedInfo below is a
     * separate id.
     */
    public final static String UploadToxiaokaxiuFailed = "UploadToxiaokaxiuFailed";
    public final static String VideoInfoSubmitFailedInfo = "VideoInfoSubmitFailedInfo";
    /**保存到相机*/
    public final static String saveToCamera = "saveToCamera";
    /**视频分享*/
    public final static String videoShare = "Share";
    /**
     * videoShare's value is "Share", not its constant name, so searching recorded data by the
     * constant name will not find it.
     */
    public final static String DidLoadShareView = "DidLoadShareView";
    /**
     * The share_* values here are the same strings as the top-level share_* constants further
     * down, so either set can be used interchangeably.
     */
    public interface videoShareType{
        public final static String delete = "delete"; //删除
        public final static String report = "report"; //举报
        public final static String Message = "Message"; //私信
        public final static String more = "more"; //分享更多
        public final static String copyLink = "copyLink"; //复制链接

        /**
         * "qq", "weixin" and "weibo" also appear in LoginClickType; the string alone does not tell
         * whether it came from a share or a login.
         */
        public final static String share_qq = "qq";//"分享到qq好友",
        public final static String share_qq_zone = "qq_zone";//"分享到qq空间",
        public final static String share_weibo = "weibo";//"分享到微博",
        public final static String share_weixin = "weixin";//"分享到微信",
        public final static String share_weixinFriends = "weixinFriends";//"分享到微信朋友圈",

    }
    /**
     * Single id with no type interface attached; any type value is up to the caller.
     */
    public final static String ADClick = "ADClick";
    /**用户行为*/
    public final static String LoginClick = "LoginClick";
    /**
     * Login channel labels; mobile is the only one with no matching share label.
     */
    public interface LoginClickType{
        public final static String mobile = "mobile";
        public final static String qq = "qq";
        public final static String weixin = "weixin";
        public final static String weibo = "weibo";
    }
    /**
     * Registration and profile ids, each a plain string with no shared parameters.
     */
    public final static String RegisterClick = "RegisterClick";
    public final static String RegisterSuccess = "RegisterSuccess";
    public final static String WriteMoreUserInfo = "WriteMoreUserInfo";
    public final static String MenuLogoutClick = "MenuLogoutClick";
    public final static String GoToShare = "GoToShare";
    public final static String DoSearchEvent = "DoSearchEvent";
    public final static String DoFollowFriend = "DoFollowFriend";
    public final static String InviteFriend = "InviteFriend";
    /**
     * 微信好友关系
     */
    public final static String DoFollowFriends = "DoFollowFriends";
    /**
     * Page-load ids; like all ids here, whatever type value goes with them is chosen at the call
     * site.
     */
    public final static String LoadMyPage = "LoadMyPage";
    public final static String LoadUserPage = "LoadUserPage";
    public final static String DoUploadEvent = "DoUploadEvent";
    public final static String DoUserSearchEvent = "DoUserSearchEvent";
    public final static String LoadNewestVideoPage = "LoadNewestVideoPage";
    public final static String LoadHotestVideoPage = "LoadHotestVideoPage";
    public final static String LoadDraftPage = "LoadDraftPage";
    /**
     * 草稿拍摄来的预览返回按钮
     */
    public final static String GiveUpVideoFromPre = "GiveUpVideoFromPre";
    /**
     * GiveUpVideo is separate from GiveUpVideoFromPre above, so the two exits are counted apart.
     */
    public final static String GiveUpVideo = "GiveUpVideo";
    public final static String ComposedSuccess = "ComposedSuccess";
    public final static String editSelfInfoDone = "editSelfInfoDone";
    public final static String AppAwakeFromweb = "AppAwakeFromweb";

    // 关心的事件
    // 1、 合演发起者上传成功 InitiateRecordUpload
    public final static String InitiateRecordUpload = "InitiateRecordUpload";
    // 2、 合演参与者上传成功 CooperateRecordUpload
    public final static String CooperateRecordUpload = "CooperateRecordUpload";
    // 3、 合演参与者点击合演 CooperateRecord
    public final static String CooperateRecord = "CooperateRecord";
    // 4、 合演发起者发起合演 InitiateRecord
    public final static String InitiateRecord = "InitiateRecord";
    // 5、 合演发起者合演完成发布 InitiateRecordSuccess
    public final static String InitiateRecordSuccess = "InitiateRecordSuccess";
    // 6、 点击通知的合演邀请 CooperatingInvite
    public final static String CooperatingInvite = "CooperatingInvite";
    // 7、 原创视频上传 OriginalUpload
    public final static String OriginalUpload = "OriginalUpload";
    // 8、 对嘴提交 DuizuiUpload
    public final static String DuizuiUpload = "DuizuiUpload";
    // 9、 点击推送消息 PushClick
    public final static String PushClick = "PushClick";
    //围观视频
    public final static String HelpHotLike = "HelpHotLike";
    /**
     * HelpHot ids are one id per choice, not one id with a type value.
     */
    public final static String HelpHotNotLike = "HelpHotNotLike";
    public final static String HelpHotSkip = "HelpHotSkip";
    public final static String OpenVideoJudge = "OpenVideoJudge";


    /** 录制页选择使用音乐-关闭广告条 */
    public final static String Barrage_Close = "Barrage_Close";
    /** 原创视频预览返回参数判断 */
    public final static String JudgeVideoCount = "JudgeVideoCount";
    /**最后一个 按钮的点击行为Event3*/
    public final static String JoinActivityBtnClick = "JoinActivityBtnClick";

    /**保存音乐 */
    public final static String DoAudioCollect = "DoAudioCollect";

    /** qq分享 */
    public final static String share_qq = "qq";

    /** qq空间分享 */
    public final static String share_qq_zone = "qq_zone";

    /** 新浪微博分享 */
    public final static String share_weibo = "weibo";

    /** 微信分享 */
    public final static String share_weixin = "weixin";

    /** 微信朋友圈 */
    public final static String share_weixinFriends = "weixinFriends";

    /**
    打开视频后，播放成功与否
     */
    public final static String Player_Play_Success = "Player_Play_Success";
    /**
     * Failure half of the play-result pair; the _gf pair below is a separate set with the same
     * meaning.
     */
    public final static String Player_Play_Failed = "Player_Play_Failed";
    /**
     * 点击扮鬼脸按钮
     */
    public final static String Start_record_click_gf = "Start_record_click_gf";
    /**
     * 扮鬼脸录制完毕进入预览页上传
     */
    public final static String DoUploadEvent_gf = "DoUploadEvent_gf";
    /**
     * 录制页-退出录制
     */
    public final static String IndexCancelRecord_gf = "IndexCancelRecord_gf";
    /**
     * 录制页-开始录制
     */
    public final static String IndexStartRecord_gf = "IndexStartRecord_gf";
    /**
     * 视频广场-点击视频-进入详情
     */
    public final static String LoadVideoDetailPage_gf = "LoadVideoDetailPage_gf";
    /**
     * 播放成功与否
     */
    public final static String Player_Play_Success_gf = "Player_Play_Success_gf";
    /**
     * The _gf suffix makes these ids separate from the un-suffixed ones, so the two flows are
     * counted apart.
     */
    public final static String Player_Play_Failed_gf = "Player_Play_Failed_gf";


    /**
     * 检测更新
     */
    public static void homeUpdate(Activity context){
        // Clears the listener and the manual-check auto-popup setting that checkUpdateByBtn may
        // have left in the global agent state; without this reset, an automatic check would show
        // toasts or skip the dialog.
        setDefault();
        // Runs the check with the defaults just applied: auto-popup on, delta updates on, not
        // limited to Wi-Fi.
        UmengUpdateAgent.update(context);
    }

    /**
     * 手动检测更新，并提示结果
     */
    public static void checkUpdateByBtn(final Activity mContext) {
        // Auto-popup is off so that the listener alone decides what to show; case 0 opens the
        // dialog itself.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        // The listener stays registered in the agent after this call returns, until setDefault
        // replaces it with null.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,
                                         UpdateResponse updateInfo) {
                // Any status other than 0 to 3 falls through silently with no feedback to the
                // user.
                switch (updateStatus) {
                    case 0: // has update
                        // Uses the response handed to the callback, so the dialog shows the update
                        // that was just found.
                        UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
                        break;
                    case 1: // has no update
                        Toast.makeText(mContext, "已经是最新版本！", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case 2: // none wifi
                        Toast.makeText(mContext, "没有wifi连接， " + "只在wifi下更新",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // time out
                        Toast.makeText(mContext, "检查更新超时，请稍后再试",
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        // Called last so that the popup and listener settings above are already in place when the
        // result arrives.
        UmengUpdateAgent.update(mContext);
    }

    /**
     * 恢复更新的默认设置
     */
    public static void setDefault() {
        /* 设置自动增量更新 */
        UmengUpdateAgent.setDeltaUpdate(true);
        /* 有更新时自动弹出提示 */
        UmengUpdateAgent.setUpdateAutoPopup(true);
        /* 设置是否显示Notification的通知 */
        UmengUpdateAgent.setRichNotification(true);
        /* 设置更新界面的样式 */
        UmengUpdateAgent.setUpdateUIStyle(0);
        /* 设置更新UI刷新的回调 */
        UmengUpdateAgent.setUpdateListener(null);
        /* 设置对话框回调 */
        UmengUpdateAgent.setDialogListener(null);
        /* 设置下载监听器 */
        UmengUpdateAgent.setDownloadListener(null);
        /* 不限于Wifi下更新 */
        UmengUpdateAgent.setUpdateOnlyWifi(false);
    }

    /**
     * 匿名统计某个事件(带一个type参数)
     * @param type 分类统计
     */
    public static void reportToUmengByType(Context mContext, String id,
                                            String type) {
        // Any exception is printed and dropped, so a failed report never reaches the caller.
        try {
            // A new map on each call; the event always carries exactly one attribute.
            HashMap<String, String> map = new HashMap<String, String>();
            // A null type still adds the "type" key with a null value; how that is sent is up to
            // MobclickAgent.
            map.put("type", type);
            // For example, id "LoginClick" with type "qq" records LoginClick with {type=qq}.
            MobclickAgent.onEvent(mContext, id, map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

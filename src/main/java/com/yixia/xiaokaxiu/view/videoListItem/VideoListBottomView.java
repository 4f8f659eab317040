/*
 * Draws a video list item's bottom bar: the play count, the like count with a heart that toggles,
 * and a button that opens the more/share page. setVideoModel must run before the bar does
 * anything, because every action returns early while videoModel is null; it also cancels any like
 * requests this view still holds. A like toggle first changes ispraise and praisecount locally
 * through changePraise. It then sends AddPraiseRequest or DelPraiseRequest and, on success, posts
 * a ChoicenessEventBusModle with the updated values. buildShareModel is static and maps a
 * VideoModel into the ShareModel that openMoreActivity hands to the more page.
 */
package com.yixia.xiaokaxiu.view.videoListItem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.ChoicenessEventBusModle;
import com.yixia.xiaokaxiu.model.ShareModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.model.eventbus.VideoLikeModeEvent;

import java.util.HashMap;
import java.util.Map;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.xiaokaxiu.requests.video.DelPraiseRequest;
import unnamed.ConvertUtils;
import unnamed.EventBusHelper;
import unnamed.FileUtil;
import unnamed.LogoutHelper;
import com.yixia.xiaokaxiu.requests.video.AddPraiseRequest;
import unnamed.StorageUtil;
import unnamed.StringUtil;
import unnamed.ClickGuard;
import unnamed.UserSession;

public class VideoListBottomView extends RelativeLayout implements View.OnClickListener {
    /**
     * Host activity used for login checks, launching the more page and skipping work once the
     * screen is finishing.
     */
    private Activity activity;
    //赞
    private ImageView zanIcon;

    //更多
    private ImageView moreIcon;

    //赞的数量
    private TextView zanCountView;

    //播放总数
    private TextView countView;
    // 作品标题
    private TextView titleView;

    private VideoModel videoModel;
    private ShareModel shareModel;

    /**
     * Latest like request; each new like cancels and replaces the previous one, and
     * cancelPraiseRequest does the same for unlikes.
     */
    private AddPraiseRequest praiseRequest;
    private DelPraiseRequest cancelPraiseRequest;


    public VideoListBottomView(Context context) {
        super(context);
        init(context);

    }

    public VideoListBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoListBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The constructor's Context is cast here, so this view must be created with an Activity
        // context or a ClassCastException is thrown.
        activity = (Activity) context;
        // If the activity is finishing nothing is inflated and every view field stays null; the
        // null checks in the other methods cover that case.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LayoutInflater.from(activity).inflate(R.layout.item_video_list_bottom_view, this);
        moreIcon = (ImageView) findViewById(R.id.iv_item_more);
        zanIcon = (ImageView) findViewById(R.id.iv_zan);
        zanCountView = (TextView) findViewById(R.id.tv_zan);
        countView = (TextView) findViewById(R.id.tv_video_count);
        titleView= (TextView) findViewById(R.id.tv_video_title);
        initListeners();
    }

    private void initListeners() {
        if (zanIcon != null) {
            zanIcon.setOnClickListener(this);
        }
        if (zanCountView != null) {
            zanCountView.setOnClickListener(this);
        }
        if (moreIcon != null) {
            moreIcon.setOnClickListener(this);
        }
    }

    public void setVideoModel(VideoModel videoModel) {
        this.videoModel = videoModel;
        // A non-null model brings every child back to full opacity. A null model is stored, and
        // the views are left as they are.
        if (this.videoModel != null) {
            if (moreIcon != null) {
                moreIcon.setAlpha(1.0f);
            }
            if (zanIcon != null) {
                zanIcon.setAlpha(1.0f);
            }
            if (zanCountView != null) {
                zanCountView.setAlpha(1.0f);
            }
            if (countView != null) {
                countView.setAlpha(1.0f);
            }
            if (titleView != null) {
                titleView.setAlpha(1.0f);
            }
            cancelRequests();

            // The heart follows the model's ispraise, and setPraiseState reads the number from
            // praisecount.
            setPraiseState(this.videoModel.getIspraise());
            showPlayCount();
        }
    }


    public VideoModel getVideoModel() {
        return videoModel;
    }


    private void showPlayCount() {
        if (titleView == null || countView == null) {
            return;
        }

            // The title is hidden but keeps its space (INVISIBLE) while the play count is shown.
            titleView.setVisibility(View.INVISIBLE);
            countView.setVisibility(View.VISIBLE);

            // Negative hit counts display as 0. The count is narrowed to int before formatCount
            // and inserted into the found_play_count string.
            long counts = videoModel.getHits() > 0 ? videoModel.getHits() : 0;
            countView.setText(getResources().getString(R.string.found_play_count, ConvertUtils.asString((Object) StringUtil.formatCount((int) counts))));
    }

    /**
     * Changes the model before any request: indext 1 adds one like and any other value removes
     * one. Example: praisecount 5 with indext 0 becomes 4, and the heart turns unchecked.
     */
    private void changePraise(int indext) {
        if (videoModel == null) {
            return;
        }

        videoModel.setIspraise(indext);
        //取消赞
        if (indext != 1) {
            videoModel.setPraisecount(videoModel.getPraisecount() - 1);
            // Unliking someone else's video also posts a CANCEL_PRAISE VideoLikeModeEvent with the
            // video id; unliking your own posts nothing. If the activity is finishing the method
            // returns before setPraiseState, so the model changes but the heart does not.
            if (UserSession.getCurrentMember() != null && UserSession.getCurrentMember().getMemberid() == videoModel.getMemberid()) {
                //如果这个是自己的作品的点赞和取消点赞
            } else {
                //如果是别人的作品的点赞和取消点赞
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                VideoLikeModeEvent event = new VideoLikeModeEvent("CANCEL_PRAISE", videoModel.getVideoid());
                EventBusHelper.getInstance().post(event);
            }
        } else {
            videoModel.setPraisecount(videoModel.getPraisecount() + 1);
        }

        setPraiseState(indext);

    }

    /**
     * The icon follows the argument, while the number always comes from the model's praisecount.
     */
    public void setPraiseState(int indext) {
        if (videoModel == null || zanIcon == null || zanCountView == null) {
            return;
        }
        // 更新小心心的状态与显示的数字
        if (indext != 1) {
            zanIcon.setImageResource(R.drawable.found_item_praise_unchecked);
        } else {
            zanIcon.setImageResource(R.drawable.found_item_praise_checked);
        }

        //如果本地赞数量小于0，将其强制置为0
        int currentZanNumber = videoModel.getPraisecount();
        currentZanNumber = currentZanNumber < 0 ? 0 : currentZanNumber;
        zanCountView.setText(StringUtil.formatCount((long) currentZanNumber));

    }

    @Override
    public void onClick(View view) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        int viewId = view.getId();

        // The heart and its count both start the toggle; praise picks like or unlike from the
        // model's ispraise.
        if (viewId == R.id.iv_zan || viewId == R.id.tv_zan) {
            //视频点赞
            praise(0);
        } else if (viewId == R.id.iv_item_more) {
            // The more page opens only when ClickGuard.isClickAllowed(1500L) passes.
            if (ClickGuard.isClickAllowed(1500L)) {
                openMoreActivity();
            }
        }

    }

    public void praise(final int type) {
        // Models with a negative videoid are ignored.
        if (videoModel == null || videoModel.videoid < 0) {
            return;
        }
        // Nothing is sent unless LogoutHelper.checkLogin(activity, 1003) passes.
        if (!LogoutHelper.checkLogin(activity, 1003)) {
            return;
        }
        // Both requests send the same params: the video id as a string and type "0".
        Map<String, String> params = new HashMap<String, String>();
        params.put("videoid", ConvertUtils.asString(videoModel.videoid));
        params.put("type", "0");

        // Any nonzero ispraise counts as liked, so this tap unlikes; only 0 leads to a like. The
        // local state changes first, and then the request is sent.
        if (videoModel.getIspraise() != 0) {
            //视频取消点赞接口
            changePraise(0);
            if (cancelPraiseRequest != null) {
                cancelPraiseRequest.cancleRequest();
            }
            cancelPraiseRequest = new DelPraiseRequest();
            cancelPraiseRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
                @Override
                public void requestDidStarted(SXBaseDataRequest request) {


                }

                @Override
                public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                    // The event carries the model's values at the time the request finishes, which
                    // already include the local change. A failed response posts nothing, and the
                    // local change stays.
                    if (response.isSuccess()) {
                        ChoicenessEventBusModle event = new ChoicenessEventBusModle();
                        event.setVideoid(videoModel.getVideoid());
                        event.setIspraise(videoModel.getIspraise());
                        event.setPraisecount(videoModel.getPraisecount());
                        EventBusHelper.getInstance().post(event);
                    }
                }
            }, params).execute();
        } else {
            //视频点赞接口
            changePraise(1);
            if (praiseRequest != null) {
                praiseRequest.cancleRequest();
            }
            praiseRequest = new AddPraiseRequest();
            praiseRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
                @Override
                public void requestDidStarted(SXBaseDataRequest request) {

                }

                @Override
                public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                    if (response.isSuccess()) {
                        ChoicenessEventBusModle event = new ChoicenessEventBusModle();
                        event.setVideoid(videoModel.getVideoid());
                        event.setIspraise(videoModel.getIspraise());
                        event.setPraisecount(videoModel.getPraisecount());
                        EventBusHelper.getInstance().post(event);
                    }
                }
            }, params).execute();
        }
    }


    private void openMoreActivity() {
        if (videoModel == null || activity == null) {
            return;
        }

        // One ShareModel is reused each time the page opens, and buildShareModel overwrites its
        // fields from the current video.
        shareModel = buildShareModel(videoModel, shareModel);
        // The target activity is named by a class-name string and started for result with request
        // code 30000; ShowWxhb and share_from are fixed values for this list.
        Intent intent = new Intent().setClassName(activity, "com.yixia.xiaokaxiu.controllers.activity.play.PlayVideoMoreActivity");
        intent.putExtra("share_model", shareModel);
        intent.putExtra("ShowWxhb", true);
        intent.putExtra("videomodel", videoModel);
            intent.putExtra("share_from", "SHARE_FROM_FOUND_LIST");
        activity.startActivityForResult(intent, 30000);
    }

    /** Also the player's more menu's (VideoPlayFragment). */
    public static ShareModel buildShareModel(VideoModel videoModel, ShareModel shareModel) {
        // A null argument yields a new ShareModel; a non-null one is filled in place and returned.
        // videoModel must be non-null.
        if (shareModel == null) {
            shareModel = new ShareModel();
        }

        shareModel.setVideoType(videoModel.videoType);
        shareModel.setNickName(videoModel.nickname);
        shareModel.setMemberid(videoModel.memberid);
        shareModel.setDescription(videoModel.getDesc());
            shareModel.setTitle(videoModel.getMusictitle());
        shareModel.setId(ConvertUtils.asString(videoModel.getVideoid()));
        shareModel.setType(0);

        shareModel.setMusicId(ConvertUtils.asString(videoModel.getVoiceid()));
        // videoType 8 shares as type 7 with the 640 big cover. Types 9, 10, 102 and 103 share as
        // type 9, and every other type as 0; both of these cases use the normal cover.
        if (videoModel.getVideoType() == 8) {
            shareModel.setShare_type(7);
            shareModel.setCover(videoModel.getCover_big_640());
        } else if (videoModel.getVideoType() == 9 || videoModel.getVideoType() == 10
                || videoModel.getVideoType() == 102 || videoModel.getVideoType() == 103) {
            shareModel.setShare_type(9);
            shareModel.setCover(videoModel.getCover());
        } else {
            shareModel.setShare_type(0);
            shareModel.setCover(videoModel.getCover());
        }
        // An empty co-star nickname leaves any earlier value in a reused ShareModel.
        if (!TextUtils.isEmpty(videoModel.getCmember_nickname())) {
            shareModel.setcMemeberNickName(videoModel.getCmember_nickname());
        }
        shareModel.setScid(videoModel.getScid());
        //查看本地路径是否存在，存在用本地路径，不在用线上路径
        String folderUrl = StorageUtil.getRootPath() + "/";
        String path = folderUrl + videoModel.scid + ".mp4";
        if (FileUtil.exists(path)) {
            shareModel.setWeChatBigVideoUrl(path);
        } else {
            shareModel.setWeChatBigVideoUrl(videoModel.getLinkurl());
        }
        shareModel.setIsDownLoad(ConvertUtils.asString(videoModel.getIs_download()));
        return shareModel;
    }


    /**
     * Cancels both pending requests and drops the references; setVideoModel calls it on every bind
     * with a non-null model.
     */
    public void cancelRequests() {
        if (praiseRequest != null) {
            praiseRequest.cancleRequest();
            praiseRequest = null;
        }

        if (cancelPraiseRequest != null) {
            cancelPraiseRequest.cancleRequest();
            cancelPraiseRequest = null;
        }
    }


}

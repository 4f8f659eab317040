/*
 * Uploads a locally recorded video through a bound UploaderService, follows the service's progress
 * broadcasts, then registers the uploaded video with the server and opens ShareActivity. onStart
 * binds the service and registers the broadcast receiver. A subclass fills localVideo and calls
 * startUploadFlow, which may fetch ads and share info before doUpload hands the transcoded file to
 * the service. A type 101 broadcast drives progressHandler's dialog, and a type 103 broadcast
 * triggers publishVideo, statistics, finish and deletion of the local record. Server replies
 * arrive on request callbacks that replace shareModel and advList and persist localVideo's state,
 * so these fields are shared between the callbacks and the broadcast path.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;
import com.yixia.xiaokaxiu.Application;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.AdvItemModel;
import com.yixia.xiaokaxiu.model.AdvModel;
import com.yixia.xiaokaxiu.model.DataBaseCenter;
import com.yixia.xiaokaxiu.model.LocalVideoModel;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.ShareModel;
import com.yixia.xiaokaxiu.model.VideoModel;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdvListRequest;
import unnamed.AppConfig;
import unnamed.AppLog;
import unnamed.EventBusManager;
import unnamed.FileUtils;
import unnamed.ImagePreloader;
import unnamed.NetRequest;
import unnamed.NetResponse;
import unnamed.NetworkUtils;
import unnamed.PathUtils;
import unnamed.Preferences;
import unnamed.ProgressDialog;
import unnamed.PublishVideoRequest;
import unnamed.ServerConfig;
import unnamed.ShareInfoRequest;
import unnamed.StatisticsHelper;
import unnamed.StringUtils;
import unnamed.ToastUtil;

/**
 * Subclasses supply resetUploadState and showProgressDialog, must set localVideo before
 * startUploadFlow, and may override shouldUpload and onUploadParamsSet.
 */
public abstract class XKXPublishVideoBaseActivity extends SXBaseActivity {
    /**
     * Each successful share-info response replaces this object, and it is posted on the event bus
     * from that callback and from createVideoInfo's success path.
     */
    private ShareModel shareModel = new ShareModel();
    /**
     * Filled by fetchAdvs and passed to ShareActivity as a Serializable extra, so it is still
     * empty if the ad request has not returned by the time the upload completes.
     */
    protected List<AdvModel> advList = new ArrayList<>();
    /**
     * Reused by buildVideoModel, which overwrites its fields on every publish instead of creating
     * a new model.
     */
    private VideoModel videoModel = new VideoModel();
    private ShareInfoRequest shareRequest;
    protected UploaderService uploaderService;
    /**
     * Static, so one helper is shared by all instances and by every caller of initUploaderDb; it
     * is built on the application context so it does not hold an activity.
     */
    private static UploaderProvider.DatabaseHelper dbHelper;
    private Intent stickyIntent;
    /**
     * Set after registerReceiver so that onDestroy unregisters only a receiver that was
     * registered; unregistering an unknown receiver throws IllegalArgumentException.
     */
    private boolean receiverRegistered;
    /**
     * Holds the latest PublishVideoRequest; loadData and onDestroy cancel it.
     */
    protected PublishVideoRequest uploadTask;
    /**
     * Request body for PublishVideoRequest; setUploadParams replaces the whole map.
     */
    protected Map<String, String> params = new HashMap<String, String>();
    protected Map<String, String> extraParams = new HashMap<String, String>();

    private int pendingUploadType;
    private String extCover;
    private String scid;
    private int shareStatus;
    /**
     * True from the start of doUpload until a failure or the type 103 completion broadcast; while
     * it is true, onBackPressed does nothing.
     */
    protected boolean uploading;



    protected RelativeLayout containerLayout;
    
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again even though the IntentFilter already matches it, so a direct
            // call with null arguments or another action is ignored.
            if (context == null || intent == null
                    || !"com.yixia.vcamera.upload.broadcast".equals(intent.getAction()))
                return;
            handleUploadBroadcast(intent);
        }

    };
    protected int localVideoFrom;
    protected LocalVideoModel localVideo;
    /**
     * uploaderService stays null until the binding connects and becomes null again after a
     * disconnect; if it is still null when uploadVideoFile runs, the call throws and doUpload's
     * catch handles it.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName paramComponentName,
                IBinder paramIBinder) {
            uploaderService = ((UploaderService.LocalBinder) paramIBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName paramComponentName) {
            uploaderService = null;
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binds the upload service and registers the progress receiver before any upload can
        // start; onDestroy releases both.
        bindUploadService();
    }

    @Override
    protected void initViews() {

    }


    @Override
    protected void initData() {
        super.initData();
    }

    
    @Override
    protected void initListeners() {

    }
    @Override
    protected void onInit(Context context) {
    }

    @Override
    protected void loadData() {
        // Makes sure the uploader table and index exist before an upload is queued, then cancels
        // any publish request left from an earlier load.
        prepareDatabase();
        if (uploadTask != null)
            uploadTask.cancel(true);
    }

    @Override
    protected void refreshViews() {

    }

    /**
     * Hook checked by startUploadFlow; returning false makes it call only resetUploadState, with
     * no network request.
     */
    protected boolean shouldUpload() {return true;}

    /**
     * Called right after setUploadParams swaps in the new map, so an override sees the final
     * params before createVideoInfo sends them.
     */
    protected void onUploadParamsSet() {

    }

    /**
     * When shouldUpload allows it, this requests ads for slot 9 if ads are enabled, asks for share
     * info by voice id alone, and starts the file upload. The two requests report back through
     * callbacks, so none of the three steps waits for the others.
     */
    protected void startUploadFlow() {
        boolean shouldUpdate = shouldUpload();
        if (!shouldUpdate) {
            resetUploadState();
        } else {
            if (AppConfig.showAds) {
                fetchAdvs(9);
            }
            // videoId is null here, so the share model gets a null id until createVideoInfo's
            // success path requests share info again with the server's video id.
            this.requestShareInfo(localVideo.voiceid, null);
            doUpload();
        }
    }

    protected abstract void resetUploadState();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadReceiver != null && receiverRegistered)
            unregisterReceiver(uploadReceiver);
        // uploaderService is non-null only between onServiceConnected and onServiceDisconnected,
        // so the service is unbound only when a connection was made.
        if (serviceConnection != null && uploaderService != null)
            unbindService(serviceConnection);
        
        if (shareRequest != null)
            shareRequest.cancelRequest();
        if (uploadTask != null) {
            uploadTask.cancelRequest();
        }
    }

    /**
     * Without a network connection it stops early: the subclass resets its UI, onUploadFailed
     * clears the uploading flag, and a toast is shown. Otherwise the upload is marked as running
     * before the service call, so a throw from uploadVideoFile (missing file or unbound service)
     * is rolled back by the catch.
     */
    protected void doUpload() {
        if (!NetworkUtils.isConnected()) {
            resetUploadState();
            onUploadFailed();
            ToastUtil.show(this, "视频上传失败，请检查网络");
            return;
        }

        setUploadingState(1);
        try {
            uploadVideoFile(localVideo.transcodedvideopath, localVideo.transcodedvideopath, localVideo.localvideocover, localVideo.videotime / 1000, extraInfo);
        } catch (Exception e) {
            e.printStackTrace();
            resetUploadState();
            onUploadFailed();
            ToastUtil.show(this, "视频上传失败");
        }

        // Logged whenever the network check passes, even when the upload call then threw.
        StatisticsHelper.onEvent(this, "DoUploadEvent", "DoUploadEvent");
    }

    /**
     * Every value goes into a fresh map, nulls included, since HashMap accepts null values. The
     * scid and extCover parameters shadow the fields with the same names, and only the map is
     * written.
     */
    protected void setUploadParams(String memberid, String title, String linkurl,
            String voiceid, String cover, String scid, String topic, String type, String fromvideoid, String extCover) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberid", memberid);
        map.put("title", title);
        map.put("linkurl", linkurl);
        map.put("voiceid", voiceid);
        map.put("cover", cover);
        map.put("scid", scid);
        map.put("type", type);
        map.put("fromvideoid", fromvideoid);
        map.put("topic", topic);
        map.put("ext_cover", extCover);
        this.params = map;
        onUploadParamsSet();
    }

    /**
     * Sends the current params to the server. On failure, localVideo is saved with state 0 and a
     * toast reports that the video stays local. On success, it is saved with state 1, the share
     * model is tagged with the new video id and posted, and share info is fetched again for that
     * id.
     */
    protected void createVideoInfo() {
        uploadTask = new PublishVideoRequest();
        uploadTask.prepare(new NetRequest.Callback() {
            @Override
            public void onStart(NetRequest request) {
            }

            @Override
            public void onFinish(NetRequest request, NetResponse response) {
                if (!response.isSuccess()) {
                    saveVideoState(0);
                    ToastUtil.show(activityContext.getApplicationContext(), "创建视频信息失败，视频已保存至本地");
                    StatisticsHelper.onEvent(activityContext, "PublishVideo_Failed", "PublishVideo_Failed");
                } else if (response.data != null) {
                    saveVideoState(1);
                    try {
                        VideoModel publishedVideo = (VideoModel) response.data;
                        if (publishedVideo != null) {
                            // A weibo_code of 500 with a non-empty message only shows that
                            // message; the publish still goes down the success path.
                            if (publishedVideo.getWeibo_code() == 500 && FileUtils.isNotEmpty(publishedVideo.getWeibo_msg())) {
                                ToastUtil.show(activityContext, publishedVideo.getWeibo_msg());
                            }
                            // shareModel may already have been replaced by a share-info response;
                            // whichever instance is current at this point gets the id and is
                            // posted.
                            if (shareModel != null) {
                                shareModel.setId("" + publishedVideo.videoid);
                                shareModel.setType(0);
                                EventBusManager.getInstance().post(shareModel);
                            }
                            requestShareInfo(localVideo.voiceid, "" + publishedVideo.videoid);
                        }
                        // Only uploads with localVideoFrom 2 post the local video count event.
                        if (localVideoFrom == 2) {
                            EventBusManager.getInstance().post("UPDATE_LOCAL_VIDEO_COUNT");
                        }
                        EventBusManager.getInstance().post("UPLOAD_VIDEO_SUCCESS");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, params).execute(new Integer[0]);
    }


    /**
     * Only the first item of the first ad is preloaded; an empty list, a null entry or an empty
     * image URL skips the preload.
     */
    protected void showAdvImage() {
        if (advList != null && advList.size() != 0) {
            AdvModel adv = advList.get(0);
            if (adv != null && adv.listAdItemModel != null && adv.listAdItemModel.size() != 0) {
                AdvItemModel advItem = adv.listAdItemModel.get(0);
                if (advItem != null && !FileUtils.isEmpty(advItem.img)) {
                    try {
                        ImagePreloader.preload(activityContext, advItem.img);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    private void prepareDatabase() {
        initUploaderDb(this);
    }
    
    /**
     * Public and static so the uploader database can be prepared without an activity instance.
     */
    public static void initUploaderDb(Context paramContext) {
        if (dbHelper == null)
            dbHelper = new UploaderProvider.DatabaseHelper(paramContext.getApplicationContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Both statements run on every call. The index statement has no IF NOT EXISTS, so it
            // fails on later calls and the empty catch absorbs the error; a failure of the table
            // statement also skips the index statement.
            db.execSQL(UploaderProvider.CREATE_TABLE_SQL);
            db.execSQL("CREATE INDEX index_videos_data ON videos(_data);");
        } catch (Exception localException) {
        }
    }
    
    private void bindUploadService() {
        bindService(new Intent(this, UploaderService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter("com.yixia.vcamera.upload.broadcast");
        // registerReceiver returns the last matching sticky broadcast, or null when there is none;
        // onDestroy checks the registered flag before unregistering.
        stickyIntent = registerReceiver(uploadReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * Reads the event type, the long value ext and the uploaded file path from the service's
     * broadcast. Type 101 carries progress in ext and type 103 means the file upload has finished;
     * any other type, 102 included, changes no state.
     */
    private void handleUploadBroadcast(Intent intent) {
        int type = intent.getIntExtra("type", 0);
        long ext = intent.getLongExtra("ext", 0);
        String path = intent.getStringExtra("path");
        AppLog.debug("XX", "size="+intent.getIntExtra("size", 0));
        
        checkUploadStatus(intent, path);

        switch (type) {
            case 101:
                Message msg = new Message();
                // ext is narrowed to int and sent as the message code, which progressHandler turns
                // into the dialog percentage.
                msg.what = (int) ext;
                // The second argument is an absolute uptime of 50 ms, which has already passed, so
                // the message is handled on the next turn of the main loop.
                progressHandler.sendEmptyMessageAtTime(msg.what, 50);
                break;
            case 102:
                int quality = (int) ext;
                break;
            case 103:
                ToastUtil.show(this, " 上传完成");
                // The file upload is done, so uploading is cleared and back presses work again
                // before the hand-off.
                resetUploadState();
                uploading = false;
                // scid comes from the uploaded path and is the key for the cover URL here and for
                // the link and cover URLs in publishVideo.
                scid = PathUtils.toScid(path);
                String recordUrlOnline = ServerConfig.getCoverUrl(scid);
                AppLog.debug("uploadqiniusuccess:scid=" + scid);

                // These fields go onto the current shareModel; a later share-info response may
                // replace that object, and fillShareModel then sets them again on the new one.
                shareModel.nickName = ServerConfig.getNickName();
                shareModel.memberid = ServerConfig.getMemberId();
                shareModel.setShare_type(0);
                shareModel.setVideoType(localVideo.videotype);

                Intent shareIntent = new Intent(this, ShareActivity.class);
                shareIntent.putExtra("MUSIC_ID", StringUtils.safeString((Object) localVideo.voiceid))
                        .putExtra("path", localVideo.transcodedvideopath)
                        .putExtra("capture", localVideo.localvideocover)
                        .putExtra("scid", scid)
                        .putExtra("record_img_online_url", recordUrlOnline)
                        .putExtra("KEY_XIAOKAXIU_SHARE_AD_MODEL_LIST", (Serializable)advList)
                        .putExtra("local_video_from", localVideoFrom)
                        .putExtra("share_model",shareModel);
                // ShareActivity starts before the publish request is sent, so the share screen
                // opens while the server record is still being created.
                startActivity(shareIntent);
                try {
                    if (localVideo == null) return;
                    shareStatus = 0;
                    publishVideo(scid, extCover);
                    reportUploadSuccess();
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The local record is deleted by its createtime even if something in the try block
                // threw.
                DataBaseCenter.getSharedInstance().getLocalVideoMgr().deleteLocalVideoModel(localVideo.createtime);
                break;
        }

    }

    /**
     * path is the scid, and ServerConfig builds the link and cover URLs from it; the logged-in
     * member stored in Preferences supplies memberid. Params are set before createVideoInfo reads
     * them, and buildVideoModel then fills videoModel with the same values; its return value is
     * not kept here.
     */
    private void publishVideo(String path, String extCover) {
        String title = StringUtils.safeString((Object) localVideo.localvideoname);
        String voiceid = "" + StringUtils.safeString(localVideo.voiceid);
        String linkurl = ServerConfig.getVideoUrl(path);
        String coverpath = ServerConfig.getCoverUrl(path);
        String topic = localVideo.topic;
        int type = localVideo.videotype;
        int fromvideoid = localVideo.fromvideoid;
        MemberModel user = Preferences.getInstance().getObject("KEY_LOGIN_USER", MemberModel.class);
        this.setUploadParams(user.memberid + "", title, linkurl, voiceid, coverpath, path, topic, type + "", fromvideoid + "", extCover);
        createVideoInfo();
        buildVideoModel(user.memberid + "", title, linkurl, voiceid, coverpath, path, topic, type, fromvideoid + "");
    }

    private void checkUploadStatus(Intent intent, String path) {

        if(intent.hasExtra("status")) {
            int status;
            switch(status = intent.getIntExtra("status",3)) {
                case 3: {
                    int size = intent.getIntExtra("size",0);
                    break;
                }

            }
        }
    }
    /**
     * Only clears the uploading flag and logs a statistics event; the caller resets the UI and
     * shows the toast.
     */
    private void onUploadFailed() {
        setUploadingState(0);
        StatisticsHelper.onEvent(this, " qiniuUploadFailed", " qiniuUploadFailed");
    }
    
    /**
     * Type 0 clears the flag; type 1 sets it and records pendingUploadType; any other value
     * changes nothing.
     */
    private void setUploadingState(int type) {
        switch (type) {
            case 0:
                this.uploading = false;
                break;
            case 1:
                pendingUploadType = 1;
                this.uploading = true;
                break;
        }

    }

    /**
     * 上传到七牛
     * 
     * @param transcodedVideoPath 转码后的视频
     * @param coverPath 封面
     * @param duration 长度
     * */
    private void uploadVideoFile(String title, String transcodedVideoPath, String coverPath,
            int duration, String extra) {
        // A missing transcoded file throws without calling the service; the caller's catch
        // handles it.
        File transcoededVideoFile = new File(transcodedVideoPath);
        if(!transcoededVideoFile.exists()){
            throw new IllegalStateException("transcoded video file missing");
        }
        // The duration arrives in seconds, because doUpload divides videotime by 1000 (e.g. 15300
        // ms becomes 15). This call does not report when the upload ends; the outcome comes back
        // through the broadcasts handled in handleUploadBroadcast.
        uploaderService.upload(title,transcodedVideoPath,
                coverPath, duration, "UPLOAD_KEY_PLACEHOLDER", -1, "", "", "", extra);
        AppLog.debug("MM", "视频是上传成功的了");
    }

    /**
     * pos selects the ad slot (startUploadFlow passes 9) and musicid ties the request to the
     * video's voice id; a successful, non-null reply replaces advList and preloads its first
     * image.
     */
    protected void fetchAdvs(int pos) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pos", StringUtils.safeString(Integer.valueOf(pos)));
        params.put("musicid", StringUtils.safeString((Object) localVideo.voiceid));
        AdvListRequest taskAdv = new AdvListRequest();
        taskAdv.prepare(new NetRequest.Callback() {
            @Override
            public void onStart(NetRequest request) {
            }

            @Override
            public void onFinish(NetRequest request, NetResponse response) {
                if (response.isSuccess()) {
                    if (response.data != null) {
                        advList = (List<AdvModel>)response.data;
                        showAdvImage();
                    }
                }
            }
        }, params).execute(new Integer[0]);
    }

    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                // Maps a service progress of 0..100 onto 50..100 with integer division: 40 becomes
                // (40+100)/2 = 70, 0 becomes 50 and 100 stays 100.
                msg.what = (msg.what + 100) / 2;
                showProgressDialog((Activity) activityContext, getResources().getString(R.string.record_preview_upload_toast_txt), msg.what);
        }
    };

    /**
     * The subclass builds or updates the progress dialog; the dialog it returns is not used here.
     */
    protected abstract ProgressDialog showProgressDialog(Activity activity, String string, int i);

    /***
     * 请求分享接口
     *
     * @param musicid
     */
    private void requestShareInfo(String musicid, final String videoId) {
        // videoid is added only when it is known, so the first call from startUploadFlow asks by
        // music id alone.
        Map<String, String> params = new HashMap<>();
        params.put("musicid", StringUtils.safeString((Object) musicid));
        if (videoId != null)
            params.put("videoid", StringUtils.safeString((Object) videoId));
        shareRequest = new ShareInfoRequest();
        shareRequest.prepare(new NetRequest.Callback() {
            @Override
            public void onStart(NetRequest request) {
            }

            @Override
            public void onFinish(NetRequest request, NetResponse response) {
                if (response.isSuccess()) {
                    if (response.data != null) {
                        // The response replaces the whole model, so the id, types and member
                        // fields are set again on the new object before it is posted.
                        shareModel = (ShareModel) response.data;
                        shareModel.setId(videoId);
                        shareModel.setType(0);
                        shareModel.setShare_type(0);
                        fillShareModel();
                        EventBusManager.getInstance().post(shareModel);
                    }
                }
            }
        }, params).execute(new Integer[0]);
    }

    /**
     * Puts back the member fields and video type that the replaced model lacks; the video type is
     * set only when localVideo exists.
     */
    private void fillShareModel() {
        if (shareModel == null) shareModel = new ShareModel();
        if (localVideo != null)
            shareModel.setVideoType(localVideo.videotype);
        shareModel.nickName = ServerConfig.getNickName();
        shareModel.memberid = ServerConfig.getMemberId();
    }

    /**
     * Overwrites the shared videoModel; StringUtils.toNumber turns the memberid, videoid and
     * fromvideoid strings into numbers.
     */
    private VideoModel buildVideoModel(String memberid, String title, String linkurl,
            String videoid, String cover, String scid, String topic, int videotype, String fromvideoid) {

        videoModel.setMemberid(StringUtils.toNumber(memberid));
        videoModel.setTitle(title);
        videoModel.setLinkurl(linkurl);
        videoModel.setVideoid(StringUtils.toNumber(videoid));
        videoModel.setCover(cover);
        videoModel.setScid(scid);

        videoModel.setTopic(topic);
        videoModel.setVideoType(videotype);
        videoModel.setFromvideoid(StringUtils.toNumber(fromvideoid));
        videoModel.setTranscodedvideopath(localVideo.transcodedvideopath);
        return videoModel;
    }

    /**
     * Writes the state into localVideo and saves the whole model through the local video manager,
     * so any other changes to localVideo are saved as well.
     */
    private void saveVideoState(int videostate) {
        localVideo.videostate = videostate;
        DataBaseCenter.getSharedInstance().getLocalVideoMgr().saveLocalVideoModel(localVideo);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while uploading is true, which keeps the user on this screen until a
        // failure or the completion broadcast clears the flag.
        if (!uploading)
            super.onBackPressed();
    }

    /**
     * The videotype checks are separate ifs on distinct values, so at most one type block fires,
     * while the topic and filtertype checks add their events independently. For example, videotype
     * 4 with localVideoFrom 5 and voiceid "999" logs the HeJi event, that branch's label and
     * OriginalUpload.
     */
    private void reportUploadSuccess(){
        //上传到七牛的成功的总数
        StatisticsHelper.onEvent(this, "qiniuUploadSuccess", "qiniuUploadSuccess");
        StatisticsHelper.onEvent(this, "VideoCounts", "VideoCounts");
        if(localVideoFrom == 2){// 从草稿箱发布
            StatisticsHelper.onEvent(activityContext, "PublishVideo_Success_All","PublishVideo_Success_fromDraft");
        }else{//从拍摄发布
            StatisticsHelper.onEvent(activityContext, "PublishVideo_Success_All","PublishVideo_Success_fromCapture");
        }
        // Logged only when a face animation name is recorded, and the name is sent as the event
        // value.
        if (activityContext != null && localVideo != null && !TextUtils.isEmpty(localVideo.getUsedFaceAnimation())) {
            StatisticsHelper.onEvent(activityContext, "Capture_FaceAnimationUse",localVideo.getUsedFaceAnimation());
            StatisticsHelper.onEvent(activityContext, "VideoCounts_withFaceAnimation", "VideoCounts_withFaceAnimation");
        }
        if (activityContext != null && localVideo != null && !TextUtils.isEmpty(localVideo.getFilterName())) {
            StatisticsHelper.onEvent(activityContext, "VideoCounts_withFilter", "VideoCounts_withFilter");
            StatisticsHelper.onEvent(activityContext, "Capture_FilterUse", localVideo.getFilterName());
        }
        if (localVideo.videotype == 0) {
            StatisticsHelper.onEvent(activityContext, "DuizuiUpload", "DuizuiUpload");
            StatisticsHelper.onEvent(activityContext, "UploadToxiaokaxiuSuccess", "对嘴");
            if(Application.useFaceU)
                StatisticsHelper.onEvent(activityContext, "UseFaceUVideo", "对嘴");
        }
        if (localVideo.videotype == 1) {
            StatisticsHelper.onEvent(activityContext, "InitiateRecordUpload", "InitiateRecordUpload");
            StatisticsHelper.onEvent(activityContext, "UploadToxiaokaxiuSuccess", "发起合演");
            if(Application.useFaceU)
                StatisticsHelper.onEvent(activityContext, "UseFaceUVideo", "发起合演");
        }
        if (localVideo.videotype == 2) {
            StatisticsHelper.onEvent(activityContext, "CooperateRecordUpload", "CooperateRecordUpload");
            StatisticsHelper.onEvent(activityContext, "UploadToxiaokaxiuSuccess", "合演");
            if(Application.useFaceU)
                StatisticsHelper.onEvent(activityContext, "UseFaceUVideo", "合演");

        }
        // Runs for any non-empty topic whatever the videotype, so a topic video is logged under
        // both its type label and the topic label.
        if(!FileUtils.isEmpty(localVideo.topic)){
            StatisticsHelper.onEvent(activityContext, "VideoWithTopicUploadSuccess",localVideo.topic);
            StatisticsHelper.onEvent(activityContext, "UploadToxiaokaxiuSuccess", "活动");
            if(Application.useFaceU)
                StatisticsHelper.onEvent(activityContext, "UseFaceUVideo", "活动");
        }
        if (localVideo.videotype == 4) {
            if (localVideoFrom == 5) { //从本地导入
                if ("999".equals(localVideo.voiceid)) {
                    //本期合集上传成功
                    StatisticsHelper.onEvent(activityContext, "HeJiUploadToQiNiuSuccess","HeJiUploadToQiNiuSuccess");
                }
                //发布日志 从本地相册上传
                StatisticsHelper.onEvent(activityContext, "UploadToxiaokaxiuSuccess", "本地相册");
            }else {
                //发布日志 从拍摄上传
                StatisticsHelper.onEvent(activityContext, "UploadToxiaokaxiuSuccess", "原创");
                if(Application.useFaceU)
                    StatisticsHelper.onEvent(activityContext, "UseFaceUVideo", "原创");
            }
            StatisticsHelper.onEvent(activityContext, "OriginalUpload", "OriginalUpload");

        }
        if (localVideo.videotype == 3) {
            StatisticsHelper.onEvent(activityContext, "ShentongbuUpload", "ShentongbuUpload");//神同步视频上传七牛成功
            StatisticsHelper.onEvent(activityContext, "UploadToxiaokaxiuSuccess", "神同步");
            if(Application.useFaceU)
                StatisticsHelper.onEvent(activityContext, "UseFaceUVideo", "神同步");
        }
        
        // filtertype is checked apart from videotype, so these events can be added on top of a
        // type block.
        if (localVideo.filtertype == 4101) {
            StatisticsHelper.onEvent(activityContext, "OnLineThemeUpload", "OnLineThemeUpload");//线上主题上传七牛成功
            StatisticsHelper.onEvent(activityContext, "UploadToxiaokaxiuSuccess", "线上主题使用上传");
            if(Application.useFaceU)
                StatisticsHelper.onEvent(activityContext, "UseFaceUVideo", "线上主题使用上传");
        }
        if (localVideo.videotype == 9) {

            StatisticsHelper.onEvent(activityContext, "HuangKaUpLoadSuccess", "HuangKaUpLoadSuccess");
        }
          
    }
}

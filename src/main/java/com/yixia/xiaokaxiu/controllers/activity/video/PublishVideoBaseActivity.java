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
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;
import com.yixia.xiaokaxiu.Application;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.login.BindingPhoneDialogActivity;
import com.yixia.xiaokaxiu.controllers.activity.record.preview.RecordPreviewActivity;
import com.yixia.xiaokaxiu.model.AdvItemModel;
import com.yixia.xiaokaxiu.model.AdvModel;
import com.yixia.xiaokaxiu.model.DataBaseCenter;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.ShareModel;
import com.yixia.xiaokaxiu.model.SpecialEffectModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.requests.video.GetShareInfoRequest;
import com.yixia.xiaokaxiu.requests.video.VideoCreateRequest;
import com.yixia.xiaokaxiu.view.ChildClickableView;
import com.yixia.xiaokaxiu.view.record.BaseRecordView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdConfig;
import unnamed.AdvRequest;
import unnamed.AppLog;
import unnamed.EventBusManager;
import unnamed.FileUtils;
import unnamed.ImagePreloader;
import unnamed.NetworkUtils;
import unnamed.Preferences;
import unnamed.SeTimeEffect;
import unnamed.ServerConfig;
import unnamed.ShakeEffect;
import unnamed.StatisticsHelper;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UploadCoverRequest;
import unnamed.UploadFileUtils;

public abstract class PublishVideoBaseActivity extends RecordPreviewActivity {
    private static UploaderProvider.DatabaseHelper uploaderDbHelper;
    protected UploaderService uploaderService;
    protected LinearLayout bottomButtonLayout;
    public ChildClickableView parentLayout;
    private ProgressBar progressBar;
    private int uploadState;
    private boolean uploading;
    private GetShareInfoRequest videoInfoTask;
    private int pendingCount;
    private boolean coverUploaded;
    private String coverUrl;
    private String scid;
    private Intent receiverIntent;
    private boolean receiverRegistered;
    protected int localVideoFrom2;
    public MemberModel member;
    protected UploadCoverRequest coverUploadTask;
    private ShareModel shareModel = new ShareModel();
    public List<AdvModel> advList = new ArrayList();
    private VideoModel videoModel2 = new VideoModel();
    protected boolean publishInProgress;
    public Map<String, String> uploadParams = new HashMap();
    protected Map<String, String> coverParams = new HashMap();
    protected View toastView = null;
    protected TextView toastText = null;
    protected Toast toast = null;
    protected Button publishButton;

    protected abstract void onVideoInfoReady(String str, VideoModel videoModel);

    public VideoCreateRequest publishTask;

    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent != null && "com.yixia.vcamera.upload.broadcast".equals(intent.getAction())) {
                PublishVideoBaseActivity.this.onUploadBroadcast(intent);
            }
        }
    };
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            PublishVideoBaseActivity.this.uploaderService = ((UploaderService.UploaderBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            PublishVideoBaseActivity.this.uploaderService = null;
        }
    };

    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // upload progress fills the second half, after encoding
            message.what = (message.what + 100) / 2;
            PublishVideoBaseActivity.this.showProgressDialog((Activity) PublishVideoBaseActivity.this.activity, PublishVideoBaseActivity.this.getResources().getString(R.string.record_preview_encoding_format), message.what);
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bindUploadService();
    }

    @Override
    public void onVolumeControlHide() {
    }

    @Override
    public void loadScreenSize() {
        super.loadScreenSize();
        restoreVolumes();
    }

    private void restoreVolumes() {
        ((ViewStub) findViewById(R.id.publish_panel_stub)).inflate();
        this.parentLayout = (ChildClickableView) findViewById(R.id.publish_parent_lay);
        this.bottomButtonLayout = (LinearLayout) findViewById(R.id.publish_video_bottom_button_lay);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.publishButton = (Button) findViewById(R.id.publish_btn);
        this.confirmButton = (Button) findViewById(R.id.record_preview_save_btn);
    }

    @Override
    public void onInitListeners() {
    }

    @Override
    protected void initContext(Context context) {
    }

    @Override
    public void loadData() {
        super.loadData();
        this.localVideoFrom2 = getIntent().getIntExtra("local_video_from", 0);
        loadMusicClipTimes();
        if (this.publishTask != null) {
            this.publishTask.cancel(true);
        }
        if (this.localVideoFrom2 == 2) {
            StatisticsHelper.onEvent(this, "Draft_ResumeCapture", "Draft_ResumeCapture");
        }
    }

    @Override
    public void onReady() {
        super.onReady();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.publish_btn:
                // a user without a mobile number binds one first unless skipping is allowed remotely and locally
                if (this.member != null && TextUtils.isEmpty(this.member.getMobile())) {
                    String skipBind = Preferences.getInstance().getString("IS_PUBLISH_SKIP_BIND_MOBILE", "0");
                    String skipBindLocal = Preferences.getInstance().getString("IS_PUBLISH_SKIP_BIND_MOBILE_LOCAL", "0");
                    if (!"1".equals(skipBind)) {
                        openBindPhoneDialog();
                        break;
                    }
                    if ("0".equals(skipBindLocal)) {
                        openBindPhoneDialog();
                        break;
                    }
                    prepareLogoWatermark();
                    break;
                }
                prepareLogoWatermark();
                break;
            default:
                break;
        }
    }

    private void openBindPhoneDialog() {
        if (this.activity != null) {
            Intent intent = new Intent(this.activity, BindingPhoneDialogActivity.class);
            intent.putExtra("JUMP_TO_BING_MOBILE", 1);
            startActivityForResult(intent, 1226);
        }
    }

    public void prepareLogoWatermark() {
        this.saveMode = 2;
        startSaveOrEncode();
        if (this.localVideoFrom2 == 2) {
            StatisticsHelper.onEvent(this, "PublishVideo", "fromDraft");
        } else {
            StatisticsHelper.onEvent(this, "PublishVideo", "fromCapture");
        }
    }

    public void loadAdvertisements(int i) {
        HashMap map = new HashMap();
        map.put("pos", StringUtils.valueOf(Integer.valueOf(i)));
        map.put("musicid", StringUtils.valueOf((Object) ((RecordPreviewActivity) this).videoModel.voiceid));
        new AdvRequest().setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest netRequest) {
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest netRequest, SXRequestResult netResponse) {
                if (netResponse.isSuccess() && netResponse.responseData != null) {
                    PublishVideoBaseActivity.this.advList = (List) netResponse.responseData;
                    PublishVideoBaseActivity.this.hasSpecialEffects();
                }
            }
        }, map).execute(new Integer[0]);
    }

    protected void hasSpecialEffects() {
        if (this.advList != null && this.advList.size() != 0) {
            AdvModel advModel = this.advList.get(0);
            if (advModel != null && advModel.listAdItemModel != null && advModel.listAdItemModel.size() != 0) {
                AdvItemModel advItemModel = advModel.listAdItemModel.get(0);
                if (advItemModel != null && !FileUtils.isEmpty(advItemModel.img)) {
                    try {
                        ImagePreloader.preload(this.activity, advItemModel.img);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onCompileProgress(int i) {
        if (this.saveMode == 1) {
            super.onCompileProgress(i);
        } else {
            showProgressDialog(this, getResources().getString(R.string.record_preview_encoding_format), i / 2);
        }
    }

    @Override
    public void onPublishReady() {
        buildMediaLists();
        deleteTempFiles();
    }

    protected void buildMediaLists() {
    }

    public void showToast(Context context, int i) {
        if (this.toast == null) {
            this.toast = Toast.makeText(context, "", 0);
        }
        if (this.toastView == null || this.toastText == null) {
            this.toast.setText(i);
        } else {
            this.toast.setView(this.toastView);
            this.toastText.setText(i);
        }
        this.toast.setGravity(17, 0, 0);
        this.toast.show();
    }

    public boolean prepareScene() {
        return true;
    }

    protected void toggleFilterView() {
    }

    protected void deleteTempFiles() {
        if (!prepareScene()) {
            dismissProgressDialog();
            this.parentLayout.setChildClickable(true);
            return;
        }
        if (AdConfig.enabled) {
            loadAdvertisements(9);
        }
        fetchShareInfo(((RecordPreviewActivity) this).videoModel.voiceid, null);
        showDeleteDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.uploadReceiver != null && this.receiverRegistered) {
            unregisterReceiver(this.uploadReceiver);
        }
        if (this.serviceConnection != null && this.uploaderService != null) {
            unbindService(this.serviceConnection);
        }
        if (this.videoInfoTask != null) {
            this.videoInfoTask.cancel(true);
        }
        if (this.publishTask != null) {
            this.publishTask.cancel(true);
        }
    }

    protected void downloadMissingResources() {
        this.coverUploadTask = new UploadCoverRequest();
        this.coverParams.put("type", "1");
        this.coverUploadTask.requestPostFile.put("file", ((RecordPreviewActivity) this).outputPath);
        this.coverUploadTask.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest netRequest) {
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest netRequest, SXRequestResult netResponse) {
                PublishVideoBaseActivity.this.coverUploaded = true;
                if (!netResponse.isSuccess()) {
                    netResponse.responseData = null;
                }
                String data = (String) netResponse.responseData;
                PublishVideoBaseActivity.this.coverUrl = StringUtils.valueOf((Object) data);
                PublishVideoBaseActivity.this.uploadParams.put("ext_cover", PublishVideoBaseActivity.this.coverUrl);
                if (PublishVideoBaseActivity.this.hasScid()) {
                    PublishVideoBaseActivity.this.submitPublish(PublishVideoBaseActivity.this.scid, PublishVideoBaseActivity.this.coverUrl);
                }
            }
        }, this.coverParams).execute(new Integer[0]);
    }

    protected void showDeleteDialog() {
        if (!NetworkUtils.isConnected()) {
            dismissProgressDialog();
            reportUploadFailure();
            ToastUtils.show(this, "视频上传失败，请检查网络");
        } else {
            saveVideoState(1);
            try {
                uploadToQiniu(((RecordPreviewActivity) this).videoModel.transcodedvideopath, ((RecordPreviewActivity) this).videoModel.transcodedvideopath, ((RecordPreviewActivity) this).videoModel.localvideocover, (int) (((RecordPreviewActivity) this).videoModel.videotime / 1000), this.extraPath);
            } catch (Exception e) {
                e.printStackTrace();
                dismissProgressDialog();
                reportUploadFailure();
            }
            StatisticsHelper.onEvent(this, "DoUploadEvent", "DoUploadEvent");
        }
    }

    public void setUploadParams(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10) {
        HashMap map = new HashMap();
        map.put("memberid", str);
        map.put("title", str2);
        map.put("linkurl", str3);
        map.put("voiceid", str4);
        map.put("cover", str5);
        map.put("scid", str6);
        map.put("topic", str7);
        map.put("fromvideoid", str9);
        map.put("type", str8);
        map.put("ext_cover", str10);
        this.uploadParams = map;
        toggleFilterView();
    }

    private boolean initOutputPath() {
        if (this.coverUrl != null) {
            return true;
        }
        return false;
    }

    private boolean hasScid() {
        if (this.scid != null) {
            return true;
        }
        return false;
    }

    protected void buildMediaLists2() {
        this.publishTask = new VideoCreateRequest();
        this.publishTask.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest netRequest) {
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest netRequest, SXRequestResult netResponse) {
                if (!netResponse.isSuccess()) {
                    PublishVideoBaseActivity.this.saveVideoState2(0);
                    ToastUtils.show(PublishVideoBaseActivity.this.activity.getApplicationContext(), "创建视频信息失败，视频已保存至本地");
                    StatisticsHelper.onEvent(PublishVideoBaseActivity.this.activity, "PublishVideo_Failed", "PublishVideo_Failed");
                } else if (netResponse.responseData != null) {
                    PublishVideoBaseActivity.this.saveVideoState2(1);
                    try {
                        VideoModel videoModel = (VideoModel) netResponse.responseData;
                        if (videoModel != null) {
                            if (videoModel.getWeibo_code() == 500 && FileUtils.isNotEmpty(videoModel.getWeibo_msg())) {
                                ToastUtils.show(PublishVideoBaseActivity.this.activity, videoModel.getWeibo_msg());
                            }
                            if (PublishVideoBaseActivity.this.shareModel != null) {
                                PublishVideoBaseActivity.this.shareModel.setId(videoModel.videoid + "");
                                PublishVideoBaseActivity.this.shareModel.setType(0);
                                EventBusManager.getInstance().post(PublishVideoBaseActivity.this.shareModel);
                            }
                            PublishVideoBaseActivity.this.fetchShareInfo(((RecordPreviewActivity) PublishVideoBaseActivity.this).videoModel.voiceid, videoModel.videoid + "");
                            PublishVideoBaseActivity.this.onVideoInfoReady(((RecordPreviewActivity) PublishVideoBaseActivity.this).videoModel.voiceid, videoModel);
                        }
                        if (((RecordPreviewActivity) PublishVideoBaseActivity.this).mediaObject != null && ((RecordPreviewActivity) PublishVideoBaseActivity.this).mediaObject.mSpecialEffectModel != null && ((RecordPreviewActivity) PublishVideoBaseActivity.this).mediaObject.mSpecialEffectModel.isHaveSE()) {
                            StatisticsHelper.onEvent(PublishVideoBaseActivity.this.activity, "VideoCounts_withSpecialEffect", "VideoCounts_withSpecialEffect");
                            PublishVideoBaseActivity.this.reportSpecialEffects(((RecordPreviewActivity) PublishVideoBaseActivity.this).mediaObject.mSpecialEffectModel);
                        }
                        if (PublishVideoBaseActivity.this.localVideoFrom2 == 2) {
                            EventBusManager.getInstance().post("UPDATE_LOCAL_VIDEO_COUNT");
                        }
                        EventBusManager.getInstance().post("UPLOAD_VIDEO_SUCCESS");
                        if (((RecordPreviewActivity) PublishVideoBaseActivity.this).mediaObject != null && ((RecordPreviewActivity) PublishVideoBaseActivity.this).mediaObject.mLocalVideoType == 4 && !TextUtils.isEmpty(((RecordPreviewActivity) PublishVideoBaseActivity.this).bgMusicPath)) {
                            StatisticsHelper.onEvent(PublishVideoBaseActivity.this.activity, "VideoCounts_withMusic", "VideoCounts_withMusic");
                        }
                        PublishVideoBaseActivity.this.reportSpeedUsage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, this.uploadParams).execute(new Integer[0]);
    }

    private void reportSpeedUsage() {
        if (((RecordPreviewActivity) this).mediaObject != null && ((RecordPreviewActivity) this).mediaObject.mediaList != null) {
            int size = ((RecordPreviewActivity) this).mediaObject.mediaList.size();
            for (int i = 0; i < size; i++) {
                if (((RecordPreviewActivity) this).mediaObject.mediaList.get(i) != null) {
                    float f = ((RecordPreviewActivity) this).mediaObject.mediaList.get(i).recordSpeed;
                    String str = null;
                    if (f == BaseRecordView.SpeedLevel.JIMAN.value) {
                        str = "DoubleSlow";
                    } else if (f == BaseRecordView.SpeedLevel.MAN.value) {
                        str = "Slow";
                    } else if (f == BaseRecordView.SpeedLevel.BIAOZHUN.value) {
                        str = "Normal";
                    } else if (f == BaseRecordView.SpeedLevel.KUAI.value) {
                        str = "Fast";
                    } else if (f == BaseRecordView.SpeedLevel.JIKUAI.value) {
                        str = "DoubleFast";
                    }
                    if (!TextUtils.isEmpty(str)) {
                        StatisticsHelper.onEvent(this.activity, "VideoCounts_withSpeedShift", str);
                    }
                }
            }
        }
    }

    private void reportSpecialEffects(SpecialEffectModel specialEffectModel) {
        String str = null;
        String str2;
        List<ShakeEffect> distances = specialEffectModel.getDistances();
        SeTimeEffect seTimeModel = specialEffectModel.getSeTimeModel();
        if (distances != null && distances.size() > 0) {
            for (int i = 0; i < distances.size(); i++) {
                switch (distances.get(i).getType()) {
                    case 1:
                        str2 = "灵魂出窍";
                        break;
                    case 2:
                        str2 = "抖动";
                        break;
                    case 4:
                        str2 = "镜像";
                        break;
                    case 5:
                        str2 = "视频分裂";
                        break;
                    case 6:
                        str2 = "暗黑幻境";
                        break;
                    default:
                        str2 = null;
                        break;
                }
                StatisticsHelper.onEvent(this.activity, "Capture_SpecialEffectUse", str2);
            }
        }
        if (seTimeModel != null) {
            switch (seTimeModel.getType()) {
                case 1:
                    str = "倒放";
                    break;
                case 2:
                    str = "晃一下";
                    break;
                case 3:
                    str = "慢镜头";
                    break;
                default:
                    break;
            }
            StatisticsHelper.onEvent(this.activity, "Capture_SpecialEffectUse", str);
        }
    }

    private void loadMusicClipTimes() {
        createUploaderTable(this);
    }

    public static void createUploaderTable(Context context) {
        if (uploaderDbHelper == null) {
            uploaderDbHelper = new UploaderProvider.DatabaseHelper(context.getApplicationContext());
        }
        SQLiteDatabase writableDatabase = uploaderDbHelper.getWritableDatabase();
        try {
            writableDatabase.execSQL(UploaderProvider.CREATE_VIDEOS_TABLE);
            writableDatabase.execSQL("CREATE INDEX index_videos_data ON videos(_data);");
        } catch (Exception e) {
            // the table or index may already exist
        }
    }

    private void bindUploadService() {
        bindService(new Intent(this, (Class<?>) UploaderService.class), this.serviceConnection, 1);
        IntentFilter intentFilter = new IntentFilter("com.yixia.vcamera.upload.broadcast");
        this.receiverIntent = registerReceiver(this.uploadReceiver, intentFilter);
        this.receiverRegistered = true;
    }

    private void onUploadBroadcast(Intent intent) {
        int intExtra = intent.getIntExtra("type", 0);
        long longExtra = intent.getLongExtra("ext", 0L);
        String stringExtra = intent.getStringExtra("path");
        AppLog.debug("XX", "size=" + intent.getIntExtra("size", 0));
        handleUploadStatus(intent, stringExtra);
        switch (intExtra) {
            case 101:
                Message message = new Message();
                message.what = (int) longExtra;
                this.progressHandler.sendEmptyMessageAtTime((int) longExtra, 50L);
                break;
            case 102:
                int i = (int) longExtra;
                break;
            case 103:
                ToastUtils.show(this, " 上传完成");
                dismissProgressDialog();
                this.uploading = false;
                this.scid = UploadFileUtils.getScid(stringExtra);
                String strC = ServerConfig.getCoverUrl(this.scid);
                AppLog.debug("uploadqiniusuccess:scid=" + this.scid);
                this.shareModel.nickName = ServerConfig.getNickName();
                this.shareModel.memberid = ServerConfig.getMemberId();
                this.shareModel.setShare_type(0);
                this.shareModel.setVideoType(((RecordPreviewActivity) this).videoModel.videotype);
                Intent intent2 = new Intent(this, (Class<?>) ShareActivity.class);
                intent2.putExtra("MUSIC_ID", StringUtils.valueOf((Object) ((RecordPreviewActivity) this).videoModel.voiceid)).putExtra("path", ((RecordPreviewActivity) this).videoModel.transcodedvideopath).putExtra("capture", ((RecordPreviewActivity) this).videoModel.localvideocover).putExtra("scid", this.scid).putExtra("record_img_online_url", strC).putExtra("KEY_XIAOKAXIU_SHARE_AD_MODEL_LIST", (Serializable) this.advList).putExtra("local_video_from", this.localVideoFrom2).putExtra("share_model", this.shareModel);
                if (bindFilterListener()) {
                    intent2.putExtra("shareWeixinCircle", true);
                    StatisticsHelper.onEvent(this.activity, "SyncToWechat_fromPublish", "SyncToWechat_fromPublish");
                    StatisticsHelper.onEvent(this.activity, "PublishVideo_SyncShare", "oWechatMoment");
                } else {
                    intent2.putExtra("shareWeixinCircle", false);
                }
                startActivity(intent2);
                try {
                    // without a video model the local draft is kept
                    if (((RecordPreviewActivity) this).videoModel == null) {
                        break;
                    }
                    this.pendingCount = 0;
                    if (initOutputPath()) {
                        submitPublish(this.scid, this.coverUrl);
                    }
                    reportUploadSuccess();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                DataBaseCenter.getSharedInstance().getLocalVideoMgr().deleteLocalVideoModel(((RecordPreviewActivity) this).videoModel.createtime);
                break;
            default:
                break;
        }
    }

    private void submitPublish(String str, String str2) {
        String strA = StringUtils.valueOf((Object) ((RecordPreviewActivity) this).videoModel.localvideoname);
        String strA2 = "" + StringUtils.safeString(((RecordPreviewActivity) this).videoModel.voiceid);
        String strB = ServerConfig.getLinkUrl(str);
        String strC = ServerConfig.getCoverUrl(str);
        String str3 = ((RecordPreviewActivity) this).videoModel.topic;
        int i = ((RecordPreviewActivity) this).videoModel.videotype;
        long i2 = ((RecordPreviewActivity) this).videoModel.fromvideoid;
        AppLog.debug("err", "fromvideoid=" + i2);
        MemberModel memberModel = (MemberModel) Preferences.getInstance().getObject("KEY_LOGIN_USER", MemberModel.class);
        setUploadParams(memberModel.memberid + "", strA, strB, strA2, strC, str, str3, i + "", i2 + "", str2);
        buildMediaLists2();
        buildVideoModel(memberModel.memberid + "", strA, strB, strA2, strC, str, str3, i, i2 + "");
    }

    private VideoModel buildVideoModel(String str, String str2, String str3, String str4, String str5, String str6, String str7, int i, String str8) {
        this.videoModel2.setMemberid(StringUtils.toNumber(str));
        this.videoModel2.setTitle(str2);
        this.videoModel2.setLinkurl(str3);
        this.videoModel2.setVideoid(StringUtils.toNumber(str4));
        this.videoModel2.setCover(str5);
        this.videoModel2.setScid(str6);
        this.videoModel2.setTopic(str7);
        this.videoModel2.setVideoType(i);
        this.videoModel2.setFromvideoid(StringUtils.toNumber(str8));
        this.videoModel2.setTranscodedvideopath(((RecordPreviewActivity) this).videoModel.transcodedvideopath);
        return this.videoModel2;
    }

    protected boolean bindFilterListener() {
        return true;
    }

    private void handleUploadStatus(Intent intent, String str) {
        if (intent.hasExtra("status")) {
            switch (intent.getIntExtra("status", 3)) {
                case 3:
                    intent.getIntExtra("size", 0);
                    break;
                default:
                    break;
            }
        }
    }

    private void reportUploadFailure() {
        saveVideoState(0);
        StatisticsHelper.onEvent(this, " qiniuUploadFailed", " qiniuUploadFailed");
    }

    private void saveVideoState(int i) {
        switch (i) {
            case 0:
                this.bottomButtonLayout.setClickable(true);
                this.progressBar.setProgress(0);
                this.progressBar.setVisibility(8);
                this.parentLayout.setChildClickable(true);
                this.uploading = false;
                break;
            case 1:
                this.uploadState = 1;
                this.parentLayout.setChildClickable(false);
                this.uploading = true;
                break;
            default:
                break;
        }
    }

    private void uploadToQiniu(String str, String str2, String str3, int i, String str4) {
        if (new File(str2).exists()) {
            this.uploaderService.upload(str, str2, str3, i, "YOUR_UPLOAD_KEY", -1, "", "", "", str4);
            AppLog.debug("MM", "视频是上传成功的了");
        } else {
            dismissProgressDialog();
            reportUploadFailure();
        }
    }

    private void fetchShareInfo(final String str, final String str2) {
        HashMap map = new HashMap();
        map.put("musicid", StringUtils.valueOf((Object) str));
        if (str2 != null) {
            map.put("videoid", StringUtils.valueOf((Object) str2));
        }
        this.videoInfoTask = new GetShareInfoRequest();
        this.videoInfoTask.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest netRequest) {
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest netRequest, SXRequestResult netResponse) {
                if (netResponse.isSuccess() && netResponse.responseData != null) {
                    PublishVideoBaseActivity.this.shareModel = (ShareModel) netResponse.responseData;
                    PublishVideoBaseActivity.this.shareModel.setId(str2);
                    PublishVideoBaseActivity.this.shareModel.setType(0);
                    PublishVideoBaseActivity.this.shareModel.setShare_type(0);
                    PublishVideoBaseActivity.this.getVoiceIdentifier();
                    EventBusManager.getInstance().post(PublishVideoBaseActivity.this.shareModel);
                }
            }
        }, map).execute(new Integer[0]);
    }

    private void getVoiceIdentifier() {
        if (this.shareModel == null) {
            this.shareModel = new ShareModel();
        }
        if (((RecordPreviewActivity) this).videoModel != null) {
            this.shareModel.setVideoType(((RecordPreviewActivity) this).videoModel.videotype);
        }
        this.shareModel.nickName = ServerConfig.getNickName();
        this.shareModel.memberid = ServerConfig.getMemberId();
    }

    private void saveVideoState2(int i) {
        ((RecordPreviewActivity) this).videoModel.videostate = i;
        DataBaseCenter.getSharedInstance().getLocalVideoMgr().saveLocalVideoModel(((RecordPreviewActivity) this).videoModel);
    }

    @Override
    public void onBackPressed() {
        if (!this.uploading) {
            super.onBackPressed();
        }
    }

    private void reportUploadSuccess() {
        StatisticsHelper.onEvent(this, "qiniuUploadSuccess", "qiniuUploadSuccess");
        StatisticsHelper.onEvent(this, "VideoCounts", "VideoCounts");
        if (this.localVideoFrom2 == 2) {
            StatisticsHelper.onEvent(this.activity, "PublishVideo_Success_All", "PublishVideo_Success_fromDraft");
        } else {
            StatisticsHelper.onEvent(this.activity, "PublishVideo_Success_All", "PublishVideo_Success_fromCapture");
        }
        if (!(this.activity == null || ((RecordPreviewActivity) this).videoModel == null || TextUtils.isEmpty(((RecordPreviewActivity) this).videoModel.getUsedFaceAnimation()))) {
            StatisticsHelper.onEvent(this.activity, "Capture_FaceAnimationUse", ((RecordPreviewActivity) this).videoModel.getUsedFaceAnimation());
            StatisticsHelper.onEvent(this.activity, "VideoCounts_withFaceAnimation", "VideoCounts_withFaceAnimation");
        }
        if (!(this.activity == null || ((RecordPreviewActivity) this).videoModel == null || TextUtils.isEmpty(((RecordPreviewActivity) this).videoModel.getFilterName()))) {
            StatisticsHelper.onEvent(this.activity, "VideoCounts_withFilter", "VideoCounts_withFilter");
            StatisticsHelper.onEvent(this.activity, "Capture_FilterUse", ((RecordPreviewActivity) this).videoModel.getFilterName());
        }
        if (((RecordPreviewActivity) this).videoModel.videotype == 0) {
            StatisticsHelper.onEvent(this.activity, "DuizuiUpload", "DuizuiUpload");
            StatisticsHelper.onEvent(this.activity, "UploadToxiaokaxiuSuccess", "对嘴");
            if (Application.faceUEnabled) {
                StatisticsHelper.onEvent(this.activity, "UseFaceUVideo", "对嘴");
            }
        }
        if (((RecordPreviewActivity) this).videoModel.videotype == 1) {
            StatisticsHelper.onEvent(this.activity, "InitiateRecordUpload", "InitiateRecordUpload");
            StatisticsHelper.onEvent(this.activity, "UploadToxiaokaxiuSuccess", "发起合演");
            if (Application.faceUEnabled) {
                StatisticsHelper.onEvent(this.activity, "UseFaceUVideo", "发起合演");
            }
        }
        if (((RecordPreviewActivity) this).videoModel.videotype == 2) {
            StatisticsHelper.onEvent(this.activity, "CooperateRecordUpload", "CooperateRecordUpload");
            StatisticsHelper.onEvent(this.activity, "UploadToxiaokaxiuSuccess", "合演");
            if (Application.faceUEnabled) {
                StatisticsHelper.onEvent(this.activity, "UseFaceUVideo", "合演");
            }
        }
        if (!FileUtils.isEmpty(((RecordPreviewActivity) this).videoModel.topic)) {
            StatisticsHelper.onEvent(this.activity, "VideoWithTopicUploadSuccess", ((RecordPreviewActivity) this).videoModel.topic);
            StatisticsHelper.onEvent(this.activity, "UploadToxiaokaxiuSuccess", "活动");
            if (Application.faceUEnabled) {
                StatisticsHelper.onEvent(this.activity, "UseFaceUVideo", "活动");
            }
        }
        if (((RecordPreviewActivity) this).videoModel.videotype == 4) {
            if (this.localVideoFrom2 == 5) {
                if ("999".equals(((RecordPreviewActivity) this).videoModel.voiceid)) {
                    StatisticsHelper.onEvent(this.activity, "HeJiUploadToQiNiuSuccess", "HeJiUploadToQiNiuSuccess");
                }
                StatisticsHelper.onEvent(this.activity, "UploadToxiaokaxiuSuccess", "本地相册");
            } else {
                StatisticsHelper.onEvent(this.activity, "UploadToxiaokaxiuSuccess", "原创");
                if (Application.faceUEnabled) {
                    StatisticsHelper.onEvent(this.activity, "UseFaceUVideo", "原创");
                }
            }
            StatisticsHelper.onEvent(this.activity, "OriginalUpload", "OriginalUpload");
        }
        if (((RecordPreviewActivity) this).videoModel.videotype == 3) {
            StatisticsHelper.onEvent(this.activity, "ShentongbuUpload", "ShentongbuUpload");
            StatisticsHelper.onEvent(this.activity, "UploadToxiaokaxiuSuccess", "神同步");
            if (Application.faceUEnabled) {
                StatisticsHelper.onEvent(this.activity, "UseFaceUVideo", "神同步");
            }
        }
        if (((RecordPreviewActivity) this).videoModel.filtertype == 4101) {
            StatisticsHelper.onEvent(this.activity, "OnLineThemeUpload", "OnLineThemeUpload");
            StatisticsHelper.onEvent(this.activity, "UploadToxiaokaxiuSuccess", "线上主题使用上传");
            if (Application.faceUEnabled) {
                StatisticsHelper.onEvent(this.activity, "UseFaceUVideo", "线上主题使用上传");
            }
        }
        if (((RecordPreviewActivity) this).videoModel.videotype == 9) {
            StatisticsHelper.onEvent(this.activity, "HuangKaUpLoadSuccess", "HuangKaUpLoadSuccess");
        }
        switch (((RecordPreviewActivity) this).videoModel.videotype) {
            case 0:
                StatisticsHelper.onEvent(this.activity, "VideoCounts_Types", "LipSync");
                break;
            case 4:
                StatisticsHelper.onEvent(this.activity, "VideoCounts_Types", "RecordNow");
                break;
            case 9:
                if (((RecordPreviewActivity) this).mediaObject == null || ((RecordPreviewActivity) this).mediaObject.mLocalVideoType != 4) {
                    StatisticsHelper.onEvent(this.activity, "VideoCounts_Types", "MusicVideo");
                    break;
                } else {
                    StatisticsHelper.onEvent(this.activity, "VideoCounts_Types", "RecordNow");
                    break;
                }
            default:
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {
        super.onEventMainThread(str);
        if (str.equals("finish")) {
            finish();
        }
    }

    public boolean isAtEnd() {
        return ((RecordPreviewActivity) this).videoModel != null && ((RecordPreviewActivity) this).videoModel.videotype == 10;
    }
}

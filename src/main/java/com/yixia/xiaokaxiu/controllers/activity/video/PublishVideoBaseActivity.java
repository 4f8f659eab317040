/*
 * Publishes a recorded or drafted video once the superclass has encoded it. It uploads the file
 * through a bound uploader service and follows that service's broadcasts. When the upload
 * completes it registers the video with the server through a create request. Control runs from
 * onClick to prepareLogoWatermark, then through the encoding callbacks to onPublishReady,
 * deleteTempFiles, showDeleteDialog and the upload, and on completion through onUploadBroadcast,
 * submitPublish and requestVideoCreate. The create call needs both the scid from the finished
 * upload and the cover URL from downloadMissingResources, and whichever arrives second triggers
 * submitPublish. One progress dialog covers both stages: encoding fills 0 to 50 and the upload
 * fills 50 to 100, while share info, ads and statistics events run alongside.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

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
import android.view.Gravity;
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
    /**
     * Static, so all instances share one helper; createUploaderTable builds it lazily from the
     * application context.
     */
    private static UploaderProvider.DatabaseHelper uploaderDbHelper;
    /**
     * Null until serviceConnection reports a connection, and null again after a disconnect; the
     * upload call that uses it runs inside a try in showDeleteDialog, so a service that is not yet
     * bound ends as an ordinary upload failure.
     */
    protected UploaderService uploaderService;
    protected LinearLayout bottomButtonLayout;
    public ChildClickableView parentLayout;
    private ProgressBar progressBar;
    private int uploadState;
    /**
     * Set by saveVideoState(1) and cleared on completion or failure; while it is true,
     * onBackPressed ignores the back key.
     */
    private boolean uploading;
    private GetShareInfoRequest videoInfoTask;
    private int pendingCount;
    private boolean coverUploaded;
    /**
     * Cover URL stored by the cover upload callback, which sets it even on failure by converting a
     * null response; a non-null value is what initOutputPath reports.
     */
    private String coverUrl;
    /**
     * Video id taken from the uploaded file path when the service reports completion; hasScid
     * checks for a non-null value, and it gates the cover callback's call to submitPublish.
     */
    private String scid;
    private Intent receiverIntent;
    /**
     * Lets onDestroy call unregisterReceiver only after bindUploadService has registered the
     * receiver.
     */
    private boolean receiverRegistered;
    /**
     * Read from the launching intent's local_video_from extra, default 0; 2 marks a resumed draft
     * in statistics and in the local draft count, and 5 changes the category label for videotype
     * 4.
     */
    protected int localVideoFromExtra;
    public MemberModel member;
    protected UploadCoverRequest coverUploadTask;
    /**
     * Each successful share-info response replaces this object, so getVoiceIdentifier fills the
     * nick name, member id and video type again afterwards.
     */
    private ShareModel shareModel = new ShareModel();
    public List<AdvModel> advList = new ArrayList();
    /**
     * Reused across publishes; buildVideoModel overwrites its fields each time.
     */
    private VideoModel publishedVideoModel = new VideoModel();
    protected boolean publishInProgress;
    /**
     * Form fields for the create request; setUploadParams replaces the whole map, so an earlier
     * put such as ext_cover survives only through that method's extCover argument.
     */
    public Map<String, String> uploadParams = new HashMap();
    /**
     * Form fields for the cover upload; downloadMissingResources sets type to 1 here.
     */
    protected Map<String, String> coverParams = new HashMap();
    protected View toastView = null;
    protected TextView toastText = null;
    protected Toast toast = null;
    protected Button publishButton;

    /**
     * Called after the server has created the video, with the local voice id and the model the
     * server returned.
     */
    protected abstract void onVideoInfoReady(String voiceId, VideoModel videoModel);

    /**
     * Kept so that loadData and onDestroy can cancel an outstanding create request.
     */
    public VideoCreateRequest publishTask;

    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null arguments and any other action are dropped before onUploadBroadcast reads the
            // extras.
            if (context != null && intent != null && "com.yixia.vcamera.upload.broadcast".equals(intent.getAction())) {
                PublishVideoBaseActivity.this.onUploadBroadcast(intent);
            }
        }
    };
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is cast to the service's own binder type, so this connection works only
            // with the local UploaderService bound in bindUploadService.
            PublishVideoBaseActivity.this.uploaderService = ((UploaderService.UploaderBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            PublishVideoBaseActivity.this.uploaderService = null;
        }
    };

    /**
     * Turns an upload percent carried in message.what into overall dialog progress.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // upload progress fills the second half, after encoding
            message.what = (message.what + 100) / 2;
            // Example: an upload at 40 becomes (40 + 100) / 2 = 70, so upload values 0 to 100 map
            // onto 50 to 100 and follow the encoding half shown by onCompileProgress.
            PublishVideoBaseActivity.this.showProgressDialog(PublishVideoBaseActivity.this.activity, PublishVideoBaseActivity.this.getResources().getString(R.string.record_preview_encoding_format), message.what);
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The service is bound and the receiver registered each time the activity starts.
        bindUploadService();
    }

    @Override
    public void onVolumeControlHide() {
    }

    @Override
    public void loadScreenSize() {
        // The publish panel is inflated after the superclass has measured the screen; the fields
        // below exist only once the stub has been inflated.
        super.loadScreenSize();
        restoreVolumes();
    }

    /**
     * Inflates the publish panel stub and caches its views; a stub can be inflated only once, so
     * this runs a single time per activity.
     */
    private void restoreVolumes() {
        ((ViewStub) findViewById(R.id.publish_panel_stub)).inflate();
        this.parentLayout = (ChildClickableView) findViewById(R.id.publish_parent_lay);
        this.bottomButtonLayout = (LinearLayout) findViewById(R.id.publish_video_bottom_button_lay);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.publishButton = (Button) findViewById(R.id.publish_btn);
        // confirmButton is a superclass field, pointed here at the save button inside the publish
        // panel.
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
        this.localVideoFromExtra = getIntent().getIntExtra("local_video_from", 0);
        // Makes sure the uploader's videos table exists before any upload is queued.
        loadMusicClipTimes();
        // Cancels a create request left over from before, so its response cannot save state during
        // this load.
        if (this.publishTask != null) {
            this.publishTask.cancel(true);
        }
        if (this.localVideoFromExtra == 2) {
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
                    // The remote flag must be "1" and the local flag anything but "0" to skip
                    // binding. Example: remote "1" with local "0" still opens the dialog, remote
                    // "1" with local "1" publishes directly, and the defaults ("0", "0") open the
                    // dialog.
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
                // A member who has a mobile number, or a null member, publishes directly.
                prepareLogoWatermark();
                break;
            default:
                break;
        }
    }

    /**
     * The result comes back under request code 1226; nothing opens when activity is null.
     */
    private void openBindPhoneDialog() {
        if (this.activity != null) {
            Intent intent = new Intent(this.activity, BindingPhoneDialogActivity.class);
            intent.putExtra("JUMP_TO_BING_MOBILE", 1);
            startActivityForResult(intent, 1226);
        }
    }

    /**
     * Starts the superclass encode with saveMode 2, which makes onCompileProgress show only the
     * first half of the bar, and then logs the publish as coming from a draft or from capture.
     */
    public void prepareLogoWatermark() {
        this.saveMode = 2;
        startSaveOrEncode();
        if (this.localVideoFromExtra == 2) {
            StatisticsHelper.onEvent(this, "PublishVideo", "fromDraft");
        } else {
            StatisticsHelper.onEvent(this, "PublishVideo", "fromCapture");
        }
    }

    /**
     * Asks the ad server for ads at the given slot for the current music id; on success the list
     * replaces advList, which is later passed to ShareActivity.
     */
    public void loadAdvertisements(int position) {
        HashMap map = new HashMap();
        map.put("pos", StringUtils.valueOf(Integer.valueOf(position)));
        map.put("musicid", StringUtils.valueOf(this.videoModel.voiceid));
        new AdvRequest().setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest netRequest) {
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest netRequest, SXRequestResult netResponse) {
                if (netResponse.isSuccess() && netResponse.responseData != null) {
                    // A failed or empty response leaves the previous list in place.
                    PublishVideoBaseActivity.this.advList = (List) netResponse.responseData;
                    PublishVideoBaseActivity.this.hasSpecialEffects();
                }
            }
        }, map).execute(new Integer[0]);
    }

    /**
     * Preloads the image of the first item of the first ad; a null or empty value at any level
     * stops the method, and a preload exception is printed and ignored.
     */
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
    public void onCompileProgress(int progress) {
        // saveMode 1 is a plain save and keeps the superclass progress; when publishing, half the
        // value is shown. Example: encoding at 60 shows 30, which leaves 50 to 100 for the upload.
        if (this.saveMode == 1) {
            super.onCompileProgress(progress);
        } else {
            showProgressDialog(this, getResources().getString(R.string.record_preview_encoding_format), progress / 2);
        }
    }

    /**
     * Called when encoding is done; the buildMediaLists hook runs before deleteTempFiles starts
     * the upload chain.
     */
    @Override
    public void onPublishReady() {
        buildMediaLists();
        deleteTempFiles();
    }

    protected void buildMediaLists() {
    }

    /**
     * Reuses a single Toast across calls and centers it; the custom view is used only when both
     * toastView and toastText are set, and otherwise the resource text goes into the plain toast.
     */
    public void showToast(Context context, int resId) {
        if (this.toast == null) {
            this.toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        if (this.toastView == null || this.toastText == null) {
            this.toast.setText(resId);
        } else {
            this.toast.setView(this.toastView);
            this.toastText.setText(resId);
        }
        this.toast.setGravity(Gravity.CENTER, 0, 0);
        this.toast.show();
    }

    /**
     * Hook a subclass can override to stop publishing; returning false ends the chain in
     * deleteTempFiles.
     */
    public boolean prepareScene() {
        return true;
    }

    protected void toggleFilterView() {
    }

    /**
     * Checks prepareScene, loads ads for slot 9 when ads are enabled, fetches share info without a
     * video id, and then starts the upload.
     */
    protected void deleteTempFiles() {
        // When publishing is stopped, the dialog closes and the panel becomes clickable again so
        // the user can retry.
        if (!prepareScene()) {
            dismissProgressDialog();
            this.parentLayout.setChildClickable(true);
            return;
        }
        if (AdConfig.enabled) {
            loadAdvertisements(9);
        }
        // No server video id exists yet, so only musicid is sent; requestVideoCreate fetches again
        // with the new id.
        fetchShareInfo(this.videoModel.voiceid, null);
        showDeleteDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens only while a connection is live, since serviceConnection sets
        // uploaderService to null on disconnect.
        if (this.uploadReceiver != null && this.receiverRegistered) {
            unregisterReceiver(this.uploadReceiver);
        }
        if (this.serviceConnection != null && this.uploaderService != null) {
            unbindService(this.serviceConnection);
        }
        // Outstanding share-info and create requests are cancelled.
        if (this.videoInfoTask != null) {
            this.videoInfoTask.cancel(true);
        }
        if (this.publishTask != null) {
            this.publishTask.cancel(true);
        }
    }

    protected void downloadMissingResources() {
        // Uploads the encoded output as the cover image. The callback always marks the cover as
        // done and stores a URL, then sends the create request only if the video upload has
        // already set scid; otherwise onUploadBroadcast sends it when the upload completes.
        this.coverUploadTask = new UploadCoverRequest();
        this.coverParams.put("type", "1");
        // The file posted is outputPath, the superclass's encoded output.
        this.coverUploadTask.requestPostFile.put("file", this.outputPath);
        this.coverUploadTask.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest netRequest) {
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest netRequest, SXRequestResult netResponse) {
                PublishVideoBaseActivity.this.coverUploaded = true;
                // On failure responseData is cleared first, so the URL is built from null rather
                // than from the response payload.
                if (!netResponse.isSuccess()) {
                    netResponse.responseData = null;
                }
                String data = (String) netResponse.responseData;
                PublishVideoBaseActivity.this.coverUrl = StringUtils.valueOf(data);
                PublishVideoBaseActivity.this.uploadParams.put("ext_cover", PublishVideoBaseActivity.this.coverUrl);
                if (PublishVideoBaseActivity.this.hasScid()) {
                    PublishVideoBaseActivity.this.submitPublish(PublishVideoBaseActivity.this.scid, PublishVideoBaseActivity.this.coverUrl);
                }
            }
        }, this.coverParams).execute(new Integer[0]);
    }

    /**
     * When offline it fails at once: the dialog closes, the UI is unlocked, a failure event is
     * logged and a toast is shown. Otherwise it locks the panel and asks the service to upload;
     * any exception takes the same failure path.
     */
    protected void showDeleteDialog() {
        if (!NetworkUtils.isConnected()) {
            dismissProgressDialog();
            reportUploadFailure();
            ToastUtils.show(this, "视频上传失败，请检查网络");
        } else {
            saveVideoState(1);
            try {
                // The transcoded path is passed as both title and file, and the duration is cut
                // from milliseconds to whole seconds, so 15300 becomes 15.
                uploadToQiniu(this.videoModel.transcodedvideopath, this.videoModel.transcodedvideopath, this.videoModel.localvideocover, (int) (this.videoModel.videotime / 1000), this.extraPath);
            } catch (Exception e) {
                e.printStackTrace();
                dismissProgressDialog();
                reportUploadFailure();
            }
            StatisticsHelper.onEvent(this, "DoUploadEvent", "DoUploadEvent");
        }
    }

    /**
     * Builds a new map with every create-request field, replaces uploadParams with it, and calls
     * the toggleFilterView hook; all values are strings, because submitPublish converts numbers by
     * concatenating them with "".
     */
    public void setUploadParams(String memberId, String videoTitle, String linkUrl, String voiceId, String cover, String videoScid, String topic, String videoType, String fromVideoId, String extCover) {
        HashMap map = new HashMap();
        map.put("memberid", memberId);
        map.put("title", videoTitle);
        map.put("linkurl", linkUrl);
        map.put("voiceid", voiceId);
        map.put("cover", cover);
        map.put("scid", videoScid);
        map.put("topic", topic);
        map.put("fromvideoid", fromVideoId);
        map.put("type", videoType);
        map.put("ext_cover", extCover);
        this.uploadParams = map;
        toggleFilterView();
    }

    /**
     * True once the cover callback has stored a URL.
     */
    private boolean initOutputPath() {
        if (this.coverUrl != null) {
            return true;
        }
        return false;
    }

    /**
     * True once upload completion has stored a scid.
     */
    private boolean hasScid() {
        if (this.scid != null) {
            return true;
        }
        return false;
    }

    /**
     * Sends uploadParams to create the server record. On failure the draft is saved with state 0
     * and a toast is shown. On success with data it is saved with state 1, the new id goes into
     * shareModel, share info is fetched again, onVideoInfoReady runs, and usage and bus events
     * follow. A success without data does nothing.
     */
    protected void requestVideoCreate() {
        this.publishTask = new VideoCreateRequest();
        this.publishTask.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest netRequest) {
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest netRequest, SXRequestResult netResponse) {
                if (!netResponse.isSuccess()) {
                    PublishVideoBaseActivity.this.saveLocalVideoState(0);
                    ToastUtils.show(PublishVideoBaseActivity.this.activity.getApplicationContext(), "创建视频信息失败，视频已保存至本地");
                    StatisticsHelper.onEvent(PublishVideoBaseActivity.this.activity, "PublishVideo_Failed", "PublishVideo_Failed");
                } else if (netResponse.responseData != null) {
                    PublishVideoBaseActivity.this.saveLocalVideoState(1);
                    try {
                        VideoModel videoModel = (VideoModel) netResponse.responseData;
                        if (videoModel != null) {
                            // A code of 500 together with a server message shows that message, and
                            // the publish still counts as successful.
                            if (videoModel.getWeibo_code() == 500 && FileUtils.isNotEmpty(videoModel.getWeibo_msg())) {
                                ToastUtils.show(PublishVideoBaseActivity.this.activity, videoModel.getWeibo_msg());
                            }
                            if (PublishVideoBaseActivity.this.shareModel != null) {
                                // The new id is posted on the bus at once, and the share-info
                                // fetch below then refreshes the model.
                                PublishVideoBaseActivity.this.shareModel.setId(videoModel.videoid + "");
                                PublishVideoBaseActivity.this.shareModel.setType(0);
                                EventBusManager.getInstance().post(PublishVideoBaseActivity.this.shareModel);
                            }
                            PublishVideoBaseActivity.this.fetchShareInfo(PublishVideoBaseActivity.this.videoModel.voiceid, videoModel.videoid + "");
                            PublishVideoBaseActivity.this.onVideoInfoReady(PublishVideoBaseActivity.this.videoModel.voiceid, videoModel);
                        }
                        if (PublishVideoBaseActivity.this.mediaObject != null && PublishVideoBaseActivity.this.mediaObject.mSpecialEffectModel != null && PublishVideoBaseActivity.this.mediaObject.mSpecialEffectModel.isHaveSE()) {
                            StatisticsHelper.onEvent(PublishVideoBaseActivity.this.activity, "VideoCounts_withSpecialEffect", "VideoCounts_withSpecialEffect");
                            PublishVideoBaseActivity.this.reportSpecialEffects(PublishVideoBaseActivity.this.mediaObject.mSpecialEffectModel);
                        }
                        // Only a resumed draft changes the local draft count.
                        if (PublishVideoBaseActivity.this.localVideoFromExtra == 2) {
                            EventBusManager.getInstance().post("UPDATE_LOCAL_VIDEO_COUNT");
                        }
                        EventBusManager.getInstance().post("UPLOAD_VIDEO_SUCCESS");
                        // Local video type 4 with a background music path counts as a video with
                        // music.
                        if (PublishVideoBaseActivity.this.mediaObject != null && PublishVideoBaseActivity.this.mediaObject.mLocalVideoType == 4 && !TextUtils.isEmpty(PublishVideoBaseActivity.this.bgMusicPath)) {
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

    /**
     * Sends one event per recorded segment, labelled by its speed, by comparing the float exactly
     * with each SpeedLevel value; a null segment, or one that matches no level, sends nothing.
     */
    private void reportSpeedUsage() {
        if (this.mediaObject != null && this.mediaObject.mediaList != null) {
            int size = this.mediaObject.mediaList.size();
            for (int i = 0; i < size; i++) {
                if (this.mediaObject.mediaList.get(i) != null) {
                    float recordSpeed = this.mediaObject.mediaList.get(i).recordSpeed;
                    String speedName = null;
                    if (recordSpeed == BaseRecordView.SpeedLevel.JIMAN.value) {
                        speedName = "DoubleSlow";
                    } else if (recordSpeed == BaseRecordView.SpeedLevel.MAN.value) {
                        speedName = "Slow";
                    } else if (recordSpeed == BaseRecordView.SpeedLevel.BIAOZHUN.value) {
                        speedName = "Normal";
                    } else if (recordSpeed == BaseRecordView.SpeedLevel.KUAI.value) {
                        speedName = "Fast";
                    } else if (recordSpeed == BaseRecordView.SpeedLevel.JIKUAI.value) {
                        speedName = "DoubleFast";
                    }
                    if (!TextUtils.isEmpty(speedName)) {
                        StatisticsHelper.onEvent(this.activity, "VideoCounts_withSpeedShift", speedName);
                    }
                }
            }
        }
    }

    /**
     * Reports each shake-style effect and then the time effect, with a fixed label chosen by type
     * code. A shake type with no case, such as 3, is still reported with a null label, and so is
     * an unlisted time type.
     */
    private void reportSpecialEffects(SpecialEffectModel specialEffectModel) {
        String timeEffectName = null;
        String effectName;
        List<ShakeEffect> distances = specialEffectModel.getDistances();
        SeTimeEffect seTimeModel = specialEffectModel.getSeTimeModel();
        if (distances != null && distances.size() > 0) {
            for (int i = 0; i < distances.size(); i++) {
                switch (distances.get(i).getType()) {
                    case 1:
                        effectName = "灵魂出窍";
                        break;
                    case 2:
                        effectName = "抖动";
                        break;
                    case 4:
                        effectName = "镜像";
                        break;
                    case 5:
                        effectName = "视频分裂";
                        break;
                    case 6:
                        effectName = "暗黑幻境";
                        break;
                    default:
                        effectName = null;
                        break;
                }
                StatisticsHelper.onEvent(this.activity, "Capture_SpecialEffectUse", effectName);
            }
        }
        if (seTimeModel != null) {
            switch (seTimeModel.getType()) {
                case 1:
                    timeEffectName = "倒放";
                    break;
                case 2:
                    timeEffectName = "晃一下";
                    break;
                case 3:
                    timeEffectName = "慢镜头";
                    break;
                default:
                    break;
            }
            StatisticsHelper.onEvent(this.activity, "Capture_SpecialEffectUse", timeEffectName);
        }
    }

    /**
     * Only makes sure the uploader table exists.
     */
    private void loadMusicClipTimes() {
        createUploaderTable(this);
    }

    /**
     * Creates the uploader's videos table and its index on _data. If the table statement throws,
     * the index statement is skipped as well, and either error is ignored.
     */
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
        // BIND_AUTO_CREATE starts the service if it is not running; the filter uses the same
        // action that uploadReceiver checks.
        bindService(new Intent(this, UploaderService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
        IntentFilter intentFilter = new IntentFilter("com.yixia.vcamera.upload.broadcast");
        this.receiverIntent = registerReceiver(this.uploadReceiver, intentFilter);
        this.receiverRegistered = true;
    }

    /**
     * Dispatches on type: 101 is progress, 103 is completion and 104 is failure, and other types
     * do nothing here. Progress arrives as a long in the ext extra and is narrowed to an int.
     */
    private void onUploadBroadcast(Intent intent) {
        int type = intent.getIntExtra("type", 0);
        long progress = intent.getLongExtra("ext", 0L);
        String path = intent.getStringExtra("path");
        AppLog.debug("XX", "size=" + intent.getIntExtra("size", 0));
        handleUploadStatus(intent, path);
        switch (type) {
            case 101:
                Message message = new Message();
                message.what = (int) progress;
                // The progress value travels as the message's what, which progressHandler rescales
                // into the upload half of the bar.
                this.progressHandler.sendEmptyMessageAtTime((int) progress, 50L);
                break;
            case 102:
                int i = (int) progress;
                break;
            case 103:
                ToastUtils.show(this, " 上传完成");
                dismissProgressDialog();
                this.uploading = false;
                // scid comes from the uploaded file path, and from here on it drives the cover
                // URL, the link URL and the create request.
                this.scid = UploadFileUtils.getScid(path);
                // The online cover URL is derived from scid alone, separately from the cover
                // upload.
                String onlineCoverUrl = ServerConfig.getCoverUrl(this.scid);
                AppLog.debug("uploadqiniusuccess:scid=" + this.scid);
                this.shareModel.nickName = ServerConfig.getNickName();
                this.shareModel.memberid = ServerConfig.getMemberId();
                this.shareModel.setShare_type(0);
                this.shareModel.setVideoType(this.videoModel.videotype);
                // The share screen opens before the create request is sent; it gets local paths,
                // scid, the online cover, the ad list and shareModel.
                Intent shareIntent = new Intent(this, ShareActivity.class);
                shareIntent.putExtra("MUSIC_ID", StringUtils.valueOf(this.videoModel.voiceid)).putExtra("path", this.videoModel.transcodedvideopath).putExtra("capture", this.videoModel.localvideocover).putExtra("scid", this.scid).putExtra("record_img_online_url", onlineCoverUrl).putExtra("KEY_XIAOKAXIU_SHARE_AD_MODEL_LIST", (Serializable) this.advList).putExtra("local_video_from", this.localVideoFromExtra).putExtra("share_model", this.shareModel);
                // The hook returns true unless a subclass overrides it, so by default
                // shareWeixinCircle is set and two sync events are logged.
                if (bindFilterListener()) {
                    shareIntent.putExtra("shareWeixinCircle", true);
                    StatisticsHelper.onEvent(this.activity, "SyncToWechat_fromPublish", "SyncToWechat_fromPublish");
                    StatisticsHelper.onEvent(this.activity, "PublishVideo_SyncShare", "oWechatMoment");
                } else {
                    shareIntent.putExtra("shareWeixinCircle", false);
                }
                startActivity(shareIntent);
                try {
                    // without a video model the local draft is kept
                    if (this.videoModel == null) {
                        break;
                    }
                    // If the cover has already come back, the create request is sent here; if not,
                    // the cover callback sends it once it sees scid.
                    this.pendingCount = 0;
                    if (initOutputPath()) {
                        submitPublish(this.scid, this.coverUrl);
                    }
                    reportUploadSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After a completed upload, the local draft record keyed by createtime is removed.
                DataBaseCenter.getSharedInstance().getLocalVideoMgr().deleteLocalVideoModel(this.videoModel.createtime);
                break;
            case 104:
                // reportUploadFailure unlocks the UI so the user can retry.
                dismissProgressDialog();
                reportUploadFailure();
                ToastUtils.show(this, "视频上传失败，请检查网络");
                break;
            default:
                break;
        }
    }

    /**
     * Gathers the create fields from the local videoModel, URLs derived from scid, and the
     * logged-in member, sends the create request, and records the same values in
     * publishedVideoModel. Example: videotype 4 and fromvideoid 0 are sent as "4" and "0".
     */
    private void submitPublish(String videoScid, String extCover) {
        String videoTitle = StringUtils.valueOf(this.videoModel.localvideoname);
        String voiceId = "" + StringUtils.safeString(this.videoModel.voiceid);
        String linkUrl = ServerConfig.getLinkUrl(videoScid);
        String cover = ServerConfig.getCoverUrl(videoScid);
        String topic = this.videoModel.topic;
        int videoType = this.videoModel.videotype;
        long fromVideoId = this.videoModel.fromvideoid;
        AppLog.debug("err", "fromvideoid=" + fromVideoId);
        // The member is read from preferences under KEY_LOGIN_USER, not from the member field.
        MemberModel memberModel = Preferences.getInstance().getObject("KEY_LOGIN_USER", MemberModel.class);
        setUploadParams(memberModel.memberid + "", videoTitle, linkUrl, voiceId, cover, videoScid, topic, videoType + "", fromVideoId + "", extCover);
        requestVideoCreate();
        buildVideoModel(memberModel.memberid + "", videoTitle, linkUrl, voiceId, cover, videoScid, topic, videoType, fromVideoId + "");
    }

    /**
     * Copies the publish fields into the reused publishedVideoModel, converting numeric strings
     * with StringUtils.toNumber; submitPublish does not use the returned value.
     */
    private VideoModel buildVideoModel(String memberId, String videoTitle, String linkUrl, String videoId, String cover, String videoScid, String topic, int videoType, String fromVideoId) {
        this.publishedVideoModel.setMemberid(StringUtils.toNumber(memberId));
        this.publishedVideoModel.setTitle(videoTitle);
        this.publishedVideoModel.setLinkurl(linkUrl);
        this.publishedVideoModel.setVideoid(StringUtils.toNumber(videoId));
        this.publishedVideoModel.setCover(cover);
        this.publishedVideoModel.setScid(videoScid);
        this.publishedVideoModel.setTopic(topic);
        this.publishedVideoModel.setVideoType(videoType);
        this.publishedVideoModel.setFromvideoid(StringUtils.toNumber(fromVideoId));
        this.publishedVideoModel.setTranscodedvideopath(this.videoModel.transcodedvideopath);
        return this.publishedVideoModel;
    }

    /**
     * Hook that decides the shareWeixinCircle extra for the share screen; the default is true.
     */
    protected boolean bindFilterListener() {
        return true;
    }

    private void handleUploadStatus(Intent intent, String path) {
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

    /**
     * Unlocks the UI through saveVideoState(0) and logs the failure event.
     */
    private void reportUploadFailure() {
        saveVideoState(0);
        StatisticsHelper.onEvent(this, " qiniuUploadFailed", " qiniuUploadFailed");
    }

    /**
     * State 0 unlocks: the bar is reset and hidden, the panel becomes clickable and uploading is
     * cleared. State 1 locks the panel and marks uploading. Any other value changes nothing.
     */
    private void saveVideoState(int state) {
        switch (state) {
            case 0:
                this.bottomButtonLayout.setClickable(true);
                this.progressBar.setProgress(0);
                this.progressBar.setVisibility(View.GONE);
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

    /**
     * Hands the file to the bound service only if it exists on disk; a missing file goes straight
     * to the failure path without calling the service.
     */
    private void uploadToQiniu(String videoTitle, String filePath, String coverPath, int durationSeconds, String extra) {
        if (new File(filePath).exists()) {
            this.uploaderService.upload(videoTitle, filePath, coverPath, durationSeconds, "YOUR_UPLOAD_KEY", -1, "", "", "", extra);
            AppLog.debug("MM", "视频是上传成功的了");
        } else {
            dismissProgressDialog();
            reportUploadFailure();
        }
    }

    /**
     * Fetches share info for the music, adding videoid when it is known. On success the response
     * replaces shareModel with its id set to videoId, which is null on the call made before the
     * create request; the types are set to 0, the owner fields are filled, and the model is posted
     * on the event bus.
     */
    private void fetchShareInfo(final String musicId, final String videoId) {
        HashMap map = new HashMap();
        map.put("musicid", StringUtils.valueOf(musicId));
        if (videoId != null) {
            map.put("videoid", StringUtils.valueOf(videoId));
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
                    PublishVideoBaseActivity.this.shareModel.setId(videoId);
                    PublishVideoBaseActivity.this.shareModel.setType(0);
                    PublishVideoBaseActivity.this.shareModel.setShare_type(0);
                    PublishVideoBaseActivity.this.getVoiceIdentifier();
                    EventBusManager.getInstance().post(PublishVideoBaseActivity.this.shareModel);
                }
            }
        }, map).execute(new Integer[0]);
    }

    /**
     * Fills fields the share response lacks: video type from the local model, and nick name and
     * member id from ServerConfig; a new model is created if none exists.
     */
    private void getVoiceIdentifier() {
        if (this.shareModel == null) {
            this.shareModel = new ShareModel();
        }
        if (this.videoModel != null) {
            this.shareModel.setVideoType(this.videoModel.videotype);
        }
        this.shareModel.nickName = ServerConfig.getNickName();
        this.shareModel.memberid = ServerConfig.getMemberId();
    }

    /**
     * State 0 records a failed create and 1 a successful one; the whole local model is saved.
     */
    private void saveLocalVideoState(int videoState) {
        this.videoModel.videostate = videoState;
        DataBaseCenter.getSharedInstance().getLocalVideoMgr().saveLocalVideoModel(this.videoModel);
    }

    @Override
    public void onBackPressed() {
        if (!this.uploading) {
            super.onBackPressed();
        }
    }

    /**
     * Logs upload success events. Video types 0, 1, 2, 3, 4 and 9 each add their own category
     * events; a topic and filtertype 4101 add events regardless of type. For type 4,
     * local_video_from 5 selects a different label, and voice id "999" adds one more event.
     */
    private void reportUploadSuccess() {
        StatisticsHelper.onEvent(this, "qiniuUploadSuccess", "qiniuUploadSuccess");
        StatisticsHelper.onEvent(this, "VideoCounts", "VideoCounts");
        if (this.localVideoFromExtra == 2) {
            StatisticsHelper.onEvent(this.activity, "PublishVideo_Success_All", "PublishVideo_Success_fromDraft");
        } else {
            StatisticsHelper.onEvent(this.activity, "PublishVideo_Success_All", "PublishVideo_Success_fromCapture");
        }
        if (!(this.activity == null || this.videoModel == null || TextUtils.isEmpty(this.videoModel.getUsedFaceAnimation()))) {
            StatisticsHelper.onEvent(this.activity, "Capture_FaceAnimationUse", this.videoModel.getUsedFaceAnimation());
            StatisticsHelper.onEvent(this.activity, "VideoCounts_withFaceAnimation", "VideoCounts_withFaceAnimation");
        }
        if (!(this.activity == null || this.videoModel == null || TextUtils.isEmpty(this.videoModel.getFilterName()))) {
            StatisticsHelper.onEvent(this.activity, "VideoCounts_withFilter", "VideoCounts_withFilter");
            StatisticsHelper.onEvent(this.activity, "Capture_FilterUse", this.videoModel.getFilterName());
        }
        if (this.videoModel.videotype == 0) {
            StatisticsHelper.onEvent(this.activity, "DuizuiUpload", "DuizuiUpload");
            StatisticsHelper.onEvent(this.activity, "UploadToxiaokaxiuSuccess", "对嘴");
            if (Application.faceUEnabled) {
                StatisticsHelper.onEvent(this.activity, "UseFaceUVideo", "对嘴");
            }
        }
        if (this.videoModel.videotype == 1) {
            StatisticsHelper.onEvent(this.activity, "InitiateRecordUpload", "InitiateRecordUpload");
            StatisticsHelper.onEvent(this.activity, "UploadToxiaokaxiuSuccess", "发起合演");
            if (Application.faceUEnabled) {
                StatisticsHelper.onEvent(this.activity, "UseFaceUVideo", "发起合演");
            }
        }
        if (this.videoModel.videotype == 2) {
            StatisticsHelper.onEvent(this.activity, "CooperateRecordUpload", "CooperateRecordUpload");
            StatisticsHelper.onEvent(this.activity, "UploadToxiaokaxiuSuccess", "合演");
            if (Application.faceUEnabled) {
                StatisticsHelper.onEvent(this.activity, "UseFaceUVideo", "合演");
            }
        }
        // A non-empty topic adds a topic event and a category event on top of any type event.
        if (!FileUtils.isEmpty(this.videoModel.topic)) {
            StatisticsHelper.onEvent(this.activity, "VideoWithTopicUploadSuccess", this.videoModel.topic);
            StatisticsHelper.onEvent(this.activity, "UploadToxiaokaxiuSuccess", "活动");
            if (Application.faceUEnabled) {
                StatisticsHelper.onEvent(this.activity, "UseFaceUVideo", "活动");
            }
        }
        if (this.videoModel.videotype == 4) {
            if (this.localVideoFromExtra == 5) {
                if ("999".equals(this.videoModel.voiceid)) {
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
        if (this.videoModel.videotype == 3) {
            StatisticsHelper.onEvent(this.activity, "ShentongbuUpload", "ShentongbuUpload");
            StatisticsHelper.onEvent(this.activity, "UploadToxiaokaxiuSuccess", "神同步");
            if (Application.faceUEnabled) {
                StatisticsHelper.onEvent(this.activity, "UseFaceUVideo", "神同步");
            }
        }
        if (this.videoModel.filtertype == 4101) {
            StatisticsHelper.onEvent(this.activity, "OnLineThemeUpload", "OnLineThemeUpload");
            StatisticsHelper.onEvent(this.activity, "UploadToxiaokaxiuSuccess", "线上主题使用上传");
            if (Application.faceUEnabled) {
                StatisticsHelper.onEvent(this.activity, "UseFaceUVideo", "线上主题使用上传");
            }
        }
        if (this.videoModel.videotype == 9) {
            StatisticsHelper.onEvent(this.activity, "HuangKaUpLoadSuccess", "HuangKaUpLoadSuccess");
        }
        // Type 9 counts as RecordNow when the local video type is 4 and as MusicVideo otherwise;
        // types other than 0, 4 and 9 log no type event.
        switch (this.videoModel.videotype) {
            case 0:
                StatisticsHelper.onEvent(this.activity, "VideoCounts_Types", "LipSync");
                break;
            case 4:
                StatisticsHelper.onEvent(this.activity, "VideoCounts_Types", "RecordNow");
                break;
            case 9:
                if (this.mediaObject == null || this.mediaObject.mLocalVideoType != 4) {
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
    public void onEventMainThread(String event) {
        super.onEventMainThread(event);
        if (event.equals("finish")) {
            finish();
        }
    }

    /**
     * True only for videotype 10, and false when there is no model.
     */
    public boolean isAtEnd() {
        return this.videoModel != null && this.videoModel.videotype == 10;
    }
}

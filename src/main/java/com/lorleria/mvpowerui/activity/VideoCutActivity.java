/*
 * Shows the video named in the intent full-screen, lets the user choose a trim range on a scroll
 * bar, rotate the picture and switch between two fill modes, then encodes the result and hands it
 * to an import project. onCreate reads the intent first and then initViews, which builds the
 * import session on the SurfaceView, wires the scroll bar and starts playback. Every later handler
 * uses that one session. Drag events go through a subject and are debounced by 100 ms before
 * seeking, while releasing the handle writes the trim bounds. Confirming saves an mp4 and a jpg
 * thumbnail; on success it builds a one-segment record info and opens the next screen.
 */
package com.lorleria.mvpowerui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorleria.mvpowerlibrary.wrapper.MVEEnCodeInfo;
import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerlibrary.wrapper.MVEGlobalFactory;
import com.lorleria.mvpowerlibrary.wrapper.MVEMediaHelper;
import com.lorleria.mvpowerlibrary.wrapper.MVEPlayer;
import com.lorleria.mvpowerlibrary.wrapper.MVERecordVideoInfo;
import com.lorleria.mvpowerlibrary.wrapper.MVERecordVideoSegment;
import com.lorleria.mvpowerlibrary.wrapper.MVESize;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelOriginal;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditFactory;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditFactoryXKX;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditSaveSession;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditSessionImport;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditSessionImportSetting;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditThumbLoader;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVESaveSetting;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEThumbSaveSetting;
import com.lorleria.mvpowerui.R;
import com.lorleria.mvpowerui.publish.MVUConfigure;
import com.lorleria.mvpowerui.publish.external_impl.MVUPreviewActivityCreateInfo;
import com.lorleria.mvpowerui.view.LibVideoCutScrollBar;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.EventBusManager;
import io.reactivex.disposables.Disposable;
import unnamed.DensityUtils;
import io.reactivex.subjects.PublishSubject;
import com.jakewharton.rxbinding2.view.RxView;
import unnamed.SaveProgressDialog;
import unnamed.ToastHelper;
import unnamed.ImportFillModeHelper;
import unnamed.CutPageEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * The activity is passed to createImportSession as the player listener, so the session's status
 * callbacks arrive in onPlayStatusChanged; the same object handles button clicks.
 */
public class VideoCutActivity extends FragmentActivity implements View.OnClickListener, MVEPlayer.Listener{

    private LibVideoCutScrollBar scrollBar;

    //预览
    private View playLayout;
    private SurfaceView videoView;
    private View playButton;
    //切换拉伸/补白
    private ImageView cancelButton;
    private ImageView confirmButton;
    private ImageView rotateButton;
    private ImageView fillButton;

    /**
     * Source file read from the "VIDEOPATH" extra; its duration, frame size and rotation are all
     * queried from this path.
     */
    private String videoPath;

    private MVEEditFactoryXKX editFactory;
    private MVEEditSessionImport importSession;
    private MVEEditThumbLoader thumbLoader;

    /**
     * Read once in loadIntentData and used only for the live time label in onScroll; the other
     * handlers query the duration again.
     */
    private int videoDurationMs;

    /**
     * Starts at 3, is replaced by the session's own mode once the session exists, and is toggled
     * between 3 and 4 by the fill button.
     */
    private int fillMode;
    /**
     * Rotation read from the file. The rotate button changes only the session's degree, so
     * thumbnails keep using this value.
     */
    private int rotateDegree;

    /**
     * Registration with the event bus, disposed in onDestroy.
     */
    private Disposable disposable;
    private MVUPreviewActivityCreateInfo createInfo;
    /**
     * Non-null from the start of a save until it is cancelled; onPause cancels it, so leaving the
     * screen abandons the encode.
     */
    private MVEEditSaveSession saveSession;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_cut_lib);
        // Must run before initViews, which needs videoPath to build the session.
        loadIntentData();
        initViews();
        //订阅事件
        disposable = EventBusManager.getInstance().register(CutPageEvent.class, this);
    }

    private void loadIntentData() {
        videoPath = getIntent().getStringExtra("VIDEOPATH");
        // Default used only if the session is never created; the session's value overwrites it.
        fillMode = 3;
        videoDurationMs = MVEMediaHelper.getVideoDurationMS(videoPath);
        // Passed unchanged to createImportProject when the import flow starts.
        createInfo = (MVUPreviewActivityCreateInfo) getIntent().getParcelableExtra("preview_create_info");
    }


    private void initViews() {
        scrollBar = (LibVideoCutScrollBar) findViewById(R.id.video_scroll_bar);
        playLayout = findViewById(R.id.play_layout);
        videoView = (SurfaceView) findViewById(R.id.video_view);
        playButton = findViewById(R.id.play_btn);
        confirmButton = (ImageView) findViewById(R.id.txt_confirm);
        rotateButton = (ImageView) findViewById(R.id.txt_rotate);
        fillButton = (ImageView) findViewById(R.id.txt_fill);
        cancelButton = (ImageView) findViewById(R.id.txt_cancel);

        playLayout.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        fillButton.setOnClickListener(this);
        //创建编辑工厂
        editFactory = (MVEEditFactoryXKX) MVEGlobalFactory.createEditFactory(MVEEditFactory.FactoryType.XKX);
        //构建编辑展示会话
        try {
            // The call sits inside the try so that an MVEException from the configuration makes
            // the activity finish before any session is built.
            MVUConfigure.getInstance();
            MVESize frameSize = MVEMediaHelper.getVideoFrameSize(videoPath);
            rotateDegree = MVEMediaHelper.getVideoRotateDegree(videoPath);
            // For 90 or 270 degree metadata the sides are swapped, so a 1920x1080 file with
            // rotation 90 is set up as 1080x1920, its displayed orientation.
            if(rotateDegree==90 || rotateDegree == 270){
                frameSize = new MVESize(frameSize.getHeight(), frameSize.getWidth());
            }

            MVEEditSessionImportSetting importSetting = new MVEEditSessionImportSetting(frameSize.getWidth(),
                    frameSize.getHeight(), DensityUtils.dp2px(this, 0.0F), true);
            importSession = editFactory.createImportSession(videoView, this, videoPath, importSetting, this);
            fillMode = importSession.getFillMode();
            importSession.setRotateDegree(rotateDegree);
        } catch (MVEException e) {
            e.printStackTrace();
            // Returning here matters: the code below calls importSession directly and would fail
            // on null.
            finish();
            return;
        }

        // Receives one ScrollEvent per drag step; the seeking logic subscribes to it below.
        final PublishSubject event = PublishSubject.create();
        scrollBar.setListener(new LibVideoCutScrollBar.VideoCutScrollBarListener() {
            @Override
            public void onScroll(float startRatio, float endRatio, int handle) {
                ScrollEvent scrollEvent = new ScrollEvent(startRatio,handle,endRatio);
                event.onNext(scrollEvent);
                //显示修剪时间
                float trimTimeMillis = videoDurationMs * scrollEvent.getEndRatio() - videoDurationMs * scrollEvent.getStartRatio();
                // Rounds the trim length to the nearest second: 14600 ms gives 14.6 + 0.5 = 15.1,
                // which truncates to 15.
                scrollBar.setTimeText((int) (trimTimeMillis / 1000f + 0.5f));
            }

            @Override
            public void onScrollUp(float startRatio, float endRatio) {
                // On release the ratios become the stored trim bounds, truncated to whole
                // milliseconds: 0.25 of 10000 ms gives 2500.
                float videoDuration = MVEMediaHelper.getVideoDurationMS(videoPath);
                int startTimeMS = (int) (startRatio * videoDuration);
                int endTimeMS = (int) (endRatio * videoDuration);
                importSession.setTrimStartTimeMS(startTimeMS);
                importSession.setTrimEndTimeMS(endTimeMS);
            }

            @Override
            public void onStartGetFrameBitmap() {
                startThumbLoading();
            }

            @Override
            public void onScrollTouch() {
                // Touching the bar pauses playback so that seeks are not fought by the running
                // player.
                if (importSession.isPlaying()) {
                    pausePreview();
                }
            }
        });
        // The bar gets its length from the session rather than from the helper.
        scrollBar.setVideoDuration(importSession.getDurationMS());
        startPreview();

        bindConfirmButton();
        // Debounce passes only the last event of a burst, once 100 ms pass with no new event, and
        // updateTrim then runs on the main thread.
        event.debounce(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept( Object event) throws Exception {
                applyTrim((ScrollEvent) event);
            }
            public void applyTrim(ScrollEvent scrollEvent) throws Exception {
                if (scrollEvent != null)
                    updateTrim(scrollEvent);
            }

        });
    }

    /**
     * Turns a debounced drag into a seek. The ratios are scaled by the file's duration and clamped
     * to the range 0 to duration. The result is compared with the trim bounds the session already
     * holds, which change only when the handle is released, so the seek happens only when the
     * handle moved at least 100 ms away from them.
     */
    private void updateTrim(ScrollEvent scrollEvent) {
        float durationMS = MVEMediaHelper.getVideoDurationMS(videoPath);
        float trimStartTimeMS = scrollEvent.getStartRatio() * durationMS;
        float trimEndTimeMS = scrollEvent.getEndRatio() * durationMS;
        if (trimStartTimeMS < 0) {
            trimStartTimeMS = 0;
        }
        if (trimEndTimeMS > durationMS) {
            trimEndTimeMS = durationMS;
        }

        float startTime = importSession.getTrimStartTimeMS();
        float endTime = importSession.getTrimEndTimeMS();

        // Handle 0 is the start handle: with a stored start of 2000 ms, a new start of 2050 does
        // not seek, but 2150 seeks to 2150.
        if(scrollEvent.getHandle()==0){
            if (Math.abs(trimStartTimeMS - startTime) >= 100) {
                importSession.seekTo((int) trimStartTimeMS);
            }
        }else if(scrollEvent.getHandle()==1){
            if (Math.abs(trimEndTimeMS - endTime) >= 100) {
                importSession.seekTo((int) trimEndTimeMS);
            }
        }else{
            if (Math.abs(trimEndTimeMS - endTime) >= 100) {
                importSession.seekTo((int) trimStartTimeMS);
            }
        }

        //显示修剪时间
        float trimTimeMillis = trimEndTimeMS-trimStartTimeMS;
        // Uses the clamped values, so the label never exceeds the file's length.
        scrollBar.setTimeText((int) (trimTimeMillis / 1000f + 0.5f));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session may be null when its creation failed, which is why each lifecycle method
        // checks.
        if (importSession != null) {
            importSession.onResume();
            importSession.preparePlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader is cancelled before playback stops, and the bus subscription is released
        // last.
        if (thumbLoader != null) {
            thumbLoader.cancel();
            thumbLoader = null;
        }
        if (importSession != null) {
            importSession.stopPlay();
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (importSession != null) {
            pausePreview();
            importSession.onPause();
        }
        if (saveSession != null) {
            saveSession.cancel();
            saveSession = null;
        }
    }

    private void startThumbLoading() {
        // Each loaded bitmap is placed at its index on the bar and drawn with the file's rotation.
        thumbLoader = importSession.createThumbLoader(200, 8, new MVEEditThumbLoader.Listener() {
            @Override
            public void onLoadThumb(int thumbIndex, int thumbCount, Bitmap thumbBitmap) {
                scrollBar.setFrameBitmap(thumbIndex, thumbBitmap, rotateDegree);
            }

            @Override
            public void onLoadResult(boolean success) {

            }
        });
        // Kept in the field so onDestroy can cancel a load still running.
        thumbLoader.start();
    }

    void bindConfirmButton() {
        // throttleFirst drops taps that come within a second of an accepted one, so a double tap
        // starts only one save.
        RxView.clicks(confirmButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        pausePreview();
                        startSave();
                    }
                });
    }

    private void startSave() {
        if (importSession != null) {
            // Playback is stopped, not just paused, before encoding starts.
            if (importSession.isPlaying()) {
                importSession.stopPlay();
            }
            final SaveProgressDialog progressDialog = new SaveProgressDialog(this, R.style.dialogstyleDimEnabled);
            MVUConfigure configure = getConfigure();
            // One timestamp names both outputs, so the mp4 and its jpg thumbnail share a base name
            // in the import folder.
            final String tmpPath = String.valueOf(System.currentTimeMillis());
            final String outputVideoPath = configure.getImportOutputFolderPath() + tmpPath + ".mp4";
            final String outputThumbPath = configure.getImportOutputFolderPath() + tmpPath + ".jpg";
            MVEEnCodeInfo encodeInfo = MVEEnCodeInfo.defaultEnCodeInfo();
            // The output size comes from the configuration, not from the source frame size.
            final MVESize frameSize = configure.getOutputFrameSize();
            MVESaveSetting saveSetting = new MVESaveSetting(frameSize.getWidth(), frameSize.getHeight(), encodeInfo);
            MVEThumbSaveSetting thumb = new MVEThumbSaveSetting(outputThumbPath, MVEThumbSaveSetting.OUTPUT_FORMAT_JPG, 0, 0);
            saveSession = importSession.createSaveSession(outputVideoPath, saveSetting, thumb, null, new MVEEditSaveSession.Listener() {

                @Override
                public void onSaveProgress(@IntRange(from = 0, to = 100) int percent) {
                    progressDialog.setMax(100);
                    progressDialog.setProgress(percent);
                }

                @Override
                public void onSaveResult(MVEEditSaveSession.Result result, int errorCode) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // On success the output file's duration is read back, and a single segment
                    // from 0 to that duration becomes the video info for the project.
                    if (result == MVEEditSaveSession.Result.Success) {
                        ArrayList<MVERecordVideoSegment> segmentList = new ArrayList<>();
                        int importVideoDuration = MVEMediaHelper.getVideoDurationMS(outputVideoPath);
                        MVERecordVideoSegment segment = new MVERecordVideoSegment(outputVideoPath, null, 0, importVideoDuration, frameSize, 1.0);
                        segmentList.add(segment);
                        MVERecordVideoInfo videoInfo = new MVERecordVideoInfo(segmentList, null, outputThumbPath);
                        // 构造导入流程
                        startImportFlow(videoInfo);
                    } else if (result == MVEEditSaveSession.Result.Failed) {
                        ToastHelper.show(VideoCutActivity.this, getString(R.string.powerui_produce_to_file_failure));
                    } else if (result == MVEEditSaveSession.Result.Cancelled) {
                        // After a cancel, playback is prepared again so the preview can resume.
                        importSession.preparePlay();
                    }
                }
            });
            // The dialog appears only when the save actually started; if start returns false,
            // nothing is shown.
            if (saveSession.start()) {
                progressDialog.show();
                progressDialog.setMessage(getString(R.string.powerui_produce_to_loading_ui));
                progressDialog.setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling from the dialog clears the field, so onPause does not cancel
                        // the session a second time.
                        if (saveSession != null) {
                            saveSession.cancel();
                        }
                        saveSession = null;
                    }
                });
            }
        }
    }

    /**
     * 开始导入流程
     */
    private void startImportFlow(MVERecordVideoInfo videoInfo) {
        // 设置参数创建项目
        String projectPath = getConfigure().getSupportCenter().getProjectSupport().createImportProject(videoInfo, new MVEWorkModelOriginal(getConfigure().getOriginalMaxRecordDuration()), createInfo);
        // A null project path ends the flow with no message, and the activity stays open.
        if (projectPath == null) {
            // 创建项目失败
            return;
        }
        Intent intent = getConfigure().getSupportCenter().getActivityJumpSupport().createIntentForCompleteInput(this, projectPath, 1);
        if (intent == null) {
            // 打开视频编辑界面失败
            return;
        }
        // The chosen fill mode is written to the session just before leaving.
        ImportFillModeHelper.applyFillMode(importSession,fillMode);
        startActivity(intent);
        // Finishing means Back from the next screen does not return to this one.
        finish();
    }

    /**
     * Playback always restarts from the trim start rather than from the point where it paused.
     */
    private void startPreview() {
        playButton.setVisibility(View.GONE);
        importSession.seekTo(importSession.getTrimStartTimeMS());
        importSession.startPlay();
    }

    /**
     * The play button is shown again, and tapping the preview area resumes playback.
     */
    private void pausePreview() {
        playButton.setVisibility(View.VISIBLE);
        importSession.pausePlay();
    }

    @Override
    public void onPlayStatusChanged() {
        MVEPlayer.PlayStatus status = importSession.getPlayStatus();
        // Only Stopped and Running change the button; any other status leaves it as it is.
        switch (status) {
            case Stopped:
                playButton.setVisibility(View.VISIBLE);
                break;
            case Running:
                playButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onPlayProgress(int currentTimeMS, @IntRange(from = 0, to = 100) int percent) {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // A tap on the preview area toggles between play and pause.
        if (viewId == R.id.play_layout) {
            if (importSession.isPlaying()) {
                pausePreview();
            } else {
                startPreview();
            }
        } else if (viewId == R.id.txt_cancel) {  //返回
            finish();
        } else if (viewId == R.id.txt_rotate) {
            if (importSession != null) {
                // Adds 90 to the session's current degree on each press; the sum is not wrapped
                // here, so 270 becomes 360.
                int rotateDegree = importSession.getRotateDegree();
                importSession.setRotateDegree(rotateDegree + 90);
            }
        } else if (viewId == R.id.txt_fill) {
            //拉伸和补白模式切换
            if (fillMode == 3) {
                // Fill mode alternates between 3 and 4, and the button icon is swapped to match.
                fillMode = 4;
                fillButton.setImageResource(R.drawable.back_zoom_btn);
            } else {
                fillMode = 3;
                fillButton.setImageResource(R.drawable.cutting_btn);
            }
            // Applied at once, so the preview reflects the new mode.
            importSession.setFillMode(fillMode);
        }
    }

    /**
     * Returns null when getInstance throws, after printing the stack trace.
     */
    private MVUConfigure getConfigure() {
        try {
            return MVUConfigure.getInstance();
        } catch (MVEException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Snapshot of one onScroll call. The handle value is passed through from the scroll bar, and
     * updateTrim treats 0 as start, 1 as end and anything else separately.
     */
    class ScrollEvent{
        float startRatio;
        int handle;
        float endRatio;

        public ScrollEvent(float startRatio,int handle, float endRatio){
            this.startRatio = startRatio;
            this.handle = handle;
            this.endRatio = endRatio;
        }

        public float getStartRatio() {
            return startRatio;
        }

        public int getHandle(){
            return handle;
        }

        public float getEndRatio() {
            return endRatio;
        }
    }

}

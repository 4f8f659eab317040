/*
 * Loads one local video, plays it in a preview, lets the user pick a time range on a range seek
 * bar laid over a strip of thumbnails, and cuts that range with a native ffmpeg command before
 * opening the publish screen. loadData resolves the source path from the intent and sets it on the
 * preview. The timeline is built there if a duration extra was passed, otherwise in onPrepared
 * once the player knows the length. leftProgress, rightProgress and scrollOffsetMs hold the
 * selected range in source milliseconds: the seek bar and scroll listeners write them, and the
 * playback loop, playhead animation and cut read them. Thumbnails and the delayed dialog dismissal
 * arrive as handler messages in dispatchMessage.
 */
package com.yixia.xiaokaxiu.controllers.activity.localvideo;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevo.video.TextureVideoView;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.videoedit.nativeAPI.YXVideoEditInterface;
import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.video.PublishVideoActivity;
import com.yixia.xiaokaxiu.localvideo.view.LocalVideoView;
import com.yixia.xiaokaxiu.model.LocalVideoModel;
import com.yixia.xiaokaxiu.model.videoedit.VideoEditInfo;
import com.yixia.xiaokaxiu.view.editvideos.RangeSeekBar;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.garvoza.base.recycler.LinearLayoutManager;

import unnamed.EncodingDialog;
import unnamed.EventBusHelper;
import unnamed.VideoFileChecker;
import unnamed.Logger;
import unnamed.DensityUtil;
import unnamed.StringUtil;
import android.os.AsyncTask;
import unnamed.ToastUtils;
import unnamed.ThumbnailTask;
import unnamed.CacheDirUtil;
import unnamed.PathUtil;
import unnamed.ScreenUtil;
import unnamed.StorageUtil;
import unnamed.StringUtils;
import unnamed.ThumbnailAdapter;
import unnamed.FileValidator;
import unnamed.SpaceItemDecoration;

public class VideoEditActivity extends SXBaseActivity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener, TextureVideoView.OnPlayStateListener {
    private static final String TAG = VideoEditActivity.class.getSimpleName();
    /**
     * Number of quarter turns, 0 to 3. It starts from the "orientation" extra, is changed by
     * rotateVideo, and is copied into the media object after a successful cut.
     */
    private int orientation = 0;

    private View loadingView;
    private LocalVideoView previewView;
    private ImageView pausePlayButton;

    protected MediaObject mediaObject;

    /**
     * True while the cut task runs. It blocks a second cut and keeps the play button hidden when
     * playback stops.
     */
    private boolean transcoding;

    /**
     * Stays -1 until known. It comes from the "duration" extra and is overwritten by the player's
     * duration in onPrepared; a value of 0 or less there means the timeline has not been built
     * yet.
     */
    private int durationMs = -1;


    private RangeSeekBar rangeSeekBar;
    private LinearLayout seekBarLayout;
    private ImageView positionIcon;
    private RecyclerView thumbnailRecycler;
    /**
     * Screen width minus 30dp, leaving 15dp on each side. One eighth of it is the width of each
     * thumbnail.
     */
    private int timelineWidth;
    private ThumbnailAdapter thumbnailAdapter;
    private String sourcePath;
    /**
     * Milliseconds per pixel of the whole thumbnail strip's content, used to turn the strip's
     * scroll position into a time offset.
     */
    private float msPerPixel;
    /**
     * Pixels per millisecond of the visible window, used to place the playhead icon over the
     * strip.
     */
    private float pixelsPerMs;
    private String thumbnailDir;
    private ThumbnailTask thumbnailTask;
    private AsyncTask<Void, Void, Boolean> transcodeTask;

    /**
     * Absolute start of the selection in the source, in ms: scrollOffsetMs plus the seek bar's
     * minimum value.
     */
    private long leftProgress;
    /**
     * Absolute end of the selection in ms: scrollOffsetMs plus the seek bar's maximum value.
     */
    private long rightProgress;
    /**
     * Milliseconds of video scrolled off the left edge of the strip; it is 0 when the strip is at
     * its start.
     */
    private long scrollOffsetMs = 0;

    private int touchSlop;
    /**
     * Scroll position at the last scroll that counted as a seek. Moves closer to it than touchSlop
     * are ignored.
     */
    private int lastScrollX;

    /**
     * Preview rotation in degrees: 0, 90, 180 or 270.
     */
    private float rotation;
    private ValueAnimator progressAnimator;
    /**
     * Whether the latest onScrolled moved far enough to count as a seek. onScrollStateChanged uses
     * it to decide whether to pause.
     */
    private boolean isScrollSeeking;

    private TextView selectionTimeView;
    private String selectionTimeText;

    private boolean isUserScrolling;
    private TextView rotateButton;
    private TextView backText;
    private TextView nextText;

    /**
     * A tap on the preview toggles between playing and paused. Returning true reports the tap as
     * handled.
     */
    private LocalVideoView.OnTouchEventListener previewTouchListener = new LocalVideoView.OnTouchEventListener() {

        @Override
        public boolean onClick() {
            if (previewView.isVideoPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
            return true;
        }
    };

    /**
     * Scrolling the thumbnail strip slides the seek bar's window along the video. The seek bar
     * values stay the same, but the absolute range moves by the scroll offset.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.debug(TAG, "-------newState:>>>>>" + newState);
            // A new drag pauses playback only when the last onScrolled counted as a real seek, so
            // jitter below the touch slop does not stop playback.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isUserScrolling = false;
            } else {
                isUserScrolling = true;
                if (isScrollSeeking && previewView != null && previewView.isVideoPlaying()) {
                    pausePlayback();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            isUserScrolling = false;
            int scrollX = getScrollX();
            // lastScrollX is not updated on this early return, so several small moves add up until
            // together they pass the slop.
            if (Math.abs(lastScrollX - scrollX) < touchSlop) {
                isScrollSeeking = false;
                return;
            } else {
                isScrollSeeking = true;
            }
            Logger.debug(TAG, "-------scrollX:>>>>>" + scrollX);
            // At the very start of the strip, the first item sits 15dp in from the left (the item
            // decoration's spacing), so getScrollX returns -15dp. That position means no time is
            // scrolled off.
            if (scrollX == -DensityUtil.dip2px(context, 15)) {
                scrollOffsetMs = 0;
            } else {
                if (previewView != null && previewView.isVideoPlaying()) {
                    pausePlayback();
                }
                isUserScrolling = true;
                // Adding 15dp removes that starting offset. Example: 180 ms/px, 15dp = 45px,
                // scrollX 455 gives (45+455)*180 = 90000 ms.
                scrollOffsetMs = (long) (msPerPixel * (DensityUtil.dip2px(context, 15) + scrollX));
                Logger.debug(TAG, "-------scrollPos:>>>>>" + scrollOffsetMs);
                // The selection keeps its place on the seek bar and shifts by the new offset. The
                // preview then jumps to the new start so the user sees the first frame of the
                // range.
                leftProgress = rangeSeekBar.getSelectedMinValue() + scrollOffsetMs;
                rightProgress = rangeSeekBar.getSelectedMaxValue() + scrollOffsetMs;
                Logger.debug(TAG, "-------leftProgress:>>>>>" + leftProgress);
                previewView.seekToPosition((int) leftProgress);
            }
            lastScrollX = scrollX;
        }
    };

    /**
     * Every change recomputes the absolute range first. The touch action then decides what the
     * preview does: a press pauses, a drag shows the frame at the thumb being moved, and a release
     * returns to the start of the range.
     */
    private final RangeSeekBar.OnRangeSeekBarChangeListener rangeChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action,
                                             boolean isMin, RangeSeekBar.Thumb pressedThumb) {
            Logger.debug(TAG, "-----minValue----->>>>>>" + minValue);
            Logger.debug(TAG, "-----maxValue----->>>>>>" + maxValue);
            leftProgress = scrollOffsetMs + minValue;
            rightProgress = scrollOffsetMs + maxValue;
            Logger.debug(TAG, "-----leftProgress----->>>>>>" + leftProgress);
            Logger.debug(TAG, "-----rightProgress----->>>>>>" + rightProgress);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    Logger.debug(TAG, "-----ACTION_DOWN---->>>>>>");
                    isUserScrolling = false;
                    pausePlayback();
                    break;
                case MotionEvent.ACTION_MOVE:
                    Logger.debug(TAG, "-----ACTION_MOVE---->>>>>>");
                    isUserScrolling = true;
                    // Seeks to whichever edge is being dragged, so the frame shown matches that
                    // edge.
                    previewView.seekToPosition((int) (pressedThumb == RangeSeekBar.Thumb.MIN ? leftProgress : rightProgress));
                    refreshTimeText();
                    break;
                case MotionEvent.ACTION_UP:
                    Logger.debug(TAG, "-----ACTION_UP--leftProgress--->>>>>>" + leftProgress);
                    isUserScrolling = false;
                    previewView.seekToPosition((int) leftProgress);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registers for event bus posts such as the "finish" string handled in onEventMainThread;
     * onDestroy unregisters.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBusHelper.getDefault().register(this);
    }

    protected void initBeforeView() {

    }

    /**
     * Builds the views that loadData and setupTimeline use later: previewView, thumbnailRecycler
     * and seekBarLayout must exist before loadData runs.
     */
    @Override
    protected void setupContent() {
        // Runs full screen and keeps the screen on while the preview plays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_import_edit);
        timelineWidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 30);
        rotateButton = (TextView) findViewById(R.id.rotate_btn);
        backText = (TextView) findViewById(R.id.back_txt);
        nextText = (TextView) findViewById(R.id.next_txt);
        selectionTimeView= (TextView) findViewById(R.id.selection_time);
        pausePlayButton = (ImageView) findViewById(R.id.edit_preview_pause_play_img_btn);
        loadingView = findViewById(R.id.video_loading);
        previewView = (LocalVideoView) findViewById(R.id.preview);
        seekBarLayout = (LinearLayout) findViewById(R.id.id_seekBarLayout);
        positionIcon = (ImageView) findViewById(R.id.positionIcon);
        thumbnailRecycler = (RecyclerView) findViewById(R.id.id_rv_id);
        // The thumbnails form one horizontal row; getScrollX measures scroll from item widths
        // along it.
        thumbnailRecycler.setLayoutManager(new LinearLayoutManager(this, 0, false));
        // Each thumbnail cell is one eighth of the timeline width, so eight cells fill the visible
        // strip.
        thumbnailAdapter = new ThumbnailAdapter(this, timelineWidth / 8);
        thumbnailRecycler.setAdapter(thumbnailAdapter);
        thumbnailRecycler.addOnScrollListener(scrollListener);
    }

    @Override
    protected void bindListeners() {
        previewView.setOnPreparedListener(this);
        previewView.setOnPlayStateListener(this);
        previewView.setOnTouchEventListener(previewTouchListener);
        previewView.setOnInfoListener(this);
        previewView.setOnVideoSizeChangedListener(this);
        previewView.setOnErrorListener(this);
        previewView.setOnSeekCompleteListener(this);
        previewView.setOnCompletionListener(this);
        nextText.setOnClickListener(this);
        backText.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
    }

    /**
     * Reads the launch extras and resolves the source. If a duration came with the intent, the
     * timeline is built now; otherwise onPrepared builds it.
     */
    @Override
    protected void loadData() {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        orientation = getIntent().getIntExtra("orientation", 0);
        topic = getIntent().getStringExtra("APP_AWAKE_RECORD_TOPIC");
        targetPath = getIntent().getStringExtra("target");
        parseIntent(getIntent());
        if (durationMs > 0) {
            setupTimeline();
        }
        // Without an existing media object, a new one is named after the current time in ms inside
        // the video cache directory. If a "target" extra is given, the target path itself is
        // created as a directory and split into name and parent. Example: "/a/b/clip" gives name
        // "clip" and directory "/a/b/", and targetPath becomes "/a/b/clip".
        if (mediaObject == null) {
            createTime = "" + System.currentTimeMillis();
            String fileName = createTime;
            String outputFileName = PathUtil.getVideoCacheDir();
            if (StringUtils.isNotEmpty(targetPath)) {
                File targetDir = new File(targetPath);
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                fileName = targetDir.getName();
                outputFileName = targetDir.getParent() + "/";
            }
            targetPath = outputFileName + fileName;
            mediaObject = new MediaObject(outputFileName, fileName, 1500, 1);
            mediaObject.setOutputDirectory(fileName,
                    PathUtil.getVideoCacheDir() + fileName);
        }
    }

    protected void initExtra() {
    }

    /**
     * Sizes the strip, seek bar and thumbnail job for the current durationMs, then sets the
     * initial selection to the first window. It adds a new seek bar to seekBarLayout each time it
     * runs, and loadData and onPrepared only call it when the duration was unknown before.
     */
    private void setupTimeline() {
        final long MAX_SECOND = 180000;
        long duration = durationMs;
        int thumbnailsCount;
        int contentWidth;
        boolean needScroll = false;
        // Up to 180000 ms, eight thumbnails fill the width and the seek bar spans the whole video.
        // Longer videos get a window of 180000 ms and a strip that scrolls. Example: 450000 ms
        // gives (450000/180000)*8 = 20 thumbnails and a strip 20 cells wide. The count is
        // truncated, so 190000 ms still gives 8 thumbnails but a 180000 ms window.
        if (duration <= MAX_SECOND) {
            contentWidth = timelineWidth;
            thumbnailsCount = 8;
        } else {
            // longer videos get proportionally more thumbnails on a scrollable strip
            thumbnailsCount = (int) (((duration * 1.0f) / MAX_SECOND) * 8);
            needScroll = true;
            contentWidth = timelineWidth / 8 * thumbnailsCount;
        }
        thumbnailRecycler.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(context, 15), thumbnailsCount));
        if (needScroll) {
            rangeSeekBar = new RangeSeekBar(this, 0, MAX_SECOND);
            rangeSeekBar.setSelectedMinValue(0L);
            rangeSeekBar.setSelectedMaxValue(MAX_SECOND);
        } else {
            rangeSeekBar = new RangeSeekBar(this, 0, duration);
            rangeSeekBar.setSelectedMinValue(0L);
            rangeSeekBar.setSelectedMaxValue(duration);
        }
        // The seek bar keeps at least 3000 ms selected, the same minimum that onPrepared demands
        // of the whole video.
        rangeSeekBar.setMin_cut_time(3000);
        rangeSeekBar.setNotifyWhileDragging(true);
        rangeSeekBar.setOnRangeSeekBarChangeListener(rangeChangeListener);
        seekBarLayout.addView(rangeSeekBar);

        Logger.debug(TAG, "-------thumbnailsCount--->>>>" + thumbnailsCount);
        // Spreads the full duration over the strip's content width. Example: 450000 ms over 2500
        // px is 180 ms per pixel.
        msPerPixel = (durationMs * 1.0f / contentWidth * 1.0f);
        Logger.debug(TAG, "-------rangeWidth--->>>>" + contentWidth);
        Logger.debug(TAG, "-------localMedia.getDuration()--->>>>" + durationMs);
        Logger.debug(TAG, "-------averageMsPx--->>>>" + msPerPixel);
        thumbnailDir = CacheDirUtil.createThumbnailDir(this);
        // The thumbnail job extracts thumbnailsCount frames across 0 to duration, each one cell
        // wide and 55dp high. Results come back through handler, and dispatchMessage adds the ones
        // sent with what 0 to the adapter.
        final int eachThumbnailWidth = timelineWidth / 8;
        int thumbnailHeight = DensityUtil.dip2px(context, 55);
        thumbnailTask = new ThumbnailTask(eachThumbnailWidth, thumbnailHeight, handler, sourcePath, thumbnailDir, 0, duration, thumbnailsCount);
        thumbnailTask.start();
        leftProgress = 0;
        if (needScroll) {
            rightProgress = MAX_SECOND;
        } else {
            rightProgress = duration;
        }
        // The selection starts as the whole window, so the visible width maps to it. Example: 1000
        // px over 180000 ms is about 0.0056 px per ms. This value is set only here, and the
        // playhead keeps using it after the seek bar changes.
        pixelsPerMs = (timelineWidth * 1.0f / (rightProgress - leftProgress));
        Logger.debug(TAG, "------averagePxMs----:>>>>>" + pixelsPerMs);
        refreshTimeText();
    }

    /**
     * Finds the source path in this order: the "source" extra, then the intent's data URI, then
     * EXTRA_STREAM. A file URI is used as its full string. Any other scheme is looked up through
     * the content resolver, which must report a video MIME type and a DATA column. Exceptions
     * along the way are swallowed, and the check below then works with whatever path was found.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            try {
                sourcePath = intent.getStringExtra("source");
                durationMs = (int) (intent.getLongExtra("duration", 0));
                if (StringUtils.isEmpty(sourcePath)) {
                    Uri mUri = intent.getData();
                    if (null == mUri) {
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            Object o = bundle.get(Intent.EXTRA_STREAM);
                            if (o != null) {
                                mUri = Uri.parse(bundle.get(Intent.EXTRA_STREAM).toString());
                            }
                        }
                    }
                    if (null != mUri) {
                        if (mUri.getScheme().startsWith("file")) {
                            sourcePath = mUri.toString();
                        } else {
                            ContentResolver cr = getContentResolver();
                            Cursor cursor = cr.query(mUri, null, null, null, null);
                            try {
                                cursor.moveToFirst();
                                if (cursor != null) {
                                    cursor.moveToFirst();
                                    String mime_type = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE));
                                    if (mime_type == null || mime_type.indexOf("video") == -1) {
                                        // Returning here leaves parseIntent entirely, so the path
                                        // check below is skipped: nothing is loaded and the
                                        // activity stays open.
                                        return;
                                    }
                                    int videoId = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                                    if (videoId > -1) {
                                        String videoPath = cursor.getString(videoId);
                                        if (videoPath != null) {
                                            sourcePath = cursor.getString(videoId);
                                        }
                                    }
                                    cursor.close();
                                }
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        // Accepts a non-empty path that is either not a local path or names an existing file. A
        // GIF passes the check but is not given to the player. Any other case shows a toast and
        // closes the screen.
        if (!StringUtils.isEmpty(sourcePath) && (!FileValidator.isLocalPath(sourcePath) || new File(sourcePath).exists())) {
            if (!sourcePath.toLowerCase().endsWith(".gif")) {
                previewView.setVideoPath(sourcePath);
            }
        } else {
            ToastUtils.show(this, R.string.record_camera_import_video_exists);
            finish();
        }
    }

    /**
     * Estimates the strip's horizontal scroll in pixels from the first visible item: its index
     * times its width, minus its left edge. Example: item 3, width 125, left -40 gives 415. It
     * returns 0 when there is no layout manager or no view. It assumes every item is as wide as
     * the first visible one.
     */
    private int getScrollX() {
        if (thumbnailRecycler != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) thumbnailRecycler.getLayoutManager();
            if (layoutManager != null) {
                int pos = layoutManager.findFirstVisibleItemPosition();
                View item = layoutManager.findViewByPosition(pos);
                return item == null ? 0 : pos * item.getWidth() - item.getLeft();
            }
        }
        return 0;
    }

    /**
     * Shows the selected length in seconds with one decimal place. The text turns highlighted when
     * it reads exactly 3.0 or 60.0; for 3.0 that covers spans of 3000 to 3099 ms.
     */
    private void refreshTimeText() {
        if (selectionTimeView != null) {
            selectionTimeText = formatSeconds((int) ((float) (rightProgress - leftProgress)));
            if ("3.0".equals(selectionTimeText) || "60.0".equals(selectionTimeText)) {
                selectionTimeView.setTextColor(Color.parseColor("#ff2970"));
            } else {
                selectionTimeView.setTextColor(Color.parseColor("#ffffff"));
            }
            selectionTimeView.setText(String.format("%ss", selectionTimeText));
            Logger.info("refreshTimes" + " = " + (rightProgress - leftProgress) + "  TEXT = " + selectionTimeText);
        }
    }

    /**
     * Clamps the value to between 0 and durationMs, then prints whole seconds and truncated
     * tenths. Example: 12345 ms gives "12.3".
     */
    private String formatSeconds(int ms) {
        if (ms > durationMs) {
            ms = durationMs;
        }
        if (ms < 0) {
            ms = 0;
        }


        int seconds = ms / 1000;
        int mm = ms % 1000 / 100;
        return String.format("%d.%d", seconds, mm);
    }

    /**
     * Checks the position once a second and keeps rescheduling itself until pausePlayback or
     * releaseResources removes it. At this rate, playback can run up to about a second past the
     * right edge before it loops back.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updatePlayProgress();
            handler.postDelayed(progressRunnable, 1000);
        }
    };

    /**
     * Starts playback and restarts both the playhead animation and the position check. Removing
     * the runnable before posting it keeps only one check pending.
     */
    private void startPlayback() {
        Logger.debug(TAG, "----videoStart----->>>>>>>");
        previewView.startVideo();
        positionIcon.clearAnimation();
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        startProgressAnimation();
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    /**
     * Loops playback inside the selection. Once the position reaches the right edge, it seeks back
     * to the left edge and restarts the playhead from there.
     */
    private void updatePlayProgress() {
        long currentProgress = previewView.getCurrentPosition();
        Logger.debug(TAG, "----onProgressUpdate-cp---->>>>>>>" + currentProgress);
        if (currentProgress >= rightProgress) {
            previewView.seekToPosition((int) leftProgress);
            positionIcon.clearAnimation();
            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.cancel();
            }
            startProgressAnimation();
        }
    }


    /**
     * Pauses the preview and stops the position check, then hides the playhead and stops its
     * animation. isUserScrolling is reset here as well because many listeners pause through this
     * method.
     */
    private void pausePlayback() {
        isUserScrolling = false;
        if (previewView != null && previewView.isVideoPlaying()) {
            previewView.pauseVideo();
            handler.removeCallbacks(progressRunnable);
        }
        Logger.debug(TAG, "----videoPause----->>>>>>>");
        if (positionIcon.getVisibility() == View.VISIBLE) {
            positionIcon.setVisibility(View.GONE);
        }
        positionIcon.clearAnimation();
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    /**
     * Moves the playhead from the pixel position of the left edge to that of the right edge. It
     * runs linearly for as many ms as the selection lasts, so it keeps pace with normal playback.
     * Each position is x = 15dp + (progress - scrollOffsetMs) * pixelsPerMs. Example: 15dp = 45px,
     * 0.0056 px/ms, offset 90000, range 90000 to 150000 moves it from 45 to about 378 px over
     * 60000 ms. It always starts at the left edge, whatever the current playback position.
     */
    private void startProgressAnimation() {
        Logger.debug(TAG, "--anim--onProgressUpdate---->>>>>>>" + previewView.getCurrentPosition());
        if (positionIcon.getVisibility() == View.GONE) {
            positionIcon.setVisibility(View.VISIBLE);
        }
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) positionIcon.getLayoutParams());
        progressAnimator = ValueAnimator
                .ofInt((int) (DensityUtil.dip2px(context, 15) + (leftProgress - scrollOffsetMs) * pixelsPerMs),
                        (int) (DensityUtil.dip2px(context, 15) + (rightProgress - scrollOffsetMs) * pixelsPerMs))
                .setDuration((rightProgress - scrollOffsetMs) - (leftProgress - scrollOffsetMs));

        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator. AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame changes the icon's own layout params and sets them back on the icon
                // so the new margin takes effect.
                params.leftMargin = (int) animation.getAnimatedValue();
                positionIcon.setLayoutParams(params);
            }
        });
        progressAnimator.start();
    }


    /**
     * Message 0 carries one thumbnail as a VideoEditInfo. Message 1000 is the delayed close of the
     * encoding dialog that the cut task sends.
     */
    @Override
    protected void dispatchMessage(Message message) {
        super.dispatchMessage(message);
        switch (message.what) {
            case 0:
                addThumbnail((VideoEditInfo) message.obj);
                break;
            case 1000:
                dismissEncodingDialog();
                break;
            default:
                break;
        }
    }

    private void addThumbnail(VideoEditInfo videoEditInfo) {
        if (thumbnailAdapter != null) {
            thumbnailAdapter.addItem(videoEditInfo);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rotate_btn:
                rotateVideo();
                break;
            case R.id.next_txt:
                cutAndPublish();
                break;
            case R.id.back_txt:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Turns the preview by another 90 degrees, wrapping back to 0 at 360. It keeps orientation in
     * step (0 to 3) and passes it to the view as well.
     */
    private void rotateVideo() {
        if (previewView != null) {
            rotation += 90;
            if (rotation >= 360) {
                rotation = 0.00f;
            }
            previewView.setRotation(rotation);

            // orientation is the number of quarter turns
            switch ((int) rotation) {
                case 0:
                    orientation = 0;
                    break;
                case 90:
                    orientation = 1;
                    break;
                case 180:
                    orientation = 2;
                    break;
                case 270:
                    orientation = 3;
                    break;
                default:
                    orientation = 0;
                    break;
            }
            previewView.setVideoOrientation(orientation);
        }
    }

    /**
     * Only logs; seeking needs no follow-up here.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Logger.info("simon", "[EditVideoActivity]onSeekComplete...");
    }

    /**
     * Returns false, so the error is reported as not handled.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    /**
     * Returns false: no info event is handled here.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * The play button is hidden while playing. When playback stops, it reappears unless a cut is
     * running.
     */
    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        if (isPlaying) {
            pausePlayButton.setVisibility(View.GONE);
        } else if (!transcoding) {
            pausePlayButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * timelinePending must be read before durationMs is overwritten, because the player's duration
     * makes it positive. Videos shorter than 3000 ms are rejected, since that is the smallest cut
     * the seek bar allows. Playback then starts with the saved orientation at the start of the
     * selection.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        loadingView.setVisibility(View.GONE);
        boolean timelinePending = durationMs <= 0;
        durationMs = previewView.getDuration();
        Logger.debug(TAG, "------ok----onPrepared---start-----");
        if (durationMs < 3000) {
            ToastUtils.show(this, R.string.video_import_duration_too_short);
            finish();
            return;
        }
        if (timelinePending) {
            setupTimeline();
        }
        previewView.setVideoOrientation(orientation);
        startPlayback();
        previewView.seekToPosition((int) leftProgress);
    }

    /**
     * Runs at most one cut at a time and only when enough storage is free. It reuses the media
     * object's last part or builds a new ".mp4" part, pauses the preview, and reads the video size
     * on the UI thread before starting the background task.
     */
    @SuppressLint("NewApi")
    private void cutAndPublish() {
        if (transcoding) {
            return;
        }
        if (!checkAvailableStorage()) {
            return;
        }
        transcoding = true;
        pausePlayButton.setVisibility(View.GONE);
        if (mediaObject != null) {
            MediaObject.MediaPart lastPart = mediaObject.getLastPart();
            if (lastPart == null) {
                lastPart = mediaObject.buildMediaPart(-1, ".mp4");
            }
            pausePlayback();
            final int videoWidth = previewView.getVideoWidth();
            final int videoHeight = previewView.getVideoHeight();

            // start the cut slightly before the selected position
            final int cutStart = (leftProgress - 130) > 0 ? (int) (leftProgress - 130) : 0;
            // Example: leftProgress 5000 gives cutStart 4870; a leftProgress under 130 gives 0.
            // The part's duration runs from cutStart to rightProgress.
            lastPart.duration = (int) rightProgress - cutStart;
            final MediaObject.MediaPart part = lastPart;
            transcodeTask = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showEncodingDialog();
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    // Makes sure the output file and its parent directory exist; failures here are
                    // ignored.
                    String desFileName = part.mediaPath;
                    if (StringUtils.isNotEmpty(desFileName)) {
                        File outFile = new File(desFileName);
                        if (!outFile.exists()) {
                            String outFileParent = outFile.getParent();
                            File parentFile = new File(outFileParent);
                            if (!parentFile.exists()) {
                                try {
                                    parentFile.mkdirs();
                                } catch (Exception e) {
                                }
                            }
                            File newFile = new File(desFileName);
                            if (!newFile.exists()) {
                                try {
                                    newFile.createNewFile();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    // Copies streams from the source without re-encoding. Example: left 5000,
                    // right 20000 and duration 60000 give "-ss 4.9" (4870 ms rounded to one
                    // decimal) and "-t 15.2" from getCutTime.
                    String cutCmd = String.format(
                            "ffmpeg -ss %.1f -t %.1f  -accurate_seek -i \"%s\"" +
                                    " -codec copy -avoid_negative_ts 1 \"%s\""
                            , (cutStart / 1000.0f), (getCutTime() / 1000.0f), sourcePath, desFileName);
                    YXVideoEditInterface.getInstance().ffmpegCmdStart(cutCmd);
                    // wait for the native command, stopping it if the task gets cancelled
                    while (!YXVideoEditInterface.getInstance().ffmpegCmdFinish()) {
                        if (isCancelled()) {
                            YXVideoEditInterface.getInstance().ffmpegCmdStop();
                        }
                    }
                    // Success is judged only by whether VideoFileChecker accepts the output file.
                    return VideoFileChecker.isValidVideo(desFileName);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    // If the cut succeeded and the screen is still open, the media object gets the
                    // orientation and the output path. Width and height are swapped for 90 and 270
                    // degree turns so the stored size matches the displayed frame. Example:
                    // 1920x1080 rotated once is stored as 1080x1920. Failure only shows a toast.
                    if (!isFinishing()) {
                        if (result) {
                            mediaObject.mVideoRotation = orientation;
                            if (orientation == 1 || orientation == 3) {
                                mediaObject.videoWidth = videoHeight;
                                mediaObject.videoHeight = videoWidth;
                            } else {
                                mediaObject.videoWidth = videoWidth;
                                mediaObject.videoHeight = videoHeight;
                            }
                            mediaObject.mImportVideo = true;
                            mediaObject.mLocalVideoType = 105;
                            mediaObject.mOutputVideoPath = part.mediaPath;
                            MediaObject.writeFile(mediaObject);
                            Intent intent = new Intent(VideoEditActivity.this, PublishVideoActivity.class);

                            // The original intent's extras are passed on, with the media object,
                            // output path, creation time and local video model added.
                            Bundle extras = getIntent().getExtras();
                            if (extras == null) {
                                extras = new Bundle();
                            }
                            extras.putSerializable("extra_media_object", mediaObject);
                            extras.putString("output", part.mediaPath);
                            extras.putString("createtime", createTime);
                            extras.putBoolean("Rebuild", true);
                            extras.putInt("local_video_from", 5);
                            extras.putSerializable("LocalVideoModel", buildLocalVideoModel());
                            intent.putExtras(extras);
                            startActivity(intent);
                            Logger.debug("loadCover startActivity  ");
                        } else {
                            ToastUtils.show(VideoEditActivity.this.context,
                                    R.string.video_transcoding_faild);
                        }
                    }
                    // Whatever the result, the dialog closes a second later through message 1000,
                    // and transcoding is cleared so another cut can start.
                    VideoEditActivity.this.handler.sendEmptyMessageDelayed(1000, 1000);
                    transcoding = false;
                }
            };
            transcodeTask.execute();
        }
    }

    /**
     * Millisecond timestamp string set in loadData when a new media object is created.
     * buildLocalVideoModel parses it back to a long.
     */
    private String createTime;
    private String topic;
    private String targetPath;
    /**
     * Describes the cut clip for the publish screen: cover and path come from the media object,
     * and the type 105 matches mLocalVideoType set after the cut.
     */
    private LocalVideoModel buildLocalVideoModel() {
        LocalVideoModel local = new LocalVideoModel();
        local.localvideocover = mediaObject.getOutputVideoThumbPath();
        local.createtime = Long.parseLong(createTime);
        local.filtertype = 1;
        local.filtername = "xkx";
        local.localvideoname = "视频原声";
        local.localvideopath = mediaObject.getOutputVideoPath();
        local.videotime = mediaObject.getDuration();
        local.voiceid = "";
        local.videotype = 105;
        local.topic = StringUtil.valueOf((Object)topic);
        Logger.info("getLocalVideoModel" + " localvideocover = " + mediaObject.getOutputVideoThumbPath() + " localvideopath = " + mediaObject.getOutputVideoPath());
        return local;
    }

    /**
     * Length of the cut in ms: 200 ms past the right edge, capped at the video's end, minus
     * leftProgress (not cutStart), with at least 3000 ms. Example: left 5000, right 20000,
     * duration 60000 gives 15200. With right 59900 the cap gives 60000 - left.
     */
    private float getCutTime() {
        long afterRightProgress = (rightProgress + 200) > durationMs ? durationMs : rightProgress + 200;
        float cutTime = afterRightProgress - leftProgress;
        Logger.info("getCutTime" + " rightProgress = " + rightProgress + " leftProgress = " + leftProgress);
        return cutTime < 3000 ? 3000 : cutTime;
    }

    /**
     * Refuses to start a cut when StorageUtil reports less than 100 available, and shows a toast
     * naming that amount.
     */
    private boolean checkAvailableStorage() {
        if (StorageUtil.getAvailableSpace(context) < 100.0) {
            ToastUtils.show(context, context.getString(
                    R.string.record_check_available_faild,
                    "100"));
            return false;
        }
        return true;
    }

    /**
     * Closes any encoding dialog and cancels the media object before leaving.
     */
    @Override
    public void onBackPressed() {
        dismissEncodingDialog();
        if (mediaObject != null) {
            mediaObject.cancel();
        }
        finish();
    }

    private EncodingDialog encodingDialog;

    /**
     * Shows a non-cancelable progress dialog for the length of the cut, unless the activity is
     * already finishing.
     */
    private void showEncodingDialog() {
        if (!isFinishing()) {
            encodingDialog = new EncodingDialog(context);
            encodingDialog.setup();
            encodingDialog.setTitle(R.string.dialog_encoding_text);
            encodingDialog.setCancelable(false);
            encodingDialog.show(this);
        }
    }

    /**
     * Does nothing while finishing or when no dialog is showing; otherwise it closes the dialog
     * and drops the reference.
     */
    private void dismissEncodingDialog() {
        if (!isFinishing() && encodingDialog != null
                && encodingDialog.isShowing()) {
            encodingDialog.dismiss();
            encodingDialog = null;
        }
    }

    /**
     * A "finish" string posted on the event bus closes this screen, releasing resources first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String result) {
        if (result.equals("finish")) {
            releaseResources();
            Logger.info("FINISH_EVENT", "EditVideoActivity");
            finish();
        }
    }

    /**
     * Releases resources and unregisters from the event bus that onCreate registered with.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
        EventBusHelper.getDefault().unregister(this);
    }

    /**
     * Stops everything that can still call back into this screen: pending handler messages
     * (position checks, thumbnails, delayed dialog closing), the cut task with interruption, the
     * playhead animation, the scroll listener and the thumbnail job. It then deletes the thumbnail
     * cache directory. It can run twice, after a "finish" event and again in onDestroy.
     */
    private void releaseResources() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (transcodeTask != null) {
            transcodeTask.cancel(true);
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (thumbnailRecycler != null) {
            thumbnailRecycler.removeOnScrollListener(scrollListener);
        }
        if (thumbnailTask != null) {
            thumbnailTask.stopTask();
        }
        if (!TextUtils.isEmpty(thumbnailDir)) {
            CacheDirUtil.deleteDir(new File(thumbnailDir));
        }
    }

    /**
     * Shows the play button when playback reaches the end.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        pausePlayButton.setVisibility(View.VISIBLE);
    }


    /**
     * Resumes the preview when the screen returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (previewView != null) {
            previewView.resumeVideo();
        }
    }

    /**
     * Pausing through pausePlayback also stops the position check and the playhead while the
     * screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (previewView != null) {
            pausePlayback();
        }

    }

}

/*
 * The constructor inflates the layout and caches its views. The screen then drives this class
 * through its methods: one shared click listener for every button, watermark and cover drawing,
 * and showing or hiding the panels. The clip and volume panels are passed their data and listeners
 * as they are; showing the clip panel hides the menu, and hiding it brings the menu back.
 */
package com.yixia.xiaokaxiu.view.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.LocalVideoModel;

import unnamed.FileUtils;
import unnamed.UserSession;

/**
 * The record preview screen's view: a container, sized by the screen for the output aspect,
 * holding the surface the editor renders the recording on, the cover shown while the container
 * is resized, the member's watermark, the menu of edit buttons, and the music clip and volume
 * panels.
 */
public class RecordPreview extends RelativeLayout {
    /**
     * These two are public so the screen can resize the container and reach the music entry
     * directly.
     */
    public final FrameLayout previewContainer;
    public final View musicEntryView;
    private final SurfaceView surfaceView;
    private final ImageView coverImage;
    private final ImageView logoImage;
    private final View pausePlayButton;
    private final View musicEditButton;
    private final View saveButton;
    private final View nextButton;
    private final TextView musicNameText;
    private final View menuLayout;
    private final RecordClipView clipView;
    private final RecordVolumeView volumeView;
    /**
     * Kept so getLogoWatermarkBitmap returns the very bitmap shown over the preview; it is null
     * when there is no member or no valid video size.
     */
    private Bitmap logoWatermark;

    /**
     * Every id here must be in the inflated layout, because setupListeners sets a listener on each
     * findViewById result without a null check.
     */
    private static final int[] CLICKABLE_IDS = {R.id.record_preview_surfaceview, R.id.record_preview_back_img_btn,
            R.id.record_preview_pause_play_img_btn, R.id.record_preview_choose_music_rl,
            R.id.record_preview_filter_img_btn, R.id.record_preview_music_edit_img_btn,
            R.id.record_preview_special_effects_img_btn, R.id.record_preview_volume_control_img_btn,
            R.id.record_preview_save_btn, R.id.record_preview_next_img_btn, R.id.record_preview_delete_img_btn};

    public RecordPreview(Context context) {
        this(context, null);
    }

    public RecordPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating attaches the layout as children of this view; it must come before the
        // findViewById calls below.
        inflate(context, R.layout.record_preview, this);
        previewContainer = (FrameLayout) findViewById(R.id.record_preview_container);
        surfaceView = (SurfaceView) findViewById(R.id.record_preview_surfaceview);
        coverImage = (ImageView) findViewById(R.id.record_preview_cover_iv);
        logoImage = (ImageView) findViewById(R.id.record_preview_logo_iv);
        pausePlayButton = findViewById(R.id.record_preview_pause_play_img_btn);
        musicEntryView = findViewById(R.id.record_preview_choose_music_rl);
        musicNameText = (TextView) findViewById(R.id.record_preview_music_name_tv);
        musicEditButton = findViewById(R.id.record_preview_music_edit_img_btn);
        saveButton = findViewById(R.id.record_preview_save_btn);
        nextButton = findViewById(R.id.record_preview_next_img_btn);
        menuLayout = findViewById(R.id.record_preview_menu_lay);
        clipView = (RecordClipView) findViewById(R.id.record_preview_clip_view);
        volumeView = (RecordVolumeView) findViewById(R.id.record_preview_volume_view);
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * One listener serves every button, so it must tell them apart by view id.
     */
    public void setupListeners(OnClickListener listener) {
        for (int id : CLICKABLE_IDS) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    /** Shows the music's name; the clip picker is offered only when the music file is there. */
    public void bindData(LocalVideoModel videoModel, MediaObject mediaObject) {
        String name = videoModel == null ? null : videoModel.localvideoname;
        // With no model or no name, the "choose music" prompt shows instead.
        musicNameText.setText(TextUtils.isEmpty(name) ? getContext().getString(R.string.record_preview_choose_music) : name);
        // The music path must be non-empty and the file must exist for the clip button to show.
        boolean hasMusic = videoModel != null && !TextUtils.isEmpty(videoModel.getMusicPath())
                && FileUtils.exists(videoModel.getMusicPath());
        musicEditButton.setVisibility(hasMusic ? VISIBLE : GONE);
    }

    public void disableMusicEdit() {
        // The button is hidden and also disabled. bindData later changes only its visibility, so
        // it can show again while still disabled.
        musicEditButton.setVisibility(GONE);
        musicEditButton.setEnabled(false);
    }

    /** The signed-in member's id, "" when no one is signed in. */
    public String getMemberId() {
        // The numeric member id is turned into text.
        return UserSession.isLoggedIn() ? String.valueOf(UserSession.getLoginMemberId()) : "";
    }

    /**
     * Draws the member's watermark for a video of this size: "ID:" and the member id in white on
     * a clear strip a third of the video wide, shown over the preview. Without a member there is
     * none.
     */
    public void setLogoWatermark(int videoWidth, int videoHeight) {
        String memberId = getMemberId();
        // Without a member or a positive size, any earlier watermark is dropped and the image is
        // hidden.
        if (TextUtils.isEmpty(memberId) || videoWidth <= 0 || videoHeight <= 0) {
            logoWatermark = null;
            logoImage.setImageDrawable(null);
            logoImage.setVisibility(GONE);
            return;
        }
        // Both sides come from the video's width, and the height is only checked to be positive. A
        // 720 px wide video gives a 240x60 strip with 36 px text whose baseline is at y 45.
        int width = Math.max(videoWidth / 3, 1);
        int height = Math.max(videoWidth / 12, 1);
        logoWatermark = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(height * 0.6f);
        // The text starts at the left edge; anything longer than the strip is cut off.
        new Canvas(logoWatermark).drawText("ID:" + memberId, 0, height * 0.75f, paint);
        logoImage.setImageBitmap(logoWatermark);
        logoImage.setVisibility(VISIBLE);
    }

    public Bitmap getLogoWatermarkBitmap() {
        return logoWatermark;
    }

    public void onPlaybackResumed() {
        // The play button shows only while playback is paused.
        pausePlayButton.setVisibility(GONE);
    }

    public void onPlaybackPaused() {
        pausePlayButton.setVisibility(VISIBLE);
    }

    public void setSaveNextBtnClickable(boolean clickable) {
        // The buttons stay visible; only their clickability changes.
        saveButton.setClickable(clickable);
        nextButton.setClickable(clickable);
    }

    /** Covers the surface with the video's cover while the container is resized. */
    public void updateCover(String thumbnailPath) {
        // An empty path or a file that does not decode leaves no bitmap, so the cover is hidden
        // instead of left blank.
        Bitmap cover = TextUtils.isEmpty(thumbnailPath) ? null : BitmapFactory.decodeFile(thumbnailPath);
        coverImage.setImageBitmap(cover);
        coverImage.setVisibility(cover == null ? GONE : VISIBLE);
    }

    /** After a resize: the cover goes and the views are laid out at the new size. */
    public void refreshLayout() {
        coverImage.setVisibility(GONE);
        previewContainer.requestLayout();
        requestLayout();
    }

    public void hideMenus() {
        menuLayout.setVisibility(GONE);
    }

    public void showMenus() {
        menuLayout.setVisibility(VISIBLE);
    }

    /** start, duration and musicTotal in seconds. */
    public void setClipParams(int start, int duration, int musicTotal, String musicPath) {
        // The clip view takes the music's total as its end and the duration as its interval, with
        // a lowest start of 0. For example, start 10, duration 15 and total 40 give a bar from 0
        // to 25 set at 10.
        clipView.setInterval(start, musicTotal, duration, musicPath, 0);
    }

    public void showClipView() {
        menuLayout.setVisibility(GONE);
        // The panel must be visible before resume, which plays nothing while the view is hidden.
        clipView.setVisibility(VISIBLE);
        clipView.resume();
    }

    public void hideClipView() {
        // Pausing first stops the loop's music before the panel goes away.
        clipView.pause();
        clipView.setVisibility(GONE);
        menuLayout.setVisibility(VISIBLE);
    }

    public RecordClipView getRecordClipView() {
        return clipView;
    }

    public void setOnRecordClipIntervalListener(RecordClipView.OnRecordClipIntervalListener listener) {
        clipView.setOnRecordClipIntervalListener(listener);
    }

    public void bindVolume(MediaObject mediaObject) {
        volumeView.bindVolume(mediaObject);
    }

    public void showVolumeView() {
        volumeView.setVisibility(VISIBLE);
    }

    public void hideVolumeView() {
        volumeView.setVisibility(GONE);
    }

    public RecordVolumeView getRecordVolumeView() {
        return volumeView;
    }

    public void setConfirmClickListener(RecordVolumeView.OnConfirmClickListener listener) {
        volumeView.setConfirmClickListener(listener);
    }

    public void setOnVolumeChangeListener(RecordVolumeView.OnVolumeChangeListener listener) {
        volumeView.setOnVolumeChangeListener(listener);
    }
}

/*
 * Shows one voice or music entry as a horizontal list item. It inflates its own layout and
 * overrides the parent view's state hooks to move the music content and record-apply views to
 * fixed dp margins. setModel fills the cover, video cover, author, title and collect state from a
 * VoiceModel. It then shows the normal state when voiceState is 0, or the selected state
 * otherwise, playing when voiceState is 2 and pausing for any other nonzero value. The three
 * layout methods rewrite the same inherited layout params, so whichever runs last decides the
 * margins.
 */
package com.yixia.xiaokaxiu.view.videoListItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.yixia.musiclib.R;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;
import com.yixia.xiaokaxiu.view.MusicItemView;

import unnamed.DensityUtils;
import unnamed.VoiceModelUtil;

public class MusicItemViewHorizonal extends MusicItemView {


    public MusicItemViewHorizonal(Context context) {
        super(context);
    }

    public MusicItemViewHorizonal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicItemViewHorizonal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setLayout(Context context) {
        // Inflates with this view as the root and attaches the result, so the inflated children
        // become children of this item.
        LayoutInflater.from(context).inflate(R.layout.item_music_horzional, this);
    }

    @Override
    protected void showNormalState() {

        titleView.setSelected(false);
        authorView.setSelected(false);
        leftLayout.setVisibility(View.VISIBLE);
        // The video is released in the same step that hides its container, so the normal state
        // leaves no video running behind a gone view.
        releaseVideo();
        // In the normal and compact states the music content sits 98 dp from the left and 20 dp
        // from the top; the wide layout uses 156 dp and 8 dp instead.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) musicContentLayout.getLayoutParams();
        lp.leftMargin = DensityUtils.dp2px(context, 98.0F);
        lp.topMargin = DensityUtils.dp2px(context, 20.0F);
        musicContentLayout.setLayoutParams(lp);
        videoContentLayout.setVisibility(View.GONE);

        // These margins are set even though the view is hidden just below, and they match the
        // 14/78 dp position that showCompactLayout uses when it shows the view.
        FrameLayout.LayoutParams alp = (FrameLayout.LayoutParams) applyRecordView.getLayoutParams();
        alp.leftMargin = DensityUtils.dp2px(context, 14.0F);
        alp.topMargin = DensityUtils.dp2px(context, 78.0F);
        applyRecordView.setLayoutParams(alp);
        applyRecordView.setVisibility(View.GONE);

        // Both buttons go back to the play icon, so an item that showed the stop icon while
        // selected no longer shows it.
        videoSampleButton.setImageResource(R.drawable.item_music_play_btn);
        playButton.setImageResource(R.drawable.item_music_play_btn);

        // mvImage follows VoiceModelUtil.hasVideoLink(model), which reads the model field, so setModel must
        // assign model before calling any state method.
        if (VoiceModelUtil.hasVideoLink(model)) {
            mvImage.setVisibility(View.VISIBLE);
        } else {
            mvImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showCompactLayout() {
        // Uses the same positions as the normal state, but makes the record-apply view visible and
        // leaves playback and the button icons as they are.
        FrameLayout.LayoutParams alp = (FrameLayout.LayoutParams) applyRecordView.getLayoutParams();
        alp.leftMargin = DensityUtils.dp2px(context, 14.0F);
        alp.topMargin = DensityUtils.dp2px(context, 78.0F);
        applyRecordView.setLayoutParams(alp);
        applyRecordView.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) musicContentLayout.getLayoutParams();
        lp.leftMargin = DensityUtils.dp2px(context, 98.0F);
        lp.topMargin = DensityUtils.dp2px(context, 20.0F);
        musicContentLayout.setLayoutParams(lp);
        leftLayout.setVisibility(View.VISIBLE);
        videoContentLayout.setVisibility(View.GONE);

        if (VoiceModelUtil.hasVideoLink(model)) {
            mvImage.setVisibility(View.VISIBLE);
        } else {
            mvImage.setVisibility(View.GONE);
        }
    }


    @Override
    protected void showWideLayout() {
        // Wide mode hides the left layout and shows the video container, moves the music content
        // to 156/8 dp and places the record-apply view under it at 156/66 dp. The MV marker is
        // hidden here whatever the model holds.
        leftLayout.setVisibility(View.GONE);
        videoContentLayout.setVisibility(View.VISIBLE);
        applyRecordView.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) musicContentLayout.getLayoutParams();
        lp.leftMargin = DensityUtils.dp2px(context, 156.0F);
        lp.topMargin = DensityUtils.dp2px(context, 8.0F);
        musicContentLayout.setLayoutParams(lp);

        FrameLayout.LayoutParams alp = (FrameLayout.LayoutParams) applyRecordView.getLayoutParams();
        alp.leftMargin = DensityUtils.dp2px(context, 156.0F);
        alp.topMargin = DensityUtils.dp2px(context, 66.0F);
        applyRecordView.setLayoutParams(alp);

        mvImage.setVisibility(View.GONE);
    }

    /**
     * 设置配音的一些数据
     */
    @Override
    public void setModel(VoiceModel model, int index, int position) {
        // A null model fails before any field is written, so position and model keep their
        // previous values.
        if (model==null){
            throw new NullPointerException("voice model can't be null");
        }
        this.position = position;
        this.model = model;
        FrescoDataSubscriber.setImageString(coverImage, this.model.getCover());
        // The video cover loads from v_cover only when the model has no video link; with a link,
        // the fixed horizontal placeholder drawable is shown instead.
        if (!VoiceModelUtil.hasVideoLink(this.model)) {
            FrescoDataSubscriber.setImageString(videoCoverImage, this.model.getV_cover());
        }else {
            videoCoverImage.setImageResource(R.drawable.default_video_img_horizonal);
        }
        // The author falls back to searchlyric when auth is null or empty, because
        // TextUtils.isEmpty treats both as empty.
        if (!TextUtils.isEmpty(this.model.getAuth())) {
            authorView.setText(this.model.getAuth());
        } else {
            authorView.setText(this.model.getSearchlyric());
        }

        if (VoiceModelUtil.hasVideoLink(this.model)) {
            mvImage.setVisibility(View.VISIBLE);
        } else {
            mvImage.setVisibility(View.GONE);
        }

        collectButton.setVisibility(VISIBLE);
        // Only an isCollect of exactly 1 marks the button selected; 0 or any other value leaves it
        // unselected.
        collectButton.setSelected(this.model.getIsCollect() == 1);
        titleView.setText(this.model.getTitle());


        // Example: voiceState 2 on an audio-only item selects the item, calls play() and shows the
        // stop icon on playButton. voiceState 1 shows the play icon and pauses instead.
        if (this.model.getVoiceState() == 0) {
            showNormalState();
        } else {
            showSelectedState();
            // isAudioOnly decides which button carries the playback icon: playButton for
            // audio-only items, videoSampleButton otherwise.
            if (isAudioOnly()) {
                if (this.model.getVoiceState() == 2) {
                    play();
                    playButton.setImageResource(R.drawable.item_music_stop_btn);
                } else {
                    playButton.setImageResource(R.drawable.item_music_play_btn);//暂停
                    pausePlayback();
                }
            } else {
                if (this.model.getVoiceState() == 2) {
                    videoSampleButton.setImageResource(R.drawable.item_music_stop_btn);
                    play();
                } else {
                    videoSampleButton.setImageResource(R.drawable.item_music_play_btn);
                    pausePlayback();
                }
            }
        }
    }

}

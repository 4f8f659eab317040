/*
 * A RelativeLayout that inflates the preview screen's top bar and switches it between recording,
 * stopped and reset states. It also drives a segmented record progress bar and shows a song name
 * with lyrics. Child views are looked up once during construction, and every later method uses
 * those fields directly. Visibility of the close, back, progress and music-name views depends on
 * whichever of startRecordUI, stopRecordUI or resetViews ran last. Lyric visibility follows the
 * mIsShowLrc flag in setShowLrc and showAudioAndLrc, but initLrcData sets it from whether any
 * lyric rows exist.
 */
package com.lorleria.mvpowerui.view.preview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleria.mvpowerui.R;
import com.lorleria.mvpowerui.view.ProgressbarView;
import com.lorleria.mvpowerui.view.lrcview.impl.LrcRow;
import com.lorleria.mvpowerui.view.lrcview.impl.LrcView;
import com.lorleria.mvpowerui.view.videoselect.lib.tools.ScreenUtils;

import java.util.List;

import unnamed.DensityUtils;

/**
 * 预览界面的contentView
 */
public class PreviewTopLayout extends RelativeLayout {
    /**
     * Kept so initLrcData can convert the lyric sizes from dp to pixels.
     */
    private Context mContext;

    //关闭按钮
    private View mCloseBtn;
    //返回上一个页面按钮
    private View mBackBtn;
    //录像进度条
    private ProgressbarView mRecordProgress;
    //倒计时
    private LinearLayout mLLTenSecondLable;
    //歌词
    private LrcView mPreViewLrc;
    //音乐标签
    private TextView mTxtPreviewMusicName;

    /**
     * Progress value used whenever the bar is reset or given a new maximum.
     */
    private static final int DEFAULT_NUM = 0;
    /**
     * Lyric text size and line spacing in dp, converted to pixels in initLrcData.
     */
    private static final int LRC_HIGH_TEXT_SIZE = 17;
    private static final int LRC_SPACE_SIZE = 7;

    /**
     * Starts true; setShowLrc takes a primitive boolean, so the boxed value is never set to null
     * here.
     */
    private Boolean mIsShowLrc = true;

    /**
     * All three constructors call setContentView, so the child views exist whichever constructor
     * the framework uses.
     */
    public PreviewTopLayout(Context context) {
        super(context);
        setContentView(context);
    }

    public PreviewTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(context);
    }

    public PreviewTopLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContentView(context);
    }

    /**
     * 将布局文件初始化
     *
     * @param context
     */
    private void setContentView(Context context) {
        this.mContext = context;
        // Inflating with this as the root attaches the views as children, so it must run before
        // initViews or every findViewById there returns null.
        LayoutInflater.from(context).inflate(R.layout.view_preview_top_layout, this);
        initViews(context);
    }

    /**
     * 初始化view
     *
     * @param context
     */
    private void initViews(Context context) {
        mBackBtn = this.findViewById(R.id.back_btn);
        mCloseBtn = this.findViewById(R.id.close_btn);
        mRecordProgress = (ProgressbarView) this.findViewById(R.id.pv_preview_top_surfaceview_record);
        mLLTenSecondLable = (LinearLayout) this.findViewById(R.id.ll_preview_top_ten_second_layout);
        mTxtPreviewMusicName = (TextView) this.findViewById(R.id.lv_preview_top_musicname);
        mPreViewLrc = (LrcView) this.findViewById(R.id.lv_preview_top_lrcview);

        // Gives the progress bar the full screen width in pixels through setMwidth.
        mRecordProgress.setMwidth(ScreenUtils.getScreenWidth(context));
    }

    /**
     * Touches are forwarded only to the lyric view; a null event is ignored.
     */
    public void setOnTouchEvent(MotionEvent event) {
        if (event == null) {
            return;
        } else {
            mPreViewLrc.onTouchEvent(event);
        }
    }

    /**
     * 开始录像的时候UI显示
     */
    public void startRecordUI() {
        mRecordProgress.setVisibility(View.VISIBLE);
        mTxtPreviewMusicName.setVisibility(View.INVISIBLE);
        mCloseBtn.setVisibility(View.INVISIBLE);
        mBackBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * 将view全部重置
     */
    public void resetViews() {
        // The music name comes back only if it has text, so a name that initLrcData cleared and
        // set to GONE stays hidden.
        mRecordProgress.setProgress(DEFAULT_NUM);
        mRecordProgress.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(mTxtPreviewMusicName.getText())) {
            mTxtPreviewMusicName.setVisibility(View.VISIBLE);
        }
        mCloseBtn.setVisibility(View.VISIBLE);
        mBackBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * 返回进度条是否显示
     */
    public Boolean recordProgressIsShow() {
        // INVISIBLE and GONE both count as not shown.
        if (mRecordProgress.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更新预览界面的UI
     */
    public void showBackBtn() {
        // The close button uses GONE here, so it frees its layout space, unlike the INVISIBLE used
        // in other states.
        mBackBtn.setVisibility(View.VISIBLE);
        mCloseBtn.setVisibility(View.GONE);
    }

    /**
     * 关闭按钮点击事件的处理
     */
    public void setCloseClickListener(OnClickListener listener) {
        mCloseBtn.setOnClickListener(listener);
    }

    /**
     * 返回按钮点击事件的处理
     */
    public void setBackClickListener(OnClickListener listener) {
        mBackBtn.setOnClickListener(listener);
    }

    /**
     * 音乐播放按钮点击事件的处理-音乐播放时候的UI
     */
    public void previewMusicPlayUI() {

    }

    /**
     * 音乐播放按钮点击事件的处理-音乐停止时候的UI
     */
    public void previewMusicStopUI() {

    }

    /**
     * 音乐按钮点击事件的处理
     */
    public void setMusicOnClickListener(OnClickListener listener) {

    }

    /**
     * 更新预览界面检测播放按钮的UI
     */
    public void showPlayBtn(Boolean show) {

    }

    /**
     * 设置自动暂停的位置
     */
    public void setAutoPauseProgress(int position) {
        mRecordProgress.setAutoPausePosition(position);
    }

    /**
     * 设置录制进度
     */
    public void setRecordProgress(int position) {
        mRecordProgress.setProgress(position);
    }

    /**
     * 删除录制进度条
     */
    public void removeRecordProgress() {
        // removeProgress returns a progress value, and the bar's current progress is set to it.
        int progress = mRecordProgress.removeProgress();
        mRecordProgress.setProgress(progress);
    }

    /**
     * 设置录像进度的长度
     */
    public void setRecordProgressMax(int position) {
        // A new maximum also resets the current progress to 0.
        mRecordProgress.setMax(position);
        mRecordProgress.setProgress(DEFAULT_NUM);
    }

    /**
     * 还原录像进度
     */
    public void clearRecordProgress() {
        // The count is read once before the loop, so the loop makes exactly that many removals
        // even though each one changes the bar's contents.
        int count = mRecordProgress.getAllProgressCount();
        for (int i = 0; i < count; i++) {
            mRecordProgress.removeProgress();
        }
        mRecordProgress.setProgress(DEFAULT_NUM);
    }

    /**
     * 恢复录像进度条
     */
    public void recoverRecordProgress(List<Integer> listData) {
        // After the saved segments are restored, the bar is shown and lyric visibility is
        // reapplied from the flag.
        mRecordProgress.setAllProgress(listData);
        mRecordProgress.setVisibility(View.VISIBLE);
        // Lyric visibility follows mIsShowLrc.
        showAudioAndLrc();
    }

    public void setRecordProgressLastFlag() {
        mRecordProgress.setbLastColor(true);
    }

    public void setRecordProgressLastFlagFalse() {
        mRecordProgress.setbLastColor(false);
    }

    /**
     * Unlike resetViews, this keeps the bar's progress, pauses its counting through onCountPause,
     * and shows the back button instead of close.
     */
    public void stopRecordUI(int progress) {
        mRecordProgress.setProgress(progress);
        mRecordProgress.onCountPause();
        mCloseBtn.setVisibility(View.INVISIBLE);
        mBackBtn.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mTxtPreviewMusicName.getText())) {
            mTxtPreviewMusicName.setVisibility(View.VISIBLE);
        }
    }

    public void setRecordProgressDelAll(ProgressbarView.OnDelProgressListener listener) {
        mRecordProgress.setDelAllListener(listener);
    }

    /**
     * 是否显示歌词(根据标记)
     */
    public void showAudioAndLrc() {
        //如果是显示歌词
        if (mIsShowLrc) {
            // Applies the stored flag without changing it, so it can undo an earlier
            // hideAudioAndLrc.
            mPreViewLrc.setVisibility(View.VISIBLE);
        } else {
            mPreViewLrc.setVisibility(View.GONE);
        }
    }


    /**
     * 隐藏歌词
     */
    public void hideAudioAndLrc() {
        // Leaves mIsShowLrc untouched, so a later showAudioAndLrc or recoverRecordProgress can
        // show the lyrics again.
        mPreViewLrc.setVisibility(View.GONE);
    }

    /**
     * 修改标记，是否显示歌词，并更新歌词的显示状态
     */
    public void setShowLrc(boolean b) {
        // Stores the flag and applies it at once.
        mIsShowLrc = b;
        //如果是显示歌词
        if (b) {
            mPreViewLrc.setVisibility(View.VISIBLE);
        } else {
            mPreViewLrc.setVisibility(View.GONE);
        }
    }

    /**
     * 设置歌曲名称和歌词，没有歌曲名称时不设置歌词
     */
    public void initLrcData(List<LrcRow> list, String musicName) {

        // A null list returns before anything changes, so the name and lyrics keep their previous
        // state.
        if (list == null) {
            return;
        }
        // With no name, the text is cleared so resetViews and stopRecordUI will not show it again.
        // The early return leaves the lyric view's content and visibility as they were.
        if (TextUtils.isEmpty(musicName)) {
            mTxtPreviewMusicName.setVisibility(View.GONE);
            mTxtPreviewMusicName.setText("");
            return;
        } else {
            mTxtPreviewMusicName.setVisibility(View.VISIBLE);
            mTxtPreviewMusicName.setText(musicName);
        }

        // At 17 dp and 7 dp, the converted pixel values scale with the screen density.
        mPreViewLrc.setLrcTextSize(DensityUtils.dpToPx(mContext, LRC_HIGH_TEXT_SIZE));
        mPreViewLrc.setTextLineSpace(DensityUtils.dpToPx(mContext, LRC_SPACE_SIZE));
        mPreViewLrc.setLrc(list);
        // This ignores mIsShowLrc: lyrics are shown whenever at least one row exists.
        if (list.size() > 0) {
            mPreViewLrc.setVisibility(View.VISIBLE);
        } else {
            mPreViewLrc.setVisibility(View.GONE);
        }
        invalidate();
    }

    /**
     * 将歌词滚动到指定位置
     */
    public void seekLrcToTime(long time) {
        mPreViewLrc.seekLrcToTime(time);
    }

    public Boolean getmIsShowLrc() {
        return mIsShowLrc;
    }
}

/*
 * Renders one song row in a music list and handles its taps. A type code given at construction
 * chooses what setModel shows next to the title: a ranking number with a score line, a lyric
 * excerpt, or no intro line. Taps reach onClick, which routes them by view id to the inherited
 * download and item methods and to statistics reporting. The favorite button sends a collect or
 * uncollect request. On success, the response updates the model, updates the icon if the row still
 * shows that model, posts an event bus event and updates a voice cache. Selection state lives in a
 * caller-owned map keyed by position, and refreshVoiceState restores it from there.
 */
package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.musiclib.R;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.model.eventbus.VoiceModelEvent;
import com.yixia.xiaokaxiu.view.musiclib.BaseMusicLibView;

import java.util.HashMap;
import java.util.Map;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.Logger;
import unnamed.ConvertUtils;
import unnamed.VoiceModelUtil;
import unnamed.EventStatistics;
import unnamed.LogoutHelper;
import unnamed.VoiceCache;
import unnamed.MusicLibFlags;
import com.yixia.xiaokaxiu.requests.voice.CollectMusicRequest;
import com.yixia.xiaokaxiu.requests.voice.DeleteCollectMusicRequest;
import unnamed.StringUtil;
import unnamed.EventBusHelper;
import unnamed.MusicPlayer;

/**
 * 音乐列表项
 */
public class MusicLibView extends BaseMusicLibView implements View.OnClickListener {

    /**
     * 布局整体RELL  -----------------------------------START
     */
    private View rootView;

    //音乐普通样式
    private RelativeLayout musicLibViewLay;

    //已选歌曲项 左侧布局
    private RelativeLayout checkBoxClickLay;

    //已选歌曲项 排名数字
    private TextView rankingNumText;

    //已选歌曲项 checkbox
    private CheckBox checkBox;
    /**
     * 布局整体RELL  -----------------------------------END
     */

    //音乐类型
    private int musicLibViewType = 0;

    //封面
    private SimpleDraweeView coverImage;

    //冲点标记
    private SimpleDraweeView hotSignImage;

    //下载进度条
    private ProgressBar downloadProgressBar;

    //播放、下载 按钮
    public ImageButton playMusicBtn;

    //音乐标题|录音标题|音效标题
    private TextView titleText;

    //左侧简介|作者|热度
    private TextView briefIntroduceText;

    //视频、收藏、录制按钮
    private ImageView mvImage;
    private ImageButton collectButton;
    private ImageButton recordButton;
    private ImageButton toContentButton;

    //分割线
    private View itemLineView;

    //合拍歌曲样式
    private LinearLayout shakeContentLay;
    //合拍歌曲 作者
    private TextView authorText;
    //合拍歌曲 时长
    private TextView durationText;

    /**
     * Mirrors the CheckBox state and is kept in step by setChecked. onClick toggles from this
     * value rather than reading the widget.
     */
    private boolean checked;

    /**
     * The caller's map from row position to selection. refreshVoiceState reads it with the
     * inherited state field as the key, and a missing key means unchecked.
     */
    private HashMap<Integer, Boolean> selectedMap;

    /**
     * Source code set by the caller. reportItemClick and reportPlayClick turn it into the string
     * label sent with statistics.
     */
    private int fromType;

    /**
     * type selects the branch taken in setModel. Values not listed there fall into the final else
     * branch, which only handles the lyric line.
     */
    public MusicLibView(Context context, int type) {
        super(context);
        initView(context, type);
    }

    /**
     * XML inflation has no type argument, so the row uses 1001, which hides the ranking number and
     * the checkbox in setModel.
     */
    public MusicLibView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, 1001);
    }

    private void initView(Context context, int type) {
        this.context = context;
        musicLibViewType = type;
        /**
         * 加载布局
         */
        rootView = LayoutInflater.from(context).inflate(R.layout.view_music_lib, this);
        // The inflate call passes this as root, so the layout is attached to this view and
        // rootView is this view. Each lookup below searches the attached children.
        musicLibViewLay = (RelativeLayout) rootView.findViewById(R.id.music_lib_view_lay);
        checkBoxClickLay = (RelativeLayout) rootView.findViewById(R.id.check_box_click_lay);
        rankingNumText = (TextView) rootView.findViewById(R.id.ranking_num_txt);
        checkBox = (CheckBox) rootView.findViewById(R.id.music_record_checkbox);
        coverImage = (SimpleDraweeView) rootView.findViewById(R.id.music_cover_imv);
        hotSignImage = (SimpleDraweeView) rootView.findViewById(R.id.music_hot_sign_imv);
        downloadProgressBar = (ProgressBar) rootView.findViewById(R.id.music_item_download_pb);
        playMusicBtn = (ImageButton) rootView.findViewById(R.id.play_music_img_btn);
        titleText = (TextView) rootView.findViewById(R.id.music_title);
        briefIntroduceText = (TextView) rootView.findViewById(R.id.music_brief_introduce);
        mvImage = (ImageView) rootView.findViewById(R.id.music_mv_img);
        collectButton = (ImageButton) rootView.findViewById(R.id.btn_music_collect);
        recordButton = (ImageButton) rootView.findViewById(R.id.btn_music_record);
        toContentButton = (ImageButton) rootView.findViewById(R.id.btn_to_music_content);
        itemLineView = rootView.findViewById(R.id.music_item_line);
        shakeContentLay = (LinearLayout) rootView.findViewById(R.id.shake_music_content_lay);
        authorText = (TextView) rootView.findViewById(R.id.shake_music_author);
        durationText = (TextView) rootView.findViewById(R.id.shake_music_duration);

        /**
         * 注册监听事件
         */
        openMusicContent();
    }

    /**
     * 赋值
     */
    @Override
    public void setModel(VoiceModel model, final int position) {
        // The superclass receives the model even when it is null; only the binding below is
        // skipped for null.
        super.setModel(model, position);

        if (model == null) {
            return;
        }
        // state holds the list position. refreshVoiceState and the checkbox callback use it as the
        // row key.
        voiceModel = model;
        state = position;

        //封面
        if (StringUtil.isNotEmpty(voiceModel.getCover())) {
            coverImage.setImageURI(Uri.parse(voiceModel.getCover()));
        } else {
            // The null URI clears a cover left from a previous binding before the default picture
            // is set as the background.
            coverImage.setImageURI((Uri) null);
            coverImage.setBackgroundResource(R.drawable.default_avatar);
        }
        //音乐|录音 名称
        titleText.setText(voiceModel.getTitle());
        if (VoiceModelUtil.hasMv(voiceModel)) {
            mvImage.setVisibility(View.VISIBLE);
        } else {
            mvImage.setVisibility(View.GONE);
        }
        //显示收藏
        collectButton.setVisibility(View.VISIBLE);
        //是否收藏
        if (voiceModel.getIsCollect() == 1) {
            // Only isCollect == 1 shows the filled icon; 0 and every other value show the empty
            // one.
            collectButton.setImageResource(R.drawable.favorited_img);
        } else {
            collectButton.setImageResource(R.drawable.un_favorite_img);
        }

        /**
         * voiceModelView类型
         */
        if (musicLibViewType == 1003
                || musicLibViewType == 1004) {
            // Ranking types show a one-based rank, so position 0 displays "1" and position 9
            // displays "10". The intro line shows the zscore value followed by a text suffix.
            setRankingNum(position + 1);
            briefIntroduceText.setText(voiceModel.getZscore() + "作品");

        } else if (musicLibViewType == 1005) {
            setRankingNum(position + 1);
            // Type 1005 uses the same one-based rank but a different suffix after the score.
            briefIntroduceText.setText(voiceModel.getZscore() + "收藏");

        } else if (musicLibViewType == 1002) {
            // Type 1002 and the final else branch show the search lyric only when isShowLrc is
            // set, and otherwise hide the intro line.
            if (voiceModel.isShowLrc()) {
                briefIntroduceText.setVisibility(VISIBLE);
                briefIntroduceText.setText(voiceModel.getSearchlyric());
            } else {
                briefIntroduceText.setVisibility(GONE);
            }

        } else if (musicLibViewType == 1001
                || musicLibViewType == 1006) {
            if (voiceModel.isShowLrc()) {
                briefIntroduceText.setVisibility(VISIBLE);
                briefIntroduceText.setText(voiceModel.getSearchlyric());
            } else {
                briefIntroduceText.setVisibility(GONE);
            }

            // Types 1001 and 1006 also hide the rank and the checkbox. refreshVoiceState can show
            // the checkbox again afterwards.
            rankingNumText.setVisibility(GONE);
            checkBox.setVisibility(GONE);

        } else {
            if (voiceModel.isShowLrc()) {
                briefIntroduceText.setVisibility(VISIBLE);
                briefIntroduceText.setText(voiceModel.getSearchlyric());
            } else {
                briefIntroduceText.setVisibility(GONE);
            }
        }
        // If the model is hot but its icon is empty, hotSignImage keeps the visibility left by the
        // previous binding.
        if (model.isHotVoice()) {
            if (StringUtil.isNotEmpty(voiceModel.getHotIcon())) {
                hotSignImage.setVisibility(VISIBLE);
                hotSignImage.setImageURI(Uri.parse(voiceModel.getHotIcon()));
            }
        } else {
            hotSignImage.setVisibility(GONE);
        }
        /**
         * 合拍
         */
        isLaunchCostar();

        // This runs last, so it overrides the type branches. With the global flag set, even
        // ranking types 1003 to 1005 lose the intro line when isShowLrc is false.
        if (MusicLibFlags.lyricOnlyMode) {
            shakeContentLay.setVisibility(GONE);
            if (voiceModel.isShowLrc()) {
                briefIntroduceText.setVisibility(VISIBLE);
                briefIntroduceText.setText(voiceModel.getSearchlyric());
            } else {
                briefIntroduceText.setVisibility(GONE);
            }
        }
    }
    public void setmEventTopic(String mEventTopic) {
        this.eventTopic = mEventTopic;
    }

    /**
     * Always hides the shake-content layout. It then shows the intro line for lyric rows and for
     * types 1003 to 1005 and hides it otherwise, replacing the visibility chosen by the type
     * branches in setModel.
     */
    private void isLaunchCostar() {
        shakeContentLay.setVisibility(GONE);
        if (voiceModel.isShowLrc() || musicLibViewType == 1003
                || musicLibViewType == 1004 || musicLibViewType == 1005) {
            briefIntroduceText.setVisibility(VISIBLE);
        } else {
            briefIntroduceText.setVisibility(GONE);
        }
    }

    /**
     * 注册事件
     */
    private void openMusicContent() {
        // Called at the end of initView, after every view lookup has run. Each registered view
        // sends its clicks to onClick, which dispatches by view id.
        playMusicBtn.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        toContentButton.setOnClickListener(this);
        musicLibViewLay.setOnClickListener(this);
        checkBoxClickLay.setOnClickListener(this);
    }

    public void setLineVisible(boolean invisible) {
        if (itemLineView == null) return;
        //true 不显示分割线，false 显示分割线
        if (invisible) {
            itemLineView.setVisibility(View.GONE);
        } else {
            itemLineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The value goes straight to setBackgroundColor, which reads it as an ARGB color.
     */
    public void setItemColor(int colorResourceId) {
        if (musicLibViewLay != null) {
            musicLibViewLay.setBackgroundColor(colorResourceId);
        }
    }

    /**
     * 设置排名序号
     */
    public void setRankingNum(int num) {
        // Concatenating with an empty string gives the decimal text. The view is made visible
        // because types 1001 and 1006 hide it.
        if (rankingNumText == null) return;
        rankingNumText.setText(num + "");
        rankingNumText.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the row in selection mode. It restores the checkbox from selectedMap for this position,
     * leaves it unchecked when the map or entry is missing, shows the checkbox area and hides the
     * record button; launchPreviewOrEdit reverses the visibility part.
     */
    public void refreshVoiceState() {
        if (checkBox == null || recordButton == null) {
            return;
        }
        //恢复选中的状态
        if (selectedMap != null && selectedMap.get(state) != null) {
            setChecked(selectedMap.get(state));
        } else {
            setChecked(false);
        }
        //check
        checkBox.setVisibility(View.VISIBLE);
        checkBoxClickLay.setVisibility(View.VISIBLE);
        //record
        recordButton.setVisibility(View.GONE);
    }

    public void launchPreviewOrEdit() {
        if (checkBox == null || recordButton == null) {
            return;
        }
        checkBox.setVisibility(View.GONE);
        checkBoxClickLay.setVisibility(View.GONE);
        recordButton.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the widget and the checked field together, so onClick's toggle matches what is
     * displayed. Without a checkbox, neither changes.
     */
    private void setChecked(boolean isChecked) {
        if (checkBox == null) return;
        checkBox.setChecked(isChecked);
        checked = isChecked;
    }

    /**
     * Returns the widget's checked state, or false when there is no checkbox. onClick passes this
     * value to the listener.
     */
    private boolean reset() {
        return checkBox != null ? checkBox.isChecked() : false;
    }

    public void setSelectedList(HashMap<Integer, Boolean> selectedList) {
        // The map reference itself is kept, so later changes the caller makes are seen by
        // refreshVoiceState.
        this.selectedMap = selectedList;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; a view with none of these ids does nothing.
        if (v.getId() == R.id.btn_music_collect) {
            //判断是否登录，未登录先登录吧
            if (!LogoutHelper.checkLogin(context, 0)) {
                // A false result from checkLogin ends the click without changing the favorite
                // state.
                return;
            }

            // Sends a collect or an uncollect request depending on the model's current isCollect
            // value.
            stopPlayback();
        } else if (v.getId() == R.id.play_music_img_btn) {
            // The inherited downloadResources receives 0 here and 1 from the record button.
            // isPlaying is read only after that call returns, and the play-click report is sent
            // only when the model is playing at that point.
            downloadResources(0);
            if (voiceModel.isPlaying()) {
                onPlayStopped();
                reportPlayClick();
            }

        } else if (v.getId() == R.id.btn_music_record) {
            downloadResources(1);

        } else if (v.getId() == R.id.music_lib_view_lay) {
            // Row taps go first to the inherited startDownload and then to reportItemClick.
            startDownload();
            reportItemClick();

        } else if (v.getId() == R.id.check_box_click_lay) {
            // Toggles from the cached checked value, then reports the position and the widget's
            // new state to the listener, if one is set.
            setChecked(!checked);
            if (mCheckBoxListener != null) {
                mCheckBoxListener.onCheckChanged(state, reset());
            }

        } else if (v.getId() == R.id.btn_to_music_content) {
            onItemClick();
            onContentClick();
        }
    }

    /**
     * 切换收藏状态
     */
    private void stopPlayback() {
        // A null model does nothing. isCollect 0 sends a collect request plus a statistics event,
        // 1 sends an uncollect request, and any other value does nothing.
        if (voiceModel == null) {
            return;
        }
        if (voiceModel.getIsCollect() == 0) {
            requestCollect();
            /** 发 「收藏按钮」点击 统计事件 **/
            EventStatistics.onMusicCollectClick(context, voiceModel.getMusicid());

        } else if (voiceModel.getIsCollect() == 1) {
            requestCancelCollect();
        }
    }

    private void postCollectEvent(VoiceModel voiceModel) {
        // The event and the cache both get the argument, the model the request was sent for.
        EventBusHelper.getInstance().post(new VoiceModelEvent("music_collection", voiceModel));
        VoiceCache.updateVoice(voiceModel);
    }

    /**
     * 请求「收藏」
     */
    private void requestCollect() {
        onCollectStart();
        // The model is captured at send time because setModel may bind this row to another model
        // before the response arrives. A successful response still updates this captured model.
        final VoiceModel model = voiceModel;

        Map<String, String> parameter = new HashMap<String, String>();
        // did carries the music id, and mMusicLibItemType is the string form of 1.
        parameter.put("did", ConvertUtils.valueOf((Object) voiceModel.musicid));
        parameter.put("mMusicLibItemType", ConvertUtils.valueOf(Integer.valueOf(1)));

        new CollectMusicRequest().setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest request) {
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                // On failure, the model and the icon stay unchanged and showError reports the
                // error in this context.
                if (response.isSuccess()) {
                    model.setIsCollect(1);
                    // Identity check: the icon changes only if the row still shows the same model
                    // object.
                    if (model == voiceModel) {
                        collectButton.setImageResource(R.drawable.favorited_img);
                    }
                    postCollectEvent(model);
                } else {
                    response.showError(context);
                }
            }

        }, parameter).execute();
    }

    /**
     * 请求「取消收藏」
     */
    private void requestCancelCollect() {
        onCancelCollectStart();
        // Captures the model for the same reason as requestCollect: the row may be bound to
        // another model before the response arrives.
        final VoiceModel model = voiceModel;

        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("did", ConvertUtils.valueOf((Object) voiceModel.musicid));
        parameter.put("mMusicLibItemType", ConvertUtils.valueOf(Integer.valueOf(1)));

        new DeleteCollectMusicRequest().setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {

            @Override
            public void requestDidStarted(SXBaseDataRequest request) {
            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                if (response.isSuccess()) {
                    model.setIsCollect(0);
                    if (model == voiceModel) {
                        collectButton.setImageResource(R.drawable.un_favorite_img);
                    }

                    postCollectEvent(model);
                    // For type 1006 rows, uncollecting a playing model also clears its playing
                    // flag and stops the shared player.
                    if (musicLibViewType == 1006 && model.isPlaying) {
                        model.isPlaying = false;
                        MusicPlayer.getInstance().stop();
                    }
                } else {
                    response.showError(context);
                }
            }

        }, parameter).execute();
    }

    private void onCollectStart() {
    }

    private void onCancelCollectStart() {
    }

    private void onPlayStopped() {
    }

    private void onContentClick() {
    }

    @Override
    public void showDownloadingState() {
        // Replaces the play button with the progress bar and sets the record button alpha to 127
        // of 255, about half opaque.
        playMusicBtn.setVisibility(GONE);
        downloadProgressBar.setVisibility(View.VISIBLE);
        recordButton.setAlpha(127);
    }

    @Override
    public void showDownloadedState() {
        // Restores the play button and a fully opaque record button. showCanceledState reuses this
        // method.
        playMusicBtn.setVisibility(VISIBLE);
        downloadProgressBar.setVisibility(GONE);
        recordButton.setAlpha(255);
    }

    @Override
    public void showCanceledState() {
        showDownloadedState();
    }

    @Override
    public void setPlayBtnViewByPlayState(boolean status) {
        Logger.debug("isPlaying", status + "  " + (voiceModel != null ? voiceModel.getTitle() : ""));
        // true selects the play image and false the pause image. The log line shows the current
        // title, or a blank when no model is set.
        if (status) {
            playMusicBtn.setImageResource(R.drawable.music_item_play_img);
        } else {
            playMusicBtn.setImageResource(R.drawable.music_item_pause_img);
        }
    }

    @Override
    public int getMusicLibViewType() {
        return musicLibViewType;
    }

    /**
     * Set by the owner. onClick checks for null before calling it.
     */
    private OnClickCheckBoxListener mCheckBoxListener;

    public void setOnClickCheckBoxListener(OnClickCheckBoxListener checkBoxListener) {
        this.mCheckBoxListener = checkBoxListener;
        Logger.info("mCheckBoxListner==" + mCheckBoxListener);
    }

    public interface OnClickCheckBoxListener {
        /**
         * position is the inherited state field, and isChecked is the checkbox state after the
         * toggle.
         */
        void onCheckChanged(int position, boolean isChecked);
    }


    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * 上报事件处理
     */
    private void reportItemClick() {
        // Maps fromType to a source label: 3 gives "6", 4 gives "5", 8 gives "4" and 10 gives "7".
        // Any other value, including the default 0, gives "1".
        if (fromType == 3) {
            EventStatistics.onMusicItemClick(context, "6", voiceModel.getMusicid());
            return;
        }
        if (fromType == 4) {
            EventStatistics.onMusicItemClick(context, "5", voiceModel.getMusicid());
            return;
        }
        if (fromType == 8) {
            EventStatistics.onMusicItemClick(context, "4", voiceModel.getMusicid());
            return;
        }
        if (fromType == 10) {
            EventStatistics.onMusicItemClick(context, "7", voiceModel.getMusicid());
            return;
        }
        EventStatistics.onMusicItemClick(context, "1", voiceModel.getMusicid());
    }

    private void reportPlayClick() {
        // Play reports use their own mapping: 10 gives "4", 9 gives "3" and anything else "1". So
        // fromType 3 reports "6" for an item click but "1" for a play click.
        if (fromType == 10) {
            EventStatistics.onMusicPlayClick(context, "4", voiceModel.getMusicid());
            return;
        }
        if (fromType == 9) {
            EventStatistics.onMusicPlayClick(context, "3", voiceModel.getMusicid());
            return;
        }
        EventStatistics.onMusicPlayClick(context, "1", voiceModel.getMusicid());
    }

}

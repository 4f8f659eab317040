/*
 * Binds an expandable list of voice categories and their voice items, and drives downloading,
 * previewing, choosing, collecting and opening the details of each item. Group rows show a name
 * and an up or down arrow. Child rows show a title, an optional lyric, a play or pause icon, a
 * download progress bar and the favorite state, all read from the item model on each bind. Tapping
 * a child row or its play button starts a download task when the audio file is absent, and marks
 * the model with play state 1 until a callback on this adapter resets it to 0. When a download
 * finishes, the adapter replays the click on the tapped view: the row path then hands the item to
 * the choose listener, and the button path starts playback.
 */
package com.yixia.xiaokaxiu.adapters.voice;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.ixterel.lib.IxteRel;
import com.tencent.mm.sdk.platformtools.Util;
import com.yixia.asyntask.DownloadAudioAsynTask;
import com.yixia.asyntask.DownloadThemeAsynTask;
import com.yixia.asyntask.DownloadVideoAndAudioAsynTask;
import com.yixia.util.FileUtils;
import com.yixia.util.ThemeUtils;
import com.yixia.util.ToastUtil;
import com.yixia.util.UmengUtil;
import com.yixia.util.VoiceHelper;
import com.yixia.xiaokaxiu.Application;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicContentActivity;
import com.yixia.xiaokaxiu.controllers.fragments.video.RecommendVoiceListFragment;
import com.yixia.xiaokaxiu.model.VideoAndAudioModel;
import com.yixia.xiaokaxiu.model.ViewEntity;
import com.yixia.xiaokaxiu.model.VoiceCategoryModel;
import com.yixia.xiaokaxiu.model.VoiceModel;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the listener for its own audio, theme and video-and-audio download tasks and for
 * playback completion, so every callback indexes back into the child lists held here.
 */
public class VoiceExpandAdapter extends BaseExpandableListAdapter implements DownloadAudioAsynTask.DownloadFileListener, IxteRel.OnPlayCompleteListener, DownloadThemeAsynTask.DownloadThemeFileListener, DownloadVideoAndAudioAsynTask.DownloadVideoAndAudioFileListener {

    private Activity context;
    /**
     * Parallel to child: child.get(i) holds the items of group i, and getGroupCount and
     * getChildrenCount read the two lists with the same indices.
     */
    private List<VoiceCategoryModel> group;
    private List<List<VoiceModel>> child;

    /**
     * Position of the item whose play button was last toggled, used to clear that item's playing
     * flag when a different item is toggled. Both fields start at 0, so the first toggle compares
     * against item (0,0).
     */
    private int lastGroupPosition;
    private int lastChildPosition;

    private DownloadAudioAsynTask.DownloadFileListener downloadFinishListener;
    private IxteRel.OnPlayCompleteListener onPlayCompleteListener;
    private DownloadThemeAsynTask.DownloadThemeFileListener mDownloadThemeFileListener;
    private VoiceHelper.VoiceChooseFinishListener mVoiceChooseFinishListener;
    private DownloadVideoAndAudioAsynTask.DownloadVideoAndAudioFileListener mDownloadVideoAndAudioFileListener;

    private VoiceHelper.VoiceCollectionListener mVoiceCollectionListener;
    /**
     * Set once a finished row-tap download has replayed its tap. Later row downloads then only
     * refresh the rows instead of choosing again, until resetAdapter clears the flag.
     */
    private boolean isFirstDownloadChoosed;
    /**
     * Passed unchanged to every onVoiceChooseFinished call made from a row tap.
     */
    private int mCurrentPagerPosition;

    public VoiceExpandAdapter(Activity context, List<VoiceCategoryModel> group, List<List<VoiceModel>> child, ExpandableListView listview, int currentPagerPosition,
                              VoiceHelper.VoiceChooseFinishListener voiceChooseFinishListener, VoiceHelper.VoiceCollectionListener voiceCollectionListener) {
        this.context = context;
        this.group = group;
        this.child = child;
        // These listener fields are the adapter itself. They are handed to each download task and
        // to IxteRel, so the callbacks below run on this instance.
        downloadFinishListener = this;
        onPlayCompleteListener = this;
        isFirstDownloadChoosed = false;
        mCurrentPagerPosition = currentPagerPosition;
        mVoiceChooseFinishListener = voiceChooseFinishListener;
        mVoiceCollectionListener = voiceCollectionListener;
        mDownloadThemeFileListener = this;
        mDownloadVideoAndAudioFileListener = this;
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    class ViewHolder {
        TextView textView;
        ImageView checkedImgArrow;
        RelativeLayout mExpandParentLay;
    }

    /**
     * 重置adapter
     */
    public void resetAdapter() {
        // With the flag cleared, the next row-tap download that finishes, while the activity is on
        // top, replays the tap and chooses its voice.
        isFirstDownloadChoosed = false;
    }

    class SecondViewHolder {
        RelativeLayout mSecondExpandItemLay;
        TextView textView;
        TextView mTextViewLyrics;
        ImageView playImageBtn;
        ImageView pauseImageBtn;
        ImageView mFavoriteImgBtn;
        ImageView mMusicDetalImgBtn;
        ProgressBar mDownloadPb;
        RelativeLayout mPlayImgBtnLay;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return child.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return child.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are bare positions. Because hasStableIds returns false, the list does not rely on an
        // id staying tied to one item.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; for example, item 2 of group 0 and item 2 of group 3
        // both report 2.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching it gives the row layout params from
            // the list while leaving attachment to the list itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.expandlist_first_item, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.checkedImgArrow = (ImageView) convertView.findViewById(R.id.checked_arrow_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The arrow is set on every bind because a recycled group view still shows the previous
        // group's arrow.
        if (!isExpanded) {

            holder.checkedImgArrow.setImageResource(R.drawable.sub_down_arrow_img);
        } else {

            holder.checkedImgArrow.setImageResource(R.drawable.sub_up_arrow_img);
        }

        holder.textView.setText(group.get(groupPosition).name);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SecondViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root's XML layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
            holder = new SecondViewHolder();
            holder.mSecondExpandItemLay = (RelativeLayout) convertView.findViewById(R.id.second_expand_item_lay);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.mTextViewLyrics = (TextView) convertView.findViewById(R.id.textView_lyrics);
            holder.playImageBtn = (ImageView) convertView.findViewById(R.id.play_music_img_btn);
            holder.pauseImageBtn = (ImageView) convertView.findViewById(R.id.pause_music_img_btn);
            holder.mDownloadPb = (ProgressBar) convertView.findViewById(R.id.download_pb);
            holder.mPlayImgBtnLay = (RelativeLayout) convertView.findViewById(R.id.play_lay);
            // This unkeyed tag is set only at inflation. The keyed tag set on each bind below is
            // stored separately and does not replace it.
            holder.playImageBtn.setTag(false);
            holder.playImageBtn.setImageResource(R.drawable.play_music_img_bt);
            holder.mFavoriteImgBtn = (ImageView) convertView.findViewById(R.id.btn_music_favorite);
            holder.mMusicDetalImgBtn = (ImageView) convertView.findViewById(R.id.btn_music_detail);
            convertView.setTag(holder);
        } else {
            holder = (SecondViewHolder) convertView.getTag();
        }

        // Both steps run on every bind, because a recycled row still carries the previous item's
        // visible state and click closures over its old positions.
        initSeconderyData(holder, groupPosition, childPosition);
        setSeconderyListeners(holder, groupPosition, childPosition);
        final SecondViewHolder capturedHolder = holder;
        // Both clickable views are tagged with the bound model under the row id key. Download
        // callbacks compare this tag by reference to tell whether the view still shows the item
        // that started the download.
        holder.mSecondExpandItemLay.setTag(R.id.second_expand_item_lay, child.get(groupPosition).get(childPosition));
        holder.playImageBtn.setTag(R.id.second_expand_item_lay, child.get(groupPosition).get(childPosition));
        holder.mSecondExpandItemLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // A row tap does nothing unless RecommendVoiceListFragment.voiceList is
                // non-null and non-empty.
                if (RecommendVoiceListFragment.voiceList != null && RecommendVoiceListFragment.voiceList.size() != 0) {

                    /**滤镜素材未下载时先下载*/
                    if (child.get(groupPosition).get(childPosition).getFilters() != null
                            && !"".equals(child.get(groupPosition).get(childPosition).getFilters())) {
                        // A non-empty filter whose theme file is not yet in Downloads gets its own
                        // theme download. That task's callbacks do nothing here, so it neither
                        // waits for nor triggers the audio flow below.
                        if (!ThemeUtils.isThemeDownloadFileExists("Downloads", child.get(groupPosition).get(childPosition).getFiltername(),
                                context)) {
                            ViewEntity mViewEntity = new ViewEntity();
                            mViewEntity.setChildPosition(childPosition);
                            mViewEntity.setPosition(groupPosition);
                            mViewEntity.setView(view);
                            new DownloadThemeAsynTask(context, child.get(groupPosition).get(childPosition).getFilters(), child.get(groupPosition).get(childPosition)
                                    .getFiltername(), mDownloadThemeFileListener, mViewEntity).execute();
                        }
                    }
                    // The row path checks for the file with the theme-type-aware helper, while the
                    // play button below uses getFileExistInCacheSD.
                    if (!VoiceHelper.getFileExistInCacheSDByThemeType(child.get(groupPosition).get(childPosition))) {/**音频文件不存在*/
                        // Play state 1 marks a download in flight, so a second tap while it is set
                        // starts nothing. Only the download callbacks set it back to 0.
                        if (child.get(groupPosition).get(childPosition).getPlayState() != 1) {
                            capturedHolder.mDownloadPb.setVisibility(View.VISIBLE);
                            capturedHolder.playImageBtn.setVisibility(View.GONE);
                            ViewEntity mViewEntity = new ViewEntity();
                            mViewEntity.setChildPosition(childPosition);
                            mViewEntity.setPosition(groupPosition);
                            mViewEntity.setView(view);
                            // The state is set before the task starts, so a rebind triggered
                            // meanwhile already shows the progress bar instead of the play button.
                            child.get(groupPosition).get(childPosition).setPlayState(1);
                            // Items with theme type 30 and a non-empty video link fetch video and
                            // audio together and report through the onDownLoadTaskForce callbacks.
                            // Every other item fetches audio only and reports through
                            // onDownLoadError and onDownloadFinished.
                            if (!StringUtils.isEmpty(child.get(groupPosition).get(childPosition).videolinkurl)
                                    && child.get(groupPosition).get(childPosition).themeType == 30) {
                                VideoAndAudioModel videoAndAudioModel = new VideoAndAudioModel();
                                videoAndAudioModel.linkurl = child.get(groupPosition).get(childPosition).videolinkurl;
                                videoAndAudioModel.musiclinkurl = child.get(groupPosition).get(childPosition).audio;
                                videoAndAudioModel.voiceFileName = child.get(groupPosition).get(childPosition).voiceFileName;
                                videoAndAudioModel.mediaFileName = child.get(groupPosition).get(childPosition).videoFileName;
                                new DownloadVideoAndAudioAsynTask(context, videoAndAudioModel, mViewEntity, mDownloadVideoAndAudioFileListener).execute();
                            } else {
                                new DownloadAudioAsynTask(context, child.get(groupPosition).get(childPosition).getAudio(), child.get(groupPosition).get(childPosition).getVoiceFileName(), downloadFinishListener, mViewEntity).execute();
                            }
                        }
                    } else {/**音频存在*/
                        capturedHolder.mDownloadPb.setVisibility(View.GONE);
                        capturedHolder.playImageBtn.setVisibility(View.VISIBLE);
                        capturedHolder.playImageBtn.setImageResource(R.drawable.play_music_img_bt);
                        // Audio is present, so the item and the pager position go to the choose
                        // listener. A replayed click after a finished row download also lands
                        // here, because the file now exists.
                        mVoiceChooseFinishListener.onVoiceChooseFinished(child.get(groupPosition).get(childPosition), mCurrentPagerPosition);
                    }
                }
            }
        });

        /**
         * 手机端 声音市场播放逻辑
         */
        holder.playImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // A missing audio file is downloaded first, with a filter theme fetched alongside
                // when one is set. When the download finishes, onDownloadFinished clicks this
                // button again, and the click then takes the playback branch.
                if (!(VoiceHelper.getFileExistInCacheSD(child.get(groupPosition).get(childPosition)))) {
                    if (child.get(groupPosition).get(childPosition).getPlayState() != 1) {//非downloading状态
                        capturedHolder.mDownloadPb.setVisibility(View.VISIBLE);
                        capturedHolder.playImageBtn.setVisibility(View.GONE);
                        ViewEntity mViewEntity = new ViewEntity();
                        mViewEntity.setChildPosition(childPosition);
                        mViewEntity.setPosition(groupPosition);
                        mViewEntity.setView(v);
                        child.get(groupPosition).get(childPosition).setPlayState(1);
                        new DownloadAudioAsynTask(context, child.get(groupPosition).get(childPosition).getAudio(), child.get(groupPosition).get(childPosition).getVoiceFileName(),
                                downloadFinishListener, mViewEntity).execute();
                        if (child.get(groupPosition).get(childPosition).getFilters() != null
                                && !"".equals(child.get(groupPosition).get(childPosition).getFilters())) {
                            /**获取滤镜列表*/
                            new DownloadThemeAsynTask(context, child.get(groupPosition).get(childPosition).getFilters(), child.get(groupPosition).get(childPosition)
                                    .getFiltername(), mDownloadThemeFileListener, mViewEntity).execute();
                        }
                    }
                } else {
                    capturedHolder.mDownloadPb.setVisibility(View.GONE);
                    capturedHolder.playImageBtn.setVisibility(View.VISIBLE);
                    FileUtils fu = new FileUtils();
                    // The path is the storage root plus xiaokaxiu/ plus the voice file name; for
                    // example, voice file a.mp3 gives root + xiaokaxiu/a.mp3.
                    String path = fu.getSDPATH() + "xiaokaxiu/" + child.get(groupPosition).get(childPosition).getVoiceFileName();

                    Boolean playing = child.get(groupPosition).get(childPosition).isPlaying();
                    // Toggles this item: not playing starts it through IxteRel, playing
                    // pauses it.
                    if (playing == false) {
                        child.get(groupPosition).get(childPosition).setPlaying(true);
                        // The positions go with the request so that onPlayComplete can later clear
                        // the playing flag of this exact item.
                        IxteRel.getInstance().checkPlay(path, false, true, context, onPlayCompleteListener, groupPosition, childPosition);
                        UmengUtil.reportToUmengByType(context, "LibPlayMusic", child.get(groupPosition).get(childPosition).shortTitle);
                    } else {
                        child.get(groupPosition).get(childPosition).setPlaying(false);
                        IxteRel.getInstance().pause();
                    }
                    // For example, with (0,3) playing, tapping (1,2) marks (1,2) as playing,
                    // clears (0,3) and stores (1,2) as last. Tapping (1,2) again pauses it, and
                    // because last equals current, nothing else is cleared.
                    if (lastGroupPosition != groupPosition || lastChildPosition != childPosition) {
                        child.get(lastGroupPosition).get(lastChildPosition).setPlaying(false);
                    }
                    // Rebinding redraws every row's play or pause icon from its model's playing
                    // flag, which is how the cleared previous item shows a play icon again.
                    notifyDataSetChanged();
                    lastGroupPosition = groupPosition;
                    lastChildPosition = childPosition;
                }
            }
        });

        return convertView;
    }

    /**
     * 设置收藏和详情按钮的点击事件
     * @param holder 
     * @param groupPosition 
     * @param childPosition 
     */
    private void setSeconderyListeners(final SecondViewHolder holder, final int groupPosition, final int childPosition) {
        holder.mFavoriteImgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Application application = Application.getSharedInstance();
                // Nothing happens unless checkloginApp returns true. The icon, the model's collect
                // flag and the collection listener call then change together.
                if (application.checkloginApp(context, 0)) {
                    // A collect flag of 1 means collected: it becomes 0 and the delete listener
                    // runs. Any other value becomes 1, and the add listener runs.
                    if (child.get(groupPosition).get(childPosition).iscollect == 1) {
                        holder.mFavoriteImgBtn.setImageResource(R.drawable.un_favorite_img);
                        mVoiceCollectionListener.onVoiceDeleteCollectionFinish(child.get(groupPosition).get(childPosition));
                        child.get(groupPosition).get(childPosition).setIsCollect(0);
                        ToastUtil.showToast(context, "已取消收藏");
                    } else {
                        holder.mFavoriteImgBtn.setImageResource(R.drawable.favorited_img);
                        mVoiceCollectionListener.onVoiceCollectionFinish(child.get(groupPosition).get(childPosition));
                        child.get(groupPosition).get(childPosition).setIsCollect(1);
                        ToastUtil.showToast(context, "已收藏");
                        //友盟统计  声音收藏
                        UmengUtil.reportToUmengByType(context, "DoAudioCollect", child.get(groupPosition).get(childPosition).shortTitle);
                    }
                }
            }
        });

        holder.mMusicDetalImgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                /**播放处理*/
                child.get(groupPosition).get(childPosition).setPlaying(false);
                notifyDataSetChanged();
                /**声音详情页面*/
                Intent intent = new Intent(context, MusicContentActivity.class);
                // The cast to Serializable is checked at run time and throws ClassCastException if
                // the model class does not implement it.
                intent.putExtra("music_model", (Serializable) child.get(groupPosition).get(childPosition));
                intent.putExtra("voiceid",child.get(groupPosition).get(childPosition).musicid);
                context.startActivity(intent);
                //友盟统计--声音详情
                UmengUtil.reportToUmengByType(context, "OpenAudioDetailPage","from lib");
                UmengUtil.reportToUmengByType(context, "DetailPageMusicSelect1", "DetailPageMusicSelect1");

            }
        });

    }

    /**
     * 初始化adapter data
     * 
     * @param holder
     * @param groupPosition
     * @param childPosition
     */
    private void initSeconderyData(SecondViewHolder holder, int groupPosition, int childPosition) {
        holder.textView.setText(child.get(groupPosition).get(childPosition).title);
        // The lyric line appears only for a non-null, non-empty searchlyric. Otherwise it is
        // hidden, so a recycled row does not keep an old lyric on screen.
        if (child.get(groupPosition).get(childPosition).searchlyric != null && !child.get(groupPosition).get(childPosition).searchlyric.equals("")) {
            holder.mTextViewLyrics.setVisibility(View.VISIBLE);
            holder.mTextViewLyrics.setText(child.get(groupPosition).get(childPosition).searchlyric);
        } else {
            holder.mTextViewLyrics.setVisibility(View.GONE);
        }
        // The icon image follows the playing flag, while the play state below decides visibility.
        // A downloading item therefore shows only the progress bar, whatever its playing flag.
        if (child.get(groupPosition).get(childPosition).isPlaying() == false) {//非播放状态
            holder.playImageBtn.setImageResource(R.drawable.play_music_img_bt);
        } else {
            holder.playImageBtn.setImageResource(R.drawable.pause_music_img_bt);

        }
        if (child.get(groupPosition).get(childPosition).getPlayState() == 1) {//downloading状态
            holder.playImageBtn.setVisibility(View.GONE);
            holder.mDownloadPb.setVisibility(View.VISIBLE);
        } else {//finishing状态
            holder.playImageBtn.setVisibility(View.VISIBLE);
            holder.mDownloadPb.setVisibility(View.GONE);
        }
        // Only a collect flag of exactly 1 shows the favorited image; any other value shows the
        // unfavorited one.
        if (child.get(groupPosition).get(childPosition).iscollect == 1) {
            holder.mFavoriteImgBtn.setImageResource(R.drawable.favorited_img);
        } else {
            holder.mFavoriteImgBtn.setImageResource(R.drawable.un_favorite_img);
        }

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Taps are handled by the listeners set on the row layout and the play button, not by the
        // list's child click.
        return false;
    }

    @Override
    public void onPlayComplete(int groupPosition, int childPostion) {
        // Returns early when child is null or empty, or has no group at that index, so a late
        // callback after the lists shrink is ignored.
        if (child == null || child.size() == 0 || child.size() <= groupPosition) {
            return;
        }
        child.get(groupPosition).get(childPostion).setPlaying(false);
        notifyDataSetChanged();
    }

    @Override
    public void onPlayPosition(int currentPosition) {
    }

    @Override
    public void onDownLoadStart(ViewEntity viewEntity) {

    }

    @Override
    public void onDownLoadError(ViewEntity viewEntity) {
        // Resetting play state to 0 hides the progress bar on rebind and lets the next tap start a
        // new download.
        if (child == null || child.size() == 0 || viewEntity == null || child.size() <= viewEntity.getPosition()) {
            return;
        }
        child.get(viewEntity.getPosition()).get(viewEntity.getChildPosition()).setPlayState(0);
        notifyDataSetChanged();
        ToastUtil.showToast(context, "音乐下载失败！");
    }

    @Override
    public void onDownloadProress(ViewEntity viewEntity) {

    }

    @Override
    public void onDownloadFinished(String result, ViewEntity viewEntity) {
        if (child == null || child.size() == 0 || viewEntity == null || child.size() <= viewEntity.getPosition()) {
            return;
        }
        // Play state is reset before the view check, so the rebind below shows the play button
        // even when the row now shows another item.
        child.get(viewEntity.getPosition()).get(viewEntity.getChildPosition()).setPlayState(0);
        boolean isForceDestroy = false;
        // A finishing activity, or one that Util.isTopActivity reports as not on top, suppresses
        // the row-tap replay. It does not suppress the play-button replay.
        if(context.isFinishing() || !Util.isTopActivity(context)){
            isForceDestroy = true;
        }
        // For example, if the user taps row (0,1) and scrolls while it downloads, and its view is
        // reused for (0,5), the tag now holds the (0,5) model. The models differ, so the rows are
        // only refreshed and no click is replayed.
        if (viewEntity.getView().getTag(R.id.second_expand_item_lay) != child.get(viewEntity.getPosition()).get(viewEntity.getChildPosition())) {
            notifyDataSetChanged();
            return;
        }
        // A RelativeLayout here is the tapped row layout, and any other view is the play button.
        // The row replay only happens for the first finished download since the last reset.
        if (viewEntity.getView() instanceof RelativeLayout) {
            if (!isFirstDownloadChoosed && !isForceDestroy) {
                // performClick reruns the row listener. The file now exists, so the listener takes
                // the choose branch and calls onVoiceChooseFinished.
                viewEntity.getView().performClick();
                isFirstDownloadChoosed = true;
            }
        } else {
            // Replaying the play-button click takes its playback branch, starting the downloaded
            // audio.
            viewEntity.getView().performClick();
        }
    }

    /**----------处理滤镜素材下载函数--------**/
    @Override
    public void onDownLoadThemeStart(ViewEntity viewEntity) {

    }

    @Override
    public void onDownLoadThemeError(ViewEntity viewEntity) {

    }

    @Override
    public void onDownloadThemeProress(ViewEntity viewEntity) {

    }

    /**
     * The finished theme file needs no handling here, because the choice and the playback are both
     * driven by the audio download callbacks.
     */
    @Override
    public void onDownloadThemeFinished(String result, ViewEntity viewEntity) {

    }

    @Override
    public void onDownLoadTaskForceStart(ViewEntity viewEntity) {

    }

    @Override
    public void onDownLoadTaskForceError(ViewEntity viewEntity) {
        // Same reset as onDownLoadError, for the combined video-and-audio download of theme type
        // 30 items.
        if (child == null || child.size() == 0 || viewEntity == null || child.size() <= viewEntity.getPosition()) {
            return;
        }
        child.get(viewEntity.getPosition()).get(viewEntity.getChildPosition()).setPlayState(0);
        notifyDataSetChanged();
        ToastUtil.showToast(context, "音乐下载失败！");
    }

    @Override
    public void onDownloadTaskForceProress(ViewEntity viewEntity) {

    }

    @Override
    public void onDownloadTaskForceFinished(Object result, ViewEntity viewEntity) {
        // Mirrors onDownloadFinished for the video-and-audio task: it resets play state, checks
        // that the view still shows the same model by reference, and then replays the row or
        // button click under the same conditions.
        if (child == null || child.size() == 0 || viewEntity == null || child.size() <= viewEntity.getPosition()) {
            return;
        }
        child.get(viewEntity.getPosition()).get(viewEntity.getChildPosition()).setPlayState(0);
        boolean isForceDestroy = false;
        if(context.isFinishing() || !Util.isTopActivity(context)){
            isForceDestroy = true;
        }
        if (viewEntity.getView().getTag(R.id.second_expand_item_lay) != child.get(viewEntity.getPosition()).get(viewEntity.getChildPosition())) {
            notifyDataSetChanged();
            return;
        }
        if (viewEntity.getView() instanceof RelativeLayout) {
            if (!isFirstDownloadChoosed && !isForceDestroy) {
                viewEntity.getView().performClick();
                isFirstDownloadChoosed = true;
            }
        } else {
            viewEntity.getView().performClick();
        }
    }

}

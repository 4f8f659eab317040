/*
 * Binds each VoiceModel in the supplied list to a row that shows its title, an optional lyric with
 * the search term highlighted, a play button or a download progress bar, a favorite toggle and a
 * detail button. Clicking play on an uncached track starts an audio download and sets the model's
 * play state to 1. The download callbacks implemented here reset that state to 0, refresh the list
 * and click the same view again, so playback or selection continues once the file exists. Clicking
 * the row body downloads the track, or its video plus audio, the same way, and hands a cached
 * model to the VoiceChooseFinishListener. The models are shared and changed in place, and getView
 * redraws every row from them.
 */
package com.yixia.xiaokaxiu.adapters.voice;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.ixterel.lib.IxteRel;
import com.ixterel.lib.IxteRel.OnPlayCompleteListener;
import com.yixia.asyntask.DownloadAudioAsynTask;
import com.yixia.asyntask.DownloadAudioAsynTask.DownloadFileListener;
import com.yixia.asyntask.DownloadThemeAsynTask;
import com.yixia.asyntask.DownloadThemeAsynTask.DownloadThemeFileListener;
import com.yixia.asyntask.DownloadVideoAndAudioAsynTask;
import com.yixia.asyntask.DownloadVideoAndAudioAsynTask.DownloadVideoAndAudioFileListener;
import com.yixia.libs.android.utils.Px2Dip;
import com.yixia.util.FileUtils;
import com.yixia.util.ThemeUtils;
import com.yixia.util.ToastUtil;
import com.yixia.util.UmengUtil;
import com.yixia.util.VoiceHelper;
import com.yixia.util.VoiceHelper.VoiceChooseFinishListener;
import com.yixia.util.VoiceHelper.VoiceCollectionListener;
import com.yixia.xiaokaxiu.Application;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicContentActivity;
import com.yixia.xiaokaxiu.controllers.fragments.video.RecommendVoiceListFragment;
import com.yixia.xiaokaxiu.model.VideoAndAudioModel;
import com.yixia.xiaokaxiu.model.ViewEntity;
import com.yixia.xiaokaxiu.model.VoiceModel;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 二级列表
 */
public class VoiceLibListAdapter extends BaseAdapter implements DownloadAudioAsynTask.DownloadFileListener, OnPlayCompleteListener,DownloadThemeFileListener,DownloadVideoAndAudioFileListener {

	private Activity context;
	/**
	 * Shared list whose models are changed in place: the playing flag, play state and iscollect
	 * are all written here, and callbacks index into it by position.
	 */
	private List<VoiceModel> voices;
	/**
	 * Row of the last play-button press; it starts at 0, so the first press on any other row
	 * clears row 0's playing flag.
	 */
	private int lastPosition;
	private DownloadFileListener downloadFinishListener;
	private OnPlayCompleteListener onPlayCompleteListener;
	/**
	 * Limits the automatic replay of a row-body click after a download to once, until resetAdapter
	 * clears it.
	 */
	private boolean isFirstDownloadChoosed;
	/**
	 * Besides being forwarded to the choose listener, -1 and -2 pick the "from_collection" and
	 * "from_search" labels when the detail page is opened.
	 */
	private int mViewPagerPosition;
	private VoiceChooseFinishListener mVoiceChooseFinishListener;
	/**
	 * When empty or null, rows show plain text; otherwise its first match in the title and lyric
	 * is colored.
	 */
	private String mSearchString;
	private VoiceCollectionListener mVoiceCollectionListener;
	private DownloadThemeFileListener mDownloadThemeFileListener;
	/**
	 * The value 65537 hides the right-hand button area of every newly inflated row.
	 */
	private int mVoiceType;
	private DownloadVideoAndAudioFileListener mDownloadVideoAndAudioFileListener;

	/**
	 * Every download and playback listener field points at this adapter, so all task callbacks
	 * come back to the methods below; the ListView argument is not kept.
	 */
	public VoiceLibListAdapter(Activity context, List<VoiceModel> child,
			ListView listview,int viewPagerPosition,VoiceChooseFinishListener voiceChooseFinishListener,
			VoiceCollectionListener voiceCollectionListener,int voiceType) {
		this.context = context;
		this.voices = child;
		downloadFinishListener = this;
		onPlayCompleteListener = this;
		isFirstDownloadChoosed = false;
		mViewPagerPosition = viewPagerPosition;
		mVoiceChooseFinishListener = voiceChooseFinishListener;
		mVoiceCollectionListener = voiceCollectionListener;
		mDownloadThemeFileListener=this;
		mVoiceType =voiceType;
		mDownloadVideoAndAudioFileListener = this;
	}
	
	/**
	 * Same as the first constructor except mVoiceType stays 0, so the hidden right-area layout
	 * never applies.
	 */
	public VoiceLibListAdapter(Activity context, List<VoiceModel> child,
			ListView listview,int viewPagerPosition,VoiceChooseFinishListener voiceChooseFinishListener,
			VoiceCollectionListener voiceCollectionListener) {
		this.context = context;
		this.voices = child;
		downloadFinishListener = this;
		onPlayCompleteListener = this;
		isFirstDownloadChoosed = false;
		mViewPagerPosition = viewPagerPosition;
		mVoiceChooseFinishListener = voiceChooseFinishListener;
		mVoiceCollectionListener = voiceCollectionListener;
		mDownloadThemeFileListener=this;
		mDownloadVideoAndAudioFileListener = this;
	}

	/**
	 * Lets the next finished row-body download replay its click once more.
	 */
	public void resetAdapter(){
		isFirstDownloadChoosed = false;
	}
	@Override
	public int getCount() {
		return voices.size();
	}

	/**
	 * Returns null for every position; row data is read straight from voices.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holder views are looked up only on inflation, but data and listeners are rebound on every
	 * call because the listeners capture this call's position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 SecondViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item, null);
			holder = new SecondViewHolder();

			holder.mSecondExpandItemLay = (RelativeLayout) convertView.findViewById(R.id.second_expand_item_lay);
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			holder.mTextViewLyrics = (TextView) convertView
					.findViewById(R.id.textView_lyrics);
			holder.downLoadBtn = (Button) convertView
					.findViewById(R.id.btn_music_download);
			holder.playImageBtn = (ImageView) convertView
					.findViewById(R.id.play_music_img_btn);
			holder.pauseImageBtn = (ImageView) convertView
					.findViewById(R.id.pause_music_img_btn);
			holder.mDownloadPb = (ProgressBar) convertView
					.findViewById(R.id.download_pb);
			holder.mPlayImgBtnLay = (RelativeLayout) convertView.findViewById(R.id.play_lay);
			holder.playImageBtn.setTag(false);
			holder.playImageBtn
					.setImageResource(R.drawable.play_music_img_bt);

			holder.mFavoriteImgBtn = (ImageView) convertView
					.findViewById(R.id.btn_music_favorite);
			holder.mMusicDetalImgBtn = (ImageView) convertView
					.findViewById(R.id.btn_music_detail);
			holder.mRightItemLay = (RelativeLayout) convertView.findViewById(R.id.right_item_lay);
			// Applied only when a row is first inflated; a recycled row keeps this layout, which
			// holds because mVoiceType never changes.
			if(mVoiceType == 65537){
				holder.mRightItemLay.setVisibility(View.GONE);
				// With the right area gone, a 20dp right padding is added to the row body.
				holder.mSecondExpandItemLay.setPadding(0, 0, Px2Dip.dip2px(context, 20.0F), 0);
			}
			
			convertView.setTag(holder);
		} else {
			 holder = (SecondViewHolder) convertView.getTag();
		}
		// Data is bound before listeners, and the listeners read voices.get(position) when
		// clicked, not when bound.
		initSeconderyData(holder, position);
		setSeconderyListeners(holder,position);
		return convertView;
	}
	
	

	/**
	 * 设置二级列表的监听器
	 * @param holder
	 * @param position
	 */
	private void setSeconderyListeners(final SecondViewHolder holder,
			final int position) {
		// Both clickable views are tagged with their current position under this key.
		// isViewAtPosition later compares the tag with a download's position, so a callback for a
		// row that has been recycled does not click it.
		holder.mSecondExpandItemLay.setTag(R.id.second_expand_item_lay, position);
		holder.playImageBtn.setTag(R.id.second_expand_item_lay, position);
		holder.mFavoriteImgBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Application mApplication = Application.getSharedInstance();
				// Toggling requires checkloginApp to pass and the list to be non-empty; the icon
				// and iscollect change at once, before the listener reports back.
				if(mApplication.checkloginApp(context, 0) && voices.size() != 0){
					if(voices.get(position).iscollect == 1){
						holder.mFavoriteImgBtn.setImageResource(R.drawable.un_favorite_img);
						voices.get(position).iscollect = 0;
						mVoiceCollectionListener.onVoiceDeleteCollectionFinish(voices.get(position));
						ToastUtil.showToast(context, "已取消收藏");
					}else{
						holder.mFavoriteImgBtn.setImageResource(R.drawable.favorited_img);
						voices.get(position).iscollect = 1;
						ToastUtil.showToast(context, "已收藏");
						mVoiceCollectionListener.onVoiceCollectionFinish(voices.get(position));
						UmengUtil.reportToUmengByType(context, "DoAudioCollect", voices.get(position).shortTitle);
					}
				}
			}
			
		});
		// Opens the detail activity with the serialized model and its musicid as extras.
		holder.mMusicDetalImgBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
		    	// Clears only the row's playing flag and redraws; the player itself is not called
		    	// here.
		    	voices.get(position).setPlaying(false);
				VoiceLibListAdapter.this.notifyDataSetChanged();
				Intent mIntent = new Intent(context,MusicContentActivity.class);
				mIntent.putExtra("music_model", (Serializable)voices.get(position));
				mIntent.putExtra("voiceid", voices.get(position).musicid);
				context.startActivity(mIntent);
				// Picks the analytics label from mViewPagerPosition: -1 and -2 each have their own
				// label, and any other value reports from the library plus a second selection
				// event.
				if(mViewPagerPosition == -1){
					UmengUtil.reportToUmengByType(context, "OpenAudioDetailPage", "from_collection");
				}else if(mViewPagerPosition == -2){
					UmengUtil.reportToUmengByType(context, "OpenAudioDetailPage", "from_search");
				}else{
					UmengUtil.reportToUmengByType(context, "OpenAudioDetailPage", "from lib");
					UmengUtil.reportToUmengByType(context, "DetailPageMusicSelect1", "DetailPageMusicSelect1");
				}
			}
		});
		// The first click on an uncached track downloads it. onDownloadFinished then clicks this
		// button again, and that second pass takes the cached branch and starts playback.
		holder.playImageBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (!VoiceHelper.getFileExistInCacheSD(voices.get(position))) {
					// Play state 1 means a download is running, so repeated clicks during it start
					// no second task.
					if (voices.get(position).getPlayState() != 1) {
						holder.mDownloadPb.setVisibility(View.VISIBLE);
						holder.playImageBtn.setVisibility(View.GONE);
						ViewEntity mViewEntity = new ViewEntity();
						mViewEntity.setPosition(position);
						mViewEntity.setView(v);
						voices.get(position).setPlayState(1);
						new DownloadAudioAsynTask(context, voices.get(position)
								.getAudio(), voices.get(position)
								.getVoiceFileName(), downloadFinishListener,
								mViewEntity).execute();
					}
				} else {
					holder.mDownloadPb.setVisibility(View.GONE);
					holder.playImageBtn.setVisibility(View.VISIBLE);
					// The cached file is expected under the SD path's xiaokaxiu folder, named by
					// getVoiceFileName.
					String filePath = new FileUtils().getSDPATH()
							+ "xiaokaxiu/"
							+ voices.get(position).getVoiceFileName();
					boolean isPlay = voices.get(position).isPlaying();
					if (!isPlay) {
						voices.get(position).setPlaying(true);
						// The position is passed twice and comes back as both arguments of
						// onPlayComplete, where the first is used to clear this row's playing
						// flag.
						IxteRel.getInstance().checkPlay(filePath, false,true,
								context, onPlayCompleteListener, position,
								position);
						UmengUtil.reportToUmengByType(context, "LibPlayMusic", voices.get(position).shortTitle);
					} else {
						voices.get(position).setPlaying(false);
						IxteRel.getInstance().pause();
					}
					// Only one row shows the pause icon. For example, pressing row 3 after row 1
					// clears row 1's flag and then lastPosition becomes 3.
					if (lastPosition != position) {
						voices.get(lastPosition).setPlaying(false);
					}

					VoiceLibListAdapter.this.notifyDataSetChanged();
					lastPosition = position;
				}
			}
		});
		// A row-body click acts only while the static voice list is non-empty. It may start a
		// theme download, then either downloads the track or, if it is cached, reports the chosen
		// voice.
		holder.mSecondExpandItemLay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (RecommendVoiceListFragment.voiceList != null
						&& RecommendVoiceListFragment.voiceList.size() != 0) {
					// The theme file download runs on its own; its callbacks here do nothing, so
					// it neither blocks nor follows up the audio step below.
					if (voices.get(position).getFilters() != null&&!("").equals(voices.get(position).getFilters())) {
						if(!ThemeUtils.isThemeDownloadFileExists("Downloads",voices.get(position).getFiltername(),context)){
							ViewEntity mViewEntity = new ViewEntity();
							mViewEntity.setPosition(position);
							mViewEntity.setView(v);
							new DownloadThemeAsynTask(context, voices
									.get(position).getFilters(), voices
									.get(position).getFiltername(),
									mDownloadThemeFileListener,
									mViewEntity).execute();
						}
					}
					
					// The cache check here uses the theme type, unlike the play button's check, so
					// a video-plus-audio item counts as cached only by that rule.
					if (!VoiceHelper.getFileExistInCacheSDByThemeType(voices.get(position))) {
						if (voices.get(position).getPlayState() != 1) {
							holder.mDownloadPb.setVisibility(View.VISIBLE);
							holder.playImageBtn.setVisibility(View.GONE);
							ViewEntity mViewEntity = new ViewEntity();
							mViewEntity.setPosition(position);
							mViewEntity.setView(v);
							voices.get(position).setPlayState(1);
							// A themeType of 30 with a video link downloads video and audio
							// together, with callbacks in the onDownLoadTaskForce methods; every
							// other case downloads only the audio.
							if (!StringUtils.isEmpty(voices.get(position).videolinkurl) && voices.get(position).themeType==30 ) {
								VideoAndAudioModel videoAndAudioModel = new VideoAndAudioModel();
								videoAndAudioModel.linkurl = voices.get(position).videolinkurl;
								videoAndAudioModel.musiclinkurl = voices.get(position).audio;
								videoAndAudioModel.voiceFileName = voices.get(position).voiceFileName;
								videoAndAudioModel.mediaFileName = voices.get(position).videoFileName;
								new DownloadVideoAndAudioAsynTask(context, videoAndAudioModel, mViewEntity,
										mDownloadVideoAndAudioFileListener).execute();
							} else {
								new DownloadAudioAsynTask(context, voices
										.get(position).getAudio(), voices
										.get(position).getVoiceFileName(),
										downloadFinishListener, mViewEntity)
										.execute();
							}
						}
					} else {
						// The file is present, so the play icon is reset and the model plus
						// mViewPagerPosition go to the choose listener.
						holder.mDownloadPb.setVisibility(View.GONE);
						holder.playImageBtn.setVisibility(View.VISIBLE);
						holder.playImageBtn
								.setImageResource(R.drawable.play_music_img_bt);
						mVoiceChooseFinishListener.onVoiceChooseFinished(voices.get(position), mViewPagerPosition);
					}
				}
			}
		});
	}

	/**
	 * 初始化二级列表
	 * 
	 * @param holder
	 * @param position
	 */
	private void initSeconderyData(SecondViewHolder holder, int position) {
		// Without a search string the raw title is shown, and the lyric line appears only for a
		// non-empty searchlyric.
		if (TextUtils.isEmpty(mSearchString)) {
			holder.textView.setText(voices.get(position).title);
			if(voices.get(position).searchlyric != null && !voices.get(position).searchlyric.equals("")){
				holder.mTextViewLyrics.setVisibility(View.VISIBLE);
				holder.mTextViewLyrics.setText(voices.get(position).searchlyric);
			}else{
				holder.mTextViewLyrics.setVisibility(View.GONE);
			}
		} else {
			String title = voices.get(position).title;
			String lyric = voices.get(position).searchlyric;
			SpannableStringBuilder builder = new SpannableStringBuilder(title);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(
					0xffffb71b);
			if (!TextUtils.isEmpty(title)) {
				// Only the first match is colored. For example, title "Hello World" with search
				// "World" gives index 6 and a span from 6 to 11.
				int lenght = title.indexOf(mSearchString);
				if (lenght >= 0) {
					try {
						builder.setSpan(colorSpan, lenght, lenght + mSearchString.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.textView.setText(builder);
					} catch (Exception e) {
						holder.textView.setText(title);
					}
				}else{
					holder.textView.setText(title);
				}
			}
			
			// A null lyric becomes an empty builder, and the empty check below then hides the
			// lyric view.
			SpannableStringBuilder lyricBuilder = new SpannableStringBuilder(lyric == null ? "" : lyric);
			ForegroundColorSpan lyricColorSpan = new ForegroundColorSpan(
					0xffffb71b);
			if (!TextUtils.isEmpty(lyric)) {
				int lyricLenght = lyric.indexOf(mSearchString);
				if (lyricLenght >= 0) {
					lyricBuilder.setSpan(lyricColorSpan, lyricLenght, lyricLenght + mSearchString.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.mTextViewLyrics.setText(lyricBuilder);
				}else{
					holder.mTextViewLyrics.setText(lyric);
				}
				holder.mTextViewLyrics.setVisibility(View.VISIBLE);
			} else {
				holder.mTextViewLyrics.setVisibility(View.GONE);
			}
		}
		
		// Icon, progress and favorite state are always set from the model, so a recycled row never
		// keeps another item's state.
		if (!voices.get(position).isPlaying()) {
			holder.playImageBtn
					.setImageResource(R.drawable.play_music_img_bt);
		} else {
			holder.playImageBtn
					.setImageResource(R.drawable.pause_music_img_bt);
		}
		// Play state 1 (downloading) swaps the play button for the progress bar; any other value
		// shows the button.
		if (voices.get(position).getPlayState() == 1) {
			holder.playImageBtn.setVisibility(View.GONE);
			holder.mDownloadPb.setVisibility(View.VISIBLE);
		} else {
			holder.playImageBtn.setVisibility(View.VISIBLE);
			holder.mDownloadPb.setVisibility(View.GONE);
		}
		if(voices.get(position).iscollect == 1){
			holder.mFavoriteImgBtn.setImageResource(R.drawable.favorited_img);
		}else{
			holder.mFavoriteImgBtn.setImageResource(R.drawable.un_favorite_img);
		}
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	class SecondViewHolder {
		TextView textView;
		Button downLoadBtn;
		ImageView playImageBtn;
		ImageView pauseImageBtn;
		ProgressBar mDownloadPb;
		RelativeLayout mPlayImgBtnLay;
		TextView mTextViewLyrics;
		ImageView mFavoriteImgBtn;
		ImageView mMusicDetalImgBtn;
		RelativeLayout mSecondExpandItemLay;
		RelativeLayout mRightItemLay;
	}

	@Override
	public void onPlayPosition(int position) {
	}

	@Override
	public void onDownLoadStart(ViewEntity viewEntity) {
	}

	/**
	 * Bounds checks skip callbacks that arrive after the list shrank. Otherwise the row leaves the
	 * downloading state, which lets it retry, and a failure toast is shown.
	 */
	@Override
	public void onDownLoadError(ViewEntity viewEntity) {
		if (voices == null || voices.size() == 0 || viewEntity == null || voices.size() <= viewEntity.getPosition()) {
			return;
		}
		voices.get(viewEntity.getPosition()).setPlayState(0);
		this.notifyDataSetChanged();
		ToastUtil.showToast(context, "音乐下载失败！");
	}

	@Override
	public void onDownloadProress(ViewEntity viewEntittity) {

	}

	/**
	 * 下载完成，重新触发对应的点击
	 */

	@Override
	public void onDownloadFinished(String result, ViewEntity viewEntity) {
		// Only callbacks whose position is still inside the list are handled.
		if (voices == null || voices.size() == 0 || viewEntity == null || voices.size() <= viewEntity.getPosition()) {
			return;
		}
		voices.get(viewEntity.getPosition()).setPlayState(0);
		this.notifyDataSetChanged();
		// A RelativeLayout here means the download came from a row-body click. That click is
		// replayed only once per adapter until resetAdapter(), and not while the activity is
		// finishing. Any other view, i.e. the play button, is clicked again so playback
		// starts now that the file is cached. A view recycled for another item is not clicked.
		if(viewEntity.getView() instanceof RelativeLayout){
			boolean isInvisible = context.isFinishing();
			if (!isFirstDownloadChoosed &&!isInvisible && isViewAtPosition(viewEntity)) {
				viewEntity.getView().performClick();
				isFirstDownloadChoosed = true;
			}
		}else if (isViewAtPosition(viewEntity)){
			viewEntity.getView().performClick();
		}
	}

	/**
	 * True only when the view still carries the position tag set in setSeconderyListeners and that
	 * tag equals the download's position.
	 */
	private boolean isViewAtPosition(ViewEntity viewEntity) {
		Object tag = viewEntity.getView().getTag(R.id.second_expand_item_lay);
		return tag instanceof Integer && (Integer) tag == viewEntity.getPosition();
	}

	/**
	 * Clears the finished row's playing flag so the redraw shows the play icon again; a position
	 * outside the list is ignored.
	 */
	@Override
	public void onPlayComplete(int groupPosition, int childPostion) {
		if (voices == null || voices.size() == 0 || voices.size() <= groupPosition) {
			return;
		}
		voices.get(groupPosition).setPlaying(false);
		VoiceLibListAdapter.this.notifyDataSetChanged();
	}

	/**
	 * Takes effect on the next redraw; the caller must call notifyDataSetChanged for visible rows
	 * to change.
	 */
	public void setSearchString(String mString) {
		mSearchString = mString;
	}

	/**
	 * The theme download callbacks are all empty; theme downloads give no progress, error or
	 * completion feedback in the list.
	 */
	@Override
	public void onDownLoadThemeStart(ViewEntity viewEntity) {
	}

	@Override
	public void onDownLoadThemeError(ViewEntity viewEntity) {
	}

	@Override
	public void onDownloadThemeProress(ViewEntity viewEntittity) {
		
	}

	@Override
	public void onDownloadThemeFinished(String result, ViewEntity viewEntity) {

	}

	@Override
	public void onDownLoadTaskForceStart(ViewEntity viewEntity) {
		
	}

	/**
	 * Error path of the video-plus-audio download, handled the same way as onDownLoadError.
	 */
	@Override
	public void onDownLoadTaskForceError(ViewEntity viewEntity) {
		if (voices == null || voices.size() == 0 || viewEntity == null || voices.size() <= viewEntity.getPosition()) {
			return;
		}
		voices.get(viewEntity.getPosition()).setPlayState(0);
		this.notifyDataSetChanged();
		ToastUtil.showToast(context, "音乐下载失败！");
	}

	@Override
	public void onDownloadTaskForceProress(ViewEntity viewEntity) {
		
	}

	/**
	 * Completion of the video-plus-audio download follows onDownloadFinished: the play state is
	 * reset and the row-body click is replayed once, or any other tagged view is clicked again.
	 */
	@Override
	public void onDownloadTaskForceFinished(Object result,
			ViewEntity viewEntity) {
		if (voices == null || voices.size() == 0 || viewEntity == null || voices.size() <= viewEntity.getPosition()) {
			return;
		}
		voices.get(viewEntity.getPosition()).setPlayState(0);
		this.notifyDataSetChanged();
		if(viewEntity.getView() instanceof RelativeLayout){
			boolean isInvisible = context.isFinishing();
			if (!isFirstDownloadChoosed &&!isInvisible && isViewAtPosition(viewEntity)) {
				viewEntity.getView().performClick();
				isFirstDownloadChoosed = true;
			}
		}else if (isViewAtPosition(viewEntity)){
			viewEntity.getView().performClick();
		}
	}
}

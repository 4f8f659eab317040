/*
 * Backs an expandable list of voice clips grouped by category: category rows show a name and an
 * arrow, and clip rows show a name, lyrics and either a play button or a progress bar. Clicking a
 * clip row that is on disk selects it: it writes the clip, lyrics and path into static fields of
 * VoiceChooseListActivity, posts events on the default EventBus and sets the recording limit. The
 * play button toggles playback through IxteRel. A clip not on disk is first fetched by
 * DownloadFileAsynTask, whose callback into this adapter marks the clip present and replays the
 * original click. Each Voice's playState and playing flags are the shared state that every bind
 * reads to decide which widgets show.
 */
package com.yixia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixterel.lib.IxteRel;
import com.yixia.asyntask.DownloadFileAsynTask;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;
import com.yixia.entity.Voice;
import com.yixia.entity.VoiceCategory;
import com.yixia.entity.WaveFormEntity;
import com.yixia.util.FileUtils;
import com.yixia.util.ToastUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.ui.VoiceChooseListActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Acts as its own download and playback listener, so the callbacks below update the same child
 * lists the rows are bound from.
 */
public class VoiceExpandAdapter extends BaseExpandableListAdapter implements DownloadFileAsynTask.DownloadFinishListener,
		IxteRel.OnPlayCompleteListener {
	private Activity context;
	private List<VoiceCategory> group;
	private List<List<Voice>> child;
	/**
	 * Both listener fields point at this adapter; they are handed to the download task and to
	 * IxteRel so their callbacks land here.
	 */
	private DownloadFileAsynTask.DownloadFinishListener downloadFinishListener;
	private IxteRel.OnPlayCompleteListener onPlayCompleteListener;
	/**
	 * Set once the first download started from a row click has auto-selected its clip; later row
	 * downloads only refresh the list.
	 */
	private boolean isFirstDownloadChoosed;

	/**
	 * Position of the clip whose play button was last pressed. Both start at 0, so the first
	 * toggle of any other clip also clears the playing flag of child 0 in group 0, which must
	 * therefore exist.
	 */
	private int lastGroupPosition;
	private int lastChildPosition;

	/**
	 * The listview argument is not kept. child.get(i) must hold the clips of group.get(i), so the
	 * two lists must stay in step.
	 */
	public VoiceExpandAdapter(Activity context, List<VoiceCategory> group, List<List<Voice>> child,
			ExpandableListView listview) {
		super();
		this.context = context;
		this.group = group;
		this.child = child;
		downloadFinishListener = this;
		onPlayCompleteListener = this;
		isFirstDownloadChoosed = false;
	}

	public int getGroupCount() {
		return group.size();
	}

	/**
	 * Counts come straight from the sub-list, so child needs one list per group, even an empty
	 * one.
	 */
	public int getChildrenCount(int groupPosition) {
		return child.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are bare positions, so a child id repeats across groups; hasStableIds reports this by
	 * returning false.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Reuses the holder kept in a recycled view's tag and only swaps the arrow: down when
	 * collapsed, up when expanded.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.expandlist_first_item, parent, false);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			holder.checkedImgArrow = (ImageView) convertView.findViewById(R.id.checked_arrow_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (!isExpanded) {
			holder.checkedImgArrow.setImageResource(R.drawable.down_arrow_img);
		} else {
			holder.checkedImgArrow.setImageResource(R.drawable.up_arrow_img);
		}
		holder.textView.setText(group.get(groupPosition).getCategoryName());
		return convertView;
	}

	/**
	 * Installs three click listeners on every bind, and each captures this bind's positions;
	 * setOnClickListener replaces the old listeners of a recycled view rather than adding to them.
	 */
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		SecondViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, null);
			holder = new SecondViewHolder();
			holder.mSecondExpandItemLay = (RelativeLayout) convertView.findViewById(R.id.second_expand_item_lay);
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			holder.mTextViewLyrics = (TextView) convertView.findViewById(R.id.textView_lyrics);
			holder.downLoadBtn = (Button) convertView.findViewById(R.id.btn_music_download);
			holder.playImageBtn = (ImageView) convertView.findViewById(R.id.play_music_img_btn);
			holder.pauseImageBtn = (ImageView) convertView.findViewById(R.id.pause_music_img_btn);
			holder.mDownloadPb = (ProgressBar) convertView.findViewById(R.id.download_pb);
			holder.mPlayImgBtnLay = (RelativeLayout) convertView.findViewById(R.id.play_lay);
			holder.playImageBtn.setTag(false);
			holder.playImageBtn.setImageResource(R.drawable.play_music_img_bt);
			convertView.setTag(holder);
		} else {
			holder = (SecondViewHolder) convertView.getTag();
		}

		// Text, icon and visibility are reset from the Voice on every bind, so state left by a
		// recycled row does not carry over.
		initSeconderyData(holder, groupPosition, childPosition);
		final SecondViewHolder holder1 = holder;
		// Records which voice these views show now, since recycled views may move to another voice.
		holder.mSecondExpandItemLay.setTag(R.id.second_expand_item_lay, child.get(groupPosition).get(childPosition));
		// The same tag on the play button lets onDownloadFinished tell whether the button still
		// shows the voice it started downloading.
		holder.playImageBtn.setTag(R.id.second_expand_item_lay, child.get(groupPosition).get(childPosition));
		holder.mSecondExpandItemLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 已经存在
				if (child.get(groupPosition).get(childPosition).getIsExist()) {
					holder1.mDownloadPb.setVisibility(View.GONE);
					holder1.playImageBtn.setVisibility(View.VISIBLE);

					/**
					 * 选择音效
					 */
					VoiceChooseListActivity.choosedVoice = child.get(groupPosition).get(childPosition);
					// Selection goes out through static fields. A clip from the SD card is found
					// under the xiaokaxiu folder of the SD path; otherwise the file name itself is
					// the path.
					VoiceChooseListActivity.mLyricsList = child.get(groupPosition).get(childPosition).getLyrics();
					if (child.get(groupPosition).get(childPosition).isFromSD()) {
						VoiceChooseListActivity.voiceFilePath = new FileUtils().getSDPATH() + "xiaokaxiu/"
								+ child.get(groupPosition).get(childPosition).getVoiceFileName();
					} else {
						VoiceChooseListActivity.voiceFilePath = child.get(groupPosition).get(childPosition)
								.getVoiceFileName();
					}

					// Order matters here: one string event, then the waveform for the new path,
					// then the recording limit from the clip's duration, then the second string
					// event, with the player stopped last.
					EventBus.getDefault().post("start_record_valid");
					VoiceChooseListActivity.voiceLastFilePath = VoiceChooseListActivity.voiceFilePath;
					WaveFormEntity mWaveform = new WaveFormEntity();
					mWaveform.setPath(VoiceChooseListActivity.voiceFilePath);
					EventBus.getDefault().post(mWaveform);
					MediaRecorderActivity.RECORD_TIME_MAX = VoiceChooseListActivity.getDuration(context,
							VoiceChooseListActivity.voiceFilePath, child.get(groupPosition).get(childPosition)
									.isFromSD());

					EventBus.getDefault().post("more_check");
					VoiceChooseListActivity.finishPlay(context);
				}
				// 没下载
				else {
					// playState 1 marks a download in flight, so repeated clicks while it runs
					// start no second task; onDownloadFinished resets it to 0.
					if (child.get(groupPosition).get(childPosition).getPlayState() != 1) {
						holder1.mDownloadPb.setVisibility(View.VISIBLE);
						holder1.playImageBtn.setVisibility(View.GONE);

						child.get(groupPosition).get(childPosition).setPlayState(1);
						// The clicked row view is passed along so the download callback can replay
						// this click once the file exists.
						new DownloadFileAsynTask(context, child.get(groupPosition).get(childPosition)
								.getVoiceFileName(), downloadFinishListener, v, groupPosition, childPosition).execute();
					}
				}
			}
		});
		holder.playImageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 已经存在
				if (child.get(groupPosition).get(childPosition).getIsExist()) {
					holder1.mDownloadPb.setVisibility(View.GONE);
					holder1.playImageBtn.setVisibility(View.VISIBLE);

					/**
					 * 获得存储路径
					 */
					String filePath;
					if (child.get(groupPosition).get(childPosition).isFromSD()) {
						filePath = new FileUtils().getSDPATH() + "xiaokaxiu/"
								+ child.get(groupPosition).get(childPosition).getVoiceFileName();
					} else {
						filePath = child.get(groupPosition).get(childPosition).getVoiceFileName();
					}
					// The Voice's playing flag is flipped before checkPlay or pause, so the redraw
					// below shows the matching icon.
					boolean isPlay = child.get(groupPosition).get(childPosition).isPlaying();
					if (!isPlay) {
						child.get(groupPosition).get(childPosition).setPlaying(true);
						IxteRel.getInstance().checkPlay(filePath, false,
								child.get(groupPosition).get(childPosition).isFromSD(), context,
								onPlayCompleteListener, groupPosition, childPosition);
					} else {
						child.get(groupPosition).get(childPosition).setPlaying(false);
						IxteRel.getInstance().pause();
					}

					// Keeps one clip marked as playing: going from clip A to clip B clears A's
					// flag before the redraw. A second press on the same clip skips this, so the
					// pause above stands.
					if (lastGroupPosition != groupPosition || lastChildPosition != childPosition) {
						child.get(lastGroupPosition).get(lastChildPosition).setPlaying(false);
					}

					// Redraws every row so each icon follows the playing flags just changed.
					notifyDataSetChanged();

					// Saved after the redraw so the next press compares against this clip.
					lastGroupPosition = groupPosition;
					lastChildPosition = childPosition;
				} else {
					if (child.get(groupPosition).get(childPosition).getPlayState() != 1) {
						holder1.mDownloadPb.setVisibility(View.VISIBLE);
						holder1.playImageBtn.setVisibility(View.GONE);

						child.get(groupPosition).get(childPosition).setPlayState(1);
						new DownloadFileAsynTask(context, child.get(groupPosition).get(childPosition)
								.getVoiceFileName(), downloadFinishListener, v, groupPosition, childPosition).execute();
					}

				}
			}
		});
		// This path sets no playState and passes the button itself as the callback view;
		// onDownloadFinished returns early for a Button, so a finished download started here is
		// neither selected nor played.
		holder.downLoadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder1.downLoadBtn.setText("下载中...");
				new DownloadFileAsynTask(context, child.get(groupPosition).get(childPosition).getVoiceFileName(),
						downloadFinishListener, holder1.downLoadBtn, groupPosition, childPosition).execute();

			}
		});
		return convertView;
	}

	/**
	 * Fills one clip row from its Voice: lyrics hide when getLyricsAll is empty, the icon follows
	 * isPlaying, and playState 1 swaps the play button for the progress bar.
	 */
	private void initSeconderyData(SecondViewHolder holder, int groupPosition, int childPosition) {

		holder.textView.setText(child.get(groupPosition).get(childPosition).getVoiceName());
		holder.mTextViewLyrics.setText(child.get(groupPosition).get(childPosition).getLyricsAll());
		// getLyricsAll must not return null, since equals is called on its result.
		if (child.get(groupPosition).get(childPosition).getLyricsAll().equals("")) {
			holder.mTextViewLyrics.setVisibility(View.GONE);
		} else {
			holder.mTextViewLyrics.setVisibility(View.VISIBLE);
		}
		if (!child.get(groupPosition).get(childPosition).isPlaying()) {
			holder.playImageBtn.setImageResource(R.drawable.play_music_img_bt);
		} else {
			holder.playImageBtn.setImageResource(R.drawable.pause_music_img_bt);
		}
		if (child.get(groupPosition).get(childPosition).getPlayState() == 1) {
			holder.playImageBtn.setVisibility(View.GONE);
			holder.mDownloadPb.setVisibility(View.VISIBLE);
		} else {
			holder.playImageBtn.setVisibility(View.VISIBLE);
			holder.mDownloadPb.setVisibility(View.GONE);
		}
	}

	/**
	 * Children report as not selectable; the listeners set in getChildView handle taps on clip
	 * rows.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Cached views of a category row, kept in the row's tag.
	 */
	class ViewHolder {
		TextView textView;
		ImageView checkedImgArrow;
	}

	/**
	 * Cached views of a clip row, kept in the row's tag.
	 */
	class SecondViewHolder {
		RelativeLayout mSecondExpandItemLay;
		TextView textView;
		TextView mTextViewLyrics;
		Button downLoadBtn;
		RelativeLayout mPlayImgBtnLay;
		ImageView playImageBtn;
		ImageView pauseImageBtn;
		ProgressBar mDownloadPb;
	}

	/**
	 * DownloadFileAsynTask calls this with the view and positions it was started with. A result of
	 * "-1" means failure: it clears the in-flight state and shows a toast. On success the clip is
	 * marked present on the SD card and the list redraws before any click is replayed, so the
	 * replayed click sees getIsExist true and takes the select or play path.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onDownloadFinished(String result, View view, int groupPosition, int childPosition) {
		child.get(groupPosition).get(childPosition).setPlayState(0);
		if (result.equals("-1")) {
			notifyDataSetChanged();
			ToastUtil.showToast(context, "下载错误");
		} else {
			child.get(groupPosition).get(childPosition).setIsExist(true);
			child.get(groupPosition).get(childPosition).setFromSD(true);
			notifyDataSetChanged();
			// A download button, or a view now showing another voice, gets no replayed click.
			if (view instanceof Button
					|| view.getTag(R.id.second_expand_item_lay) != child.get(groupPosition).get(childPosition)) {
				return;
			}
			// A row click is replayed only for the first finished download, and only while the
			// activity is not finishing. Any other view reaching here is the play button, whose
			// click is replayed to start playback.
			if (view instanceof RelativeLayout) {
				// 页面未关闭时只自动选择第一次下载完成的音效
				boolean isInvisible = context.isFinishing();
				if (!isFirstDownloadChoosed && !isInvisible) {
					view.performClick();
					isFirstDownloadChoosed = true;
				}
			} else {
				view.performClick();
			}
		}
	}

	/**
	 * Receives the positions given to checkPlay and clears that clip's playing flag, so its icon
	 * goes back to play.
	 */
	@Override
	public void onPlayComplete(int groupPosition, int childPostion) {
		child.get(groupPosition).get(childPostion).setPlaying(false);
		notifyDataSetChanged();
	}

	/**
	 * Position updates from playback are ignored.
	 */
	@Override
	public void onPlayPosition(int position) {
	}
}

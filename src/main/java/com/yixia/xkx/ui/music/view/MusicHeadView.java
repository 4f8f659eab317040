/*
 * Header view for the music homepage that inflates its own layout, sizes the cover by a type code,
 * and plays one audio stream from the play icon. The constructor order matters: setupViews binds
 * the @BindView fields before setListeners uses mIvPlayIcon. togglePlay creates the MediaPlayer on
 * the first tap and afterwards switches between pause and start, mirroring the state in the icon's
 * selected flag. The owner must call release when done to stop and free the player.
 */
package com.yixia.xkx.ui.music.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvovel.util.ApkInstaller;
import com.yixia.xiaokaxiu.R;

public class MusicHeadView extends RelativeLayout implements View.OnClickListener {

	@BindView(R.id.iv_music_cover)
	ImageView mIvMusicCover;
	@BindView(R.id.iv_music_icon)
	ImageView mIvMusicIcon;
	@BindView(R.id.tv_music_originator)
	TextView mTvMusicOriginator;
	@BindView(R.id.iv_play_icon)
	ImageView mIvPlayIcon;
	@BindView(R.id.rl_music_play_module)
	RelativeLayout mRlMusicPlayModule;
	@BindView(R.id.tv_time_and_participate)
	TextView mTvTimeAndParticipate;

	private Context context;
	private MediaPlayer mediaPlayer;
	private boolean mPrepared;
	private int type;

	public MusicHeadView(Context context, int type) {
		super(context);
		this.context = context;
		this.type = type;

		setupViews();
		setListeners();
	}

	private void setupViews() {
		// Inflating with this as root attaches the layout's views directly under this
		// RelativeLayout.
		View view = LayoutInflater.from(context).inflate(R.layout.music_homepage_head_layout, this);
		ButterKnife.bind(this, view);

		ViewGroup.LayoutParams layoutParams = mIvMusicCover.getLayoutParams();
		//类型1封面为60dp，类型2封面为75dp
		if (type == 1) {
			layoutParams.width = ApkInstaller.dpToPx(60f);
			layoutParams.height = ApkInstaller.dpToPx(60f);
		} else if (type == 2) {
			layoutParams.width = ApkInstaller.dpToPx(75f);
			layoutParams.height = ApkInstaller.dpToPx(75f);
			mIvMusicIcon.setVisibility(View.VISIBLE);
			mTvMusicOriginator.setText("音乐名称");
		}
		// Applied for every type; for values other than 1 and 2 the layout's own size stays in
		// place.
		mIvMusicCover.setLayoutParams(layoutParams);
	}

	private void setListeners() {
		mIvPlayIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_play_icon:
				togglePlay();
				break;
		}
	}

	public void togglePlay() {
		// A null player means the first tap: preparation is asynchronous, so playback begins in
		// onPrepared rather than here.
		if (mediaPlayer == null) {
			//防止多次创建
			mediaPlayer = new MediaPlayer();
			//音乐流的类型
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			//指定音乐的路径
			try {
				// Setting: the system property app.server.url points the music at another server.
				mediaPlayer.setDataSource(System.getProperty("app.server.url", "http://203.0.113.64:8080") + "/video/music.mp3");
			} catch (Exception e) {
			}
			//准备播放
			mediaPlayer.prepareAsync();
			//设置监听器监听播放的状态
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				//当音乐准备完成的时候回调此方法
				@Override
				public void onPrepared(MediaPlayer mp) {
					mPrepared = true;
					mediaPlayer.start();
				}
			});
			// The icon is marked selected as soon as preparation is requested, before sound
			// starts.
			mIvPlayIcon.setSelected(true);
		} else {
			//音乐在播放则pause
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				mIvPlayIcon.setSelected(false);
				//没有在播放则start
			} else if (mPrepared) {
				mediaPlayer.start();
				mIvPlayIcon.setSelected(true);
			}
		}
	}

	/**
	 * Does nothing if the play icon was never tapped, since the player only exists after the first
	 * togglePlay.
	 */
	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
	}
}

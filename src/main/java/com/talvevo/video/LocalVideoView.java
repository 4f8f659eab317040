/*
 * Plays local video files through a TextureVideoView and tracks an int state that the callbacks
 * update. prepare sets the path and registers the callbacks; onPrepared reports the video size and
 * may start playback at once. checkPlay either resumes an already prepared file at a position or
 * prepares it again. While playing, a Handler reports the position every 50 ms until pause,
 * release or a restart removes its pending messages. An optional cover image is hidden once the
 * first frame is drawn.
 */
package com.talvevo.video;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * 本地视频播放组件
 * 
 */
public class LocalVideoView {
	private String mVideoPath;
	public TextureVideoView mVideoView;

	/**
	 * The order of the values matters. A check of ">= STATE_PREPARED" counts PREPARED, STARTED,
	 * PAUSE and COMPLETE as ready, while the negative RELEASE and ERROR values fail it.
	 */
	public int videoState = VideoStateInterface.STATE_INIT;

	private ImageView mCoverImg;
	public OnVideoPlayCompleteListener mOnVideoPlayCompleteListener;

	public LocalVideoView(TextureVideoView videoView) {
		super();
		this.mVideoView = videoView;
	}

	public LocalVideoView(TextureVideoView videoView, ImageView coverImg) {
		super();
		this.mVideoView = videoView;
		this.mCoverImg = coverImg;
		videoState = VideoStateInterface.STATE_INIT;
	}

	public void visibleCoverImg() {
		if (mCoverImg != null) {
			mCoverImg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Does nothing for a null, empty or missing path. It also returns early when the same path,
	 * compared without regard to case, is already at least PREPARED; for example, a video in state
	 * COMPLETE (5) is not prepared again.
	 */
	public void prepare(String videoPath,
			final OnVideoPlayCompleteListener onVideoPlayCompleteListener,
			final boolean immediatelyPlay) {
		if (videoPath != null && !"".equals(videoPath)) {
			File file = new File(videoPath);
			if (file.exists()) {
				if(videoState>=VideoStateInterface.STATE_PREPARED&&(StringUtils.isNotEmpty(mVideoPath)&&mVideoPath.equalsIgnoreCase(videoPath))){
					return;
				}
				videoState = VideoStateInterface.STATE_PREPARING;
				mOnVideoPlayCompleteListener = onVideoPlayCompleteListener;
				mVideoView.setVideoPath(videoPath);
				mVideoPath = videoPath;
				mVideoView.requestFocus();

				mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						videoState = VideoStateInterface.STATE_PREPARED;
						// The size is reported before any automatic start, so the caller can lay
						// out the view first.
						mOnVideoPlayCompleteListener.onVideoPrepared(
								mp.getVideoWidth(), mp.getVideoHeight());
						if (immediatelyPlay) {
							videoState = VideoStateInterface.STATE_STARTED;
							startVideo();
						}
						mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
							@Override
							public boolean onInfo(MediaPlayer mp, int what,
									int extra) {
								switch (what) {
								// The cover image stays until the first frame is actually
								// rendered, so the screen is not blank while playback starts.
								case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
									if (mCoverImg != null) {
										mCoverImg.setVisibility(View.GONE);
									}
									videoState = VideoStateInterface.STATE_STARTED;
									break;
								}
								return true;
							}
						});
					}
				});

				mVideoView
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								videoState = VideoStateInterface.STATE_COMPLETE;
							}
						});

				mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// Returning true marks the error as handled, so the completion listener is
						// not called afterwards.
						videoState = VideoStateInterface.STATE_ERROR;
						return true;
					}
				});
			}
		}
	}

	/**
	 * videoState is not changed here; removing message 0 only stops the position polling.
	 */
	public void pauseVideo() {
		if (mVideoView != null) {
			mVideoView.pause();
			mHandler.removeMessages(0);
		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mOnVideoPlayCompleteListener != null
					&& mVideoView != null) {
				int currentPostion = mVideoView.getCurrentPosition();
				mOnVideoPlayCompleteListener.onnVideoPlayPosition(currentPostion);
				// Reschedules itself without checking the state, so only removeMessages(0) in
				// pauseVideo, startVideo(int) or release stops the loop.
				mHandler.sendEmptyMessageDelayed(0, 50);
			}
		}
	};

	public void startVideo() {
		if (mVideoView != null) {
			mVideoView.start();
			mHandler.sendEmptyMessage(0);
			
			//隐藏小图
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {//判断Android版本 对于4.2不需要处理。
				if (mCoverImg != null) {
					mCoverImg.setVisibility(View.GONE);
				}
			}
		}
	}

	public void startVideo(int playPosition) {
		if (mVideoView != null) {
			mVideoView.start();
			// A negative position skips the seek and continues from the current point.
			if (playPosition >= 0) {
				mVideoView.seekTo(playPosition);
			}
			// Removing any pending message first keeps a single polling chain running.
			mHandler.removeMessages(0);
			mHandler.sendEmptyMessage(0);
			
			//隐藏小图
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {//判断Android版本 对于4.2不需要处理。
				if (mCoverImg != null) {
					mCoverImg.setVisibility(View.GONE);
				}
			}
			videoState = VideoStateInterface.STATE_STARTED;
		}
	}

	public void release() {
		if (mVideoView != null) {
			mVideoView.release();
			mHandler.removeMessages(0);
			videoState = VideoStateInterface.STATE_RELEASE;
		}
	}

	/**
	 * Example: if "v.mp4" is already in STARTED state, checkPlay("v.mp4", l, 3000, false) seeks to
	 * 3000 ms and plays. For any other path it calls prepare, and playPosition is not used.
	 */
	public void checkPlay(String videoPath,
			final OnVideoPlayCompleteListener onVideoPlayCompleteListener,
			int playPosition, final boolean immediatelyPlay) {
		if (mVideoView != null && !StringUtils.isEmpty(videoPath)) {
			if (videoState >= VideoStateInterface.STATE_PREPARED && (StringUtils.isNotEmpty(mVideoPath) && mVideoPath.equalsIgnoreCase(videoPath))) {
				startVideo(playPosition);
			} else {
				prepare(videoPath, onVideoPlayCompleteListener, immediatelyPlay);
			}
		}
	}

	public interface OnVideoPlayCompleteListener {

		void onVideoPlayComplete(int itemPosition, int subPosition);

		void onnVideoPlayPosition(int currentPosition);

		void onVideoPrepared(int width, int height);
	}

	public static interface VideoStateInterface {
		int STATE_RELEASE = -1;
		int STATE_ERROR = -2;
		int STATE_INIT = 0;
		int STATE_PREPARING = 1;
		int STATE_PREPARED = 2;
		int STATE_STARTED = 3;
		int STATE_PAUSE = 4;
		int STATE_COMPLETE = 5;

	}
}

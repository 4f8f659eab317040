/*
 * Wraps a FullVideoView in a RelativeLayout, sizes it once at construction from the ad type and
 * optional ad size, plays a local path or an http(s) URL, and relays player events to a
 * PlayerCallBack. The completion, prepared and error listeners are attached in the constructor,
 * and the info listener only once the player reports it is prepared. Buffering info pauses and
 * restarts playback. The callback must be set before playVideo or any player event, since every
 * listener calls it without a null check.
 */
package com.yixia.sdk.view.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.yixia.sdk.loader.Loader;
import com.yixia.sdk.view.FullVideoView;

import unnamed.AdSize;
import unnamed.PlayerCallBack;
import unnamed.PlayRecordManager;
import unnamed.AdLog;
import unnamed.ScreenUtil;

/**
 * 视频播放器
 */
public class VideoPlayer extends RelativeLayout {

	protected static Handler handler;
	/**
	 * Sized in initView and added as the only child; it stays null if its constructor throws.
	 */
	protected FullVideoView videoView;
	/**
	 * Pixel size computed once in initView; setAdSize and setAdType afterwards do not resize the
	 * view.
	 */
	protected int videoHeight;
	protected int videoWidth;
	private String posId;
	private Context context;
	private Loader.AdType adType;
	private PlayerCallBack playerCallBack;
	private AdSize adSize;

	public VideoPlayer(Context context, Loader.AdType adType, AdSize adSize) {
		super(context);
		this.context = context;
		this.adType = adType;
		this.adSize = adSize;
		init();
	}

	public void setPosId(String posId) {
		this.posId = posId;
	}

	private void init() {
		handler = new Handler();
		initView();
	}

	private void initView() {
		try {
			videoView = new FullVideoView(context);
			if (adType == Loader.AdType.SPLASH) {
				if (adSize != null) {
					videoWidth = ScreenUtil.getScreenWidth(context);
					// Keeps the ad's aspect ratio at full screen width, e.g. width 1080 and a
					// 640x960 ad give 1080*960/640 = 1620, then it is capped at the screen height.
					videoHeight = (((ScreenUtil.getScreenWidth(context) * adSize.height)) / adSize.width);
					if (videoHeight > ScreenUtil.getScreenHeight(context)) {
						videoHeight = ScreenUtil.getScreenHeight(context);
					}
				} else {
					videoWidth = ScreenUtil.getScreenWidth(context);
					videoHeight = ScreenUtil.getScreenHeight(context);
				}
			} else {
				videoWidth = ScreenUtil.getScreenWidth(context);
				// Divides before multiplying, so width 1080 gives 1080/16 = 67, times 9 = 603
				// rather than 607.
				videoHeight = videoWidth / 16 * 9;
			}

			videoView.setVideoHeight(videoHeight);
			videoView.setVideoWidth(videoWidth);
			setListeners();
			addView(videoView);
		} catch (Exception e) {
			// A zero adSize.width throws here on the division, so the view is logged and never
			// added to the layout.
			AdLog.e(e.getMessage());
		}
	}

	/**
	 * 设置监听
	 */
	private void setListeners() {
		videoView.setOnCompletionListener(completionListener);
		videoView.setOnPreparedListener(preparedListener);
		videoView.setOnErrorListener(errorListener);
	}

	private void pausePlayer() {
		videoView.pause();
	}

	private void pauseOnBuffering() {
		pausePlayer();
	}

	public void stopPlayback() {
		// Guards callers that stop the player before or without a successful initView.
		if (null != videoView) {
			videoView.pause();
			videoView.stopPlayback();
		}
	}

	public void playVideo(String videoUrl) {
		if (TextUtils.isEmpty(videoUrl)) {
			return;
		}

		// Any string beginning with "http", https included, is parsed as a URI; everything else is
		// treated as a file path.
		if (!videoUrl.startsWith("http") && !videoUrl.startsWith("https")) {
			videoView.setVideoPath(videoUrl);
		} else {
			videoView.setVideoURI(Uri.parse(videoUrl));
		}

		videoView.setVisibility(View.VISIBLE);
		videoView.start();
		// The start callback fires right after start is requested, before the media is prepared.
		playerCallBack.onStartPlay();
		// The resume position in milliseconds is read from this view's tag, which must hold an
		// Integer when set; with no tag playback starts from 0.
		int playPosition = getTag() != null ? (Integer) getTag() : 0;
		videoView.seekTo(playPosition);
	}

	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer paramMediaPlayer) {
			reportVideoComplete();
			playerCallBack.onCompletion();
		}
	};

	public void reportVideoComplete() {
		// Records a finished play for the current posId, so setPosId should be called before
		// playback completes.
		PlayRecordManager.getInstance().record(posId, 0);
	}

	private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			// The info listener goes on the underlying MediaPlayer, so buffering and rendering
			// events are only handled after preparation.
			mp.setOnInfoListener(infoListener);
		}
	};

	private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			playerCallBack.onError();
			// Returning true marks the error as handled, so MediaPlayer does not also fire the
			// completion listener and no completion record is made.
			return true;
		}
	};

	private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			AdLog.d("VideoPlayer", "OnInfoListener  " + what + "   " + extra);
			// The what code is matched against both error and info constants; codes equal to an
			// error constant report failure instead of being ignored.
			switch (what) {
			case MediaPlayer.MEDIA_ERROR_IO:
			case MediaPlayer.MEDIA_ERROR_MALFORMED: // 视频源或被损坏
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED: // 服务器异常
			case MediaPlayer.MEDIA_ERROR_TIMED_OUT: // 连接超时
			case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			case MediaPlayer.MEDIA_ERROR_UNSUPPORTED: {
				playerCallBack.onError();
				return true;
			}
				//----------------------这些是成功的回调，不要在这里执行失败的回调----------------------
			case MediaPlayer.MEDIA_INFO_UNKNOWN:
			{
				return true;
			}
			case MediaPlayer.MEDIA_INFO_BUFFERING_END: // buffer结束
			{
				videoView.start();
				return true;
			}
			case MediaPlayer.MEDIA_INFO_BUFFERING_START: // buffer开始
			{
				// Buffering start pauses playback; buffering end starts it again.
				pauseOnBuffering();
				return true;
			}
			case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
			case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			case MediaPlayer.MEDIA_INFO_METADATA_UPDATE: {
				return true;
			}
			case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
				playerCallBack.onRenderingStart();
				playerCallBack.onPlaying();
				// Rendering start notifies the callback twice but returns false like the default
				// branch, leaving the event unconsumed.
				return false;
			}
			default: {
				return false;
			}
			}
		}
	};

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdType(Loader.AdType adType) {
		this.adType = adType;
	}

	public PlayerCallBack getPlayerCallBack() {
		return playerCallBack;
	}

	public void setmPlayerCallBack(PlayerCallBack playerCallBack) {
		this.playerCallBack = playerCallBack;
	}

}

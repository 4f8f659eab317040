/*
 * Drives a native live-stream player through a handle that jniInit returns and every native call
 * takes. The constructor decides on hardware decoding, creates the native player with a
 * MediaCodecDecoderLifeCycle, then requests audio focus; the focus listener pauses and resumes the
 * native player. The surface methods keep the native render target in step with a SurfaceView
 * (through SurfaceHolder callbacks), a bare Surface, or a MediaCodec surface for panorama mode,
 * and the custom-render flag changes how each one hands surfaces over. Private callback methods
 * route native events and media data to the delegates, and onDestroy detaches the view, drops
 * focus and ends with jniUnInit.
 */
package tv.garvoza.live.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import tv.garvoza.live.media.codec.MediaCodecDecoderLifeCycle;

public class LivePlayer implements SurfaceHolder.Callback {
	// for jni api
	private long m_playerHandle;
	private boolean isAccquireAudio = false;
	private Surface mSurface = null;
	private SurfaceView mSurfaceView = null;
	private LivePlayerDelegate mLivePlayerDelegate = null;
	private LiveVideoInfoDelegate mLiveVideoInfodelegate = null;
	/**
	 * Last event id received with workType 101 in onEvent; it is only updated while a
	 * LivePlayerDelegate is set.
	 */
	private int currentEventId = 0;
	private boolean isStart;
	private MediaCodecDecoderLifeCycle mediaCodecDecoderLifeCycle;
	private AudioManager audioManager = null;
	private float m_systemVersion = 0.0f;
	private boolean m_isSuportHwDecode = false;
	/**
	 * When true, surfaces go to native code with their real size and only once valid, and losing
	 * one calls jniDestroyUIVIew; when false they go with size 0x0.
	 */
	private boolean m_customRenderPictrueFlags = false;

	static {
		// Runs once when the class is initialized, so all three libraries are loaded, in this
		// order, before any instance can call a native method.
		System.loadLibrary("ffmpeg");
		System.loadLibrary("yuv");
		System.loadLibrary("YXLiveMediaClientPlayer");
	}

	public LivePlayer(Context context, boolean enalbeHwEncode) {
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		isAccquireAudio = false;
		// Each player owns its own instance, and its onDestroy clears only that player's.
		mediaCodecDecoderLifeCycle = new MediaCodecDecoderLifeCycle() {
			@Override
			public void setUseMediaCodec(boolean isUseMediaCodec) {
				super.setUseMediaCodec(isUseMediaCodec);
			}
		};

		String version = android.os.Build.VERSION.RELEASE;
		try {
			// Takes the major number and first minor digit of the release string. "4.4.2" gives
			// 4.4, "10" gives 10.0, and "8.1.0" gives 8.1. A release that does not start with a
			// number throws here and lands in the catch.
			m_systemVersion = Float
					.valueOf(version == null ? "0" : version.replaceFirst(
							"^(\\d+(\\.\\d)?).*$", "$1"));
		} catch (Exception e) {
			// A release string that cannot be parsed counts as 8.0, which passes the above-4.3
			// test below.
			m_systemVersion = 8.0f;
		}
		// Hardware decode needs three things: the caller asked for it, the parsed version is above
		// 4.3, and the decoder reports 1920x960 support. Releases up to 4.3 never pass.
		if (enalbeHwEncode && (m_systemVersion > 4.3f)) {
			m_isSuportHwDecode = mediaCodecDecoderLifeCycle
					.isSuportHightRatioDecode(1920, 960);
			m_isSuportHwDecode = m_isSuportHwDecode
					&& (m_systemVersion > 4.3f);
			m_isSuportHwDecode = m_isSuportHwDecode && enalbeHwEncode;
		} else {
			m_isSuportHwDecode = false;
		}
		// The handle must exist before audio focus is requested, because the focus listener passes
		// it to jniPause and jniResume.
		m_playerHandle = jniInit(context, mediaCodecDecoderLifeCycle,
				m_isSuportHwDecode);
		// audioFocusListener is a field initializer, so it is already built when the constructor
		// body runs; the same listener is given back in onDestroy.
		audioManager.requestAudioFocus(audioFocusListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		Log.i("wzw", "jniInit-------------------"
				+ android.os.Build.VERSION.RELEASE);
	}
	
	/**
	 * Attaches a bare Surface with its size, as LivePlayerPro's TextureView path does. Any current
	 * surface is first detached from native code and any SurfaceView holder callback removed, so
	 * later SurfaceHolder events stop reaching the native view. In custom-render mode a null
	 * surface destroys the native view instead of being passed; otherwise the surface, even a null
	 * one, goes to jniSetUIVIew with w and h.
	 */
	public void setTextrueViewSurface(Surface surface, int w, int h) {
		Log.i("LivePlayer", "API setTextrueViewSurface surface w :" + w
				+ " ,h: " + h);
		if (null != mSurface) {
			jniSetUIVIew(null, m_playerHandle, 0,0);
			if (m_customRenderPictrueFlags) {
				jniDestroyUIVIew(m_playerHandle);
			}
			if (null != mSurfaceView) {
				mSurfaceView.getHolder().removeCallback(this);
			}
			mSurfaceView = null;
			mSurface = null;
		}

		if (null != mSurfaceView) {
			mSurfaceView.getHolder().removeCallback(this);
			mSurfaceView = null;
		}
		if (m_customRenderPictrueFlags) {
			if (null == surface) {
				jniDestroyUIVIew(m_playerHandle);
			} else {
				jniSetUIVIew(surface, m_playerHandle, w,h);
			}
		} else {
			jniSetUIVIew(surface, m_playerHandle,w,h);
		}
		mSurface = surface;
	}

	/**
	 * Attaches a SurfaceView under the class-wide lock, which all LivePlayer instances share with
	 * the callbacks below. A null view detaches the current one and returns. Otherwise the
	 * holder's surface is passed at once, except in custom-render mode, where it is passed only if
	 * it is valid and the view has nonzero width and height; failing that, surfaceCreated passes
	 * it later.
	 */
	public void setUIVIew(SurfaceView surfaceview) {
		if (null != surfaceview) {
			Log.i("LivePlayer",
					"API setUIVIew SurfaceView: " + surfaceview.toString());
		} else {
			Log.i("LivePlayer", "API setUIVIew SurfaceView: uiview is null");
		}
		synchronized (LivePlayer.class) {
			if (null != mSurface) {
				jniSetUIVIew(null, m_playerHandle, 0, 0);
				if (m_customRenderPictrueFlags) {
					jniDestroyUIVIew(m_playerHandle);
				}

				if (null != mSurfaceView) {
					mSurfaceView.getHolder().removeCallback(this);
				}
				mSurfaceView = null;
				mSurface = null;
			}
			if (null == surfaceview) {
				if (null != mSurfaceView) {
					mSurfaceView.getHolder().removeCallback(this);
					mSurfaceView = null;
				}
				return;
			}
			mSurfaceView = surfaceview;
			mSurface = mSurfaceView.getHolder().getSurface();
			if (m_customRenderPictrueFlags) {
				if (mSurface.isValid() && mSurfaceView.getWidth() > 0
						&& mSurfaceView.getHeight() > 0) {
					jniSetUIVIew(mSurface, m_playerHandle,
							mSurfaceView.getWidth(), mSurfaceView.getHeight());
					Log.i("StandardPlayer",
							"setUIVIew isvalid: " + mSurface.isValid()
									+ " mSurface " + mSurface.toString());
				}
			} else {
				jniSetUIVIew(mSurface, m_playerHandle, 0, 0);
			}
			// Registering as holder callback keeps native code told when the surface is recreated
			// or destroyed. Render mode goes back to non-panorama and the MediaCodec output
			// surface is cleared, undoing setPanoramaUIVIew.
			surfaceview.getHolder().setKeepScreenOn(true);
			surfaceview.getHolder().addCallback(this);
			jniSetVideoRenderMode(m_playerHandle, false);
			if (mediaCodecDecoderLifeCycle != null)
				mediaCodecDecoderLifeCycle
						.setMediaCodecSurface((Surface) null);
		}
	}

	/**
	 * With hardware decoding the surface goes to MediaCodec, and only a true return switches
	 * native rendering to panorama mode; without it the surface is handed to native code as a
	 * plain view. After onDestroy has nulled the lifecycle object, nothing happens.
	 */
	public void setPanoramaUIVIew(Surface surface) {
		if (mediaCodecDecoderLifeCycle != null) {
			if (m_isSuportHwDecode == true) {
				boolean isPanorama = mediaCodecDecoderLifeCycle
						.setMediaCodecSurface(surface);// 设置到mediacodec给画面用
				if (isPanorama) {
					jniSetVideoRenderMode(m_playerHandle, isPanorama);
				}
			} else {
				jniSetUIVIew(surface, m_playerHandle, 0, 0);// 无硬解时设置到jni层
				mSurface = surface;
			}
		}
	}

	public void setBufferTime(int second) {
		jniSetBufferTime(second, m_playerHandle);
	}

	public void setMaxBufferTime(int second) {
		jniSetMaxBufferTime(second, m_playerHandle);
	}

	public void updatePlayUrl(String url) {
		jniUpdatePlayUrl(url, m_playerHandle);
	}

	/**
	 * Outside custom-render mode the SurfaceView's current holder surface is read again and passed
	 * before starting, so native code gets the surface the holder has now rather than the one
	 * recorded by setUIVIew.
	 */
	public void startPlay(String url) {
		Log.i("LivePlayer", "API startPlay: " + url);
		isStart = true;
		if (!m_customRenderPictrueFlags && (null != mSurfaceView)) {
			Surface surface = mSurfaceView.getHolder().getSurface();
			mSurface = surface;
			jniSetUIVIew(surface, m_playerHandle, 0, 0);
		}
		jniStartPlay(url, m_playerHandle);
		Log.i("LivePlayer", "API startPlay out");
	}

	public void stopPlay() {
		Log.i("LivePlayer", "API stopPlay in");
		isStart = false;
		jniStopPlay(m_playerHandle);
		Log.i("LivePlayer", "API stopPlay out");
	}

	public void setEnableAudio(boolean flag) {
		jniSetEnableAudio(m_playerHandle, flag);
	}

	public void setEnableVideo(boolean flag) {
		jniSetEnableVideo(m_playerHandle, flag);
	}

	/**
	 * Both video dimensions must be nonzero, otherwise it returns false without touching the file.
	 * The native frame is copied as raw RGB_565 pixels, two bytes each, so a 640x360 frame fills
	 * 460800 bytes, then written as JPEG at quality 85. An IOException from opening or writing
	 * gives false; once opened, the stream is closed either way.
	 */
	public boolean capturePicture(String outputFile) {
		if ((jniGetVideoWidth(m_playerHandle) != 0)
				&& (jniGetVideoHeight(m_playerHandle) != 0)) {
			try {
				File file = new File(outputFile);
				FileOutputStream out = new FileOutputStream(file);
				try {
					Bitmap bitmap = Bitmap.createBitmap(
							jniGetVideoWidth(m_playerHandle),
							jniGetVideoHeight(m_playerHandle),
							Bitmap.Config.RGB_565);
					ByteBuffer buf = ByteBuffer
							.wrap(jniCapturePicture(m_playerHandle));
					bitmap.copyPixelsFromBuffer(buf);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);// quality是指保存的图片质量（0~100）
					out.flush();
				} finally {
					out.close();
				}
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		} else
			return false;
	}

	public int getBufferLength() {
		return jniGetBufferLength(m_playerHandle);
	}

	public boolean isStart() {
		return isStart;
	}

	public int getCurrentEventId() {
		return currentEventId;
	}

	public void setLogLevel(int loglevel) {
		jniSetLogLevle(m_playerHandle, loglevel);
	}

	/**
	 * Locked on the class like the callbacks, so the delegate is not replaced while one of them is
	 * running.
	 */
	public void setDelegate(LivePlayerDelegate delegate) {
		synchronized (LivePlayer.class) {
			mLivePlayerDelegate = delegate;
		}
	}

	public void setIsMediaDataPutOut(boolean enable) {
		jniSetIsMediaDataPutOut(m_playerHandle, enable);
	}

	/**
	 * The delegate is kept only while the lifecycle object exists; onEvent uses this kept copy for
	 * event 1204.
	 */
	public void setVideoInfoDelegate(LiveVideoInfoDelegate delegate) {
		if (mediaCodecDecoderLifeCycle != null) {
			mediaCodecDecoderLifeCycle.setVideoInfoDelegate(delegate);
			mLiveVideoInfodelegate = delegate;
		}
	}

	public int setDecryptKey(String decryptKey) {
		return jniSetDecryptKey(m_playerHandle, decryptKey);
	}

	/**
	 * The Java flag is stored before the native call and regardless of its result; it decides how
	 * later surface calls and SurfaceHolder callbacks hand surfaces over.
	 */
	public boolean setCustomRenderPictrue(boolean enable) {
		m_customRenderPictrueFlags = enable;
		return jniSetCustomRenderPictrue(m_playerHandle, enable);
	}

	public boolean displayOnePicture(int mediaType, int windex, int rindex) {
		return jniDisplayOnePicture(m_playerHandle, mediaType, windex, rindex);
	}

	/**
	 * Splits a WIDTHxHEIGHT string into windowSize, so 1280x720 gives [1280, 720]. A string
	 * shorter than three characters or without an x leaves the array untouched, and onEvent then
	 * reports 0x0.
	 */
	private void parseVideoInfo(String videoInfo, int[] windowSize) {
		if (videoInfo != null && videoInfo.length() >= 3 && windowSize != null
				&& windowSize.length >= 2) {
			String[] videoSize = videoInfo.split("x");
			if (videoSize.length < 2) {
				Log.i("LivePlayer", "Parse video info failed");
				return;
			}
			windowSize[0] = Integer.valueOf(videoSize[0]);
			windowSize[1] = Integer.valueOf(videoSize[1]);
			Log.i("LivePlayer", "Parse video info width: " + windowSize[0]
					+ " height: " + windowSize[1]);
		} else {
			Log.i("LivePlayer", "Parse video info failed");
		}
	}

	/**
	 * Dispatches by workType: 100 goes to onLogCallback, 101 records currentEventId and goes to
	 * onEventCallback, except event 1204, whose payload is parsed as a video size for the
	 * LiveVideoInfoDelegate, and 102 goes to onNetStatisticsCallback. Other workTypes are dropped,
	 * and while no LivePlayerDelegate is set nothing is done, not even the 1204 video-size report.
	 */
	private void onEvent(int workType, int event, String jsonString) {
		synchronized (LivePlayer.class) {
			if (null != mLivePlayerDelegate) {
				if (workType == 100) {
					mLivePlayerDelegate.onLogCallback(event, jsonString);
				} else if (workType == 101) {
					currentEventId = event;
					if (event == 1204) {
						if (null != mLiveVideoInfodelegate) {
							int windowSize[] = new int[2];
							parseVideoInfo(jsonString, windowSize);
							mLiveVideoInfodelegate.OnVideoInfoCallback(
									windowSize[0], windowSize[1]);
						}
					} else {
						mLivePlayerDelegate.onEventCallback(event, jsonString);
					}
				} else if (workType == 102) {
					mLivePlayerDelegate.onNetStatisticsCallback(event,
							jsonString);
				}
			}
		}
	}

	/**
	 * Audio data, audio format, texture and close callbacks are forwarded under the same class
	 * lock as setDelegate.
	 */
	private void onPlayerAudioDataCallback(byte[] data, int len) {
		synchronized (LivePlayer.class) {
			if (null != mLivePlayerDelegate) {
				mLivePlayerDelegate.onPlayerAudioDataCallback(data, len);
			}
		}
	}

	private void onPlayerAudioInfoCallback(int samplerate, int channelNum) {
		synchronized (LivePlayer.class) {
			if (null != mLivePlayerDelegate) {
				mLivePlayerDelegate.onPlayerAudioInfoCallback(samplerate,
						channelNum);
			}
		}
	}

	private void onPlayerVideoTexCallback(int texId, int w, int h, byte[] data,
			int ln) {
		synchronized (LivePlayer.class) {
			if (null != mLivePlayerDelegate) {
				mLivePlayerDelegate.onPlayerVideoTexCallback(texId, w, h, data,
						ln);
			} else {
				Log.e("LivePlayer",
						"onPlayerVideoTexCallback mLivePlayerDelegate is null");
			}
		}
	}

	private void onPlayerClosed() {
		synchronized (LivePlayer.class) {
			if (null != mLivePlayerDelegate) {
				mLivePlayerDelegate.onPlayerClosed();
			} else {
				Log.e("LivePlayer",
						"onPlayerClosed mLivePlayerDelegate is null");
			}
		}
	}

	/**
	 * The view is detached and audio focus abandoned under the lock; jniUnInit then runs outside
	 * it. Dropping mediaCodecDecoderLifeCycle makes setPanoramaUIVIew and setVideoInfoDelegate do
	 * nothing afterwards.
	 */
	public void onDestroy() {
		synchronized (LivePlayer.class) {
			if (null != mSurface) {
				jniSetUIVIew(null, m_playerHandle, 0, 0);
				if (m_customRenderPictrueFlags) {
					jniDestroyUIVIew(m_playerHandle);
				}
				if (null != mSurfaceView) {
					mSurfaceView.getHolder().removeCallback(this);
				}
				mSurfaceView = null;
				mSurface = null;
			}
			if (audioManager != null)
				audioManager.abandonAudioFocus(audioFocusListener);
			mediaCodecDecoderLifeCycle = null;
		}
		jniUnInit(m_playerHandle);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("LivePlayer", "setview surfaceCreated in");
		synchronized (LivePlayer.class) {
			mSurface = holder.getSurface();
			if (m_customRenderPictrueFlags) {
				if (null != mSurfaceView && mSurface.isValid()
						&& mSurfaceView.getWidth() > 0
						&& mSurfaceView.getHeight() > 0) {
					jniSetUIVIew(mSurface, m_playerHandle,
							mSurfaceView.getWidth(), mSurfaceView.getHeight());
					jniSurfaceCreateRenderOnePicture(m_playerHandle);
				} else {
					Log.e("LivePlayer", "surfaceCreated this.mSurface.isValid()"
							+ mSurface.isValid());
				}
			} else {
				jniSetUIVIew(mSurface, m_playerHandle, 0, 0);
			}
		}
		Log.i("LivePlayer", "setview surfaceCreated out");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.i("LivePlayer", "setview surfaceChanged");
		if (!m_customRenderPictrueFlags) {
			mSurface = holder.getSurface();
			jniSetUIVIew(mSurface, m_playerHandle, 0, 0);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized (LivePlayer.class) {
			Log.i("LivePlayer", "setview surfaceDestroyed in");
			if (m_customRenderPictrueFlags) {
				jniDestroyUIVIew(m_playerHandle);
			}
			Log.i("LivePlayer", "setview surfaceDestroyed out");
		}
	}

	/**
	 * Full or transient focus loss pauses the native player, a gain resumes it, and a duck request
	 * leaves playback unchanged.
	 */
	private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

		@Override
		public void onAudioFocusChange(int focusChange) {
			Log.e("StandardPlayer", "onAudioFocusChange:" + focusChange);
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			case AudioManager.AUDIOFOCUS_LOSS:
				jniPause(m_playerHandle);
				Log.e("StandardPlayer", "onAudioFocusChange jniPause"
						+ focusChange);
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				break;
			case AudioManager.AUDIOFOCUS_GAIN:
				jniResume(m_playerHandle);
				Log.e("StandardPlayer", "onAudioFocusChange jniResume"
						+ focusChange);
				break;

			}
		}
	};

	/**
	 * Receives the video size parsed from event 1204 in onEvent.
	 */
	public static interface LiveVideoInfoDelegate {
		void OnVideoInfoCallback(int width, int height);// 视频长宽信息回调
	}

	/**
	 * Every method is called from a private LivePlayer callback while holding the class lock, and
	 * only when a delegate is set.
	 */
	public static interface LivePlayerDelegate {
		/*
		 * Log回调接口
		 */
		void onLogCallback(int loglevel, String msg);

		/*
		 * 事件回调接口
		 */
		void onEventCallback(int msgid, String data);

		/*
		 * 网络统计数据回调接口
		 */
		void onNetStatisticsCallback(int msgid, String data);

		/*
		 * 音频数据回调接口
		 */
		void onPlayerAudioDataCallback(byte[] data, int length);

		/*
		 * 音频信息回调
		 */
		void onPlayerAudioInfoCallback(int samplerate, int channelNum);


		/*
		 * 获取到视频纹理信息，由上层渲染
		 */
		void onPlayerVideoTexCallback(int texId, int w, int h, byte[] data,
				int ln);

		/*
		 * 播放器关闭
		 */
		void onPlayerClosed();
	}

	protected native void jniResume(long playerHandel);

	protected native void jniPause(long playerHandel);

	// width,height surfaceview原始的宽，高
	protected native int jniSetUIVIew(Object surface, long externalPlayerHandle,
			int width, int height);
   
	// 返回播放器指针
	protected native long jniInit(Object context,Object mediaCodecDecoderLifeCycle,boolean hwflag);

	protected native long jniUnInit(long playerHandle);

	protected native int jniSetBufferTime(int second, long playerHandle);

	protected native int jniSetMaxBufferTime(int maxsecond, long playerHandle);

	protected native void jniSetEnableAudio(long playerHandle, boolean enable);

	protected native void jniSetEnableVideo(long playerHandle, boolean enable);
	protected native void jniSetLogLevle(long playerHandle, int level);

	protected native void jniSetIsMediaDataPutOut(long playerHandle,
			boolean enable);

	protected native int jniUpdatePlayUrl(String url, long playerHandle);

	protected native int jniStartPlay(String url, long playerHandle);

	protected native int jniStopPlay(long playerHandle);

	protected native byte[] jniCapturePicture(long playerHandle);

	protected native int jniGetBufferLength(long playerHandle);

	protected native int jniGetVideoWidth(long playerHandle);

	protected native int jniGetVideoHeight(long playerHandle);
	
	protected native boolean jniSetVideoRenderMode(long playerHandle,
			boolean witchPanormaType);

	/*
	 * 设置解码KEY
	 */

	protected native int jniSetDecryptKey(long playerHandle, String key);
	/*
	 * 设置是否需要渲染画面
	 */

	protected native boolean jniSetCustomRenderPictrue(long playerHandle,
			boolean enable);
	/*
	 * 显示一张原始图片和像素
	 */

	protected native boolean jniDisplayOnePicture(long playerHandle,
			int mediaType, int windex, int rindex);

	protected native int jniDestroyUIVIew(long playerHandle);

	protected native void jniSurfaceCreateRenderOnePicture(long playerHandle);
}

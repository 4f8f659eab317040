/*
 * Wraps a LivePlayer and adds TextureView display: as the view's SurfaceTextureListener, it wraps
 * each SurfaceTexture it gets in a Surface and passes that, with its size, to the player,
 * releasing the earlier wrapper. All other methods forward to the wrapped player, and onDestroy
 * stops playback before destroying it.
 */
package tv.garvoza.live.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

public class LivePlayerPro implements TextureView.SurfaceTextureListener {
	private static final String TAG = "LivePlayerPro";
	private TextureView mTextureView;
	private SurfaceTexture mSurfaceTexture;
	private Surface mSurface;
	private LivePlayer mLivePlayer = null;

	public LivePlayerPro(Context context, boolean enalbeHwEncode) {
		mLivePlayer = new LivePlayer(context, enalbeHwEncode);
	}

	/**
	 * 设置内容显示的TextureView，可调用多次,replace之前的内容
	 * 
	 * @param view
	 */
	public void setTextureView(TextureView view) {
		// A different view or null detaches the old view's listener and drops its Surface first;
		// passing the same view again only registers this listener again.
		if (view == null || mTextureView != view) {
			if (mTextureView != null) {
				mTextureView.setSurfaceTextureListener(null);
				onSurfaceTextureDestroyed(null);
			}
		}

		if (view != null) {
			mTextureView = view;
			mTextureView.setSurfaceTextureListener(this);

		}

	}

	/**
	 * A null or different texture releases and clears the current Surface. A new Surface then
	 * wraps the given texture and goes to the player; when the texture is the same, as on a resize
	 * from 1080x1920 to 1920x1080, the earlier wrapper is released only after the player has
	 * switched to the new one.
	 */
	protected void updateSurfaceTexture(SurfaceTexture surfaceTexture,
			int w,int h) {
		Log.v(TAG, "");
		if (surfaceTexture == null || surfaceTexture != mSurfaceTexture) {
			destroyJNIUIView();
			if (mSurface != null) {
				mSurface.release();
			}

			mSurfaceTexture = null;
			mSurface = null;
		}

		if (surfaceTexture != null) {
			Surface oldSurface = mSurface;
			mSurface = new Surface(surfaceTexture);
			mSurfaceTexture = surfaceTexture;
			setTextrueViewSurface(mSurface, w,h);
			if (oldSurface != null) {
				oldSurface.release();
			}
		}
	}

	/**
	 * Empty here; it runs before the old Surface is released, and being protected it can be
	 * overridden.
	 */
	protected void destroyJNIUIView() {

	}

	/**
	 * Both availability and size changes rebuild the Surface through updateSurfaceTexture.
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		updateSurfaceTexture(surface,width,height);
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		updateSurfaceTexture(surface,width,height);
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning true tells TextureView to release the SurfaceTexture itself; the wrapping
		// Surface is released here.
		updateSurfaceTexture(null,0,0);
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
	
	public void setTextrueViewSurface(Surface surface, int w, int h) {
		mLivePlayer.setTextrueViewSurface(surface, w, h);
	}

	public void setUIVIew(SurfaceView surfaceview) {
		mLivePlayer.setUIVIew(surfaceview);
	}

	public void setBufferTime(int second) {
		mLivePlayer.setBufferTime(second);
	}

	public void setMaxBufferTime(int second) {
		mLivePlayer.setMaxBufferTime(second);
	}

	public void updatePlayUrl(String url) {
		mLivePlayer.startPlay(url);
	}

	public void startPlay(String url) {
		mLivePlayer.startPlay(url);
	}
	public void setLogLevel(int loglevel) {
		mLivePlayer.setLogLevel(loglevel);
	}

	public void stopPlay() {
		mLivePlayer.stopPlay();
	}

	public void setEnableAudio(boolean flag) {
		mLivePlayer.setEnableAudio(flag);
	}

	public void setEnableVideo(boolean flag) {
		mLivePlayer.setEnableVideo(flag);
	}

	public void onDestroy() {
		// Playback is stopped before the native player is uninitialized.
		mLivePlayer.stopPlay();
		mLivePlayer.onDestroy();
	}

	public boolean capturePicture(String outputFile) {
		return mLivePlayer.capturePicture(outputFile);
	}

	public int getBufferLength() {
		return mLivePlayer.getBufferLength();
	}

	public boolean isStart() {
		return mLivePlayer.isStart();
	}

	public int getCurrentEventId() {
		return mLivePlayer.getCurrentEventId();
	}

	public void setDelegate(LivePlayer.LivePlayerDelegate delegate) {
		mLivePlayer.setDelegate(delegate);
	}

	public void setIsMediaDataPutOut(boolean enable) {
		mLivePlayer.setIsMediaDataPutOut(enable);
	}

	public void setVideoInfoDelegate(LivePlayer.LiveVideoInfoDelegate delegate) {
		mLivePlayer.setVideoInfoDelegate(delegate);
	}

	public void setPanoramaUIVIew(Surface surface) {
		mLivePlayer.setPanoramaUIVIew(surface);
	}

	/*
	 * 设置解码KEY
	 */

	public int setDecryptKey(String key) {
		return mLivePlayer.setDecryptKey(key);
	}
	/*
	 * 是否关闭画面渲染
	 */
	
	public boolean setCustomRenderPictrue(boolean enable) {
		return mLivePlayer.setCustomRenderPictrue(enable);
	}
	
	/*
	 * 显示一张原始图片和像素
	 */
	public boolean displayOnePicture(int mediaType, int windex, int rindex) {
		return mLivePlayer.displayOnePicture(mediaType, windex, rindex);
	}

}

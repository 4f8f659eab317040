package evmetia.veenginev4.session;

import android.graphics.Bitmap;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MPlayerStatus;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veenginev4.scene.MScene;
import evmetia.veenginev4.stream.MStream;

/**
 * Plays a bound MStream. A MContext and a MDisplayContext instance are necessary to
 * initialize the player.
 */
public class MPlayerSession {
	/**
	 * The skip flags are distinct bits, so they can be combined with OR. For example,
	 * SNAPSHOT_SKIP_TEXT | SNAPSHOT_SKIP_DRAWING = 3.
	 */
	public static final int SNAPSHOT_SKIP_NONE = 0;
	public static final int SNAPSHOT_SKIP_TEXT = 1;
	public static final int SNAPSHOT_SKIP_DRAWING = 2;
	public static final int SNAPSHOT_SKIP_VIDEOFRAME = 4;
	public static final int SNAPSHOT_SKIP_MO_TEXT = 8;
	
	/**
	 * Player prop keys start above 0x8000, at 0x8001 to 0x8004, so they do not coincide with the
	 * MContext prop keys (1 to 39).
	 */
	private static final int PROP_BASE				= 0x00008000;
	
	public static final int PROP_RANGE				= PROP_BASE + 1;	// Seek范围
	public static final int PROP_SEEK_DIR			= PROP_BASE + 2;		// Seek方向
	public static final int PROP_VOLUME				= PROP_BASE + 3;		// 音量
	public static final int PROP_DISABLE_SRC_AUDIO	= PROP_BASE + 4;

	/**
	 * These values are accepted by StartTimedEffect.
	 */
	public static final int TIMED_EFFECT_TYPE_NONE = 0;
	public static final int TIMED_EFFECT_TYPE_REPEAT = 1;
	public static final int TIMED_EFFECT_TYPE_SLOWMOTION = 2;
	
	private long mHandle = 0L;
	private long mJNIGlobalRef_PlayerStatusListener = 0L;
	
	/**
	 * Initializes the player.
	 * @param mContext must not be null.
	 * @param displayContext must not be null.
	 * @param listener
	 * @throws Exception
	 */
	public void init(MContext mContext, MDisplayContext displayContext, ISessionStatusListener listener) throws Exception {
		// Re-initializing without unInit would lose the existing native player, so it is refused.
		if (0L != mHandle) {
			throw new MRepeatInitException();
		}
		if (null == mContext || null == displayContext) {
			throw new MParamInvalidException();
		}
		mHandle = nativeCreate(mContext, displayContext, listener);
		if (0L == mHandle) {
			throw new MInitException();
		}
	}

	/**
	 * Free resources occupied.
	 */
	public void unInit() {
		// The nativeDestroy result is ignored and the handle is always cleared, unlike
		// MContext.unInit. Repeated calls are no-ops.
		if (0L != mHandle) {
			nativeDestroy(mHandle);
			mHandle = 0L;
		}
	}
	
	/**
	 * Sets and binds the source of stream to be rendered to MEngine.
	 * @param pStream A prepared Stream instance, must not be null.
	 * @param type decides the action of binding stream.
	 * @param at passed to the engine together with the stream.
	 * @see #getStatus()
	 * @throws Exception
	 */
	public void bindStream(MStream pStream, int type, boolean at) throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		if (null == pStream) {
			throw new MParamInvalidException();
		}
		int err = nativeBindStream(mHandle, pStream, type, at);
		if (0 != err) {
			throw new MProcessException(err);
		}
	}
	
	/**
	 * Unbind stream from MEngine. 
	 * @throws Exception
	 */
	public void unbindStream() throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		int err = nativeUnbindStream(mHandle);
		if (0 != err) {
			throw new MProcessException(err);
		}
	}
	
	/**
	 * Begins to play current stream.
	 * @see #pause()
	 * @throws Exception
	 */
	public void play() throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		int err = nativePlay(mHandle);
		if (0 != err) {
			throw new MProcessException(err);
		}
	}
	
	/**
	 * Pauses current stream.
	 * @see #play()
	 * @see evmetia.veenginev4.basicstruct.MPlayerStatus
	 * @throws Exception
	 */
	public void pause() throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		int err = nativePause(mHandle);
		if (0 != err) {
			throw new MProcessException(err);
		}
	}

	/**
	 * Stops current stream.
	 * @see #play()
	 * @see #pause()
	 * @see evmetia.veenginev4.basicstruct.MPlayerStatus
	 * @throws Exception
	 */
	public void stop() throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		int err = nativeStop(mHandle);
		if (0 != err) {
			throw new MProcessException(err);
		}
	}
	
	/**
	 * Seeks current stream to specified time(ms).
	 * @param ms The specified time(ms)
	 * @param at  If set to true, means accurate seek.
	 * @see #play()
	 * @see #pause()
	 * @see evmetia.veenginev4.basicstruct.MPlayerStatus
	 * @throws Exception
	 */
	public void seekTo(int ms, boolean at) throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		int err = nativeSeekTo(mHandle, ms, at);
		if (0 != err) {
			throw new MProcessException(err);
		}
	}
	
	/**
	 * Suspends the engine context of the player.
	 * @throws Exception
	 */
	public void suspendContext() throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		// The native result is discarded, so a failed suspend raises no exception.
		nativeSuspendContext(mHandle);
	}
	
	/**
	 * Recover bottom resources after called suspendContext()
	 * @param sf Surface which video stream will play on, must not be null.
	 * @throws Exception
	 */
	public void resumeContext(Object sf) throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		// The surface is required. The nativeResumeContext result is ignored, just as in
		// suspendContext.
		if(null == sf)
		{
			throw new MParamInvalidException("ResumeContext: surface param is null!!!");
		}

		nativeResumeContext(mHandle,sf);
	}
	
	/** 
	 * Disables display action. In some cases, the video should be played while not be displayed
	 * on the surface. 
	 * @param disable set to true will disable display action.
	 * @throws Exception
	 */
	public void disableDisplay(boolean disable) throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		int err = nativeDisableDisplay(mHandle, disable);
		if (0 != err) {
			throw new MProcessException(err);
		}
	}
	
	/**
	 * Gets current status of player.
	 * @return Null if the player is not initialized.
	 * @see #play()
	 * @see #pause()
	 * @see #stop()
	 * @see #seekTo(int, boolean)
	 * @see evmetia.veenginev4.basicstruct.MPlayerStatus
	 */
	public Object getStatus() {
		// The return type is Object although nativeGetStatus returns MPlayerStatus. Callers must
		// cast, and null means "not initialized".
		if (0L == mHandle) {
			return null;
		}
		return nativeGetStatus(mHandle);
	}
	
	/**
	 * The refresh methods do nothing silently before init and ignore the native result.
	 */
	public void refreshDisplay() {
		if (0L == mHandle) {
			return;
		}
		nativeRefreshDisplay(mHandle);
	}
	
	public void refreshStream() {
		if (0L == mHandle) {
			return;
		}
		nativeRefreshStream(mHandle);
	}
	
	public void refreshAudio() {
		if (0L == mHandle) {
			return;
		}
		nativeRefreshAudio(mHandle);
	}
	
	public void setProp(int type, Object obj) throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		// Null values are rejected here. getProp, however, also returns null before init, so a
		// null from it is ambiguous.
		if (null == obj) {
			throw new MParamInvalidException();
		}
		int err = nativeSetProp(mHandle, type, obj);
		if (0 != err) {
			throw new MProcessException(err);
		}
	}
	
	public Object getProp(int type) {
		if (0L == mHandle) {
			return null;
		}
		return nativeGetProp(mHandle, type);
	}
	
	public void setPlaybackMode(int type, int playTime) throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		
		int err = nativeSetMode(mHandle, type, playTime);
		if (0 != err) {
			throw new MProcessException(err);
		}
	}

	/**
	 * This method and the effect and montage methods below return the native error code instead of
	 * throwing. Callers must check for non-zero themselves.
	 */
	public int UpdateScene(String sbscene) throws Exception{
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		
		int err = nativeUpdateScene(mHandle, sbscene);
		return err;
	}
	
	public int StartEffect(String str, int index)throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		
		int err = nativeStartEffect(mHandle, str, index);
		return err;		
	}
	
	public int EndEffect(int id)throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		
		int err = nativeEndEffect(mHandle, id);
		return err;		
	}
	
	public int RemoveEffect(int id)throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		
		int err = nativeRemoveEffect(mHandle, id);
		return err;				
	}
	
	public int StartTimedEffect(int type) throws Exception{
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		
		int err = nativeStartTimedEffect(mHandle, type);
		return err;				
	}
	
	public Bitmap SnapShot()throws Exception{
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		
		Bitmap err = nativeSnapShot(mHandle);
		return err;				
	}

	public int MontageStart(MScene.Montage_ShowType id, int y) throws Exception{
		if (0L == mHandle) {
			throw new MNotInitException();
		}

		// The enum's ordinal is what reaches the engine, so reordering Montage_ShowType constants
		// changes the value sent. A null id throws NullPointerException.
		return nativeMontageStart(mHandle, id.ordinal(), y);		
	}
	
	public int MontageEnd(int id) throws Exception{
		if (0L == mHandle) {
			throw new MNotInitException();
		}

		return nativeMontageEnd(mHandle, id);		
	}	

	public int MontageRemove(int id) throws Exception{
		if (0L == mHandle) {
			throw new MNotInitException();
		}

		return nativeMontageRemove(mHandle, id);		
	}	

	private native long nativeCreate(MContext mvContext, MDisplayContext displayCtx, ISessionStatusListener listener);
	private native int nativeDestroy(long handle);
	private native int nativeBindStream(long handle, MStream pStream, int type, boolean at);
	private native int nativeUnbindStream(long handle);
	private native int nativePlay(long handle);
	private native int nativePause(long handle);
	private native int nativeStop(long handle);
	private native int nativeSuspendContext(long handle);
	private native int nativeResumeContext(long handle, Object sf);
	private native int nativeSeekTo(long handle, int ms, boolean at);
	private native boolean nativeIsSeekable(long handle, int ms);
	private native int nativeDisableDisplay(long handle, boolean disable);
	private native MPlayerStatus nativeGetStatus(long handle);
	private native int nativeRefreshDisplay(long handle);
	private native int nativeRefreshStream(long handle);
	private native int nativeRefreshAudio(long handle);
	private native int nativeSetProp(long handle, int type, Object obj);
	private native int nativeSetMode(long handle, int type, int playTime);
	private native Object nativeGetProp(long handle, int type);
	
	private native int nativeUpdateScene(long handle, String sbscene);
	private native int nativeStartEffect(long handle, String str, int index);
	private native int nativeEndEffect(long handle, int id);
	private native int nativeRemoveEffect(long handle, int id);
	private native int nativeStartTimedEffect(long handle, int type);
	private native Bitmap nativeSnapShot(long handle);
	private native int nativeMontageStart(long handle, int id, int y);
	private native int nativeMontageEnd(long handle, int id);
	private native int nativeMontageRemove(long handle, int id);

}

/*
 * Wraps a native clip object behind a long handle that init creates and unInit frees. A clip holds
 * a main scene, video frames (scenes) and audio frames, each addressed by a where argument and a
 * frame index. It also holds clip-level and per-group audio gain, audio track fades and byte-array
 * properties. Each public method forwards to a native call with the handle. Methods that throw on
 * a zero handle need init first, while most query methods return 0 or null instead. In the void
 * methods a nonzero native status becomes MProcessException, but setAudioTrackFade,
 * removeAudioTrackFade, setProperty and getProperty return the status.
 */
package evmetia.veenginev4.clip;

import evmetia.veenginev4.audioframe.MAudioFrame;
import evmetia.veenginev4.basicstruct.MFade;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veenginev4.scene.MScene;

public class MClip {
	
	/**
	 * init only ever creates CLIP_TYPE_SCENE; getClipType reports whatever type the native clip
	 * holds.
	 */
	public static final int CLIP_TYPE_SCENE = 1;
	public static final int CLIP_TYPE_STORYBOARD_DATA = 3;
	public static final int CLIP_TYPE_COVER = 4;
	public static final int CLIP_TYPE_BACKCOVER = 5;
	/**
	 * Returned by getClipType when no native clip exists.
	 */
	private static final int CLIP_TYPE_UNKNOWN = 0;
	
	/**
	 * Property ids for setProperty and getProperty are offsets from this base, so
	 * CLIP_PROP_USERDATA is 0x2000 + 1 = 0x2001.
	 */
	private static final int CLIP_PROP_BASE = 0x00002000;
	public static final int CLIP_PROP_USERDATA = CLIP_PROP_BASE + 1;
	
	/**
	 * Native clip handle: 0 means none has been created, or it was destroyed. Every method except
	 * setProperty and getProperty tests it before calling native code.
	 */
	private long mHandle = 0;
	
	public MClip() {
		
	}
	
	/**
	 * A second call without unInit throws MRepeatInitException, and a 0 handle from native code
	 * means creation failed.
	 */
	public void init() throws Exception {
		if(0 != mHandle) {
			throw new MRepeatInitException();
		}
		
		mHandle = nativeCreate(CLIP_TYPE_SCENE);
		if(0 == mHandle) {
			throw new MInitException();
		}
	}
	
	/**
	 * Does nothing if never initialised. Sources in the main scene are deleted before the native
	 * clip is destroyed. The handle is cleared only after a 0 status, so on failure the clip stays
	 * live and unInit can be called again.
	 */
	public void unInit() throws Exception {
		if(0 == mHandle) {
			return;
		}
		
		MScene scene = getMainScene();
		if(null != scene) {
			scene.deleteAllSources();
		}
		
		int result = nativeDestroy(mHandle);
		if (0 != result) {
			throw new MProcessException(result);
		}
		
		mHandle = 0;
	}
	
	public void setMainScene(MScene scene) throws Exception {
		if(0 == mHandle) {
			throw new MNotInitException();
		}
		
		if(null == scene) {
			throw new MParamInvalidException();
		}
		
		int result = nativeSetMainScene(mHandle, scene);
		if(0 != result) {
			throw new MProcessException(result);
		}
	}
	
	/**
	 * The only getter here that throws on a zero handle: throw null raises a NullPointerException.
	 * unInit calls it only after its own handle check.
	 */
	public MScene getMainScene() {
		if(0 == mHandle) {
			throw null;
		}
		
		return nativeGetMainScene(mHandle);	
	}
	
	/**
	 * scene must be non-null; where and videoFrameIndex go to native code as given.
	 */
	public void insertVideoFrame(int where, MScene scene, int videoFrameIndex) throws Exception {
		if(0 == mHandle) {
			throw new MNotInitException();
		}
		
		if(null == scene) {
			throw new MParamInvalidException();
		}
		
		int result = nativeInsertVideoFrame(mHandle, where, scene, videoFrameIndex);
		if(0 != result) {
			throw new MProcessException(result);
		}
	}
	
	public MScene removeVideoFrame(int where, int videoFrameIndex) {
		if(0 == mHandle) {
			return null;
		}
		
		return nativeRemoveVideoFrame(mHandle, where, videoFrameIndex);
	}
	
	public int getVideoFrameCount(int where) {
		if(0 == mHandle) {
			return 0;
		}
		
		return nativeGetVideoFrameCount(mHandle, where);
	}
	
	public MScene getVideoFrame(int where, int videoFrameIndex) {
		if(0 == mHandle) {
			return null;
		}
		
		return nativeGetVideoFrame(mHandle, where, videoFrameIndex);
	}
	
	/**
	 * Returns 0 when uninitialised, which a caller cannot tell apart from a native result of 0.
	 */
	public int getVideoFrameStartPos(MScene scene) {
		if(0 == mHandle) {
			return 0;
		}
		
		return nativeGetVideoFrameStartPos(mHandle, scene);
	}
	
	/**
	 * duration may be 0 or more, or exactly -1; startPos must be 0 or more. For example, duration
	 * -1 with startPos 0 passes, while duration -2 throws MParamInvalidException before any native
	 * call.
	 */
	public void insertAudioFrame(int where, MAudioFrame audioFrame, int startPos, int duration) throws Exception {
		if(0 == mHandle) {
			throw new MNotInitException();
		}
		
		if(null == audioFrame || startPos < 0) {
			throw new MParamInvalidException();
		}
		
		if(duration < 0 && duration != -1) {
			throw new MParamInvalidException();
		}
		
		int result = nativeInsertAudioFrame(mHandle, where, audioFrame, startPos, duration);
		if(0 != result) {
			throw new MProcessException(result);
		}
	}
	
	public MAudioFrame removeAudioFrame(int where, int audioFrameIndex) {
		if(0 == mHandle) {
			return null;
		}
		
		return nativeRemoveAudioFrame(mHandle, where, audioFrameIndex);
	}
	
	public int getAudioFrameCount(int where) {
		if(0 == mHandle) {
			return 0;
		}
		
		return nativeGetAudioFrameCount(mHandle, where);
	}
	
	public MAudioFrame getAudioFrame(int where, int audioFrameIndex) {
		if(0 == mHandle) {
			return null;
		}
		
		return nativeGetAudioFrame(mHandle, where, audioFrameIndex);
	}
	
	public int getAudioFrameStartPos(MAudioFrame audioFrame) {
		if(0 == mHandle) {
			return 0;
		}
		
		return nativeGetAudioFrameStartPos(mHandle, audioFrame);
	}
	
	public int getClipType() {
		if (0 == mHandle) {
			return CLIP_TYPE_UNKNOWN;
		}
		
		return nativeGetClipType(mHandle);
	}
	
	public int getDuration() {
		if (0 == mHandle)
		{
	        return 0;
		}
		
		return nativeGetClipDuration(mHandle);
	}
	
	/**
	 * Allocates a new MPositionRange on each call and lets native code fill it in place, so each
	 * caller gets its own object.
	 */
	public MPositionRange getRange() throws Exception {
		if (0 == mHandle) {
			throw new MNotInitException();
		}
		
		MPositionRange range = new MPositionRange();
		nativeGetRange(mHandle, range);
		
		return range;
	}
	
	public void setClipAudioDB(int dB) throws Exception {
		if (0 == mHandle) {
			throw new MNotInitException();
		}
		
		int result = nativeSetClipAudioDB(mHandle, dB);
		if(0 != result) {
			throw new MProcessException(result);
		}
	}
	
	/**
	 * The native int is widened to long; 0 before init.
	 */
	public long getClipAudioDB() {
		if (0 == mHandle) 
		{
            return 0;
		}
		
		return nativeGetClipAudioDB(mHandle);
	}
	
	/**
	 * group picks the audio group and is passed to native code as given.
	 */
	public void setAudioGroupDB(int group, int dB) throws Exception {
		if (0 == mHandle) {
			throw new MNotInitException();
		}
		
		int result = nativeSetAudioGroupDB(mHandle, group, dB);
		if(0 != result) {
			throw new MProcessException(result);
		}
	}
	
	public long getAudioGroupDB(int group) {
		if (0 == mHandle) 
		{
		    return 0;
		}
		 
		return nativeGetAudioGroupDB(mHandle, group);
	}
	
	/**
	 * Returns the native status instead of throwing, so callers must test it for 0.
	 */
	public int setAudioTrackFade(int type, MPositionRange effectRange, MFade fade) throws Exception {
		if(0 == mHandle) {
			throw new MNotInitException();
		}
		
		return nativeSetAudioTrackFade(mHandle, type, effectRange, fade);
	}
	
	public int removeAudioTrackFade(int type) throws Exception {
		if(0 == mHandle) {
			throw new MNotInitException();
		}
		
		return nativeRemoveAudioTrackFade(mHandle, type);
	}
	
	public int setProperty(int prop, byte[] value) {
		return nativeSetProperty(mHandle, prop, value);
	}
	
	public int getProperty(int prop, byte[] value, int[] valueSize) {
		return nativeGetProperty(mHandle, prop, value, valueSize);
	}
	
	/**
	 * Each native method after nativeCreate takes the handle as ptr, and its index parameter
	 * receives the public method's where argument.
	 */
	private native long nativeCreate(int iClipType);
	
	private native int nativeDestroy(long ptr);
	
	private native int nativeSetMainScene(long ptr, MScene scene);
	
	private native MScene nativeGetMainScene(long ptr);
	
	private native int nativeInsertVideoFrame(long ptr, int index, MScene scene, int videoFrameIndex);
	
	private native MScene nativeRemoveVideoFrame(long ptr, int index, int videoFrameIndex);
	
	private native int nativeGetVideoFrameCount(long ptr, int index);
	
	private native MScene nativeGetVideoFrame(long ptr, int index, int videoFrameIndex);
	
	private native int nativeGetVideoFrameStartPos(long ptr, MScene scene);
	
	private native int nativeInsertAudioFrame(long ptr, int index, MAudioFrame audioFrame, int startPos, int duration);
	
	private native MAudioFrame nativeRemoveAudioFrame(long ptr, int index, int audioFrameIndex);
	
	private native int nativeGetAudioFrameCount(long ptr, int index);
	
	private native MAudioFrame nativeGetAudioFrame(long ptr, int index, int audioFrameIndex);
	
	private native int nativeGetAudioFrameStartPos(long ptr, MAudioFrame audioFrame);
	
	private native int nativeMoveAudioFrame(long ptr, int index, int originIndex, int destinationIndex);
	
	private native int nativeGetClipType(long ptr);
	
	private native int nativeGetClipDuration(long ptr);
	
	private native int nativeGetRange(long ptr, MPositionRange range);
	
	private native int nativeSetClipAudioDB(long ptr, int nDB);
	
	private native int nativeGetClipAudioDB(long ptr);
	
	private native int nativeSetAudioGroupDB(long ptr, int nType, int nDB);
	
	private native int nativeGetAudioGroupDB(long ptr, int nGroupType);
	
	private native int nativeSetAudioTrackFade(long ptr, int nType, MPositionRange pEffectRange, MFade pFade);
	
	private native int nativeRemoveAudioTrackFade(long ptr, int nType);
	
	private native int nativeSetProperty(long ptr, int nProp, byte[] byData);
	
	private native int nativeGetProperty(long ptr, int nProp, byte[] pData, int[] pDataSize);

}

/*
 * Wraps a native scene object through a long handle: init creates it, unInit destroys it, and
 * every other method passes the handle to its native counterpart. A handle of 0 means not created.
 * Many methods then throw MNotInitException, while counts and getters return 0, -1 or null. Native
 * status codes are handled per method: some throw MProcessException on any nonzero value, some
 * only on negative values, and the rest return the code to the caller.
 */
package evmetia.veenginev4.scene;

import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veenginev4.mediasrc.MMediaSrc;
import evmetia.veutils.MRect;

public class MScene {
	/**
	 * MSceneData stores this value by its ordinal.
	 */
	public enum Montage_ShowType {
		Montage_ShowMe,
		Montage_ShowOtherSide
	}
	public static final int TYPE_UNKNOWN	= 0;
	public static final int TYPE_MAIN 		= 1;
	public static final int TYPE_COVER 		= 2;
	public static final int TYPE_TRANSITION = 3;
	public static final int TYPE_TEXTFRAME	= 4;
	public static final int TYPE_VIDOEFRAME	= 6;
	public static final int TYPE_DRAWING	= 7;

	/**
	 * 0 before init and after a successful unInit.
	 */
	private long mHandle = 0;

	private native long nativeCreate();
	private native int nativeDestroy(long handle);	
	private native int nativeGetSceneType(long handle);
	private native int nativeSetSource(long handle, int polyIndex, MMediaSrc mediaSrc);
	private native int nativeSetSource2(long handle, int polyIndex, MMediaSrc mediaSrc1, MRect rect1, MMediaSrc mediaSrc2, MRect rect2);
	private native MMediaSrc nativeGetSource(long handle, int polyIndex);
	private native int nativeDeleteSource(long handle, int polyIndex);
	private native int nativeGetSourceCount(long handle);
	private native int nativeSetDuration(long handle, int duration);
	private native int nativeGetDuration(long handle);
	private native int nativeAddEffect(long handle, MEffect effect, int trackId, int startTime, int duration);
	private native int nativeEnableEffect(long handle, int effectType, int trackId, boolean enable);
	private native int nativeRemoveEffect(long handle, int trackId);
	private native int nativeRemoveTimedEffect(long handle);
	private native int nativeGetEffectCount(long handle);
	private native int nativeSetScenePath(long handle, String scenePath);
	private native int nativeSetScenePath2(long handle, String scenePath, boolean isForShowMe, boolean isForRevert);
	private native int nativeSetCoverPath(long handle, String coverPath);
	private native int nativeSetLyrics(long handle, int trackId, int[] timeStamp, String[] lyrics);
	private native int nativeShowLyrics(long handle, boolean isShow);
	private native int nativeSetFilterOpacity(long handle, float opacity);

	private native int nativeLoadSceneData(long handle, MSceneData mSceneData);
	private native MSceneData nativeExportSceneData(long handle);
	private native int nativeSetSceneMode(long handle, int mode);
	private native MSceneData.MNormalEffectData nativeGetCurrentEffect(long handle, int trackId);
	private native MSceneData.MMontageData nativeGetCurrentMontage(long handle, int trackId);
	private native int nativeSetTimeReverse(long handle, boolean reverse);
	private native int nativeSetFaceUModels(long handle, String faceInfo, long[] faceBeautyModels);
	
	/**
	 * Throws on a second call while the handle is live. If native creation returns 0, the handle
	 * stays 0 and the call throws.
	 */
	public void init() throws Exception {
		if (0 != mHandle) {
			throw new MRepeatInitException();
		}
		mHandle = nativeCreate();
		if (0 == mHandle) {
			throw new MInitException();
		}
	}

	/**
	 * Deletes from the last index down and rereads the count after each delete, so the index stays
	 * in range. An exception is printed and stops the loop, leaving the remaining sources. An
	 * uninitialized scene counts 0 and does nothing.
	 */
	public void deleteAllSources() {
		try {
			int count = getSourceCount();
			while (count > 0) {
				this.deleteSource(count - 1);
				count = getSourceCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Does nothing before init. On a nonzero destroy code it throws and keeps the handle, so the
	 * call can be repeated.
	 */
	public void unInit() throws Exception {
		if (0 == mHandle) {
			return;
		}
		int tmp = nativeDestroy(mHandle);
		if (0 != tmp) {
			throw new MProcessException(tmp);
		}
		mHandle = 0;
	}

	public int getSceneType() throws MNotInitException {
		if (0 == mHandle) {
			throw new MNotInitException();
		}
		int tmp = nativeGetSceneType(mHandle);
		return tmp;
	}

	/**
	 * Equality follows the native handle, so two scenes that are both uninitialized, with handle
	 * 0, compare equal.
	 */
	@Override
	public boolean equals(Object scene) {
		if (scene instanceof MScene) {
			return (mHandle == ((MScene)scene).mHandle);			
		}
		return false;
	}

	/**
	 * Folds the 64-bit handle by xoring its halves, consistent with equals; handle 0x100000002
	 * gives 1 ^ 2 = 3.
	 */
	@Override
	public int hashCode() {
		return (int) (mHandle ^ (mHandle >>> 32));
	}
	
	/**
	 * Returning 0 before init lets deleteAllSources and the index checks treat an uninitialized
	 * scene as empty.
	 */
	public int getSourceCount() {
		if (0 == mHandle) {
			return 0;
		}
		return nativeGetSourceCount(mHandle);
	}
	
	/**
	 * polyIndex is passed on without a range check; any nonzero native code throws.
	 */
	public void setSource(int polyIndex, MMediaSrc mediaSrc) throws Exception {
		if (0 == mHandle) {
			throw new MNotInitException();
		}
		if (null == mediaSrc) {
			throw new MParamInvalidException();
		}
		int tmp = nativeSetSource(mHandle, polyIndex, mediaSrc);
		if (0 != tmp) {
			throw new MProcessException(tmp);
		}
	}
	
	/**
	 * Only the first source is required; the second source and both rects go to native code as
	 * given.
	 */
	public void setSource(int polyIndex, MMediaSrc mediaSrc1, MRect rect1, MMediaSrc mediaSrc2, MRect rect2) throws Exception {
		if (0 == mHandle) {
			throw new MNotInitException();
		}
		if (null == mediaSrc1) {
			throw new MParamInvalidException();
		}
		int tmp = nativeSetSource2(mHandle, polyIndex, mediaSrc1, rect1, mediaSrc2, rect2);
		if (0 != tmp) {
			throw new MProcessException(tmp);
		}
	}
	
	/**
	 * Valid indexes run from 0 to count-1. With 3 sources, index 3 returns null, as does every
	 * index when the scene is empty.
	 */
	public MMediaSrc getSource(int index) {
		if (0 == mHandle) {
			return null;
		}
		if (index < 0 || index > getSourceCount() - 1) {
			return null;
		}
		MMediaSrc mediaSrc = nativeGetSource(mHandle, index);
		return mediaSrc;
	}
	
	/**
	 * Uses the same range as getSource, but throws instead of returning null.
	 */
	public void deleteSource(int polyIndex) throws Exception {
		if (0 == mHandle) {
			throw new MNotInitException();
		}
		if (polyIndex < 0 || polyIndex > getSourceCount() - 1) {
			throw new MParamInvalidException();
		}
		int tmp = nativeDeleteSource(mHandle, polyIndex);
		if (0 != tmp) {
			throw new MProcessException(tmp);
		}
	}
	
	/**
	 * Zero is accepted; only negative durations are rejected.
	 */
	public void setDuration(int duration) throws Exception {
		if (0 == mHandle) {
			throw new MNotInitException();
		}
		if (duration < 0) {
			throw new MParamInvalidException();
		}
		int tmp = nativeSetDuration(mHandle, duration);
		if (0 != tmp) {
			throw new MProcessException(tmp);
		}
	}
	
	public int getDuration() {
		if (0 == mHandle) {
			return -1;
		}
		int tmp = nativeGetDuration(mHandle);
		return tmp;
	}
	
	/**
	 * Sends each param's native instance value. A null array goes as an empty array, not as null.
	 */
	private int setFaceUModels(String faceInfo, FaceUModelParam[] params) {
		if (0 == mHandle) {
			return -1;
		}
		long[] models = null;
		if (params != null) {
			models = new long[params.length];
			for (int i = 0; i < params.length; i++) {
				models[i] = params[i].getInstance();
			}
		} else {
			models = new long[0];
		}
		return nativeSetFaceUModels(mHandle, faceInfo, models);
	}
	
	/**
	 * Returns -1 without a native call when the scene is uninitialized or the effect is null.
	 */
	private int addEffect(MEffect effect, int trackId, int startTime, int duration) {
		if (0 == mHandle || null == effect) {
			return -1;
		}
		int tmp = nativeAddEffect(mHandle, effect, trackId, startTime, duration);
		return tmp;
	}
	
	/**
	 * Native ids: slender face 1, beauty 2, and 0 for any other type.
	 */
	private int enableEffect(MEffect.EffectType effectType, int trackId, boolean enable) {
		if (0 == mHandle) {
			return -1;
		}
		int effectTypeId = 0;
		switch (effectType) {
		case EF_SLENDER_FACE:
			effectTypeId = 1;
			break;
		case EF_BEAUTY:
			effectTypeId = 2;
			break;
		default:
			effectTypeId = 0;
			break;
		}	
		int tmp = nativeEnableEffect(mHandle, effectTypeId, trackId, enable);
		return tmp;
	}
	
	private int removeEffect(int trackId) {
		if (0 == mHandle) {
			return -1;
		}
		int tmp = nativeRemoveEffect(mHandle, trackId);
		return tmp;
	}
	
	private int removeTimeEffect() {
		if (0 == mHandle) {
			return -1;
		}
		int tmp = nativeRemoveTimedEffect(mHandle);
		return tmp;
	}
	
	public int getEffectCount() {
		if (0 == mHandle) {
			return 0;
		}
		return nativeGetEffectCount(mHandle);
	}
	
	/**
	 * The path, cover and lyric setters return the native code to the caller instead of throwing
	 * on it.
	 */
	private int SetScenePath(String scenePath) throws MNotInitException {
		if (0 == mHandle) {
			throw new MNotInitException();
		}
		return nativeSetScenePath(mHandle, scenePath);
	}
	
	public int SetScenePath(String scenePath, boolean isForShowMe, boolean isForRevert) throws MNotInitException {
		if (0 == mHandle) {
			throw new MNotInitException();
		}
		return nativeSetScenePath2(mHandle, scenePath, isForShowMe, isForRevert);
	}
	
	public int SetCoverPath(String coverPath) throws MNotInitException {
		if (0 == mHandle) {
			throw new MNotInitException();
		}
		return nativeSetCoverPath(mHandle, coverPath);
	}
	
	public int SetLyrics(int trId, int[] timeStamp, String[] lyrics) throws MNotInitException {
		if (0 == mHandle) {
			throw new MNotInitException();
		}
		return nativeSetLyrics(mHandle, trId, timeStamp, lyrics);
	}
	
	public int ShowLyrics(boolean isShow) throws MNotInitException {
		if (0 == mHandle) {
			throw new MNotInitException();
		}
		return nativeShowLyrics(mHandle, isShow);
	}
	
	/**
	 * Accepts 0.0 through 1.0 inclusive, so 1.5 throws. Negative native codes throw; zero or
	 * positive codes are returned.
	 */
	public int setFilterOpacity(float opacity) throws Exception {
		if (0 == mHandle) {
			throw new MNotInitException();
		}
		if (opacity > 1.0f || opacity < 0.0f) {
			throw new MParamInvalidException();
		}
		int tmp = nativeSetFilterOpacity(mHandle, opacity);
		if (tmp < 0) {
			throw new MProcessException(tmp);
		}
		return tmp;
	}
	
	/**
	 * Follows the same negative-code rule as setFilterOpacity.
	 */
	public int loadSceneData(MSceneData sceneData) throws Exception {
		if (0 == mHandle) {
			throw new MNotInitException();
		}
		if (null == sceneData) {
			throw new MParamInvalidException();
		}
		int tmp = nativeLoadSceneData(mHandle, sceneData);
		if (tmp < 0) {
			throw new MProcessException(tmp);
		}
		return tmp;
	}
	
	/**
	 * 导出当前scene的配置信息
	 * @return 当前scene的配置信息
	 * @throws Exception
	 */
	public MSceneData exportSceneData() throws Exception {
		if (0 == mHandle) {
			throw new MNotInitException();
		}
		MSceneData tmp = nativeExportSceneData(mHandle);
		return tmp;
	}
	
	/**
	 * 设置Scene的模式。
	 * @param mode 需要设置的模式
	 * @throws Exception
	 */
	public int setSceneMode(SCENE_MODE mode) throws Exception {
		if (0 == mHandle) {
			throw new MNotInitException();
		}
		// The mode goes to native code as its ordinal: NORMAL 0, MONTAGE_EDIT 1, MONTAGE_PREVIEW
		// 2.
		return nativeSetSceneMode(mHandle, mode.ordinal());
	}
	
	public MSceneData.MNormalEffectData getCurrentEffect(int trackId) throws Exception {
		if (0 == mHandle) {
			throw new MNotInitException();
		}
		return nativeGetCurrentEffect(mHandle, trackId);
	}
	
	public MSceneData.MMontageData getCurrentMontage(int trackId) throws Exception {
		if (0 == mHandle) {
			throw new MNotInitException();
		}
		return nativeGetCurrentMontage(mHandle, trackId);
	}
	
	public int setTimeReverse(boolean isReverse) throws Exception {
		if (0 == mHandle) {
			throw new MNotInitException();
		}
		
		return nativeSetTimeReverse(mHandle, isReverse);
	}

	
	/**
	 * Scene的模式
	 */
		public enum SCENE_MODE {
			/**
			 * Declaration order fixes the ordinals used by setSceneMode and by MSceneData.
			 */
			SCENE_MODE_NORMAL,
			SCENE_MODE_MONTAGE_EDIT,
			SCENE_MODE_MONTAGE_PREVIEW
		}
}

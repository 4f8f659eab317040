package evmetia.veenginev4.session;

import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;

/**
 * This class is used for holding a series of MClip instances in a storyboard session.
 */
public class MStoryboardSession {
	
	private long mHandle = 0L;
	@SuppressWarnings("unused")
	private long mJNIGlobalRef_ApplyThemeListener = 0L;
	@SuppressWarnings("unused")
	private long mJNIGlobalRef_LoadProjectListener = 0L;
	@SuppressWarnings("unused")
	private long mJNIGlobalRef_SaveProjectListener = 0L;
	
	private native long nativeCreate(MContext mvContext, ISessionStatusListener listener);
	private native int nativeDestroy(long handle);
	private native int nativeInsertClip(long handle, MClip pClip, int index, boolean accur);
	private native int nativeRemoveClip(long handle, MClip pClip);
	private native int nativeGetClipCount(long handle);
	private native int nativeMoveClip(long handle, int from, int to);
	private native int nativeGetClipStartPos(long handle, MClip pClip);
	private native MClip nativeGetClip(long handle, int index);
	private native int nativeGetDuration(long handle);
	private native MClip nativeGetDataClip(long handle);

	/**
	 * Initializes this storyboard session.
	 * @param engineContext must not be null.
	 * @param listener
	 * @throws Exception
	 */
	public void init(MContext engineContext, ISessionStatusListener listener) throws Exception {
		if (0L != mHandle) {
			throw new MRepeatInitException();
		}
		if (null == engineContext) {
			throw new MParamInvalidException();
		}
		mHandle = nativeCreate(engineContext, listener);
		if (0L == mHandle) {
			throw new MInitException();
		}
	}

	/**
	 * Removes and uninitializes all clips, then gives up allocated resources.
	 */
	public void unInit() {
		// A clip is always taken from index 0 while the count stays positive, since each removal
		// shifts the rest down. Each clip is removed from the session before its own unInit.
		// Before init, getClipCount returns 0 and the loop is skipped.
		try{
			while (getClipCount() > 0) {
				MClip mClip = getClip(0);
				removeClip(mClip);
				mClip.unInit();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		if (0L != mHandle) {
			nativeDestroy(mHandle);
			mHandle = 0L;
		}
	}
	
	/**
	 * Inserts a MClip instance in specified position into this storyboard session.
	 * @param pClip Should be prepared before user call this function
	 * @param index The specified position.
	 * @param at Whether to use accurate seek.
	 * @see evmetia.veenginev4.clip.MClip
	 * @see #removeClip(MClip)
	 * @see #getClip(int)
	 * @see #getDuration()
	 * @see #getClipCount()
	 * @see #getClipStartPos(MClip)
	 * @throws Exception
	 */
	public void insertClip(MClip pClip, int index, boolean at) throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		if (null == pClip) {
			throw new MParamInvalidException();
		}
		
		// only clip types 1, 4 and 5 are accepted
		int clipType = pClip.getClipType();
		// removeClip and getClipStartPos repeat this type set; changing it here without them makes
		// inserted clips unremovable or unlocatable.
		if ((1 != clipType) && (4 != clipType) && (5 != clipType)) {
			throw new MParamInvalidException();
		}
		int err = nativeInsertClip(mHandle, pClip, index, at);
		if (0 != err) {
			throw new MProcessException(err);
		}
	}
	
	/**
	 * Removes a MClip instance from storyboard session.
	 * @param pClip
	 * @see evmetia.veenginev4.clip.MClip
	 * @see #insertClip(MClip, int, boolean)
	 * @see #getClip(int)
	 * @throws Exception
	 */
	public void removeClip(MClip pClip) throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		if (null == pClip) {
			throw new MParamInvalidException();
		}
		
		// only clip types 1, 4 and 5 are accepted
		int clipType = pClip.getClipType();
		if ((1 != clipType) && (4 != clipType) && (5 != clipType)) {
			throw new MParamInvalidException();
		}
		
		int err = nativeRemoveClip(mHandle, pClip);
		if (0 != err) {
			throw new MProcessException(err);
		}
	}
	
	/**
	 * Gets how many MClip instances in current storyboard session.
	 * @return 0 if the session is not initialized.
	 * @see #insertClip(MClip, int, boolean)
	 * @see #removeClip(MClip)
	 * @see #getClip(int)
	 * @see #getDuration()
	 * @see #getClipStartPos(MClip)
	 * @see evmetia.veenginev4.clip.MClip
	 */
	public int getClipCount() {
		if (0L == mHandle) {
			return 0;
		}
		return nativeGetClipCount(mHandle);
	}
	
	/**
	 * Moves a clip in storyboard session from one location to another.
	 * @param from Original position of specified clip.
	 * @param to Target position of specified clip.
	 * @see #insertClip(MClip, int, boolean)
	 * @throws Exception
	 */
	public void moveClip(int from, int to) throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		
		// from and to are not range-checked in Java. Bad indices surface as MProcessException from
		// the engine.
		int err = nativeMoveClip(mHandle, from, to);
		if (0 != err) {
			throw new MProcessException(err);
		}
	}
	
	/**
	 * Gets the MClip instance at the specified position.
	 * @param index
	 * @return null if the session is not initialized or the index is out of range.
	 * @see #getClipCount()
	 * @see evmetia.veenginev4.clip.MClip
	 * @see #getClipStartPos(MClip)
	 */
	public MClip getClip(int index) {
		if (0L == mHandle) {
			return null;
		}
		
		// Valid indices are 0 to count - 1. For example, with 3 clips only 0, 1 and 2 reach the
		// engine, and with 0 clips every index returns null.
		if (index < 0 || index > getClipCount() - 1) {
			return null;
		}
		
		return nativeGetClip(mHandle, index);
	}
	
	/**
	 * Total duration(ms) of storyboard.
	 * @return 0 if the session is not initialized.
	 * @see #insertClip(MClip, int, boolean)
	 * @see #removeClip(MClip)
	 * @see #getClip(int)
	 * @see evmetia.veenginev4.clip.MClip
	 */
	public int getDuration() {
		if (0L == mHandle) {
			return 0;
		}
		return nativeGetDuration(mHandle);
	}
	
	/**
	 * The start time(ms) of MClip instance in this storyboard session.
	 * @param pClip
	 * @return 0 for clip type 3, else the start position.
	 * @see #insertClip(MClip, int, boolean)
	 * @see #removeClip(MClip)
	 * @see #getClip(int)
	 * @see #getClipCount()
	 * @see evmetia.veenginev4.clip.MClip
	 */
	public int getClipStartPos(MClip pClip) throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		if (null == pClip) {
			throw new MParamInvalidException();
		}
		
		int clipType = pClip.getClipType();
		// Type 3 is answered with 0 without asking the engine, and it is checked before the 1/4/5
		// filter, which would otherwise reject it.
		if(3 == clipType )
		{
			return 0;
		}
		else if ((1 != clipType) && (4 != clipType) && (5 != clipType)) {
			throw new MParamInvalidException();
		}
		
		return nativeGetClipStartPos(mHandle, pClip);
	}
	
	/**
	 * Gets the data clip of storyboard session.
	 * @return null if the session is not initialized.
	 * @see #insertClip(MClip, int, boolean)
	 * @see #removeClip(MClip)
	 * @see #getClip(int)
	 * @see #getClipCount()
	 * @see #getClipStartPos(MClip)
	 * @see evmetia.veenginev4.clip.MClip
	 */
	public MClip getDataClip() {
		if (0L == mHandle) {
			return null;
		}
		return nativeGetDataClip(mHandle);
	}
}

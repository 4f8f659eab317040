/*
 * Holds a native audio clip handle and sets its source file, repeat mode, mix percent, volume
 * adjustment, range and type through keyed native property calls. init must come first: it creates
 * the handle and refuses a second call. unInit destroys the handle and zeroes it, after which init
 * may run again. setSource and setRange throw when there is no handle or native returns nonzero.
 * The integer property setters only print a stack trace. Getters return -1 or null before init.
 */
package evmetia.veenginev4.audioframe;

import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;

// 音频裁剪集合处理类
public class MAudioFrame {
	// 位置范围值，全时间段
	public static final int RANGE_FULL = -1;

	// 循环模式，裁剪的音乐如果小于所需时间段则通过循环的方式进行补齐
	public static final int MODE_REPEAT = 1;
	// 普通模式，裁剪的音乐时间段是多少则表示最终的结果是多少
	public static final int MODE_NORMAL = 0;

	// 外部音频类型：音乐
	public static final int TYPE_MUSIC = 0;
	// 外部音频类型：人声
	public static final int TYPE_RECORD = 1;

	/**
	 * Property keys passed to nativeSetProp and nativeGetProp share the 0x4000 base.
	 */
	private final int PROP_BASE = 0x4000;
	// 循环方式
	private final int PROP_REPEAT_MODE = 0x4001;
	// 混音比例
	private final int PROP_MIXPERCENT = 0x4002;
	// 声音调节
	private final int PROP_ADJUST_DB = 0x4003;
	// 裁剪范围
	private final int PROP_RANGE = 0x4006;
	// 外部音频类型
	private final int PROP_TYPE = 0x4007;

	/**
	 * Zero means the native object has not been created or has already been destroyed.
	 */
	private long mHandle = 0;

	// 构造器
	public MAudioFrame() {

	}

	// 初始化
	public void init() throws Exception {
		if (0L != mHandle) {
			throw new MRepeatInitException();
		}

		mHandle = nativeCreate();
		// 新建出来的句柄为空，抛异常
		if (0L == mHandle) {
			throw new MInitException();
		}
	}

	// 释放
	public void unInit() throws Exception {
		if (0L == mHandle)
			return;

		// On a nonzero result the handle is kept, so unInit can be called again.
		int ret = nativeDestroy(mHandle);
		if (ret != 0) {
			throw new MProcessException(ret);
		}
		mHandle = 0;
	}

	public void setSource(String fileName) throws Exception {
		// 如果句柄为空，则抛未初始化异常
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		// 参数检验
		if (fileName == null || "".equals(fileName.trim())) {
			throw new MParamInvalidException();
		}

		int ret = nativeSetSource(mHandle, fileName);
		if (ret != 0)
			throw new MProcessException(ret);
	}

	public String getSource() {
		if (0L == mHandle)
			return null;
		else
			return nativeGetSource(mHandle);
	}

	public void setRepeatMode(int nRepeatMode) throws Exception {
		setPropertyInteger(PROP_REPEAT_MODE, nRepeatMode);
	}

	public int getRepeatMode() {
		if (0L == mHandle)
			return -1;
		// The cast assumes native code returns an Integer for this key.
		return (Integer) nativeGetProp(mHandle, PROP_REPEAT_MODE);
	}

	public void setDB(int nDB) {
		setPropertyInteger(PROP_ADJUST_DB, nDB);
	}

	public int getDB() {
		if (0L == mHandle)
			return -1;
		return (Integer) nativeGetProp(mHandle, PROP_ADJUST_DB);
	}

	public void setMixPercent(int nMixPercent) throws Exception {
		setPropertyInteger(PROP_MIXPERCENT, nMixPercent);
	}

	public int getMixPercent() {
		return getPropertyInteger(PROP_MIXPERCENT);
	}

	public void setRange(MPositionRange range) throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}

		if (null == range) {
			throw new MParamInvalidException();
		}

		int ret = nativeSetProp(mHandle, PROP_RANGE, range);
		if (ret != 0) {
			throw new MProcessException(ret);
		}
	}

	public MPositionRange getRange() {
		if (0L == mHandle)
			return null;
		return (MPositionRange) nativeGetProp(mHandle, PROP_RANGE);
	}

	// 设置外部音频类型
	public void setType(int nType) {
		setPropertyInteger(PROP_TYPE, nType);
	}

	// 获取外部音频类型
	public int getType() {
		return getPropertyInteger(PROP_TYPE);
	}

	/**
	 * Failures show only as a printed stack trace, so callers such as setDB cannot detect them,
	 * and setRepeatMode and setMixPercent never throw from here.
	 */
	private void setPropertyInteger(int nProp, int nValue) {
		if (0L == mHandle) {
			try {
				throw new MNotInitException();
			} catch (MNotInitException e) {
				e.printStackTrace();
			}
			return;
		}

		int ret = nativeSetProp(mHandle, nProp, nValue);
		if (ret != 0)
			try {
				throw new MProcessException(ret);
			} catch (MProcessException e) {
				e.printStackTrace();
			}
	}

	private int getPropertyInteger(int nProp) {
		if (0L == mHandle)
			return -1;
		return (Integer) nativeGetProp(mHandle, nProp);
	}

	// equals 方法
	@Override
	public boolean equals(Object o) {
		if (o instanceof MAudioFrame) {
			// Frames are equal when they share a handle, so any two uninitialized frames compare
			// equal.
			return mHandle == ((MAudioFrame) o).mHandle;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit handle into 32 bits. For example, 0x100000002 shifted right 32 gives 1;
		// 0x100000002 XOR 1 is 0x100000003, and the int cast keeps 3.
		return (int) (mHandle ^ (mHandle >>> 32));
	}

	private native long nativeCreate();

	private native int nativeDestroy(long handle);

	private native int nativeSetSource(long handle, String source);

	private native String nativeGetSource(long handle);

	private native int nativeSetProp(long handle, int key, Object value);

	private native Object nativeGetProp(long handle, int key);
}

/*
 * Produces thumbnail bitmaps of a storyboard session at given times through a native handle. init
 * rejects a second call and a zero width or height, records the thumbnail size, allocates an int
 * buffer of width × height, and only then creates the native handle; if that handle is 0 the
 * buffer is dropped again. getThumbnail returns null until init succeeds, throws on a non-zero
 * native result, and otherwise builds an ARGB_8888 bitmap from mThumbData. unInit resets both
 * fields only when native destroy returns 0.
 */
package evmetia.veenginev4.veutils;

import android.graphics.Bitmap;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veenginev4.session.MStoryboardSession;

public class MThumbnailMgr {
	/**
	 * 0 means not initialised: init refuses a non-zero value, and getThumbnail returns null on 0.
	 */
	private long mHandle = 0;
	private int mThumbW = 0;
	private int mThumbH = 0;
	
	/**
	 * Public pixel buffer, one int per pixel, allocated in init and used as the bitmap source in
	 * getThumbnail.
	 */
	public int mThumbData[] = null; 
	
	/**
	 * 功能：初始化
	 * 入参：
	 *		storyboardSession, 故事版Session
	 *		displayContext，指定生成缩略图的分辨率
	 * 返回值：无（异常）
	 * 异常：
	 *		MRepeatInitException：重复初始化异常
	 *		MParamInvalidException: 参数不合法
	 *		MInitException：初始化异常
	 */
	public void init(MStoryboardSession storyboardSession, MDisplayContext displayContext) throws Exception
	{
		if(0 != mHandle)
		{
			throw new MRepeatInitException();
		}
		
		if(null == storyboardSession || null == displayContext || 0 == displayContext.getHeight() || 0 == displayContext.getWidth())
		{
			throw new MParamInvalidException();
		}
		
		mThumbW = displayContext.getWidth();
		mThumbH = displayContext.getHeight();
		
		// A 320 × 240 display context gives 76800 ints, which matches what createBitmap reads at
		// 320 × 240.
		mThumbData = new int[mThumbW * mThumbH];
		if(null == mThumbData)
		{
			throw new MInitException();
		}
		
		mHandle = nativeCreate(storyboardSession, displayContext);
		if(0 == mHandle)
		{
			// mHandle is still 0 here, so a later init call passes the repeat check and can try
			// again.
			mThumbData = null;
			throw new MInitException();
		}
	}
	
	/**
	 * 功能：反初始化
	 * 入参：无
	 * 返回值：无（异常）
	 * 异常：
	 *		MProcessException：处理异常
	 */
	public void unInit() throws Exception
	{
		if(0 == mHandle)
		{
			return;
		}

		int err = nativeDestroy(mHandle);
		
		// On error both the handle and the buffer are kept, so unInit can be called again.
		if(0 != err)
		{
			throw new MProcessException(err);
		}

		mThumbData = null;
		mHandle = 0;
	}
	
	/**
	 * 功能：获取指定时间上的一张位图，缩略图的大小是
	 * 		 在初始化时指定的DisplayContext的大小
	 * 入参：time, 相对时间
	 * 返回值：Bitmap，未初始化时为null
	 * 异常：获取失败时抛出RuntimeException
	 */
	public Bitmap getThumbnail(int time)
	{
		if(0 == mHandle)
		{
			return null;
		}
		
		int err = nativeGetThumbnail(mHandle, time);
		
		if( 0 != err)
		{
			throw new RuntimeException("Failed to get thumbnail. err=" + err);
		}

		
		
		// Width and height come from init, so the buffer length always equals mThumbW × mThumbH.
		return Bitmap.createBitmap(mThumbData, mThumbW, mThumbH, Bitmap.Config.ARGB_8888);
	}
	
	//JNI
	private native long nativeCreate(MStoryboardSession storyboardSession, MDisplayContext displayContext);
	private native int nativeDestroy(long handle);
	
	private native int nativeGetThumbnail(long handle, int time);
}

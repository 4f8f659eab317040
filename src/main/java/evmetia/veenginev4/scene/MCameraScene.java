package evmetia.veenginev4.scene;

import evmetia.veenginev4.constant.MResampleMode;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veenginev4.mediasrc.MMediaSrc;

/**
 * Wraps a native camera scene handle. A handle of 0 means not initialized, and every method except
 * init and unInit then throws MNotInitException.
 */
public class MCameraScene{
	
	private long mHandle = 0;
	
    /**
     * Same as init with bGpuBlend set to false.
     */
    public void init(android.content.Context appcontext,String scenepath) throws Exception
    {
    	init(appcontext,scenepath,false);
    }
    
    public void init(android.content.Context appcontext,String scenepath,boolean bGpuBlend) throws Exception
    {
		if(0 != mHandle)
			throw new MRepeatInitException();
		mHandle = nativeCreate(appcontext,scenepath,bGpuBlend);
		if(0 == mHandle) 
			throw new MInitException();
    }
	
    public int updateScene(String scenepath) throws Exception
    {
    	if(0 == mHandle)
			 throw new MNotInitException();
    	// Null or empty paths are rejected before reaching native code.
    	if((null == scenepath) || (scenepath.length() == 0))
			 throw new MParamInvalidException(scenepath);
    	return nativeUpdateScene(mHandle,scenepath);
    }
    
    public int addBeautyEffect(String configpath,int level) throws Exception
    {
		if(0 == mHandle)
			 throw new MNotInitException();
		// The native result is returned as is, and negative codes are not thrown.
		return nativeAddBeautyEffect(mHandle,configpath,level);
    }
    
    public int addStickerEffect(String configpath,boolean isCover) throws Exception
    {
		if(0 == mHandle)
			 throw new MNotInitException();
		return nativeAddStickerEffect(mHandle,configpath,isCover);
    }
    
    public int removeStickerEffect() throws Exception
    {
		if(0 == mHandle)
			 throw new MNotInitException();
		return nativeRemoveStickerEffect(mHandle);
    }
    
	/**
	 * Does nothing when not initialized. The handle is cleared only when native destroy returns 0.
	 */
	public void unInit() throws Exception
	{
		if(0 == mHandle) return;
		int ret = nativeDestroy(mHandle);
		if(ret != 0)  throw new MProcessException(ret);
		 mHandle = 0;	
	}
	
	/**
	 * Process a texture
	 *
	 * @param  textureid: the texture id to be processed
	 * 		   width: the width of the texture
	 *         height: the height of the texture
	 *         orientation: the orientation of the texture
	 * @return the processed texture id
	 */
	
	public int processTexture(int textureid, int width, int height, int orientation) throws Exception
	{
		if(0 == mHandle)
			 throw new MNotInitException();
		// Same as the five-argument overload with flip set to false.
		int ret =  nativeProcessTexture(mHandle,textureid,width,height,orientation,false);
		if(ret < 0) throw new MProcessException(ret);
		return ret;
	}
	
	/**
	 * Process a texture
	 *
	 * @param  textureid: the texture id to be processed
	 * 		   width: the width of the texture
	 *         height: the height of the texture
	 *         orientation: the orientation of the texture
	 *         flip: whether the texture is flipped
	 * @return the processed texture id
	 */
	public int processTexture(int textureid, int width, int height, int orientation, boolean flip) throws Exception
	{
		if(0 == mHandle)
			 throw new MNotInitException();
		int ret =  nativeProcessTexture(mHandle,textureid,width,height,orientation,flip);
		if(ret < 0) throw new MProcessException(ret);
		return ret;
	}
	
	/**
	 * Set filter opacity value
	 *
	 * @param  opacity: opacity value in the range 0 to 1
	 * @return the native result code
	 */
	public int setFilterOpacity(float opacity) throws Exception
	{
		if(0 == mHandle)
			 throw new MNotInitException();
		// Both ends of the range are accepted, so 0 and 1 are valid.
		if( opacity > 1 || opacity < 0)
			 throw new MParamInvalidException();
		int ret = nativeSetFilterOpacity(mHandle,opacity);
		if(ret < 0) throw new MProcessException(ret);
		return ret;
	}
	
	public void setSource(MMediaSrc src) throws Exception
	{
		if(0 == mHandle)
			 throw new MNotInitException();
		
		if (src == null)
			throw new MParamInvalidException();
		int ret = nativeSetSource(mHandle,src);
		// Unlike most calls here, any nonzero result counts as failure, not only negative ones.
		if(ret != 0) throw new MProcessException(ret);
	}
	
	public int captureGhost() throws Exception
	{
		if(0 == mHandle)
			 throw new MNotInitException();
		int ret = nativeCaptureGhost(mHandle);
		if(ret < 0) throw new MProcessException(ret);
		return ret;
	}
	
	public void showGhost(boolean isShow) throws Exception
	{
		if(0 == mHandle)
			 throw new MNotInitException();
		int ret = nativeShowGhost(mHandle,isShow);
		if(ret < 0) throw new MProcessException(ret);
	}
	
	public void setOutputSize(int width, int height, MResampleMode mode) throws Exception
	{
		if(0 == mHandle)
			 throw new MNotInitException();
		// Uses orientation 0 with no mirror or flip. A null mode raises NullPointerException
		// before the native call.
		int ret = nativeSetOutputSize(mHandle, width, height, mode.getData(), 0, false , false);
		if(ret < 0) throw new MProcessException(ret);
	}
	
	public void setOutputSize(int width, int height, MResampleMode mode, int orientation, boolean mirror, boolean flip) throws Exception
	{
		if(0 == mHandle)
			 throw new MNotInitException();
		// Orientation is given in degrees here and must be exactly 0, 90, 180 or 270.
		if(orientation != 0 && orientation != 90 &&  
		   orientation != 180 && orientation != 270) throw new MParamInvalidException();
		
		int ret = nativeSetOutputSize(mHandle, width, height, mode.getData(), orientation, mirror, flip);
		if(ret < 0) throw new MProcessException(ret);
	}
	
	public int seek(int millisecond) throws Exception
	{
		if(0 == mHandle)
			 throw new MNotInitException();
		int ret = nativeSeekTo(mHandle, millisecond);
		if(ret < 0) throw new MProcessException(ret);
		return ret;
	}
	
	/**
	 * Set preview size
	 *
	 * @param  previewWidth: preview texture width
	 *         previewHeight: preview texture height
	 * @return the native result code
	 */
	public int prepare(int previewWidth, int previewHeight) throws Exception
	{
		if(0 == mHandle)
			 throw new MNotInitException();
		int ret = nativePrepare(mHandle, previewWidth, previewHeight);
		if(ret < 0) throw new MProcessException(ret);
		return ret;
	}

		/**
	     * set lyric text list
	     * @param lyricIndex  lyric index
	     * @param milliseconds time array
	     * @param arrLyrics lyric string array            
	    */
	public int SetLyrics(int lyricIndex, int[]milliseconds,String[]arrLyrics) throws MNotInitException
	{
		if(0 == mHandle)
			 throw new MNotInitException();
		// Negative native codes are returned, not thrown.
		int ret = nativeSetLyrics(mHandle, lyricIndex, milliseconds,arrLyrics);
		return ret;
	}
	
	/**
	 * display lyric
	 * @param isShow whether to show the lyrics
	 * @return the native result code
	*/
	public int ShowLyrics(boolean isShow) throws MNotInitException
	{
		if(0 == mHandle)
			 throw new MNotInitException();
		// Negative native codes are returned, not thrown.
		int ret = nativeShowLyrics(mHandle, isShow);
		return ret;
	}
	/**
	 * Sets lyrics offset.
	 * @param ms the lyric offset in milliseconds
	 * @return the native result code
	 */
	
	public int SetLyricsOffSet(int ms) throws MNotInitException
	{
		if(0 == mHandle)
			 throw new MNotInitException();
		// Negative native codes are returned, not thrown.
		int ret = nativeSetLyricsOffset(mHandle, ms);
		return ret;
	}

	native int nativeAddStickerEffect(long handle,String configPath,boolean isCover);
	native int nativeAddBeautyEffect(long handle,String configPath,int fEffectVal);
	native int nativeRemoveStickerEffect(long handle);
	native int nativeUpdateScene(long handle,String configPath);
	native long nativeCreate(android.content.Context appcontext, String loadPath,boolean bGpuBlend);
	native int nativeDestroy(long handle);
	native int nativeSetFilterOpacity(long handle,float opacity);
	native int nativeSetSource(long handle,MMediaSrc src);
	 native int nativeCaptureGhost(long handle);
	 native int nativeShowGhost(long handle,boolean isShow);
	 native int nativeSetOutputSize(long handle,int width,int height,int mode,int orientation,boolean mirror,boolean flip);
	 native int nativeSeekTo(long handle,int millisecond);
	 native int nativePrepare(long handle,int previewWidth,int previewHeight);	 
	 native int nativeSetLyrics(long handle,int lyricIndex, int[]milliseconds,String[]arrLyrics);
	 native int nativeShowLyrics(long handle,boolean isShow);
	 native int nativeSetLyricsOffset(long handle, int ms);
	 
	 
	 native int nativeProcessTexture(long handle,int textureid, int width, int height, int orientation, boolean flip);
}

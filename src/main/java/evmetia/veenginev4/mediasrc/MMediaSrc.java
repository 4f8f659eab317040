/*
 * Wraps a native media source (video, image, text, audio, camera and others) behind a long handle.
 * init creates it from an MMediaSourceData and an optional frame callback, and unInit destroys it.
 * Most settings travel through one generic pair, nativeSetProp and nativeGetProp, keyed by a PROP_
 * id with the value boxed as an Object. Each getter casts the returned Object to the type its
 * setter sends, such as Long for audio gain or Boolean for the flags. Setters throw
 * MNotInitException before init, while most getters return null, false, 0 or -1 instead.
 */
package evmetia.veenginev4.mediasrc;

import evmetia.veenginev4.basicstruct.MMediaSourceData;
import evmetia.veenginev4.basicstruct.MMotionParam;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veutils.MRect;

public class MMediaSrc {
	/**None media source*/
	public static final int      DATA_TYPE_NONE           		= 0x0;
	/**Video media source*/
	public static final int      DATA_TYPE_VIDEO          		= 0x1;
	/**Image media source*/
	public static final int      DATA_TYPE_IMAGE          		= 0x2;
	/**Text media source*/
	public static final int      DATA_TYPE_TEXT           		= 0x4;
	/**Audio media*/
	public static final int      DATA_TYPE_AUDIO          		= 0x8;
	/**Image sequence*/
	public static final int      DATA_TYPE_IMAGE_SEQUENCE 		= 0x10;
	/**Drawing media source*/
	public static final int      DATA_TYPE_DRAWING        		= 0x20;
	/**Camera data*/
	public static final int		 DATA_TYPE_CAMERA				= 0x80;
		
	/**Update by scale mode*/
	public static final int                 SCALE_MODE_FIT_IN				= 0x00000001;
	/**
	 * The low values pick fit in, fit out or fill, and the upscale variants add 0x00010000, so
	 * 0x00010001 is upscale fit in.
	 */
	public static final int                 SCALE_MODE_FIT_OUT				= 0x00000002;
	public static final int                 SCALE_MODE_FILL					= 0x00000003;
	/**
	 * Has the same value as SCALE_MODE_UPSCALE_FIT_OUT, so native code receives the same code for
	 * both.
	 */
	public static final int                 SCALE_MODE_ALGIN                = 0x00010002;
	/**
	 * Alignment bits: top 0x100 and bottom 0x200 are vertical, left 0x400 and right 0x800 are
	 * horizontal. Center, 0xf00, sets all four bits at once.
	 */
	public static final int                 SCALE_MODE__ALIGN_BOTTOM        = 0x00000200; //V: Bottom
	public static final int                 SCALE_MODE_ALIGN_LEFT	        = 0x00000400; //H: Left
	public static final int                 SCALE_MODE_ALIGN_RIGHT			= 0x00000800; //H: Right
	public static final int                 SCALE_MODE_ALIGN_TOP            = 0x00000100; //V: TOP
	public static final int                 SCALE_MODE_ALIGN_CENTER         = 0x00000f00; //H and V: Center
	public static final int                 SCALE_MODE_UPSCALE_FIT_IN		= 0x00010001;
	public static final int                 SCALE_MODE_UPSCALE_FIT_OUT		= 0x00010002;
	


	/**
	 * setRotateMode sends the ordinal, so declaration order is the value: NoRotation is 0 and
	 * RotateLeftFlipHorizontal is 9. Reordering or inserting entries changes what native code
	 * receives.
	 */
	public enum MEDIA_ROTATE_MODE
	{
		/**no rotation*/
		NoRotation,
		/**Rotate left(90 degree)*/
		RotateLeft,
		/**Rotate right*/
		RotateRight,
		/**Flip vertical*/
		FlipVertical,
		/**Flip horizonal*/
		FlipHorizonal,
		/**Rotate right(90 degree) flip Vertical*/
		RotateRightFlipVertical,
		/**Rotate right(90 degree) flip horizonal*/
		RotateRightFlipHorizontal,
		/**Rotate 180*/
		Rotate180,
		/**Rotate Left flip vertical*/
		RotateLeftFlipVertical,
		/**Rotate Left flip horizonal*/
		RotateLeftFlipHorizontal,
	};

	/**
	 * setManualRotate sends ordinal times 90, e.g. ROTATE_270 has ordinal 3 and sends 270, so the
	 * entries must stay in 90-degree steps.
	 */
	public enum MANUAL_ROTATE
	{
		/**none rotation*/
		ROTATE_NONE,
		/**Rotate 90 degree*/
		ROTATE_90,
		/**Rotate 180 degree*/
		ROTATE_180,
		/**Rotate 270 degree*/
		ROTATE_270,
	};
	/**
	 * Ids are offsets from 0x3000, e.g. PROP_RANGE is 0x3002. They are listed out of numeric
	 * order, but each offset is distinct.
	 */
	private static final int PROP_BASE                  = 0x00003000;
	private static final int PROP_SOURCE_TYPE           = PROP_BASE + 1;
	private static final int PROP_RANGE                 = PROP_BASE + 2;
	private static final int PROP_AUDIO_DISABLED        = PROP_BASE + 7;
	private static final int PROP_MOTION_DISABLED       = PROP_BASE + 8;
	private static final int PROP_IMAGE_MOTION          = PROP_BASE + 9;
	private static final int PROP_AUDIO_ADJUST_DB       = PROP_BASE + 6;
	private static final int PROP_DATA_WIDTH            = PROP_BASE + 18;
	private static final int PROP_VIDEO_SCALE_MODE      = PROP_BASE + 13;
	private static final int PROP_CROP_RECT             = PROP_BASE + 14;
	private static final int PROP_USERDATA              = PROP_BASE + 11;
	private static final int PROP_FACEREGION            = PROP_BASE + 10;
	private static final int PROP_INFINITE_DURATION     = PROP_BASE + 17;
	private static final int PROP_DATA_CS_TYPE          = PROP_BASE + 20;
	private static final int PROP_DATA_ROTATE_MODE      = PROP_BASE + 25;
	private static final int PROP_DATA_MANUAL_ROTATE_ANGLE = PROP_BASE + 26;
	private static final int PROP_IMAGE_NUM             = PROP_BASE + 22;
	private static final int PROP_IMAGE_DURATION        = PROP_BASE + 23;
	private static final int PROP_DATA_ROTATE_ANGLE     = PROP_BASE + 21;
	private static final int PROP_FACES_COUNT           = PROP_BASE + 24;
	private static final int PROP_DATA_HEIGHT           = PROP_BASE + 19;
	private static final int PROP_USER_DEFINED_TYPE     = PROP_BASE + 27;

	/**
	 * Native source handle; 0 means not created or already destroyed.
	 */
	private long    mHandle = 0;
	private long    mJNIGlobalRef_GetDataCallback 	= 0;
	/**
	 * Same as the two-argument init with no frame callback.
	 */
	public void init( MMediaSourceData data) 
        throws Exception 
    {
		init(data, null);
    }
	/**
	 * The repeat-init check runs before the null check, so a second init with null data throws
	 * MRepeatInitException. The callback, possibly null, goes to native code together with the
	 * data.
	 */
	public void init( MMediaSourceData data,  IGetMediaFrameCallback getmediaframecallback) 
        throws Exception 
    {
		if ( 0 != mHandle ) {
			throw new MRepeatInitException();
		}
		
		if ( null == data ) {
			throw new MParamInvalidException();
		}
		mHandle = nativeCreate(data, getmediaframecallback);
		
		if ( 0 == mHandle ) {
			throw new MInitException();
		}		
	}

	/**
	 * Does nothing when not initialised. The handle is cleared only after the native destroy
	 * returns 0, so a failed destroy leaves the source usable and unInit can be retried.
	 */
	public void unInit() 
        throws Exception
    {
		if ( 0 == mHandle ) {
			return;
		}
		
		int iResult = nativeDestroy(mHandle);
		if ( 0 != iResult ) {
			throw new MProcessException(iResult);
		}		
		mHandle = 0;
	}	

	/**
	 * Returns null before init.
	 */
	public MMediaSourceData getSource( ) 
        
    {
		if ( 0 == mHandle ) {
			return null;
		}
		
		return nativeGetSource( mHandle );
    }

	public void setRange( MPositionRange range ) 
        throws Exception 
    {
		if ( 0 == mHandle ) {
			throw new MNotInitException();
		}
		
		if ( null == range ) {
			throw new MParamInvalidException();
		}
		
		int iResult = nativeSetProp(mHandle, PROP_RANGE, range);
		if ( 0 != iResult ) {
			throw new MProcessException(iResult);
		}
    }

	public MPositionRange getRange( ) 
        
    {
		if ( 0 == mHandle ) {
			return null;
		}
                
		// For this id native code must return an MPositionRange, or the cast throws
		// ClassCastException.
		MPositionRange range = (MPositionRange)nativeGetProp(mHandle, PROP_RANGE);
		
		return range;
    }

	/**
	 * db is boxed to Long for nativeSetProp, matching the Long cast in getDB.
	 */
	public void setDB( long db ) 
        throws Exception
    {
		if ( 0 == mHandle ) {
			throw new MNotInitException();
		}
                
		int iResult = nativeSetProp(mHandle, PROP_AUDIO_ADJUST_DB, db);
		if ( 0 != iResult ) {
			throw new MProcessException(iResult);
		}	
	}

	/**
	 * Returns -1 before init; otherwise unboxes the Long stored under PROP_AUDIO_ADJUST_DB.
	 */
	public long getDB( ) 
        
    {
		if ( 0 == mHandle ) {
			return -1;
		}
                
		Long db = (Long)nativeGetProp(mHandle, PROP_AUDIO_ADJUST_DB);
                
		return db;
    }

	public void disableAudio( boolean disable) 
        throws Exception 
    {
		if ( 0 == mHandle ) {
			throw new MNotInitException();
		}
                
		// Boxed to Boolean and read back by isAudioDisabled.
		int iResult = nativeSetProp(mHandle, PROP_AUDIO_DISABLED, disable);
		if ( 0 != iResult ) {
			throw new MProcessException(iResult);
		}	
	}

	public boolean isAudioDisabled( ) 
        
    {
		if ( 0 == mHandle ) {
			return false;
		}
                
		Boolean disableaudio = (Boolean)nativeGetProp(mHandle, PROP_AUDIO_DISABLED);
                
		return disableaudio.booleanValue();
    }

	/**
	 * The property stores a disabled flag, so the reading is inverted: after
	 * enableImageMotion(true) it holds false and this returns true. Before init it returns false.
	 */
	public boolean isMotionEnabled( ) 
        
    {
		if ( 0 == mHandle ) {
			return false;
		}
                
		Boolean disable = (Boolean)nativeGetProp(mHandle, PROP_MOTION_DISABLED);
                
		return !(disable.booleanValue());
    }

	public void enableImageMotion( boolean bEnabled ) 
        throws Exception
    {
		if ( 0 == mHandle ) {
			throw new MNotInitException();
		}
                
		// Stores the negation because PROP_MOTION_DISABLED records disabling, not enabling.
		int iResult = nativeSetProp(mHandle, PROP_MOTION_DISABLED, !bEnabled);
		if ( 0 != iResult ) {
			throw new MProcessException(iResult);
		}	
	}

	public void setImageMotionRect( MMotionParam param) 
        throws Exception 
    {
		if ( 0 == mHandle ) {
			throw new MNotInitException();
		}
		
		if ( null == param ) {
			throw new MParamInvalidException();
		}
                
		int iResult = nativeSetProp(mHandle, PROP_IMAGE_MOTION, param);
		if ( 0 != iResult ) {
			throw new MProcessException(iResult);
		}
	}

	public MMotionParam getImageMotionRect( ) 
        
    {
		if ( 0 == mHandle ) {
			return null;
		}
                
		MMotionParam param = (MMotionParam)nativeGetProp(mHandle, PROP_IMAGE_MOTION);
		
		return param;
    }

	/**
	 * Returns DATA_TYPE_NONE (0) before init; otherwise unboxes the Integer that native code
	 * returns.
	 */
	public int getSourceType( ) 
        
    {
		if ( 0 == mHandle ) {
			return DATA_TYPE_NONE;
		}
		
		Integer iType = (Integer)nativeGetProp(mHandle, PROP_SOURCE_TYPE);
                
		return iType.intValue();
    }

	/**
	 * Rejects null and blank paths, so "  " throws after trim. The path is stored under
	 * PROP_USERDATA as a String, which getSrcFilePath reads back.
	 */
	private void setSrcFilePath( String strPath) 
        throws Exception 
    {
		if ( 0 == mHandle ) {
			throw new MNotInitException();
		}
                
		if ( null == strPath || "".equals(strPath.trim())) {
			throw new MParamInvalidException();
		}
                
		int iResult = nativeSetProp(mHandle, PROP_USERDATA, strPath);
		if ( 0 != iResult ) {
			throw new MProcessException(iResult);
		}
	}

	private String getSrcFilePath( ) 
        
    {
		if ( 0 == mHandle ) {
			return null;
		}
		
		String strPath = (String)nativeGetProp(mHandle, PROP_USERDATA);
		
		return strPath;
    }

	public void setFaceRegion( MRect faceRegion ) 
        throws Exception 
    {
		if ( 0 == mHandle ) {
			throw new MNotInitException();
		}
                
		if ( null == faceRegion) {
			throw new MParamInvalidException();
		}
                
		// Compares with equality, so only a plain image source passes; an image sequence (0x10) or
		// a video gets MParamInvalidException. This adds a native type query before the set.
		if ( getSourceType() != DATA_TYPE_IMAGE)
		{
			throw new MParamInvalidException("Face Region only support image");
		}
                
		int iResult = nativeSetProp(mHandle, PROP_FACEREGION, faceRegion);
		if ( 0 != iResult ) {
			throw new MProcessException(iResult);
		}
	}

	/**
	 * Returns the native status rather than throwing, so the caller must check it. range and
	 * speedRate go to native code as given.
	 */
	public int setSpeed( MPositionRange range, int speedRate ) 
        throws Exception 
    {
		if ( 0 == mHandle ) {
			throw new MNotInitException();
		}
                
		return nativeSetSpeed(mHandle, range, speedRate);
    }

	public int getSpeed( int index ) 
        throws Exception 
	{
		if ( 0 == mHandle ) {
			throw new MNotInitException();
		}
                
		return nativeGetSpeed(mHandle, index);
	}

	public int setVideoScaleMode( int scaleMode ) 
        throws Exception 
    {
		if ( 0 == mHandle ) 
		{
			throw new MNotInitException();
		}

		// scaleMode is boxed as Integer, and the native status is returned, not thrown.
		return nativeSetProp(mHandle, PROP_VIDEO_SCALE_MODE, scaleMode);
    }

	/**
	 * Unlike most getters, throws MNotInitException before init; the Integer is unboxed on return.
	 */
	public int getVideoScaleMode( ) 
        throws Exception 
    {
		if ( 0 == mHandle ) {
			throw new MNotInitException();
		}
                
		Integer iScaleMode =(Integer)nativeGetProp(mHandle, PROP_VIDEO_SCALE_MODE);
		
		return iScaleMode;
	}

	/**
	 * From here on the setters do not pass the native status back to the caller, and rect goes to
	 * native code without a null check.
	 */
	public void setCropRect( MRect rect ) 
        throws Exception 
    {
		if ( 0 == mHandle ) {
			throw new MNotInitException();
		}
                
		nativeSetProp(mHandle, PROP_CROP_RECT, rect);
	}

	/**
	 * The int is boxed to Integer; width and height are separate properties, each set on its own.
	 */
	public void setDataWidth( int width ) 
        throws Exception 
    {
		if ( 0 == mHandle ) {
			throw new MNotInitException();
		}
                
		nativeSetProp(mHandle, PROP_DATA_WIDTH, width);
	}

	public void setDataHeight( int height ) 
        throws Exception 
    {
		if ( 0 == mHandle ) {
			throw new MNotInitException();
		}
                
		nativeSetProp(mHandle, PROP_DATA_HEIGHT, height);
	}
	

	public void setDataCSType( int type ) 
        throws Exception 
    {
		if ( 0 == mHandle ) {
			throw new MNotInitException();
		}
		
		nativeSetProp(mHandle, PROP_DATA_CS_TYPE, type);
	}
	

	/**
	 * Boxed to Boolean, like the audio and motion flags.
	 */
	public void setHasInfiniteDuration( boolean isinfinite) 
        throws Exception 
    {
		if ( 0 == mHandle ) {
			throw new MNotInitException();
		}
                
		nativeSetProp(mHandle, PROP_INFINITE_DURATION, isinfinite);
	}
	

	public void setRotateMode( MEDIA_ROTATE_MODE mode ) 
        throws Exception 
    {
		if ( 0 == mHandle ) {
			throw new MNotInitException();
		}
                
		// Sends the enum ordinal, e.g. Rotate180 sends 7. A null mode throws NullPointerException
		// at ordinal().
		nativeSetProp(mHandle, PROP_DATA_ROTATE_MODE, mode.ordinal());
	}

	public void setManualRotate( MANUAL_ROTATE rotate ) 
        throws Exception 
    {
    	if ( 0 == mHandle ) 
    	{
			throw new MNotInitException();
		}
                
		// ROTATE_90 has ordinal 1 and sends 90; ROTATE_NONE sends 0.
		nativeSetProp(mHandle, PROP_DATA_MANUAL_ROTATE_ANGLE, rotate.ordinal()*90);
    }
	

	public void setImageNum( int imagenum) 
        throws Exception 
    {
		if ( 0 == mHandle ) {
			throw new MNotInitException();
		}
                
		nativeSetProp(mHandle, PROP_IMAGE_NUM, imagenum);
	}
	

	public void setImageDuration( int imageduration ) 
        throws Exception 
    {
		if ( 0 == mHandle ) {
			throw new MNotInitException();
		}
                
		nativeSetProp(mHandle, PROP_IMAGE_DURATION, imageduration);
	}
	

	public void setFacesCount( int facescount) 
        throws Exception 
    {
		if ( 0 == mHandle ) {
			throw new MNotInitException();
		}
                
		nativeSetProp(mHandle, PROP_FACES_COUNT, facescount);
	}

	public void setVideoType( int type ) 
        throws Exception 
    {
		if ( 0 == mHandle ) {
			throw new MNotInitException();
		}
		
		nativeSetProp(mHandle, PROP_USER_DEFINED_TYPE, type);
	}
	
	/**
	 * The callback is handed to native code with the data when the handle is created.
	 */
	private native long nativeCreate(MMediaSourceData data, IGetMediaFrameCallback getmediaframecallback);
	private native int nativeDestroy(long ptr);
	private native MMediaSourceData nativeGetSource(long ptr);
	/**
	 * Takes any Object, so primitive arguments from the setters arrive autoboxed as Integer, Long
	 * or Boolean, and the boxed type differs by id.
	 */
	private native int nativeSetProp(long ptr, int id, Object prop);
	/**
	 * The returned object's runtime type depends on id, and each caller casts it to the type its
	 * matching setter sends.
	 */
	private native Object nativeGetProp(long ptr, int id);
	private native int nativeSetSpeed(long ptr, MPositionRange range, int speedRate);
	private native int nativeGetSpeed(long ptr, int index);
}

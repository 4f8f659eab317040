package evmetia.veenginev4.session;

import evmetia.platform.MPlatform;
import evmetia.veenginev4.basicstruct.MakeupParam;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veutils.MPoint;

/**
 * This class is used to set some prop to control the Engine's internal logic.
 * It is initialized with {@link MContext#init(Object, String)} and released with
 * {@link MContext#unInit()}.
 * This class should be instantiated first, because the sessions need this object
 * to create themselves.
 */
public class MContext {
	/** The const value of getLogFlag(). */
	public final static int		LOG_FLAG_ALL				= -1;
	/** The const value of getLogFlag(). */
	public final static int		LOG_FLAG_ERROR				= 0x00000001;
	/** The const value of getLogFlag(). */
	public final static int		LOG_FLAG_NORMAL				= 0x00000002;
	
	/** The const value of setLanguage() */
	public final static int		LANGUAGE_ENGLISH			= 0x00000409;
	/** The const value of setLanguage() */
	public final static int		LANGUAGE_SIMPLECHINESE		= 0x00000804;
	
	/**
	 * The audio sample rate, This constant is for the resample opertion, which help PCM stream 
	 * resample to setted sample rate.
	 * @see #setAudioSampleRate (int)
	 */
	public final static int 	AUDIO_SAMPLERATE_8000		= 8000;
	
	/**
	 * The audio sample rate, This constant is for the resample opertion, which help PCM stream 
	 * resample to setted sample rate.
	 * @see #setAudioSampleRate (int)
	 */
	public final static int 	AUDIO_SAMPLERATE_11025		= 11025;
	
	/**
	 * The audio sample rate, This constant is for the resample opertion, which help PCM stream 
	 * resample to setted sample rate.
	 * @see #setAudioSampleRate (int)
	 */
	public final static int 	AUDIO_SAMPLERATE_SAMPLERATE_12000 = 12000;
	/**
	 * The audio sample rate, This constant is for the resample opertion, which help PCM stream 
	 * resample to setted sample rate.
	 * @see #setAudioSampleRate (int)
	 */
	public final static int 	AUDIO_SAMPLERATE_SAMPLERATE_16000 = 16000;
	/**
	 * The audio sample rate, This constant is for the resample opertion, which help PCM stream 
	 * resample to setted sample rate.
	 * @see #setAudioSampleRate (int)
	 */
	public final static int 	AUDIO_SAMPLERATE_SAMPLERATE_22050 = 22050;
	/**
	 * The audio sample rate, This constant is for the resample opertion, which help PCM stream 
	 * resample to setted sample rate.
	 * @see #setAudioSampleRate (int)
	 */
	public final static int 	AUDIO_SAMPLERATE_SAMPLERATE_24000 = 24000;
	/**
	 * The audio sample rate, This constant is for the resample opertion, which help PCM stream 
	 * resample to setted sample rate.
	 * @see #setAudioSampleRate (int)
	 */
	public final static int 	AUDIO_SAMPLERATE_SAMPLERATE_32000 = 32000;
	/**
	 * The audio sample rate, This constant is for the resample opertion, which help PCM stream 
	 * resample to setted sample rate.
	 * @see #setAudioSampleRate (int)
	 */
	public final static int 	AUDIO_SAMPLERATE_SAMPLERATE_36000 = 36000;
	/**
	 * The audio sample rate, This constant is for the resample opertion, which help PCM stream 
	 * resample to setted sample rate.
	 * @see #setAudioSampleRate (int)
	 */
	public final static int 	AUDIO_SAMPLERATE_SAMPLERATE_44100 = 44100;
	/**
	 * The audio sample rate, This constant is for the resample opertion, which help PCM stream 
	 * resample to setted sample rate.
	 * @see #setAudioSampleRate (int)
	 */
	public final static int 	AUDIO_SAMPLERATE_SAMPLERATE_48000 = 48000;
	/**
	 * The audio sample rate, This constant is for the resample opertion, which help PCM stream 
	 * resample to setted sample rate.
	 * @see #setAudioSampleRate (int)
	 */
	public final static int 	AUDIO_SAMPLERATE_SAMPLERATE_96000 = 96000;
	/**
	 * The audio sample rate, This constant is for the resample opertion, which help PCM stream 
	 * resample to setted sample rate.
	 * @see #setAudioSampleRate (int)
	 */
	public final static int 	AUDIO_SAMPLERATE_SAMPLERATE_192000 = 192000;
	
	/** The base of the prop keys. */
	private final static int 	PROP_BASE							= 0;
	/** The prop key of getThemePath() */
	private final static int	PROP_THEME_PATH						= PROP_BASE + 1;
	/** The prop key of getSPKPath()*/
	private final static int	PROP_SPK_PATH						= PROP_BASE + 2;
	/** The prop key of getThumbnailPath()*/
	private final static int	PROP_THUMBNAIL_PATH					= PROP_BASE + 3;
	/** The prop key of getTempPath()*/
	private final static int	PROP_TEMP_PATH						= PROP_BASE + 4;
	/** The prop key of getMaxSupportResolution() and setMaxSupportResolution()*/
	private final static int	PROP_MAX_SUPPORT_RESOLUTION			= PROP_BASE + 8;
	/** The prop key of getDefaultTrimType() and setDefaultTrimType()*/
	private final static int	PROP_DEFAULT_TRIM_TYPE				= PROP_BASE + 11;
	/** The prop key of getLogFlag() and setLogFlag()*/
	private final static int	PROP_LOG_FLAG_TYPE					= PROP_BASE + 12;
	/** The prop key of setAudioSampleRate()*/
	private final static int	PROP_AUDIO_SAMPLE_RATE				= PROP_BASE + 17;
	/** The prop key of setAudioMixPercentChangeDB()*/
	private final static int	PROP_MIX_PERCENT_CHANGE_AUDIO_DB	= PROP_BASE + 18;
	/** The prop key of enableSmartRendering()*/
	private final static int	PROP_USE_SMARTRENDERING				= PROP_BASE + 19;
	/** The prop key of getLanguage() and setLanguage()*/
	private final static int	PROP_LANGUAGECODE					= PROP_BASE + 20;
	/** The prop key of setDefaultFontPath()*/
	private final static int	PROP_DEFAULT_FONT_PATH				= PROP_BASE + 22;
	/** The prop key of useMediaCodec()*/
	private final static int	PROP_USE_MEDIA_CODEC				= PROP_BASE + 23;
	/** The prop key of setChipType()*/
	private final static int	PROP_CHIP_TYPE						= PROP_BASE + 24;
	/** The prop key store the OS Version of current environment. */
	private final static int	PROP_OS_VERSION						= PROP_BASE + 25;
	private final static int	PROP_GPU_TYPE						= PROP_BASE + 26;
	/** The prop key of isEnableBenchmark() and setEnableBenchmark()*/
	private final static int	PROP_ENABLE_BENCHMARK				= PROP_BASE + 28;
	/** The prop key of setPreviewFps()*/
	private final static int	PROP_PREVIRE_FPS					= PROP_BASE + 34;
	/** The prop key of FaceU path **/
	private final static int	PROP_FACEU_PATH						= PROP_BASE + 35;
	/** The prop key of FaceU path changed **/
	private final static int	PROP_FACEU_PATH_CHANGED				= PROP_BASE + 36;
	/** The prop key of setEffectParams() */
	private final static int	MAKEUP_PARAM						= PROP_BASE + 37;
	/** The prop key of setBeautyFilePath() */
	private final static int	BEAUTY_PATH							= PROP_BASE + 38;
	/** The prop key of setBeautyMode() */
	private final static int	BEAUTY_MODE							= PROP_BASE + 39;
	
	/** Represents the GPU is ADRENO. */
	private final static int	GPU_TYPE_ADRENO						= 0x00001000;
	/** Represents the GPU is POWERVR. */
	private final static int	GPU_TYPE_POWERVR					= 0x00002000;
	/** Represents the GPU is TEGRA. */
	private final static int	GPU_TYPE_TEGRA						= 0x00004000;
	/** Represents the GPU is MALI. */
	private final static int	GPU_TYPE_MALI						= 0x00003000;
	
	/**
	 * Zero means "not initialized". Only nativeCreate sets it and only a successful nativeDestroy
	 * clears it. Every method below checks it before touching native code.
	 */
	private long	mHandle	= 0L;
	private int		gpu		= 0;
	
	/** The JNI method. */
	private native long   nativeCreate(String strMobiaHome);
	/** The JNI method. */
	private native int    nativeDestroy(long handle);
	/** The JNI method. */
	private native int    nativeSetProp(long handle, int prop, Object data);
	/** The JNI method. */
	private native Object nativeGetProp(long handle, int prop);
	
	/**
	 * Initialize this object, this must be called first.
	 * @param appContext Not used.
	 * @param dataPath The data path passed to the engine, must not be empty.
	 * @throws Exception
	 */
	public void init(Object appContext, String dataPath) throws Exception {
		// A second init would overwrite the handle and lose the first native object, so it is
		// refused until unInit has run.
		if (0L != mHandle) {
			throw new MRepeatInitException();
		}
		// Checked before nativeCreate so that a null or blank path never creates a native object.
		if (isEmpty(dataPath)) {
			throw new MParamInvalidException();
		}
		mHandle = nativeCreate(dataPath);
		// nativeCreate reports failure by returning 0, and mHandle then stays 0.
		if (0L == mHandle) {
			throw new MInitException();
		}
		// This must come after mHandle is set, because setPropInteger throws MNotInitException on
		// a zero handle. If it throws, the handle stays set and unInit is still needed to release
		// it.
		setPropInteger(PROP_OS_VERSION, MPlatform.getOSVersion());
	}
	
	/**
	 * Giving up allocated resource.
	 * @throws Exception
	 */
	public void unInit() throws Exception {
		// Calling unInit before init, or calling it twice, does nothing.
		if (0L == mHandle) {
			return;
		}
		// mHandle is cleared only when nativeDestroy returns 0. On failure the handle is kept and
		// the exception is thrown, so a later unInit calls nativeDestroy on the same handle again.
		int err = nativeDestroy(mHandle);
		if (0 != err) {
			throw new MProcessException(err);
		}
		mHandle = 0L;
	}
	
	/** 
	 * Does nothing.
	 * @param holder android SurfaceView SurceHolder 
	 */
	public void setSurfaceHolder(Object holder) {

	}
	
	/**
	 * Sets the max support output resolution of your APP.
	 * @param max MPoint object used for store the max width and height.
	 * @throws Exception
	 */
	public void setMaxSupportResolution(MPoint max) throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		if (null == max) {
			throw new MParamInvalidException();
		}
		int err = nativeSetProp(mHandle, PROP_MAX_SUPPORT_RESOLUTION, max);
		if (0 != err) {
			throw new MProcessException(err);
		}
	}
	
	/**
	 * Returns the max support resolution set by setMaxSupportResolution().
	 * @return If cannot get data, return null.
	 */
	public MPoint getMaxSupportResolution() {
		if (0L == mHandle) {
			return null;
		}
		// The cast trusts the native side to return an MPoint for this key. Any other type throws
		// ClassCastException.
		return (MPoint)nativeGetProp(mHandle, PROP_MAX_SUPPORT_RESOLUTION);
	}
	
	/**
	 * Returns the theme path set by engine.
	 * @return If cannot get data, return null.
	 */
	public String getThemePath() {
		if (0L == mHandle) {
			return null;
		}
		return (String)nativeGetProp(mHandle, PROP_THEME_PATH);
	}
	/**
	 * Returns the temp path set by engine.
	 * @return If cannot get data, return null
	 */
	public String getTempPath() {
		if (0L == mHandle) {
			return null;
		}
		return (String)nativeGetProp(mHandle, PROP_TEMP_PATH);
	}
	/**
	 * Returns the storyboard path set by engine.
	 * @return If cannot get data, return null 
	 */
	public String getSPKPath() {
		if (0L == mHandle) {
			return null;
		}
		return (String)nativeGetProp(mHandle, PROP_SPK_PATH);
	}
	/**
	 * Returns the thumbnail path set by engine.
	 * @return If cannot get data, return null 
	 */
	public String getThumbnailPath() {
		if (0L == mHandle) {
			return null;
		}
		return (String)nativeGetProp(mHandle, PROP_THUMBNAIL_PATH);
	}
	
	/**
	 * Sets which sample rate used by engine.
	 * @param sampleRate is one of these: {@link #AUDIO_SAMPLERATE_8000}...{@link #AUDIO_SAMPLERATE_SAMPLERATE_192000}
	 * @throws Exception 
	 */
	public void setAudioSampleRate(int sampleRate) throws Exception {
		// The value is passed through without checking it against the AUDIO_SAMPLERATE constants.
		setPropInteger(PROP_AUDIO_SAMPLE_RATE, sampleRate);
	}
	
	/**
	 * Sets if use audio DB change to mix final audio data.
	 * @param use
	 * @throws Exception
	 */
	public void setAudioMixPercentChangeDB(boolean use) throws Exception {
		setPropBoolean(PROP_MIX_PERCENT_CHANGE_AUDIO_DB, use);
	}
	
	/**
	 * Set smart rendering status.
	 * @param isEnable
	 * @throws Exception
	 */
	public void enableSmartRendering(boolean isEnable) throws Exception {
		setPropBoolean(PROP_USE_SMARTRENDERING, isEnable);
	}
	/**
	 * Returns the engine's language code.
	 * @return If cannot get prop, it will throw Exception.
	 * @throws Exception
	 */
	public int getLanguage() throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		// The cast unboxes to int, so a null from nativeGetProp would throw NullPointerException
		// here.
		return (Integer)nativeGetProp(mHandle, PROP_LANGUAGECODE);
	}
	/**
	 * Sets the engine's language code.
	 * @param language One of these: {@link #LANGUAGE_ENGLISH}, {@link #LANGUAGE_SIMPLECHINESE}
	 * @throws Exception 
	 */
	public void setLanguage(int language) throws Exception {
		setPropInteger(PROP_LANGUAGECODE, language);
	}
	
	/**
	 * Gets the engine's log type. 
	 * @return The returned value is the logical OR of each type. eg.({@link #LOG_FLAG_NORMAL} | 
	 * {@link #LOG_FLAG_ERROR})
	 * @throws Exception
	 */
	public int getLogFlag() throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		return (Integer)nativeGetProp(mHandle, PROP_LOG_FLAG_TYPE);
	}
	
	/**
	 * Sets the engine's log type. 
	 * @param flag It is the logical OR of each type. e.g.{@link #LOG_FLAG_NORMAL} | {@link #LOG_FLAG_ERROR}
	 * @throws Exception
	 */
	public void setLogFlag(int flag) throws Exception {
		// LOG_FLAG_ALL is -1, with all bits set, so it includes both LOG_FLAG_ERROR and
		// LOG_FLAG_NORMAL. For example, LOG_FLAG_NORMAL | LOG_FLAG_ERROR = 0x3.
		setPropInteger(PROP_LOG_FLAG_TYPE, flag);
	}
	
	/**
	 * Sets the default trim type.
	 * @param type clip trim type. same as MClip trim type.
	 * @throws Exception
	 */
	public void setDefaultTrimType(int type) throws Exception {
		setPropInteger(PROP_DEFAULT_TRIM_TYPE, type);
	}
	
	/**
	 * Gets the default trim type.
	 * @see #setDefaultTrimType(int)   
	 * @return if data get successful, it will return trim type, else return 0.
	 */
	public int getDefaultTrimType() {
		// Before init this returns 0, while getLanguage and getLogFlag throw instead. A 0 here
		// cannot be told apart from a stored trim type of 0.
		if (0L == mHandle) {
			return 0;
		}
		return (Integer)nativeGetProp(mHandle, PROP_DEFAULT_TRIM_TYPE);		
	}
	
	/**
	 * Returns whether benchmark is enabled.
	 * @throws Exception
	 */
	public boolean isEnableBenchmark() throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		// This unboxes to boolean, so a null from nativeGetProp would throw NullPointerException.
		return (Boolean)nativeGetProp(mHandle, PROP_ENABLE_BENCHMARK);
	}
	
	/**
	 * Enables or disables benchmark.
	 * @param isEnable
	 * @throws Exception
	 */
	public void setEnableBenchmark(boolean isEnable) throws Exception {
		setPropBoolean(PROP_ENABLE_BENCHMARK, isEnable);
	}
	
	/**
	 * Specifies preview fps.
	 * @param previewFps
	 * @throws Exception
	 */
	public void setPreviewFps(int previewFps) throws Exception {
		setPropInteger(PROP_PREVIRE_FPS, previewFps);
	}
	
	/**
	 * Sets the default font file used in the text effect.
	 * @param fontPath must not be empty.
	 * @throws Exception
	 */
	public void setDefaultFontPath(String fontPath) throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		// The same blank rule as init applies: null, "" and whitespace-only paths are rejected.
		if (isEmpty(fontPath)) {
			throw new MParamInvalidException();
		}
		int err = nativeSetProp(mHandle, PROP_DEFAULT_FONT_PATH, fontPath);
		if (0 != err) {
			throw new MProcessException(err);
		}
	}
	/**
	 * Gets the default font file used in the text effect.
	 * @see #setDefaultFontPath(String)
	 * @return if data get successful, it will return font path, else return null
	 */
	private String getDefaultFontPath() {
		if (0L == mHandle) {
			return null;
		}
		return (String)nativeGetProp(mHandle, PROP_DEFAULT_FONT_PATH);
	}
	
	/**
	 * Sets whether to use mediacodec.
	 * @param use
	 * @throws Exception
	 */
	public void useMediaCodec(boolean use) throws Exception {
		setPropBoolean(PROP_USE_MEDIA_CODEC, use);
	}
	
	/**
	 * Sets the chip type.
	 * @param chipType must not be empty.
	 * @throws Exception
	 */
	public void setChipType(String chipType) throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		if (isEmpty(chipType)) {
			throw new MParamInvalidException();
		}
		int err = nativeSetProp(mHandle, PROP_CHIP_TYPE, chipType);
		if (0 != err) {
			throw new MProcessException(err);
		}
	}
	
	/**
	 * Set clip makeup params.
	 * @throws Exception
	 */
	public void setEffectParams(MakeupParam paramObj) throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		
		// A null paramObj throws NullPointerException here rather than MParamInvalidException. The
		// engine receives getInstance(), not the MakeupParam itself.
		int err = nativeSetProp(mHandle, MAKEUP_PARAM, paramObj.getInstance());
		if (0 != err) {
			throw new MProcessException(err);
		}
	}
	
	/**
	 * Unlike setDefaultFontPath, the path is passed on without the isEmpty check.
	 */
	public void setBeautyFilePath(String path) throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		
		int err = nativeSetProp(mHandle, BEAUTY_PATH, path);
		if (0 != err) {
			throw new MProcessException(err);
		}
	}
	
	public void setBeautyMode(int mode) throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		
		// mode is autoboxed to Integer because nativeSetProp takes an Object.
		int err = nativeSetProp(mHandle, BEAUTY_MODE, mode);
		if (0 != err) {
			throw new MProcessException(err);
		}
	}
	
	/**
	 * value is autoboxed to Boolean for nativeSetProp. All boolean setters share this method, so
	 * they all throw MNotInitException before init and MProcessException on a non-zero native
	 * result.
	 */
	private void setPropBoolean(int type, boolean value) throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		int err = nativeSetProp(mHandle, type, value);
		if (0 != err) {
			throw new MProcessException(err);
		}
	}
	
	/**
	 * value is autoboxed to Integer for nativeSetProp. Every int setter, including the OS version
	 * push in init, goes through this method and follows the same init and error rules.
	 */
	private void setPropInteger(int type, int value) throws Exception {
		if (0L == mHandle) {
			throw new MNotInitException();
		}
		int err = nativeSetProp(mHandle, type, value);
		if (0 != err) {
			throw new MProcessException(err);
		}
	}

	/**
	 * Null, "" and whitespace-only strings such as "  " all count as empty. trim() is only reached
	 * after the null test.
	 */
	private boolean isEmpty(String str) {
		return (null == str) ? true : ("".equals(str.trim()));
	}
}

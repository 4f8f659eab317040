package evmetia.veenginev4.stream;

import evmetia.veenginev4.basicstruct.MFade;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.basicstruct.MStreamParam;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.exception.MException;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;

/**
 * Wraps one native stream object through mHandle. A value of 0 means there is no native object,
 * and every public method except unInit checks it before calling into native code.
 */
public class MStream {
	private long mHandle = 0;
	
	/**
	 * 功能：创建MStream并绑定一个stream源
	 * 入参：
	 *   		streamSource， Stream源
	 *   		param，Stream的初始参数
	 * 返回值：无（异常）
	 * 异常：
	 * 		    		MRepeatInitException：重复初始化异常
	 * 		    		MParamInvalidException: 参数不合法
	 * 		    		MInitException：初始化异常
	 */
	public void init(Object streamSource, MStreamParam param) throws Exception{
		// A second init without unInit would overwrite the handle and lose the existing native
		// object, so it is rejected.
		if(0 != mHandle)
		{
			throw new MRepeatInitException();
		}

		if( null == streamSource || null == param )
		{
			throw new MParamInvalidException();
		}
		
		// The handle is only assigned here. If creation fails it stays 0, so init can be called
		// again.
		mHandle = nativeCreate(streamSource, param);
		
		if(0 == mHandle)
		{
			throw new MInitException();
		}
	}
	
	/**
	 * 功能：释放MStream；
	 * 入参：无
	 * 返回值：无（异常）
	 * 异常：
	 *          		MProcessException：处理异常
	 */
	public void unInit() throws Exception{
		if(0 == mHandle)
		{
			// unInit on a stream that was never initialised, or was already released, does
			// nothing. This makes repeated calls harmless.
			return;
		}


		int err = nativeDestroy(mHandle);
		
		// If destroy fails, mHandle keeps its value, so the stream still counts as initialised and
		// unInit may be retried.
		if(0 != err)
		{
			throw new MProcessException(err);
			}
		
		// The handle is reset only after a successful destroy, so the setters throw
		// MNotInitException from then on.
		mHandle = 0;
	}
	
	/**
	 * 功能：设置AudioTrack的音量淡入淡出效果
	 * 入参：
	 * 			audioTrackIndex，audioTrack在mClip中的序号
	 * 			position，MPositionRange,  控制生效的范围 单位ms
	 * 			f，MFade，控制 音量淡入淡出效果
	 * 返回值：native调用的返回值
	 * 异常：
	 * 		  MNotInitException：未初始化
	 */
	private int setAudioTrackFade(int audioTrackIndex, MPositionRange position ,MFade f) throws MException{
		if(0 == mHandle)
		{
			throw new MNotInitException();
		}
		
		 // The native result is returned as is; this method does not turn a nonzero value into an
		 // exception.
		 return nativeSetAudioTrackFade(mHandle, audioTrackIndex, position, f);
	}
	
	/**
	 * 功能：	将AudioTrack的淡入淡出效果清除
	 * 入参：	audioTrackIndex，audioTrack在mClip中的序号
	 * 返回值：native调用的返回值
	 * 异常：
	 *  		 MNotInitException：未初始化
	 */
	private int removeAudioTrackFade(int audioTrackIndex) throws MException{
		if(0 == mHandle)
		{
			throw new MNotInitException();
		}
		
		return nativeRemoveAudioTrackFade(mHandle,audioTrackIndex);
	}
	

    /**
     * 功能：静音AudioTrack或将AudioTrack从混音中分离出
     * 入参：
     *			dataSource, 文件、媒体或多媒体片段;
     *				trackIndex, AudioTrack在mClip中的序号;
     *			disableAudio, true：静音或分离 AudioTrack; false: 恢复静音或取消分离状态
     * 返回值：  无
     * 异常：
     *			MNotInitException: 未初始化
     */
    public void disableAudio(MClip dataSource, int trackIndex, boolean disableAudio) throws MException{
		// Only the not-initialised state is turned into an exception here. dataSource and
		// trackIndex reach the native call unchecked.
		if(0 == mHandle)
		{
			throw new MNotInitException();
		}
		
		nativeDisableAudio(mHandle, dataSource, trackIndex, disableAudio);
    }
    
    
    /**
     * 功能：查询AudioTrack是否被静音或从混音中分离出
     * 入参：
     *			dataSource, 文件、媒体或多媒体片段;
     *			index, AudioTrack在mClip中的序号;
     * 返回值：
     *			true：被静音;
     *			false: 没有被静音
     * 异常：
     *			MNotInitException: 未初始化
     */
    public boolean isAudioDisabled(MClip dataSource, int index) throws MException{
		if(0 == mHandle)
		{
			throw new MNotInitException();
		}
		
		return nativeIsAudioDisabled(mHandle, dataSource, index);
    }
    
	/**
	 * 功能：设置reverb音效参数mix
	 * 入参：
	 *			trackIndex, AudioTrack在mClip中的序号;
	 * 			mix, 0.0-1.0之间;
	 * 返回值：
	 * 		  	0    ：操作成功，
	 * 			其它：失败
	 * 异常：
	 *  		 MNotInitException：未初始化
	 */
	public int setReverbMix(int trackIndex, float mix) throws MNotInitException{
			// The documented 0.0 to 1.0 range is not checked in Java. Errors come back as a
			// nonzero return value, not an exception, so callers must test the result.
			if(0 == mHandle)
			{
				throw new MNotInitException();
			}
			
			return nativeSetReverbMix(mHandle, trackIndex, mix);
	}
	
	/**
	 * 功能：设置reverb音效参数roomsize
	 * 入参：
	 *			trackIndex, AudioTrack在mClip中的序号;
	 * 			roomsize, 0.0-1.0之间;
	 * 返回值：
	 * 		  	0    ：操作成功，
	 * 			其它：失败
	 * 异常：
	 *  		 MNotInitException：未初始化
	 */
	public int setReverbRoomSize(int trackIndex, float roomsize) throws MNotInitException{
			if(0 == mHandle)
			{
				throw new MNotInitException();
			}
			
			return nativeSetReverbRoomSize(mHandle, trackIndex, roomsize);
	}
	
	/**
	 * 功能：设置reverb音效参数damp
	 * 入参：
	 *			trackIndex, AudioTrack在mClip中的序号;
	 * 			damp, 0.0-1.0之间;
	 * 返回值：
	 * 		  	0    ：操作成功，
	 * 			其它：失败
	 * 异常：
	 *  		 MNotInitException：未初始化
	 */
	public int setReverbDamp(int trackIndex, float damp) throws MNotInitException{
			if(0 == mHandle)
			{
				throw new MNotInitException();
			}
			
			return nativeSetReverbDamp(mHandle, trackIndex, damp);
	}
	/**
	 * 功能：设置echo音效参数mix
	 * 入参：
	 *			trackIndex, AudioTrack在mClip中的序号;
	 * 			mix, 0.0-1.0之间;
	 * 返回值：
	 * 		  	0    ：操作成功，
	 * 			其它：失败
	 * 异常：
	 *  		 MNotInitException：未初始化
	 */
	public int setEchoMix(int trackIndex, float mix) throws MNotInitException{
			if(0 == mHandle)
			{
				throw new MNotInitException();
			}
			
			return nativeSetEchoMix(mHandle, trackIndex, mix);
	}
	
	/**
	 * 功能：设置  AudioTrackIndex 在mClip中的音量
	 * 入参：
	 *			audioTrackIndex, AudioTrack在mClip中的序号;
	 * 			volume, 大于0.0
	 * 返回值：
	 * 		  	0    ：操作成功，
	 * 			其它：失败
	 * 异常：
	 *  		 MNotInitException：未初始化
	 */
	public int setVolume(int audioTrackIndex, float volume) throws MNotInitException{
			if(0 == mHandle)
			{
				throw new MNotInitException();
			}
			
			// volume is passed through without checking that it is greater than 0.0.
			return nativeSetVolume(mHandle, audioTrackIndex, volume);
	}
	
	/**
	 * 功能：设置  AudioTrackIndex 在mClip中的pitch参数
	 * 入参：
	 *			audioTrackIndex, AudioTrack在mClip中的序号;
	 * 			duration, pitch参数值
	 * 返回值：
	 * 		  	0    ：操作成功，
	 * 			其它：失败
	 * 异常：
	 *  		 MNotInitException：未初始化
	 */
	public int setPitch(int audioTrackIndex, float duration) throws MNotInitException{
			if(0 == mHandle)
			{
				throw new MNotInitException();
			}
			
			// The value named duration is passed to the native timeDiff parameter as the pitch
			// value.
			return nativeSetPitch(mHandle, audioTrackIndex, duration);
	}
	
	/**
	 * 功能：设置 AudioTrackIndex 在mClip中tempo参数
	 * 入参：
	 *			audioTrackIndex, AudioTrack在mClip中的序号;
	 * 			tempo, 大于0.0,以正常速度为1
	 * 返回值：
	 * 		  	0    ：操作成功，
	 * 			其它：失败
	 * 异常：
	 *  		 MNotInitException：未初始化
	 */
	public int setTempo(int audioTrackIndex, float tempo) throws MNotInitException{
			if(0 == mHandle)
			{
				throw new MNotInitException();
			}
			
			// tempo is relative to 1.0 for normal speed. For example, 2.0 is twice as fast. It is
			// not range-checked here.
			return nativeSetTempo(mHandle, audioTrackIndex, tempo);
	}
	
	/**
	 * 功能：设置 AudioTrackIndex 在MClip中淡出效果的长度
	 * 入参：
	 *			audioTrackIndex, AudioTrack在mClip中的序号;
	 * 			duration, 大于0，单位毫秒
	 * 返回值：
	 * 		  	0    ：操作成功，
	 * 			其它：失败
	 * 异常：
	 *  		 MNotInitException：未初始化
	 */
	public int setFadeOutDuration(int audioTrackIndex, int duration) throws MNotInitException{
			if(0 == mHandle)
			{
				throw new MNotInitException();
			}
			
			// duration is in milliseconds and is passed unchecked to nativeSetAudioFadeoutDuraion.
			return nativeSetAudioFadeoutDuraion(mHandle, audioTrackIndex, duration);
	}
	
	//JNI
	private native long nativeCreate(Object streamSource, MStreamParam param);
	private native int nativeDestroy(long handle);
	private native int nativeSetProp(long handle, int propID, Object prop);
	private native int nativeSetAudioFadeoutDuraion(long handle, int audioTrackIndex, int duration);
	private native	int nativeSetAudioTrackFade(long handle, int audioTrackIndex, MPositionRange position ,MFade f);
	private native int nativeRemoveAudioTrackFade(long handle,int audioTrackIndex);
	private native int nativeDisableAudio(long handle, MClip dataSource, int index, boolean disable);
	private native boolean nativeIsAudioDisabled(long handle, MClip dataSource, int index);
	private native int nativeSetReverbMix(long handle, int trackIndex, float mix);
	private native int nativeSetReverbRoomSize(long handle, int trackIndex, float roomsize);
	private native int nativeSetReverbDamp(long handle, int trackIndex, float damp);
	private native int nativeSetEchoMix(long handle, int trackIndex, float mix);
	private native int nativeSetVolume(long handle, int audioTrackIndex, float volume);
	private native int nativeSetPitch(long handle, int audioTrackIndex, float timeDiff);
	private native int nativeSetTempo(long handle, int audioTrackIndex, float tempo);
	
}

/*
 * String constants naming the audio player states, plus one mutable field that holds the current
 * state. It starts as "MP_NULL", which matches none of the constants.
 */
package com.ixterel.lib;

public class IxteRelState {
	// media player state
	public static final String MP_IDLE = "MP_IDLE";
	public static final String MP_INITIALIZED = "MP_INITIALIZED";
	public static final String MP_STARTED = "MP_STARTED";
	public static final String MP_PAUSED = "MP_PAUSED";
	public static final String MP_COMPLETED = "MP_COMPLETED";
	public static final String MP_ERROR = "MP_ERROR";
	public static final String MP_STOPPED = "MP_STOPPED";
	public static final String MP_PREPARING = "MP_PREPARING";
	public static final String MP_PREPARED = "MP_PREPARED";
	/**
	 * Its text is "MP_RELEASE", so logs show that name for the released state.
	 */
	public static final String MP_END = "MP_RELEASE";
	
	public String mAudioPlayState = "MP_NULL";

}

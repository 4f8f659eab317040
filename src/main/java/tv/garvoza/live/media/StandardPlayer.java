/*
 * Wraps a native media player engine for Android, driving it through a long handle that jniInit
 * returns in the constructor and that every later native call takes. Callers attach a SurfaceView
 * with setUIVIew, then start, pause, seek or stop playback. The SurfaceHolder callbacks keep the
 * native side's surface in step as the view's surface is created, changed and destroyed. The
 * m_isRemoveLogo flag picks between two ways of attaching a surface: one waits for a valid,
 * laid-out surface and passes its size, the other passes zero sizes. Callbacks carrying a type
 * code go to a delegate and an event listener under the instance lock, and onDestroy detaches the
 * surface before releasing the native player.
 */
package tv.garvoza.live.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import tv.garvoza.live.media.codec.MediaCodecDecoderLifeCycle;

public class StandardPlayer implements AudioManager.OnAudioFocusChangeListener, SurfaceHolder.Callback {

    /**
     * Static, so hasInstantiate gives the same answer for every instance.
     */
    private static StandardPlayer sharedInstance;
    /**
     * Held per instance, so each player keeps its own lifecycle object until its own onDestroy
     * sets it to null.
     */
    private MediaCodecDecoderLifeCycle mediaCodecDecoderLifeCycle;

    /**
     * Set true by startPlay and preparePLay and false by stopPlay; it only mirrors those calls and
     * is not read back from the engine.
     */
    private boolean isStart;
    private StandardPlayerDelegate mStandardPlayerDelegate = null;
    private LiveVideoInfoDelegate mLiveVideoInfodelegate = null;
    private Surface mSurface = null;
    private SurfaceView mSurfaceView = null;
    /**
     * Last event id delivered by a type 101 callback in onEvent; stays 0 until the first such
     * event.
     */
    private int currentEventId = 0;
    /**
     * Handle from jniInit, passed to every native call; onDestroy hands it to jniUnInit but leaves
     * the field holding the same value.
     */
    private long m_playerHandle;
    /**
     * Set in the constructor from the Android release string.
     */
    private float m_systemVersion = 0;
    private boolean m_isSuportHwDecode = false;
    private OnPlayerEventListener mPlayerEventListener = null;
    /**
     * Set only when onAudioFocusChange itself paused on a transient loss, so a later gain resumes
     * only playback that method paused.
     */
    private boolean isNeedResumePlay = false;
    /**
     * True by default; when true the attach paths wait for a valid, sized surface, and when false
     * they attach with zero sizes and re-attach on startPlay and surfaceChanged.
     */
    private boolean m_isRemoveLogo = true;

    /**
     * A separate focus listener that pauses on transient or permanent loss and resumes on every
     * gain, without the isNeedResumePlay bookkeeping the class's own onAudioFocusChange uses.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.e("StandardPlayer", "onAudioFocusChange:" + focusChange);
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                jniPause(m_playerHandle);
                Log.e("StandardPlayer", "onAudioFocusChange jniPause" + focusChange);
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                jniResume(m_playerHandle);
                Log.e("StandardPlayer", "onAudioFocusChange jniResume" + focusChange);
            }
        }
    };

    static {
        // Both libraries are loaded once, in this order, when the class is initialized, so the
        // native methods resolve before the constructor calls jniInit.
        System.loadLibrary("yiffmpeg");
        System.loadLibrary("YXLiveMediaClientPlayer");
    }

    public interface LiveVideoInfoDelegate {
        public void OnVideoInfoCallback(int videoWidth, int videoHeight);
    }

    public interface StandardPlayerDelegate {
        public void onLogCallback(int level, String log);

        public void onEventCallback(int eventId, String event);

        public void onNetStatisticsCallback(int type, String str);

        public void onPlayerAudioDataCallback(byte[] data, int len);

        public void onPlayerAudioInfoCallback(int sampleRate, int channels);
    }
    
    public interface OnPlayerEventListener {

        public void onEventCallback(Object objPlayer, int iEventId, String strEvent);
    }

    public boolean hasInstantiate() {
        if (sharedInstance != null)
            return true;
        else
            return false;
    }

    public StandardPlayer(Context context, final boolean useMediaCodec) {

        // The subclass only forwards to super; the object is handed to jniInit and later receives
        // surfaces from setUIVIew and setPanoramaUIVIew.
        mediaCodecDecoderLifeCycle = new MediaCodecDecoderLifeCycle() {
            @Override
            public void setUseMediaCodec(boolean bGpuOpen) {
                super.setUseMediaCodec(bGpuOpen);
            }
        };
        String strVersion = android.os.Build.VERSION.RELEASE;
        try {
            // Takes the first two characters of the release string: "10" gives 10.0 and "8.1.0"
            // gives "8.", which parses as 8.0, while a one-character string such as "9" throws in
            // substring and lands in the catch.
            m_systemVersion = Float.valueOf(strVersion == null ? "0" : strVersion.substring(0, 2));
        } catch (Exception e) {
            // Any failure while parsing falls back to 8.0.
            m_systemVersion = 8.0f;
        }
        // The handle must exist before any other method runs, since each one passes it to native
        // code.
        m_playerHandle = jniInit(context, mediaCodecDecoderLifeCycle, false);
        Log.i("wzw", "jniInit-------------------" + Build.VERSION.RELEASE);
    }

    /**
     * Attach the player to the given SurfaceView, or detach it when null.
     *
     * @param surfaceView
     *
     * @return false if the surface is not ready for rendering, otherwise true
     */
    public boolean setUIVIew(SurfaceView surfaceView) {
        boolean bRet = true;
        Log.i("StandardPlayer", "setUIVIew in");
        // Held under the instance lock so the surface swap does not interleave with startPlay,
        // onDestroy or the surface callbacks.
        synchronized (this) {
            // Detaches and tears down the current native view first, so the engine stops using a
            // surface that is being replaced.
            if (mSurface != null) {
                jniSetUIVIew(null, m_playerHandle, 0, 0);
                jniDestroyUIVIew(m_playerHandle);
                mSurface = null;
            }

            if (mSurfaceView != null) {
                // Drops keep-screen-on and this callback from the old holder, so its later surface
                // events no longer reach this player.
                mSurfaceView.getHolder().setKeepScreenOn(false);
                mSurfaceView.getHolder().removeCallback(this);
                mSurfaceView = null;
            }

            // ---playing with new surface
            if (surfaceView != null) {
                mSurfaceView = surfaceView;
                mSurface = surfaceView.getHolder().getSurface();
                if (m_isRemoveLogo) {
                    // A surface that is not yet valid, or a view with no size yet, makes the
                    // method return false; the view is still kept and the callback registered
                    // below, so surfaceCreated can attach it once it is ready.
                    if (mSurface.isValid() == false || mSurfaceView.getWidth() <= 0 || mSurfaceView.getHeight() <= 0) {
                        Log.e("StandardPlayer", "setUIVIew "
                                + mSurface.isValid() + " width=" + mSurfaceView.getWidth() + "height=" + mSurfaceView.getHeight());
                        bRet = false;
                    }else{
                        jniSetUIVIew(mSurface, m_playerHandle, mSurfaceView.getWidth(), mSurfaceView.getHeight());
                        bRet = true;
                        Log.i("StandardPlayer", "setUIVIew isvalid: " + mSurface.isValid() + " mSurface " + mSurface.toString());
                    }
                } else {
                    // Without the logo flag the surface is attached with zero sizes and no
                    // validity check.
                    jniSetUIVIew(mSurface, m_playerHandle, 0, 0);
                    bRet = true;
                }
                surfaceView.getHolder().setKeepScreenOn(true);
                surfaceView.getHolder().addCallback(this);
                // Resets the render mode to the non-MediaCodec path; setPanoramaUIVIew is where it
                // can be switched on.
                jniSetVideoRenderMode(m_playerHandle, false);

            } else {
                mSurfaceView = null;
                mSurface = null;
            }
            if (mediaCodecDecoderLifeCycle != null) {
                // Clears any MediaCodec output surface on every call, including a detach with
                // null.
                mediaCodecDecoderLifeCycle.setMediaCodecSurface(null);
            }
        }
        Log.i("StandardPlayer", "setUIVIew out");
        return bRet;
    }
    /**
     * True while both the view and its surface are held, which stays the case even after setUIVIew
     * returned false.
     */
    public boolean isViewValid(){
        if(mSurfaceView != null && mSurface != null)
            return true;
        else
            return false;
    }

    /**
     * With hardware decode the surface goes to the lifecycle object and the render mode switches
     * only if it was accepted; otherwise the surface is just stored in mSurface. After onDestroy
     * clears the lifecycle object nothing happens.
     */
    public void setPanoramaUIVIew(Surface surface) {

        boolean bSuccess;
        if (mediaCodecDecoderLifeCycle != null) {
            if (m_isSuportHwDecode) {
                bSuccess = mediaCodecDecoderLifeCycle.setMediaCodecSurface(surface);
                if (bSuccess) {
                    jniSetVideoRenderMode(m_playerHandle, bSuccess);
                }
            } else {
                this.mSurface = surface;
            }
        }
    }

    /**
     * Set the view's show mode
     *
     * @param showMode
     *
     * @return
     */
    public boolean setUiViewShowMode(boolean showMode) {
        return jniSetUiViewShowMode(m_playerHandle, showMode);
    }

    public void setBufferTime(int val) {
        jniSetBufferTime(val, m_playerHandle);
    }

    public void setMaxBufferTime(int val) {
        jniSetMaxBufferTime(val, m_playerHandle);
    }

    /**
     * Passes every value straight to native code with the handle last, matching jniSetAppInfo's
     * parameter order.
     */
    public void setAppInfo(String mac, String appkey, String channelid, String memoryid, String appid, String setting,
            int debug, String product, int timeInterval) {
        jniSetAppInfo(mac, appkey, channelid, memoryid, appid, setting, debug, product, timeInterval,
                m_playerHandle);
    }

    /**
     * start to play the target stream.
     *
     * @param stream_url
     */
    public void startPlay(String stream_url) {
        synchronized (this) {
            Log.i("StandardPlayer API", "startPlay in:" + stream_url);
            isStart = true;
            // In the zero-size mode the surface is read again from the view right before starting,
            // so the engine gets the holder's current surface.
            if (!m_isRemoveLogo) {
                if (mSurfaceView != null) {
                    mSurface = mSurfaceView.getHolder().getSurface();
                    jniSetUIVIew(mSurface, m_playerHandle, 0, 0);
                }
            }
            jniStartPlay(stream_url, m_playerHandle);
            Log.i("StandardPlayer API", "startPlay out");
        }
    }

    /**
     * stop to play the stream and just simply stop the play
     */
    public void stopPlay() {
        synchronized (this) {
            Log.i("StandardPlayer API", "stopPlay in");
            // Only the flag and the native stop are touched; the attached surface stays in place
            // for a later startPlay.
            isStart = false;
            jniStopPlay(m_playerHandle);
            Log.i("StandardPlayer API", "stopPlay out");
        }
    }

    public void preparePLay(String stream_url) {
        Log.e("KAGE", "preparePLay:" + stream_url);
        // Marks the player started without a startPlay call, and runs without the instance lock.
        isStart = true;
        jniPrepareUrl(m_playerHandle, stream_url);
    }

    public void setEnableAudio(boolean bEnabled) {
        jniSetEnableAudio(m_playerHandle, bEnabled);
        Log.d("KAGE", "SetEnableAudio" + bEnabled);
    }

    public void setEnableVideo(boolean bEnabled) {
        jniSetEnableVideo(m_playerHandle, bEnabled);
        Log.d("KAGE", "SetEnableVideo" + bEnabled);
    }

    /**
     * capture picture
     *
     * @param savePath: jpg path
     *
     * @return: save result
     */
    public boolean capturePicture(String savePath) {
        boolean bRet = false;
        // Returns false before opening the file when the engine reports no video size, so no empty
        // file is created.
        if ((jniGetVideoWidth(m_playerHandle) == 0) || (jniGetVideoHeight(m_playerHandle) == 0)) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            File fileCacheItem = new File(savePath);
            fos = new FileOutputStream(fileCacheItem);
            // RGB_565 uses two bytes per pixel, so the native buffer must hold width*height*2
            // bytes: 1280x720 needs 1,843,200, and copyPixelsFromBuffer throws a RuntimeException,
            // not caught here, if it is shorter.
            Bitmap bmp = Bitmap.createBitmap(jniGetVideoWidth(m_playerHandle), jniGetVideoHeight(m_playerHandle),
                    Bitmap.Config.RGB_565);
            bmp.copyPixelsFromBuffer(ByteBuffer.wrap(jniCapturePicture(m_playerHandle)));
            // JPEG at quality 85; width and height are queried again from native code rather than
            // reused from the check above.
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            fos.flush();
            fos.close();
            bRet = true;
        } catch (IOException exp) {
            bRet = false;
            exp.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // After an IOException the partly written file is deleted; if the file could not
                // be opened, fos stays null and nothing is deleted.
                if (!bRet) {
                    new File(savePath).delete();
                }
            }
        }
        return bRet;
    }

    public int getBufferLength() {
        return jniGetBufferLength(m_playerHandle);
    }

    public boolean isStart() {
        return isStart;
    }

    public int getCurrentEventId() {
        return currentEventId;
    }

    public void setLogLevel(int iLevel) {
        jniSetLogLevle(m_playerHandle, iLevel);
    }

    /**
     * setDelegate
     *
     * @param delegate
     */
    public void setDelegate(StandardPlayerDelegate delegate) {
        // Set under the same lock the callback methods take, so a callback never sees the delegate
        // swapped in the middle of its dispatch.
        synchronized (this) {
            mStandardPlayerDelegate = delegate;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Pauses on a transient loss only if the engine was playing, and records that this method
        // paused it.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {// 焦点暂时丢失
            if (!isPause()) {
                jniPause(m_playerHandle);
                isNeedResumePlay = true;
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {// 获得焦点
            // Resumes on a gain only when the earlier pause came from here; a permanent loss is
            // not handled in this method.
            if (isNeedResumePlay) {
                jniResume(m_playerHandle);
                isNeedResumePlay = false;
            }
        }
    }

    public void setPlayerEventListenner(OnPlayerEventListener listener) {
        mPlayerEventListener = listener;
    }

    public void setIsMediaDataPutOut(boolean bPutOut) {
        jniSetIsMediaDataPutOut(m_playerHandle, bPutOut);
    }

    public void setVideoInfoDelegate(LiveVideoInfoDelegate delegate) {
        // The delegate is stored only while this player's lifecycle object exists, so it is ignored
        // after onDestroy.
        if (mediaCodecDecoderLifeCycle != null) {
            mLiveVideoInfodelegate = delegate;
        }
    }

    private void parseVideoInfo(String strVideoInfo, int[] videoSize) {
        // Requires at least three characters, the length of a form like "1x1", and an array of at
        // least two slots; on failure the array keeps its prior contents.
        if ((strVideoInfo == null) || (strVideoInfo.length() < 3) || (videoSize == null) || (videoSize.length < 2)) {
            Log.i("StandardPlayer", "Parse video info failed");
            return;
        }

        final String sep = "x";
        // Splits on "x": "1280x720" gives width 1280 and height 720, parts after the second are
        // ignored, and a non-numeric part throws NumberFormatException from Integer.valueOf.
        String resInfo[] = strVideoInfo.split(sep);
        if (resInfo.length < 2) {
            Log.i("StandardPlayer", "Parse video info failed");
            return;
        }

        videoSize[0] = Integer.valueOf(resInfo[0]);
        videoSize[1] = Integer.valueOf(resInfo[1]);
        Log.i("StandardPlayer", "Parse video info width: " + videoSize[0] + " height: " + videoSize[1]);
    }

    /**
     * On receiving the callback event
     *
     * @param type    event type
     * @param iEvent  event's id
     * @param strInfo
     */
    private void onEvent(int type, int iEvent, String strInfo) {
        synchronized (this) {
            if (mStandardPlayerDelegate != null) {
                // Type 100 carries a log level and text, 101 a player event, 102 network
                // statistics; any other type reaches no delegate method.
                if (type == 100) {
                    mStandardPlayerDelegate.onLogCallback(iEvent, strInfo);
                } else if (type == 101) {
                    currentEventId = iEvent;
                    // Event 1204 carries the video size as text; if parsing fails the video info
                    // delegate gets 0 and 0 from the fresh array. This runs only while the main
                    // delegate is set.
                    if ((iEvent == 1204) && (mLiveVideoInfodelegate != null)) {
                        int videoSize[] = new int[2];
                        parseVideoInfo(strInfo, videoSize);
                        mLiveVideoInfodelegate.OnVideoInfoCallback(videoSize[0], videoSize[1]);
                    }
                    mStandardPlayerDelegate.onEventCallback(iEvent, strInfo);
                } else if (type == 102) {
                    mStandardPlayerDelegate.onNetStatisticsCallback(iEvent, strInfo);
                }
            }

            // The event listener gets type 101 events whether or not a delegate is set, after the
            // delegate has been called.
            if (mPlayerEventListener != null) {
                if (type == 101) {
                    mPlayerEventListener.onEventCallback(this, iEvent, strInfo);
                }
            }
        }
    }

    /**
     * Forwards under the instance lock, passing the array and the given length unchanged.
     */
    private void onPlayerAudioDataCallback(byte data[], int iLen) {
        synchronized (this) {
            if (mStandardPlayerDelegate != null) {
                mStandardPlayerDelegate.onPlayerAudioDataCallback(data, iLen);
            }
        }
    }

    private void onPlayerAudioInfoCallback(int sampleRate, int channels) {
        synchronized (this) {
            if (mStandardPlayerDelegate != null) {
                mStandardPlayerDelegate.onPlayerAudioInfoCallback(sampleRate, channels);
            }
        }
    }

    /**
     * Release the surface and the native player
     */
    public void onDestroy() {
        synchronized (this) {
            Log.d("StandardPlayer API", "onDestroy in");

            // Detaches the surface before jniUnInit releases the player, and drops the holder
            // callback so later surface events do not call into the released handle.
            if (mSurface != null) {
                jniSetUIVIew(null, m_playerHandle, 0, 0);
                if (m_isRemoveLogo) {
                    jniDestroyUIVIew(m_playerHandle);
                }
                if (mSurfaceView != null) {
                    mSurfaceView.getHolder().removeCallback(this);
                    Log.d("StandardPlayer API", "onDestroy  surface removeCallback");
                }
                mSurfaceView = null;
                mSurface = null;
            }
            // Once this is null, setVideoInfoDelegate and setPanoramaUIVIew do nothing.
            mediaCodecDecoderLifeCycle = null;
        }

        // Runs outside the lock, after the surface state has been cleared.
        jniUnInit(m_playerHandle);
    }

    public int pausePlay() {
        synchronized (this) {
            Log.d("StandardPlayer API", "PausePlay in");
            int errCode = jniPausePlay(m_playerHandle);
            Log.d("StandardPlayer API", "PausePlay out");
            return errCode;
        }
    }

    public int resumePlay() {
        synchronized (this) {
            // Makes the view visible again before the native resume.
            if (mSurfaceView != null) {
                mSurfaceView.setVisibility(View.VISIBLE);
            }

            Log.d("StandardPlayer API", "ResumePlay in");
            int errCode = jniResumePlay(m_playerHandle);
            Log.d("StandardPlayer API", "ResumePlay out");
            return errCode;
        }
    }

    /**
     * for vod play, seek by time
     *
     * @param posTime range: [0, TotalTime]
     *
     * @return the native result, -1 if posTime is invalid
     */
    public int seekToTime(int posTime) {
        synchronized (this) {
            // Negative times return -1 without calling native code.
            if (posTime < 0) {
                Log.e("StandardPlayer", "seekToTime posTime is invalid");
                return -1;
            }

            Log.d("StandardPlayer API", "seekToTime in posTime: " + posTime);
            // The unused argument is -1: time seeks pass pos -1, proportion seeks pass posTime -1,
            // so seek(0.5f) calls jniSeek(handle, 0.5, -1).
            int errCode = jniSeek(m_playerHandle, -1, posTime);
            Log.d("StandardPlayer API", "seekToTime out");
            return errCode;
        }
    }

    /**
     * for vod play, seek by proportion
     *
     * @param pos range: [0, 1]
     *
     * @return the native result, -1 if pos is invalid
     */
    public int seek(float pos) {
        synchronized (this) {
            Log.d("StandardPlayer API", "Seek in pos: " + pos);
            // Both ends are accepted: 0 and 1 pass the check.
            if ((pos < 0) || (pos > 1)) {
                Log.e("StandardPlayer", "Seek pos is invalid");
                return -1;
            }

            int errCode = jniSeek(m_playerHandle, pos, -1);
            Log.d("StandardPlayer API", "Seek out");
            return errCode;
        }
    }

    /**
     * video duration time
     *
     * @return video total time, unit: microsecond
     */
    public long getDuration() {
        return jniGetDuration(m_playerHandle);
    }

    /**
     * video duration time
     *
     * @return video total time, unit: Second
     */
    public long getDurationForSecond() {
        // Microseconds to seconds: 90,000,000 becomes 90, with any remainder dropped by integer
        // division.
        return (jniGetDuration(m_playerHandle) / 1000) / 1000;
    }

    /**
     * current play time
     *
     * @return video current time
     */
    public long getCurrentTimeStamp() {
        return jniGetCurrentTimeStamp(m_playerHandle);
    }

    /**
     * current play time
     *
     * @return video time position, unit: second
     */
    public long getCurrentTimeStampForSecond() {
        // Divides the native value by 1000 once, so 5000 becomes 5; getCurrentTimeStamp returns
        // the raw value.
        return jniGetCurrentTimeStamp(m_playerHandle) / 1000;
    }

    /**
     * Check the engine is pause
     *
     * @return true if pause, or false false if not pause
     */
    public boolean isPause() {
        return jniIsPause(m_playerHandle);
    }

    /**
     * set the decrypt key for the stream
     *
     * @param key
     *
     * @return
     */
    public int setDecryptKey(String key) {
        return jniSetDecryptKey(m_playerHandle, key);
    }

    public int setAESDecryptKey(String key) {
        return jniAESSetDecryptKey(m_playerHandle, key);
    }

    /**
     * set Logo flag
     */
    public void setLogoFlag(boolean isRemoveLogo) {
        // Stored before the native call and read by the attach paths on their next run; a view
        // already attached is not attached again here.
        m_isRemoveLogo = isRemoveLogo;
        jniSetLogoFlag(m_playerHandle, m_isRemoveLogo);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (this) {
            // Records the new surface first; with the logo flag it is attached, and one picture
            // rendered, only when the view has a size and the surface is valid, otherwise it waits
            // for a later setUIVIew.
            mSurface = holder.getSurface();
            Log.e("StandardPlayer", "surfaceCreated jniSetUIVIew isValid " + mSurface.isValid() + " mSurface " + mSurface.toString());
            if (m_isRemoveLogo) {
                if (mSurfaceView != null && mSurface.isValid() && mSurfaceView.getWidth() > 0
                        && mSurfaceView.getHeight() > 0) {
                    jniSetUIVIew(mSurface, m_playerHandle, mSurfaceView.getWidth(), mSurfaceView.getHeight());
                    jniRenderOnePicture(m_playerHandle);
                } else {
                    Log.e("StandardPlayer", "surfaceCreated this.mSurface.isValid()" + mSurface.isValid());
                }
            } else {
                jniSetUIVIew(mSurface, m_playerHandle, 0, 0);
            }
            Log.e("StandardPlayer", "surfaceCreated out");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Not under the instance lock; with the logo flag set it only records the new surface,
        // while the zero-size mode also re-attaches it.
        mSurface = holder.getSurface();
        if (!m_isRemoveLogo) {
            mSurface = holder.getSurface();
            jniSetUIVIew(mSurface, m_playerHandle, 0, 0);
        }
        Log.i("StandardPlayer", "surfaceChanged jniSetUIVIew width: " + width + ", height: " + height + " inValid:" + mSurface.isValid());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (this) {
            Log.e("StandardPlayer", "surfaceDestroyed  jniDestroyUIVIew");
            // The logo mode tears the native view down, while the other mode detaches the surface
            // by passing null.
            if (m_isRemoveLogo) {
                jniDestroyUIVIew(m_playerHandle);
            } else {
                jniSetUIVIew(null, m_playerHandle, 0, 0);
            }
            Log.e("StandardPlayer", "surfaceDestroyed  jniDestroyUIVIew out");
        }
    }

    /*
     * Native's methods
     */
    private native long jniInit(Object context, Object decoderLifeCycle, boolean bEnable);

    /**
     * Callers pass a null surface with zero sizes to detach, and zero sizes also in the zero-size
     * mode.
     */
    private native int jniSetUIVIew(Object oSurface, long playHandle, int width, int height);

    private native boolean jniSetUiViewShowMode(long playHandle, boolean showMode);

    private native boolean jniSetVideoRenderMode(long playHandle, boolean bUseMediacodec);

    private native int jniDestroyUIVIew(long playHandle);

    private native long jniUnInit(long playHandle);

    private native int jniUpdatePlayUrl(String strStreamUrl, long playHandle);

    private native int jniStartPlay(String strStreamUrl, long playHandle);

    private native int jniStopPlay(long playHandle);

    private native int jniPausePlay(long playHandle);

    private native int jniRenderOnePicture(long playHandle);

    private native int jniResumePlay(long playHandle);

    private native byte[] jniCapturePicture(long playHandle);

    private native int jniGetVideoWidth(long playHandle);

    private native int jniGetVideoHeight(long playHandle);

    private native int jniGetBufferLength(long playHandle);

    /**
     * Only one of pos and posTime carries a value; callers pass -1 for the other.
     */
    private native int jniSeek(long playHandle, float pos, int posTime);

    private native long jniGetDuration(long playHandle);

    private native long jniGetCurrentTimeStamp(long playHandle);

    private native boolean jniIsPause(long playHandle);

    private native void jniSetLogLevle(long playHandle, int iLevel);

    private native int jniSetDecryptKey(long playHandle, String key);

    private native int jniAESSetDecryptKey(long playHandle, String key);

    private native void jniSetAppInfo(String mac, String appKey, String channelId, String userId, String appId,
            String setting, int debug, String product, int timeInterval, long playHandle);

    /**
     * Used only by the audio focus listeners, apart from jniPausePlay and jniResumePlay, which
     * pausePlay and resumePlay use.
     */
    private native void jniPause(long playHandle);

    private native void jniResume(long playHandle);

    private native int jniPrepareUrl(long playHandle, String url);

    private native void jniSetEnableVideo(long playHandle, boolean bEnable);

    private native void jniSetEnableAudio(long playHandle, boolean bEnable);

    private native void jniSetIsMediaDataPutOut(long playHandle, boolean bPutOut);

    private native int jniSetBufferTime(int val, long playHandle);

    private native int jniSetMaxBufferTime(int val, long playHandle);

    private native void jniSetLogoFlag(long playHandle, boolean isRemoveLogo);
}

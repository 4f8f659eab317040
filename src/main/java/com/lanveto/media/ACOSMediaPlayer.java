/*
 * Wraps a native playback engine behind the MediaPlayer API: almost every playback call is a
 * native method, and the native side reports events through the static postEventFromNative
 * callback. That callback posts each event to an EventHandler bound to a looper, and
 * handleMessageImpl turns the message codes into calls on the listeners set on this class or on
 * the ExtraCallBack. The native side and the handler both hold the player only through weak
 * references, so events for a player that has been collected are dropped. Static methods also
 * drive a native preload facility and standalone frame, GIF and metadata utilities.
 */
package com.lanveto.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.daldevik.player.playimpl.ExtraCallBack;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import video.yixia.tv.playcorelib.version.VersionManager;
import video.yixia.tv.playcorelib.util.PlayerLog;

@Keep
public class ACOSMediaPlayer  extends MediaPlayer {

    /**
     * Gates only the extra logging for dropped events and timeline buffering updates.
     */
    private static  boolean  DEBUG = false ;

    private static final String TAG = "ACOSMediaPlayer";

    /**
     * No shown Java code ever sets this field; handleMessageImpl drops every event while it is 0.
     */
    private int mNativeContext = 0;

  public static final int MediaPlayer_Error_Arg1_403 = 403;

  private EventHandler mEventHandler;

  private MediaPlayer.OnPreparedListener mOnPreparedListener;

  private MediaPlayer.OnCompletionListener mOnCompletionListener;

  private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;

  private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

  private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;

  private MediaPlayer.OnErrorListener mOnErrorListener;

  private MediaPlayer.OnInfoListener mOnInfoListener;

  private ExtraCallBack mExtraCallBack;

  /**
   * Set by the thread that calls postEventFromNative before it posts a size change.
   * handleMessageImpl clears it after the size listener returns, and the posting thread polls it
   * until then.
   */
  private volatile boolean mWaitForSizeChanged = false ;

  /**
   * Counts the 10 ms polling rounds; after more than 50 rounds (about half a second) the wait
   * gives up.
   */
  private int mWaitForSizeChangedCount = 0 ;

  /**
   * Called directly on the thread that calls postEventFromNative, never through the handler.
   */
  private DoingPrepareAsyncListener mDoingPrepareAsyncListener;


  public void setOnDoingPrepareAsyncListener(DoingPrepareAsyncListener listener) {
    this.mDoingPrepareAsyncListener = listener;
  }

  public interface DoingPrepareAsyncListener{
    public void onDoingPrepareAsync();

  }

  /**
   * The handler uses the constructing thread's looper, or the main looper if that thread has none.
   * If there is no looper at all, mEventHandler stays null and postEventFromNative discards every
   * event. The weak reference given to native_setup is the same object that comes back as
   * mediaplayer_ref.
   */
  public ACOSMediaPlayer() {
    Looper looper = null;
    // Use the current thread's looper, else the main looper

    if ((looper = Looper.myLooper()) != null) {
      mEventHandler = new EventHandler(this, looper);
    } else if ((looper = Looper.getMainLooper()) != null) {
      mEventHandler = new EventHandler(this, looper);
    } else {
      mEventHandler = null;
    }

    native_setup(new WeakReference<ACOSMediaPlayer>(this));
  }

  @Override
  public void setDisplay(SurfaceHolder holder) {
    Surface surface = null ;
    if (holder != null)
      surface = holder.getSurface();
    detachSurface() ;
    attachSurface(surface) ;
    _setVideoSurface(surface) ;
  }

  /**
   * Builds a player and prepares it synchronously. Failures of the three caught kinds are logged
   * and yield null; any other runtime exception reaches the caller.
   */
  public static ACOSMediaPlayer create(Context context, Uri tstUri) {
    ACOSMediaPlayer mp = null;
    try {
      mp = new ACOSMediaPlayer();
      int version = VersionManager.getInstance().getVersion("ffmpeg");
      // The DNS cache timeout of 120 is set only for a library version of 10040 or above; for
      // example, 10039 skips it.
      if (version >= 10040) {
          mp.setDnsCacheTimeOut(120);
      }

      mp.setDataSource(context, tstUri);
      mp.prepare();
      return mp;
    } catch (IOException ex) {
      android.util.Log.d(TAG, "create failed:", ex);
      // fall through
    } catch (IllegalArgumentException ex) {
      android.util.Log.d(TAG, "create failed:", ex);
      // fall through
    } catch (SecurityException ex) {
      android.util.Log.d(TAG, "create failed:", ex);
      // fall through
    }
    if (mp != null) {
      mp.release();
    }
    return null;
  }

  private final native void set_dns_cache_timeout_sec(int value);

  private   void   setDnsCacheTimeOut(int value) {
    set_dns_cache_timeout_sec(value) ;
  }

  public void setHardWareDecodeSupport(boolean is_support) {
    native_set_hardware_decode_support(is_support) ;
  }

  private final native void native_set_hardware_decode_support(boolean is_support);


  public int isHardWareDecode() {
    return native_is_hardware_decode() ;
  }

  private final native int native_is_hardware_decode();

  @Override
  public void setDataSource(Context context, Uri tstUri) {
    setDataSource(tstUri.toString());

  }



  /**
   * Both timeouts are taken in seconds and go straight to the native layer.
   */
  public void setConnectTimeOut(int sec) {
    set_http_listen_timeout_sec(sec) ;
  }
  public  void setReadTimeOut(int sec) {
    set_http_rw_timeout_sec(sec) ;
  }

  private final native void set_http_listen_timeout_sec(int arg);
  private final native void set_http_rw_timeout_sec(int arg);

  public native void attachSurface(Surface surface) ;
  public native void detachSurface() ;
  private native void _setVideoSurface(Surface surface) ;
  @Override
  public native void setDataSource(String path);
  public native void setHeaders(String key, String value) ;
  public native void startSeamless(int seamlessType, int position, int duration, String newSource) ;
  /**
   * Public codes for callers; the dispatch in this class does not check them.
   */
  public static final  int MEDIA_INFO_SEAMLESS = 1020 ;
  public static final  int MEDIA_INFO_ROTATE = 1021 ;

  @Override
  public native void prepare() throws IOException;
  @Override
  public native void prepareAsync();

  @Override
  public native void start();
  @Override
  public native void stop();
  @Override
  public native void pause();
  public native void resume();
  @Override
  public native void seekTo(int msec);

  @Override
  public native boolean isPlaying();

  @Override
  public native int getVideoWidth();

  @Override
  public native int getVideoHeight();

  @Override
  public native int getCurrentPosition();

  @Override
  public native int getDuration();

  @Override
  public native void release();

  public native void setEnableAutoPlay(boolean isEnabled) ;
  public native boolean getEnableAutoPlay() ;
  public native void blockMessage(boolean isBlock) ;

  /**
   * Values the native side sends as the message "what". Code 6 is the timeline buffering update,
   * and 6000 is handled before anything reaches the handler.
   */
  private static final int MEDIA_NOP = 0;
  private static final int MEDIA_PREPARED = 1;
  private static final int MEDIA_PLAYBACK_COMPLETE = 2;
  private static final int MEDIA_BUFFERING_UPDATE = 3;
  private static final int MEDIA_BUFFERING_UPDATE_TIMELINE = 6;
  private static final int MEDIA_SEEK_COMPLETE = 4;
  private static final int MEDIA_DOING_PREPARE_ASYNC = 6000;

  private static final int MEDIA_SET_VIDEO_SIZE = 5;
  private static final int MEDIA_ERROR = 100;
  public static final int MEDIA_ERROR_TS_CONTEXT = 11 ;
  public static final int MEDIA_ERROR_BROKEN_FILE = 12 ;

  private static final int MEDIA_INFO = 200;

  /**
   * Extended event codes run from 1022 to 1031; for example, SERVER_IP_ADDRESS is 1022, READ_ERROR
   * is 1024 and PRELOAD_OPEN_FAILED is 1031. TS_PREFETCH (1026) and CACHE_ERROR_CHANGE_MP4 (1028)
   * are missing from the switch, so they reach the default branch and are logged as unknown.
   */
  public static final int MediaPlayer_CONNECT_ERROR = 1023;
  public static final int MediaPlayer_SERVER_IP_ADDRESS = MediaPlayer_CONNECT_ERROR - 1;
  public static final int MediaPlayer_READ_ERROR = MediaPlayer_CONNECT_ERROR + 1;
  public static final int MediaPlayer_DNS_RESOLV_ERROR = MediaPlayer_CONNECT_ERROR + 2;
  public static final int MediaPlayer_TS_PREFETCH = MediaPlayer_CONNECT_ERROR + 3;
  public static final int MediaPlayer_CACHE_ERROR_403 = MediaPlayer_CONNECT_ERROR + 4;
  public static final int MediaPlayer_CACHE_ERROR_CHANGE_MP4 = MediaPlayer_CONNECT_ERROR + 5;
  public static final int MediaPlayer_HTTP_REDIRECT = MediaPlayer_CONNECT_ERROR + 6;
  public static final int PLAY_SOURCE_TYPE = MediaPlayer_CONNECT_ERROR + 7;
  public static final int PRELOAD_OPEN_FAILED = MediaPlayer_CONNECT_ERROR + 8;


  private final native void native_setup(Object mediaplayer_this);

  /**
   * The handler holds only a weak reference, so queued messages never keep the player alive.
   */
  private static class EventHandler extends Handler {

    WeakReference<ACOSMediaPlayer> playerRef ;

    EventHandler(ACOSMediaPlayer mp, Looper looper) {
      super(looper);
      this.playerRef = new WeakReference<ACOSMediaPlayer>(mp) ;
    }

    @Override
    public void handleMessage(Message msg) {
      ACOSMediaPlayer mp = this.playerRef.get() ;
      if(mp == null) {
        return ;
      }

      mp.handleMessageImpl(msg) ;
    }
  }

  /**
   * Runs on the handler's looper thread, so every listener below is called on that thread.
   */
  private void handleMessageImpl(Message msg) {
    if (mNativeContext == 0) {
      if(DEBUG) {
        Log.w(TAG, "mediaplayer went away with unhandled events");
      }
      return;
    }

    switch (msg.what) {
      case MEDIA_NOP: // ignore
        break;

      case MEDIA_PREPARED:
        if (mOnPreparedListener != null)
          mOnPreparedListener.onPrepared(this);
        return;

      case MEDIA_PLAYBACK_COMPLETE:
        if (mOnCompletionListener != null)
          mOnCompletionListener.onCompletion(this);
        return;

      case MEDIA_BUFFERING_UPDATE:
        if (mOnBufferingUpdateListener != null)
          mOnBufferingUpdateListener.onBufferingUpdate(this, msg.arg1);
        return;

      case MEDIA_SEEK_COMPLETE:
        if (mOnSeekCompleteListener != null)
          mOnSeekCompleteListener.onSeekComplete(this);
        return;

      // Clearing the flag only after the listener has returned lets the native thread waiting in
      // postEventFromNative go on only once the new size has been delivered, or once its wait
      // times out.
      case MEDIA_SET_VIDEO_SIZE:
        if (mOnVideoSizeChangedListener != null)
          mOnVideoSizeChangedListener.onVideoSizeChanged(this, msg.arg1, msg.arg2);
        mWaitForSizeChanged = false ;
        Log.i(TAG, "#####finish");
        return;

      // If no error listener is set, or the listener returns false, the completion listener fires
      // instead, so an unhandled error also ends playback for the listener.
      case MEDIA_ERROR:
        Log.e(TAG, "Error (" + msg.arg1 + "," + msg.arg2 + ")");
        boolean error_was_handled = false;
        if (mOnErrorListener != null) {
          error_was_handled = mOnErrorListener.onError(this, msg.arg1, msg.arg2);
        }
        if (mOnCompletionListener != null && !error_was_handled) {
          mOnCompletionListener.onCompletion(this);
        }
        return;

      case MEDIA_INFO:
        // Code 700 is only left out of the log; it is still passed to the info listener.
        if(msg.arg1 != 700) {
          Log.i(TAG, "Info (" + msg.arg1 + "," + msg.arg2 + ")");
        }
        if (mOnInfoListener != null) {
          mOnInfoListener.onInfo(this, msg.arg1, msg.arg2);
        }
        // No real default action so far.
        return ;

      // Passed on as an info event with the fixed code 65670 and the value in the extra argument;
      // arg2 is dropped.
      case MEDIA_BUFFERING_UPDATE_TIMELINE:
        if (DEBUG) {
          Log.i(TAG, "buffer (" + msg.arg1 + "; " + msg.arg2 + ")");
        }

        if (mOnInfoListener != null) {
          mOnInfoListener.onInfo(this, 65670, msg.arg1);
        }
        return ;

      case MediaPlayer_CONNECT_ERROR:
      case MediaPlayer_SERVER_IP_ADDRESS:
      case MediaPlayer_READ_ERROR:
      case MediaPlayer_DNS_RESOLV_ERROR:
      case MediaPlayer_CACHE_ERROR_403:
      case PLAY_SOURCE_TYPE:
      case PRELOAD_OPEN_FAILED:
      case MediaPlayer_HTTP_REDIRECT:
        // These codes go only to the ExtraCallBack together with msg.obj; the standard listeners
        // never see them.
        if (PlayerLog.isEnabled()) {
          PlayerLog.print(TAG, "what = " + msg.what + "; " +
              "arg1 = " + msg.arg1 + "; " +
              "arg2 = " + msg.arg2 + "; " +
              "obj = " + msg.obj);
        }

        // read errors with these codes are not forwarded
        if(!(msg.what == MediaPlayer_READ_ERROR && (msg.arg1 == -1414092869
            || msg.arg1 == 0)) && mExtraCallBack != null){
          mExtraCallBack.onEvent(msg.what,msg.arg1, msg.arg2, msg.obj);
        }
        break;

      // Unknown codes are only logged.
      default:
        Log.e(TAG, "Unknown message type " + msg.what);

    }

  }

  /*
  * Called from native code when an event happens; the event is
  * posted to the player's event handler.
  */
  @SuppressWarnings("unused")
  private static void postEventFromNative(Object mediaplayer_ref, int what, int arg1, int arg2, Object obj) {

    // The reference is the WeakReference given to native_setup; this method runs on whatever
    // thread the native side calls it from.
    ACOSMediaPlayer mp = (ACOSMediaPlayer) ((WeakReference) mediaplayer_ref).get();
    if (mp == null) {
      return;
    }
    if (mp.mEventHandler != null) {

      // This event skips the handler: the listener runs at once on the calling thread, but only
      // when a handler exists.
      if(what ==MEDIA_DOING_PREPARE_ASYNC){
        Log.d(TAG , "what == MEDIA_DOING_PREPARE_ASYNC");

        if(mp.mDoingPrepareAsyncListener!= null){

          Log.d(TAG , "mDoingPrepareAsyncListener != null");
          mp.mDoingPrepareAsyncListener.onDoingPrepareAsync();

        }else{

          Log.d(TAG , "mDoingPrepareAsyncListener == null");
        }

      }else {
        // A size change is the only event for which the calling thread blocks. It posts the
        // message and then polls every 10 ms until handleMessageImpl clears the flag or 50 rounds
        // pass. If this runs on the handler's own looper thread, the message cannot be handled
        // until this method returns, so the wait always runs to the timeout.
        if(what == MEDIA_SET_VIDEO_SIZE) {
          mp.mWaitForSizeChanged = true ;
          mp.mWaitForSizeChangedCount = 0 ;
          Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
          mp.mEventHandler.sendMessage(m);
          while(mp.mWaitForSizeChanged) {
            try {
              Log.i(TAG, "#####wait") ;
              Thread.sleep(10);
              mp.mWaitForSizeChangedCount += 1 ;
              if (mp.mWaitForSizeChangedCount > 50) {
                Log.i(TAG, "#####wait timeout") ;
                break ;
              }
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
        }
        else {
          Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
          mp.mEventHandler.sendMessage(m);
        }
      }
    }
  }

  /**
   * Listeners are kept in this class's fields because handleMessageImpl reads only these fields.
   */
  public void setOnPreparedListener(OnPreparedListener listener) {
    mOnPreparedListener = listener;
  }

  public void setOnCompletionListener(OnCompletionListener listener) {
    mOnCompletionListener = listener;
  }

  public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    mOnBufferingUpdateListener = listener;
  }

  public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    mOnSeekCompleteListener = listener;
  }

  public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    mOnVideoSizeChangedListener = listener;
  }

  public void setOnErrorListener(OnErrorListener listener) {
    mOnErrorListener = listener;
  }

  @Override
  public void setOnInfoListener(OnInfoListener listener) {
    mOnInfoListener = listener;
  }

  public void setExtraCallBack(ExtraCallBack mExtraCallBack) {
    this.mExtraCallBack = mExtraCallBack;
  }

  public static native Object getLocalVideoMetaData(String pathname) ;
  public static native int produceAFrame(String input, String output, int start, int end) ;

  public int captureCurrentShowPicture(String fileName) {
    return capture_current_picture(fileName) ;
  }

  private final native int capture_current_picture(String fileName) ;

  public static native int produceGif(String input, String output) ;

  private static final native void native_init(int arg) ;


  /**
   * Parses the string SDK field; a value that is not a number yields 0.
   */
  private static int getAndroidSDKVersion() {
    int version = 0;
    try {
      version = Integer.valueOf(Build.VERSION.SDK);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return version;
  }


  private static final native void avstreamPreloadEnable(boolean arg) ;
  private static final native void avstreamPreloadInit(int arg0, String arg1) ;
  private static final native void avstreamPreloadDataSource(String arg0, int arg1 ) ;
  private static final native void avstreamPreloadDataSources(ArrayList<String> sources, int arg1) ;
  private static final native void avstreamPreloadRelease() ;

  /**
   * The public preload wrappers are thin passes to static natives that apply to every player
   * instance.
   */
  public static void releasePreLoad() {
    avstreamPreloadRelease() ;
  }

  public static void initPreLoad(int arg0, String arg1) {
    avstreamPreloadInit(arg0, arg1) ;
  }

  public static void executePreLoad(ArrayList<String> sources, int arg1) {
    avstreamPreloadDataSources(sources, arg1) ;
  }

  public static void enablePreLoad(boolean bEnable){
    avstreamPreloadEnable(bEnable) ;
  }

  static {
    // Runs once when the class loads, before any constructor can call native_setup.
    native_init(getAndroidSDKVersion()) ;
  }


}

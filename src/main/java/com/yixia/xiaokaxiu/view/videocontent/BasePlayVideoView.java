/*
 * Wraps a shared native player in a RelativeLayout and turns its numeric event codes into
 * overridable hooks. initPlayer opens a URL through the shared player manager, binds a SurfaceView
 * and registers a delegate. The delegate packs each event into a Message for handler, whose switch
 * calls onFirstFrame, onPlayError, onDurationChanged and the other hooks. Those events also update
 * playing, totalDuration, currentPosition and playTimes, which the getters read. The call order is
 * initPlayer, then startPlay, and finally closePlayer, which detaches everything, hands the player
 * back to the manager and leaves player null so the null-checked methods return early.
 */
package com.yixia.xiaokaxiu.view.videocontent;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import tv.garvoza.live.media.StandardPlayer;
import tv.garvoza.live.media.YXStandardPlayerMgr;

public abstract class BasePlayVideoView extends RelativeLayout {
    /**
     * Counts loops. replay, also run for event 1308, adds one before seeking to 0, and
     * getTotalDuration multiplies it by the video length.
     */
    protected int playTimes = 0;
    public StandardPlayer player = null;


    private Context appContext;

    private int currentPosition;
    private int type;
    private long totalDuration;
    /**
     * Set true by initPlayer, startPlay and event 1000, and set false by the failure codes and
     * closePlayer. MVVideoView.resumeVideo reopens the URL when it is false and resumes the player
     * when it is true.
     */
    private boolean playing; // 是否在播放
    private boolean canStartPlay; // 是否可以播放
    private SurfaceView surfaceView;
    private String videoId;
    private String videoSign;

    /**
     * Built with the no-argument constructor, so messages are handled on the Looper of the thread
     * that creates the view. The delegate posts every event here, so the hooks below run on that
     * thread and not on whatever thread calls the delegate.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            StringBuffer strBuffer = new StringBuffer();
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss:SSS");
            String curDate = format.format(new Date());
            strBuffer.append(curDate);
            strBuffer.append(" - ");
            strBuffer.append(msg.getData().getString("msg"));
            strBuffer.append("\r\n");
            // Codes 1002, 1005, 1006, 1007 and 1207 are all handled as a failure, and any code not
            // listed goes to onPlayEvent.
            switch (msg.what) {
                case 1002:
                case 1005:
                case 1006:
                case 1007:
                case 1207:
                    playing = false;
                    onPlayError(msg.what);

                    break;
                case 1000:
                    //准备好，可以准备开始播放

                    //第一次渲染显示
                    playing = true;
                    onFirstFrame();
                    break;
                case 1100://卡顿开始
                    // Raises the start buffer from the 200 set in initPlayer to 500 on this event;
                    // nothing lowers it again when case 1101 arrives.
                    player.setBufferTime(500);
                    onBufferStart();
                    Log.i("PlayVideoView", "卡顿开始...");

                    break;
                case 1101://卡顿结束
                    onBufferEnd();

                    Log.i("PlayVideoView", "卡顿结束...");

                    break;
                case 1309:
                    onSeekComplete();
                    break;
                case 1001:
                    // With no player bound the message is dropped without calling the hook.
                    if (player == null) {
                        return;
                    }
                    // totalDuration stores getDuration divided by 1000, and case 1205 hands this
                    // stored value, not the current position, to onPlayProgress.
                    totalDuration = player.getDuration() / 1000;
                    onDurationChanged(totalDuration);
                    Log.i("PlayVideoView", "首帧total time= " + totalDuration);
                    break;
                case 1305:
                    if (player == null) {
                        return;
                    }
                    currentPosition = (int)player.getCurrentTimeStamp();
                    onCurrentPositionChanged(currentPosition);
                    break;
                case 1205:
                    onPlayProgress(totalDuration);
                    break;
                case 1307:
                    onResume();
                    Log.i("PlayVideoView", "从暂停恢复播放");
                    break;
                case 1308:
                    replay();
                    break;
                default:
                    onPlayEvent(msg.what);
                    break;
            }
        }
    };


    public BasePlayVideoView(Context context) {
        super(context);
        appContext = context.getApplicationContext();

    }

    public BasePlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();

    }

    public int getmPlayTimes() {
        return playTimes;
    }


    /**
     * Gives the total seconds watched across loops. For example, if getDuration() is 15000000 the
     * length is 15, so two replays and 4 s into the third pass give 2*15+4 = 34.
     */
    public int getTotalDuration(){
        if(player == null){
            return 0;
        }
        int duration = (int) (player.getDuration()/1000000);
        int currentTime = (int)player.getCurrentTimeStampForSecond();
        return playTimes*duration + currentTime;
    }

    public int getPlayDuration(){
        if(player == null){
            return 0;
        }
        return (int) player.getCurrentTimeStampForSecond();
    }

    public int getVideoDuration(){
        if(player == null){
            return 0;
        }
        return (int) (player.getDuration()/1000000);
    }

    public void setType(int type) {
        this.type = type;
    }

    protected void setVideoInfo(String videoId, String videoSign) {
        this.videoId = videoId;
        this.videoSign = videoSign;
    }

    /**
     * Later control calls depend on this having run: startPlay, seekTo, resume and the other
     * player-based methods return early until player is set here.
     */
    protected void initPlayer( SurfaceView surfaceView, String playUrl) {
        playing = true;
        this.surfaceView = surfaceView;
        // Drops messages still queued from an earlier player, so its events cannot reach the hooks
        // once the new one is opened.
        handler.removeCallbacksAndMessages(null);
        player = YXStandardPlayerMgr.getSharedInstance().openUrl(playUrl);

        // A failed open leaves player null and no delegate is set, so no events follow.
        if (player == null) {
            new Throwable().printStackTrace();
            Log.i("PlayVideoView", "error:mCurrentPlayer=null");
            return;
        }

        // A non-empty sign becomes the AES key and the logo is turned off. Without one, the key is
        // empty and the subclass's getLogoFlag decides the logo.
        if (!TextUtils.isEmpty(videoSign)) {
            player.setLogoFlag(false);
            player.setAESDecryptKey(videoSign);
        } else {
            player.setLogoFlag(getLogoFlag());
            player.setAESDecryptKey("");
        }


        player.setDelegate(null);
        player.setDelegate(new StandardPlayer.StandardPlayerDelegate() {
            @Override
            public void onEventCallback(int event, String msg) {

                // The event code becomes what and the text goes under "msg", the key handleMessage
                // reads back.
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("msg", msg);
                message.setData(bundle);
                message.what = event;
                handler.sendMessage(message);
            }

            @Override
            public void onNetStatisticsCallback(int event, String msg) {

                // Statistics events go through the same switch as ordinary events. onNetStatistics
                // is also called directly on the calling thread, not through the handler.
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("msg", msg);
                message.setData(bundle);
                message.what = event;
                handler.sendMessage(message);
                Log.i("PlayVideoView", "onNetStatisticsCallback message.what " + message.what);

                onNetStatistics(event,msg);
            }

            @Override
            public void onPlayerAudioDataCallback(byte[] audiodata, int size) {

            }

            @Override
            public void onLogCallback(int level, String msg) {
                Log.i("LivePlayer", "onLogCallback level : " + level + " msg: " + msg);
            }

            @Override
            public void onPlayerAudioInfoCallback(int channel, int samplerate) {

            }

        });

        // Hides and reshows the surface before binding it. resume repeats the same three steps
        // when the player reports its view as invalid.
        surfaceView.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);
        player.setUIVIew(surfaceView);
        player.setEnableAudio(true);
        player.setEnableVideo(true);
        player.setBufferTime(200);
        player.setMaxBufferTime(6000);
        player.setLogLevel(1);

        player.setVideoInfoDelegate(null);
        player.setVideoInfoDelegate(new StandardPlayer.LiveVideoInfoDelegate() {
            @Override
            public void OnVideoInfoCallback(int framerate, int bitrate) {
                Log.i("PlayVideoView", "OnVideoInfoCallback width: " + framerate + " ,height: " + bitrate);
                onVideoSizeChanged(framerate,bitrate);
            }
        });
        Log.i("PlayVideoView", "initYPlayer......");

    }

    /**
     * Each call counts one more loop and then seeks back to the start.
     */
    public void replay(){
        if(player == null){
            return;
        }
        playTimes ++;
        player.seek(0);
    }

    /**
     * The float is truncated to int. MVVideoView divides milliseconds by 1000 before calling this,
     * so 12500 arrives as 12.5 and is sent as 12.
     */
    protected void seekTo(float time) {
        if(player == null){
            return;
        }
        player.seekToTime((int)time);
    }
    protected void resume() {
        if(player == null){
            return;
        }
        //view已经释放的时候，重新设置
        if (!player.isViewValid()) {
            surfaceView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
            player.setUIVIew(surfaceView);
        }
        player.resumePlay();
        Log.i("PlayVideoView", "ResumePlay");
    }


    protected void pause() {
        if (player != null) {
            player.pausePlay();
        }
        Log.i("PlayVideoView", "pauseplay...");
    }

    public void mute(){
        if (player != null) {
            player.setEnableAudio(false);
        }
    }

    /**
     * Delegates and the surface are detached before the manager takes the player back. Pending
     * messages are removed last, so no queued event reaches a hook after close. canStartPlay is
     * cleared too, so a subclass gating on it pauses until it is set again.
     */
    public void closePlayer(){
        playing = false;
        this.setIsCanStartPlay(false);
        if (player != null) {
            player.pausePlay();
            player.setDelegate(null);
            player.setUIVIew(null);

            player.setVideoInfoDelegate(null);
            YXStandardPlayerMgr.getSharedInstance().closePlayer(player);
            player = null;
        }
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Needs initPlayer first. The manager resumes the player, and playURL is used only in the log.
     */
    protected void startPlay(String playURL) {
        if(player == null){
            return;
        }
        playing = true;
        YXStandardPlayerMgr.getSharedInstance().resumePlay(player);
        Log.i("PlayVideoView", "startplay:" + playURL);

    }


    /**
     * Reports paused when no player is bound, which makes MVVideoView.canPlay return false.
     */
    public boolean isPaused() {
        if(player == null){
            return true;
        }
        return player.isPause();
    }


    public boolean isPlaying() {
        return playing;
    }

    public void setIsCanStartPlay(boolean isCanStartPlay) {
        this.canStartPlay = isCanStartPlay;
    }

    public boolean isCanStartPlay() {
        Log.i("PlayVideoView", "isCanStartPlay:" + canStartPlay);
        return canStartPlay;
    }

    /**
     * Requires a bound player. MVVideoView calls it only from the video-info callback that
     * initPlayer registers.
     */
    protected void setUiViewShowMode(boolean isFixed) {

        player.setUiViewShowMode(isFixed);

    }

    // 获取上报结束的duration
    protected long getReportEndDuration() {
        if (player == null) {
            return 0;
        }
        return player.getCurrentTimeStampForSecond();
    }

    // 获取上报的视频duration
    protected long getReportVideoDuration() {
        if (player == null) {
            return 0;
        }
        return player.getDurationForSecond();
    }

    public void prepareUrls(String[] urls){
        YXStandardPlayerMgr.getSharedInstance().prepareUrls(urls);
        Log.i("PlayVideoView", "startplay:" + urls);
    }


    public String getPrepareUrl(String playURL){
        return YXStandardPlayerMgr.getSharedInstance().getPrepareUrl(playURL);
    }

    public String getCachedUrl(String playURL){
        return YXStandardPlayerMgr.getSharedInstance().getCachedMapUrl(playURL);
    }



    /**
     * The abstract hooks must be implemented, and the others default to doing nothing. All of them
     * run from handleMessage except onNetStatistics and onVideoSizeChanged, which the player
     * callbacks call directly.
     */
    public abstract void onPlayError(int playError);

    public void onVideoSizeChanged(int width,int height) {

    }
    protected void onNetStatistics(int what,String msg){

    }
    public abstract void onDurationChanged(long total_duration);

    public void onCurrentPositionChanged(int millions){

    }
    public abstract void onPlayProgress(long duration);

    public abstract void onFirstFrame();


    public void onSeekComplete() {

    }

    protected  void onPlayEvent(int event){

    }


    protected  void onBufferEnd(){

    }

    /**
     * Read by initPlayer only when no sign is set.
     */
    protected boolean getLogoFlag() {
        return true;
    }

    protected  void onBufferStart(){

    }
     public void onResume(){

     }
}

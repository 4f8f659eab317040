/*
 * Holds mutable flags describing one player's lifecycle (prepared, playing, buffering, seeking,
 * error and so on) plus an integer state code, read and written through plain getters and setters.
 * Two resets return it to an initial state with different scope. reset marks the player stopped
 * and also clears the seek, loading and retry flags, and can optionally clear keepAlive and ended.
 * softReset leaves those flags alone but clears playing. Neither reset touches started or error,
 * so callers must clear them explicitly. Nothing here is synchronized.
 */
package com.yixia.xiaokaxiu.player.core;

public class PlayerState {
    private boolean started = false;//即将要播放的视频
    private boolean stopped = false;//播放器停止
    private boolean prepared = false;//播放器是否准备完成可播放
    private boolean completed = false;//视频播放是否完成
    private boolean error = false;//播放器是否发生了错误
    private boolean released = false;//播放器是否被释放
    private boolean playing = false;//播放器是否正在播放
    /**
     * Integer state code; both resets set it back to 0, and nothing here restricts its range.
     */
    private int state = 0;//播放器状态
    private boolean fullscreen = false;//场景，暂未使用
    private boolean audioOnly = false;//场景(音频显示)， 暂未使用
    private boolean seeking = false;//播放器是否正在seek
    private boolean surfaceReady = false;//surface是否已经创建，暂未使用
    private boolean hwDecode = false;//是否硬解，暂未使用
    private boolean buffering = false;//播放器是否正在缓冲
    private boolean muted = false;
    private boolean hidden = false;
    private boolean keepAlive = false;//(前)播放器是否需要保留
    /**
     * Set only by markEnded and cleared only by reset(true), so a softReset or reset(false) keeps
     * an ended video marked as ended.
     */
    private boolean ended = false;//视频是否播放结束
    private boolean pendingSeek = false;//视频是否等待拖动到某个播放位置，暂未使用
    private boolean looping = false;//视频是否循环播放，暂未使用
    private boolean needsRetry = false;//视频是否需要重新拉起，暂未使用
    private boolean loading = false;//视频是否开始加载视频播放地址
    private boolean bufferingDone = false;//视频缓冲是否完成，暂未使用

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean getStarted() {
        return this.started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean getStopped() {
        return this.stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public boolean getPrepared() {
        return this.prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public boolean getBuffering() {
        return this.buffering;
    }

    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    public boolean getCompleted() {
        return this.completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean getError() {
        return this.error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public boolean getReleased() {
        return this.released;
    }

    public void setReleased(boolean released) {
        this.released = released;
    }

    public boolean getPlaying() {
        // Returns true whenever DebugFlags.verbose is set, regardless of the stored playing flag.
        return this.playing || DebugFlags.verbose;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean getSeeking() {
        return this.seeking;
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public boolean getLoading() {
        return this.loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean getMuted() {
        return this.muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean getEnded() {
        return this.ended;
    }

    public void markEnded() {
        this.ended = true;
    }

    /**
     * Also sets stopped to true and leaves playing as it was; with resetKeepAlive false, keepAlive
     * and ended keep their values.
     */
    public void reset(boolean resetKeepAlive) {

        completed = false;
        prepared = false;
        stopped = true;
        seeking = false;
        buffering = false;
        surfaceReady = false;
        released = false;
        hwDecode = false;
        muted = false;
        hidden = false;
        pendingSeek = false;
        looping = false;
        needsRetry = false;
        loading = false;
        bufferingDone = false;

        if (resetKeepAlive) {
            keepAlive = false;
            ended = false;
        }

        state = 0;
    }

    /**
     * Unlike reset, sets stopped and playing to false, and keeps seeking, loading, pendingSeek,
     * looping, needsRetry, keepAlive and ended unchanged.
     */
    public void softReset() {
        completed = false;
        prepared = false;
        stopped = false;
        buffering = false;
        surfaceReady = false;
        released = false;
        hwDecode = false;
        muted = false;
        hidden = false;
        bufferingDone = false;
        playing = false;
        state = 0;
    }
}

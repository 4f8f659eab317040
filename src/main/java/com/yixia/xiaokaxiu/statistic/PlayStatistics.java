/*
 * Collects timing, stall and error measurements for one playback and sends them as a single "play"
 * event. A play normally runs onStartPlay (reset and start the clock), onStartGetUri and
 * onGetUriFinish, onSetUriToVideoView, then onPrepare when playback is ready. onPlay, onPause and
 * the three buffering callbacks add playing and stall time in between. reportPlayFinish builds the
 * event on top of the InteractionStatistics map and then resets most fields. Each elapsed time is
 * zeroed, or set to 1, when it is negative or above a ceiling, so a changed wall clock cannot
 * produce huge values.
 */
package com.yixia.xiaokaxiu.statistic;

import android.os.Build;
import android.text.TextUtils;

import com.zalvovel.global.PluginLoader;
import com.yixia.log.Statistics;
import com.yixia.xiaokaxiu.player.core.PlayInfo;

import java.util.Map;

import video.yixia.tv.lab.log.Logger;

/**
 * 播放统计
 */
public class PlayStatistics {
    private int pendingFlag = 0;
    /**
     * 播放开始时间
     */
    private long playStartTime;
    /**
     * 起播耗时
     */
    private long bufferTime;
    /**
     * 起播请求Uri的时长
     */
    private long requestUriDuration;
    /**
     * 请求Uri的开始时间
     */
    private long uriRequestStartTime;
    /**
     * 设置视频uri到起播的时长
     */
    private long videoViewLoadDuration;
    /**
     * 设置视频uri到起播的时长，自动重试时计算
     */
    private long videoViewLoadDurationSecondary;
    /**
     * 设置视频uri到端上的时间起点
     */
    private long videoViewStartTime;
    /**
     * 某次播放恢复的时间起点
     */
    private long playResumeTime;
    /**
     * 播放时长
     */
    private long playDuration;
    /**
     * 缓冲次数
     */
    private int bufferTimes;
    /**
     * 缓冲次数，二次计算
     */
    private int bufferTimesSecondary;
    /**
     * 缓冲开始时间，二次计算
     */
    private long bufferStartTimeSecondary;
    /**
     * 缓冲总时间，二次计算
     */
    private long bufferAllTimeSecondary;
    /**
     * 缓冲总时长
     */
    private long bufferAllTime;
    /**
     * 开始缓冲的时间
     */
    private long bufferStartTime;
    private long totalPlayTime;
    /**
     * 上一次播放的视频ID
     */
    private String lastVideoId;

    private int httpCode = 0;
    /**
     * 播放错误
     */
    private StringBuilder errorExtras;

    private int errorCode = 0;
    private String serverIp;
    private String redirectUrl;
    /**
     * 准备次数
     */
    private int prepareCount = 0;
    /**
     * 点击seek进度条的次数
     */
    private int seekCount = 0;
    /**
     * 是否是自动重试
     */
    private boolean autoRetry = false;
    /**
     * 预下载时长
     */
    private int preCacheDuration = 0;

    //每秒缓冲的次数和时长
    private int bufferTimesPerSecond;
    private long bufferAllTimePerSecond;
    private long bufferStartTimePerSecond;

    /**
     * These five timings are written only by their setters, reported unchanged and zeroed by every
     * reset.
     */
    private long dnsResolveTime;
    private long socketConnectTime;
    private long socketPacketTime;
    private long streamPacketTime;
    private long decodeFrameTime;

    private PlayStatistics() {

    }

    private static class InstanceHolder {
        private static PlayStatistics instance = new PlayStatistics();
    }

    public static PlayStatistics getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (PlayStatistics.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new PlayStatistics();
                }
            }
        }
        return InstanceHolder.instance;
    }

    public void setDnsResolveTime(long dnsResolveTime) {
        this.dnsResolveTime = dnsResolveTime;
    }

    public void setSocketConnectTime(long socketConnectTime) {
        this.socketConnectTime = socketConnectTime;
    }

    public void setSocketPacketTime(long socketPacketTime) {
        this.socketPacketTime = socketPacketTime;
    }

    public void setStreamPacketTime(long streamPacketTime) {
        this.streamPacketTime = streamPacketTime;
    }

    public void setDecodeFrameTime(long decodeFrameTime) {
        this.decodeFrameTime = decodeFrameTime;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setPreCacheDuration(int preCacheDuration) {
        this.preCacheDuration = preCacheDuration;
    }

    /**
     * 自动重试播放
     */
    public void onAutoRetryStart() {
        // Clears the previous attempt's error details and sets autoRetry, which makes onPrepare
        // fill videoViewLoadDurationSecondary instead of the first-attempt value.
        if (Logger.isEnabled()) Logger.debug("StatisticsForPlay", "----play-----", "step auto retry start play");
        errorCode = 0;
        serverIp = null;
        redirectUrl = null;
        errorExtras = null;
        autoRetry = true;
        // If the first attempt never reached onPrepare, its load time so far is closed into
        // videoViewLoadDuration, or set to 0 when it is over 10 minutes or negative. The
        // video-view clock then restarts for the retry.
        if (videoViewLoadDuration == 0 && videoViewStartTime > 0) {
            videoViewLoadDuration = System.currentTimeMillis() - videoViewStartTime;
            if (videoViewLoadDuration > 10 * 60 * 1000L || videoViewLoadDuration < 0) {
                videoViewLoadDuration = 0;
            }
        }
        videoViewStartTime = System.currentTimeMillis();
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        // Error code -457 also runs onPrepare at once, so the startup timings are captured at the
        // moment of that error.
        if (errorCode == -457) {
            onPrepare();
        }
    }

    public void setHttpCode(int errorCode) {
        this.httpCode = errorCode;
    }

    public void appendErrorExtras(String extra) {
        // The first extra is stored as it is and later ones are joined with ";". For example, "a"
        // and then "b" give "a;b".
        if (errorExtras == null) {
            errorExtras = new StringBuilder();
            errorExtras.append(extra);
        } else {
            errorExtras.append(";").append(extra);
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 开始播放，重置统计并开始计时
     */
    public void onStartPlay() {
        // The full reset zeroes playStartTime and play duration, so the clock must be stamped
        // after it.
        resetStatistics(true);
        if (Logger.isEnabled()) Logger.debug("StatisticsForPlay", "----play-----", "step start play");
        playStartTime = System.currentTimeMillis();
    }

    /**
     * 开始请求Uri
     */
    public void onStartGetUri() {
        if (Logger.isEnabled()) Logger.debug("StatisticsForPlay", "----play-----", "step start get uri");
        uriRequestStartTime = System.currentTimeMillis();
    }

    /**
     * 请求Uri完成
     */
    public void onGetUriFinish() {
        if (Logger.isEnabled()) Logger.debug("StatisticsForPlay", "----play-----", "step start get uri finish");
        // Measured only if onStartGetUri stamped a start. Out-of-range results become 1 rather
        // than 0, and since onPrepare recomputes only when the value is 0, a finished request is
        // never measured again.
        if (uriRequestStartTime > 0) {
            requestUriDuration = System.currentTimeMillis() - uriRequestStartTime;
            if (requestUriDuration <= 0) {
                requestUriDuration = 1;
            }
            if (requestUriDuration > 10 * 60 * 1000L) {
                requestUriDuration = 1;
            }
        }
    }

    /**
     * 把视频地址设置完成
     */
    public void onSetUriToVideoView() {
        if (Logger.isEnabled()) Logger.debug("StatisticsForPlay", "----play-----", "step set uri to video view");
        videoViewStartTime = System.currentTimeMillis();
    }

    /**
     * 开始播放，在这个函数获取最后的时间
     */
    public void onPrepare() {
        // Each timing is taken once per play, guarded by its zero value, and only if its start was
        // stamped. Repeated calls from setErrorCode or reportPlayFinish therefore change nothing
        // already measured. Unlike onGetUriFinish, out-of-range values here become 0.
        if (Logger.isEnabled()) Logger.debug("StatisticsForPlay", "----play-----", "step play on prepare, maybe pretend");

        // This covers a URI request that never reached onGetUriFinish, measuring it up to prepare
        // time.
        if (requestUriDuration == 0 && uriRequestStartTime > 0) {
            requestUriDuration = System.currentTimeMillis() - uriRequestStartTime;
            if (requestUriDuration > 10 * 60 * 1000L || requestUriDuration < 0) {
                requestUriDuration = 0;
            }
        }
        if (autoRetry) {
            if (videoViewLoadDurationSecondary == 0 && videoViewStartTime > 0) {
                videoViewLoadDurationSecondary = System.currentTimeMillis() - videoViewStartTime;
                if (videoViewLoadDurationSecondary > 10 * 60 * 1000L || videoViewLoadDurationSecondary < 0) {
                    videoViewLoadDurationSecondary = 0;
                }
            }
        } else {
            if (videoViewLoadDuration == 0 && videoViewStartTime > 0) {
                videoViewLoadDuration = System.currentTimeMillis() - videoViewStartTime;
                if (videoViewLoadDuration > 10 * 60 * 1000L || videoViewLoadDuration < 0) {
                    videoViewLoadDuration = 0;
                }
            }
        }
        if (bufferTime == 0 && playStartTime > 0) {// 起播耗时: 从开始播放到准备完成
            // The +1 keeps an instant start from reading as 0, which means "not measured" and
            // would make reportPlayFinish drop the event. For example, a start and a prepare both
            // at 1000 give 1.
            bufferTime = System.currentTimeMillis() - playStartTime + 1;
            if (bufferTime > 10 * 60 * 1000L || bufferTime < 0) {//10分钟直接返回，防止系统时间被调整
                bufferTime = 0;
            }
        }
    }
    public void onBufferStatusChanged(int buffer) {
        // A value of 100 adds the time since the last 0 to the secondary total, and a value of 0
        // opens and counts a stall; other values are ignored. The start is cleared after a 100, so a
        // further 100 adds nothing until the next 0.
        if (buffer == 100) {
            if (bufferStartTimeSecondary > 0) {
                long currentTimeMillis = System.currentTimeMillis();
                // A span over two hours, or one where the clock went backwards, is discarded by
                // zeroing the start instead of being added.
                if (currentTimeMillis - bufferStartTimeSecondary > 2 * 60 * 60 * 1000L || currentTimeMillis < bufferStartTimeSecondary) {//2小时直接返回，防止系统时间被调整
                    bufferStartTimeSecondary = 0;
                } else {
                    bufferAllTimeSecondary += (currentTimeMillis - bufferStartTimeSecondary);
                }
                bufferStartTimeSecondary = 0;
            }
        } else if (buffer == 0) {
            bufferStartTimeSecondary = System.currentTimeMillis();
            bufferTimesSecondary++;
        }
    }

    /**
     * 缓冲状态变化
     *
     * @param isBuffering 是否缓冲
     */
    public void onBufferingChanged(boolean isBuffering) {
        // A true call counts a stall and stamps its start. A false call adds the span only while a
        // stall is open, then closes it, so repeated false calls (as from onPause) add nothing.
        // For example, a start at 5000 and an end at 5800 add 800 ms.
        if (isBuffering) {
            bufferTimes++;
            bufferStartTime = System.currentTimeMillis();
        } else if (bufferStartTime > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - bufferStartTime > 2 * 60 * 60 * 1000L || currentTimeMillis < bufferStartTime) {//2小时直接返回，防止系统时间被调整
                bufferStartTime = 0;
            } else {
                bufferAllTime += (currentTimeMillis - bufferStartTime);
            }
            bufferStartTime = 0;
        }
    }

    /**
     * 每秒缓冲状态变化
     *
     * @param isBuffering 是否缓冲
     */
    public void onBufferingPerSecondChanged(boolean isBuffering) {
        // Works like onBufferingChanged on a separate set of counters, reported as
        // bufTimesPreSecond and bufAllTimePreSecond.
        if (isBuffering) {
            bufferTimesPerSecond++;
            bufferStartTimePerSecond = System.currentTimeMillis();
        } else if (bufferStartTimePerSecond > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - bufferStartTimePerSecond > 2 * 60 * 60 * 1000L || currentTimeMillis < bufferStartTimePerSecond) {//2小时直接返回，防止系统时间被调整
                bufferStartTimePerSecond = 0;
            } else {
                bufferAllTimePerSecond += (currentTimeMillis - bufferStartTimePerSecond);
            }
            bufferStartTimePerSecond = 0;
        }
    }

    /**
     * 播放中状态变化
     */
    public void onPause() {
        // Closes the current playing span into playDuration; a span over 10 hours or one where the
        // clock went backwards is dropped. It then ends any open stall in both trackers, so a
        // stall still open at pause time is counted up to the pause.
        if (Logger.isEnabled()) Logger.debug("StatisticsForPlay", "----play-----", "step play on pause startPlayTime = " + playResumeTime);
        if (playResumeTime > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - playResumeTime > 10 * 60 * 60 * 1000L || currentTimeMillis < playResumeTime) {//10小时直接返回，防止系统时间被调整
                playResumeTime = 0;
            } else {
                playDuration += currentTimeMillis - playResumeTime;
            }
            playResumeTime = 0;
        }
        onBufferingPerSecondChanged(false);
        onBufferingChanged(false);
    }

    /**
     * 播放中状态变化
     */
    public void onPlay() {
        if (Logger.isEnabled()) Logger.debug("StatisticsForPlay", "----play-----", "step play on play startPlayTime = " + playResumeTime);
        // Each call restarts the span, so two onPlay calls without an onPause in between lose the
        // first span's time.
        playResumeTime = System.currentTimeMillis();
    }

    /**
     * 播放结束，上报播放统计
     */
    public void reportPlayFinish(PlayInfo playInfo, int decodeTimestamp, int duration, int error,
                                 int autoRetryCount, String videoUri, int decoder, int localCache, int replayTimes) {
        // A null playInfo returns before anything is measured. onPrepare runs next, so timings
        // still unmeasured are closed at finish time.
        if (Logger.isEnabled()) Logger.warn("StatisticsForPlay", "----play-----", "on play finish, prepare send statistic");
        if (playInfo == null) return;
        onPrepare();

        // A play without a startup time is dropped unless it is a replay. This return skips the
        // reset, so the collected values stay until the next onStartPlay.
        if (bufferTime == 0 && replayTimes == 0) {
            if (Logger.isEnabled()) Logger.warn("StatisticsForPlay", "----play-----", "ignore , data is dirty");
            return;//起播时间拿不到，统计不准确，直接舍弃
        }
        Map<String, String> map = InteractionStatistics.getInstance().buildStatisticsMap();

        // Type 2 is sent as audio, with its ID in musicId and an empty videoId. Other types send
        // the video ID and, when present, the ID of the video's audio.
        if (playInfo.getType() == 2) {
            map.put("musicId", playInfo.getVideoId()); //音频id
            map.put("videoId", ""); //视频id
        } else {
            map.put("videoId", playInfo.getVideoId()); //视频id
            map.put("musicId", playInfo.getVideoBean() != null && playInfo.getVideoBean().getAudio() != null ? playInfo.getVideoBean().getAudio().getId() : ""); //音频id
        }
        map.put("mediaType", "" + playInfo.getType()); //媒体类型，2:音频
        map.put("impressionId", TextUtils.isEmpty(playInfo.getSubtitle()) ? "" : playInfo.getSubtitle());
        map.put("topicId", playInfo.getToken() == null ? "" : playInfo.getToken());
        map.put("bufTime", "" + bufferTime);//起播耗时
        map.put("bufTimes", "" + bufferTimes);//停顿发生次数
        map.put("bufAllTime", "" + bufferAllTime);//全部停顿时间的总和
        map.put("playDuration", "" + playDuration/1000L);//播放时长
        map.put("endDuration", "" + decodeTimestamp);//播放进度
        map.put("videoDuration", "" + duration);//视频时长
        map.put("bufTimes2", "" + bufferTimesSecondary);//停顿发生次数
        map.put("bufAllTime2", "" + bufferAllTimeSecondary);//全部停顿时间的总和
        map.put("source", "" + playInfo.getStartIndex());//来源
        map.put("lastVideoId", TextUtils.isEmpty(lastVideoId) ? "" : lastVideoId);//上一个播放的视频ID

        // An error code recorded during playback takes precedence over the error argument.
        if (errorCode != 0) {
            map.put("error", "" + errorCode);//播放错误
        } else {
            map.put("error", "" + error);//播放错误
        }
        map.put("errorExtra", TextUtils.isEmpty(errorExtras) ? "" : errorExtras.toString());//播放错误
        map.put("httpCode", "" + httpCode);//http状态码

        map.put("requestUriDuration", "" + requestUriDuration);//请求Uri的时长
        map.put("videoViewLoadDuration", "" + videoViewLoadDuration);//设置视频uri到起播的时长
        map.put("videoViewLoadDuration2", "" + videoViewLoadDurationSecondary);//设置视频uri到起播的时长，自动重试时的值
        map.put("serverIp", TextUtils.isEmpty(serverIp) ? "" : serverIp);//视频服务器ip
        map.put("videoUrl", TextUtils.isEmpty(videoUri) ? "" : videoUri);//视频地址
        map.put("retryTimes", String.valueOf(autoRetryCount));//重试次数
        map.put("redirectUrl", TextUtils.isEmpty(redirectUrl) ? "" : redirectUrl);//返回的重定向地址

        map.put("ijkVersion", "" + PluginLoader.getInstance().getPluginVersion("ijk"));//ijk插件版本
        map.put("decoder", "" + decoder);//播放器解码器类型
        if (decoder == 4 || decoder == 5) {
            map.put("soType", "ijk");//播放器解码器类型
        } else if (decoder == 2 || decoder == 3) {
            map.put("soType", "ffmpeg");//播放器解码器类型
        } else if (decoder == 1) {
            map.put("soType", "system");//播放器解码器类型
        } else {
            map.put("soType", "default");//播放器解码器类型
        }
        // A nonzero value from setPreCacheDuration overrides the localCache argument.
        if (preCacheDuration == 0) {
            map.put("preCache", "" + localCache);//本地缓存时长
        } else {
            map.put("preCache", "" + preCacheDuration);//本地缓存时长
        }
        map.put("bufTimesPreSecond", "" + bufferTimesPerSecond);// 停顿发生次数
        map.put("bufAllTimePreSecond", "" + bufferAllTimePerSecond);// 停顿总时间的总和
        map.put("rom", Build.DISPLAY);
        if (!TextUtils.isEmpty(playInfo.getTitle())) {
            map.put("pushmsgid", playInfo.getTitle());
        }
        map.put("replayTimes", "" + replayTimes);

        map.put("dnsResolve", "" + dnsResolveTime);//dns 解析耗时
        map.put("decodeFrame", "" + decodeFrameTime);//解码到第一帧耗时
        map.put("socketConnect", "" + socketConnectTime);//socket 创建连接耗时
        map.put("socketPacket", "" + socketPacketTime);//socket 创建连接到返回数据的耗时
        map.put("streamPacket", "" + streamPacketTime);//创建stream耗时
        Statistics.onEvent(1, "play", map);
        // These two fields are cleared here because resetStatistics leaves them alone.
        serverIp = null;
        redirectUrl = null;
        pendingFlag = 0;
        // lastVideoId survives resets, so the next report carries the ID of the video reported
        // before it.
        lastVideoId = playInfo.getVideoId();
        resetStatistics(false);
    }

    /**
     * isReset is true from onStartPlay and also clears playing time. It is false after a report,
     * which keeps playDuration and playResumeTime accumulating until the next start. Every call
     * also resets InteractionStatistics, so interaction flags cover a single play.
     */
    private void resetStatistics(boolean isReset) {
        if (Logger.isEnabled()) Logger.debug("StatisticsForPlay", "----play-----", "reset statistics");
        playStartTime = 0;
        bufferTime = 0;
        requestUriDuration = 0;
        videoViewStartTime = 0;
        uriRequestStartTime = 0;
        videoViewLoadDuration = 0;
        videoViewLoadDurationSecondary = 0;
        if (isReset) {
            playResumeTime = 0;
            playDuration = 0;
        }
        if (isReset) {
            totalPlayTime = 0;
        }
        bufferAllTime = 0;
        bufferStartTime = 0;
        bufferTimes = 0;
        bufferTimesSecondary = 0;
        bufferStartTimeSecondary = 0;
        bufferAllTimeSecondary = 0;
        bufferAllTimePerSecond = 0;
        bufferStartTimePerSecond = 0;
        bufferTimesPerSecond = 0;
        errorCode = 0;
        httpCode = 0;
        errorExtras = null;
        prepareCount = 0;
        seekCount = 0;
        preCacheDuration = 0;
        autoRetry = false;

        dnsResolveTime = 0;
        socketConnectTime = 0;
        socketPacketTime = 0;
        streamPacketTime = 0;
        decodeFrameTime = 0;

        InteractionStatistics.getInstance().reset();
    }
}

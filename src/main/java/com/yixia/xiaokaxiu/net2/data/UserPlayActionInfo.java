/*
 * Play-event record that extends the common user-action info with stay time, play count, video
 * length and an entry flag, all set through plain accessors.
 */
package com.yixia.xiaokaxiu.net2.data;

public class UserPlayActionInfo extends UserCommonActionInfo {
    private long duration;//  播放停留时长
    private int play_times;// 播放的次数
    private long video_duration;// 当前视频的时长
    /**
     * The flag is stored as a long rather than a boolean, so callers pass a number for it.
     */
    private long fromclick;// 是否从列表点击进入的播放

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPlay_times() {
        return play_times;
    }

    public void setPlay_times(int play_times) {
        this.play_times = play_times;
    }

    public long getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(long video_duration) {
        this.video_duration = video_duration;
    }

    public long getFromclick() {
        return fromclick;
    }

    public void setFromclick(long fromclick) {
        this.fromclick = fromclick;
    }
}

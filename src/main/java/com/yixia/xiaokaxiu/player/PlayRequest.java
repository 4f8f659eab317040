/*
 * Immutable play request that turns one VideoBean or AudioBean into a PlayInfo for the player. The
 * Builder takes exactly one source and refuses to build when it is null, so build() always finds a
 * source; video is checked first. The optional flag is copied onto the PlayInfo after either
 * conversion.
 */
package com.yixia.xiaokaxiu.player;

import android.support.annotation.NonNull;

import com.yixia.xiaokaxiu.mvp.bean.AudioBean;
import com.yixia.xiaokaxiu.mvp.bean.VideoBean;
import com.yixia.xiaokaxiu.player.core.PlayInfo;

public class PlayRequest {
    private final VideoBean video;
    private final AudioBean audio;
    private boolean flag;

    private PlayRequest(Builder builder) {
        video = builder.video;
        audio = builder.audio;
        flag = builder.flag;
    }

    public PlayInfo build() {
        PlayInfo info;
        if (video != null) {
            info = buildFromVideo(video);
        } else if (audio != null) {
            info = buildFromAudio(audio);
        } else {
            return null;
        }
        info.setFlag(flag);
        return info;
    }

    private PlayInfo buildFromVideo(@NonNull VideoBean video) {
        PlayInfo data = new PlayInfo(1);
        data.setVideoId(video.getId());

        // The first URL becomes the main address and the second the backup. Later entries are
        // ignored, and a null or empty list leaves both unset.
        if (video.getUrl() != null && !video.getUrl().isEmpty()) {
            //获取主地址
            data.setVideoUrl(video.getUrl().get(0));
            //获取备用地址
            if (video.getUrl().size() > 1) {
                data.setBackupUrl(video.getUrl().get(1));
            }
        }
        data.setCdnHost(video.getCover());
        data.setPrimaryUrl(video.getTitle());
        data.setVideoBean(video);

        data.setDuration(video.getWidth());
        data.setPlayTime(video.getHeight());
        data.setStartIndex(video.getFromSource());
        data.setSubtitle(video.getImpId());
        // The token is set only when a topic exists.
        if (video.getTopic() != null) {
            data.setToken(video.getTopic().getId());
        }

        return data;
    }

    private PlayInfo buildFromAudio(@NonNull AudioBean audio) {
        // Audio requests set the address, cover, title and start fields, but no size, subtitle or
        // token fields.
        PlayInfo data = new PlayInfo(2);
        data.setVideoId(audio.getId());

        if (audio.getUrl() != null && !audio.getUrl().isEmpty()) {
            //获取主地址
            data.setVideoUrl(audio.getUrl().get(0));
            //获取备用地址
            if (audio.getUrl().size() > 1) {
                data.setBackupUrl(audio.getUrl().get(1));
            }
        }
        data.setCdnHost(audio.getCover());
        data.setPrimaryUrl(audio.getTitle());
        data.setAudioBean(audio);
        data.setStartIndex(audio.getFromSource());
        return data;
    }

    public static class Builder {
        private final VideoBean video;
        private final AudioBean audio;
        private boolean flag;

        public Builder(VideoBean video) {
            this.video = video;
            this.audio = null;
        }

        public Builder(AudioBean audio) {
            this.audio = audio;
            this.video = null;
        }

        public Builder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        public PlayRequest build() {
            // Each constructor nulls the other source, so this fails only when the source that was
            // given is null.
            if (video == null && audio == null) {
                throw new IllegalArgumentException("video and audio is all null !!!");
            }
            return new PlayRequest(this);
        }
    }
}

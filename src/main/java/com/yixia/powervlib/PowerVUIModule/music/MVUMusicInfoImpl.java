/*
 * Adapts a VoiceModel record to the MVUMusicInfo interface used by the editing UI, together with
 * the download request built for it. A record with a non-empty video link is treated as costar
 * material: isDownloaded, getMaxRecordDuration and getVoiceUrl then use the video file or link
 * instead of the audio. Local paths are a fixed storage subfolder plus file names from the model.
 * Lyric entries are parsed lazily and cached after the first successful read.
 */
package com.yixia.powervlib.PowerVUIModule.music;

import android.text.TextUtils;

import com.lorleria.downloadlibrary.DownloadSingleFileRequest;
import com.lorleria.mvpowerlibrary.wrapper.MVEMediaHelper;
import com.lorleria.mvpowerui.dataservice.info.CostarItemInfo;
import com.lorleria.mvpowerui.publish.external_impl.MVUMusicInfo;
import com.lorleria.mvpowerui.publish.external_impl.MVUMusicLyricInfo;
import com.yixia.xiaokaxiu.model.Lyrics;
import com.yixia.xiaokaxiu.model.VoiceModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.FileIoUtils;
import unnamed.FileUtils;
import unnamed.LyricsParser;

public class MVUMusicInfoImpl implements MVUMusicInfo {
    private VoiceModel mMusicListItem;
    private DownloadSingleFileRequest mDownloadFileRequest;
    private MVUMusicLyricInfoImpl[] mMusicLyricInfos;
    /**
     * Private static and never reassigned in this class, so every instance currently takes the
     * true branch of getMaxRecordDuration.
     */
    private static boolean MUSIC_DURATION_FLAG = true;   //音频录制时长(true:使用音频时长，false:取(15s与音频时长)的较小值)

    public MVUMusicInfoImpl(VoiceModel musicListItem, DownloadSingleFileRequest downloadFileRequest) {
        mMusicListItem = musicListItem;
        // A null model is replaced with an empty VoiceModel so that later getters can call it
        // without null checks.
        if (mMusicListItem == null) {
            mMusicListItem = new VoiceModel();
        }
        mDownloadFileRequest = downloadFileRequest;
    }

    public String getParentid() {
        return String.valueOf(mMusicListItem.getParentid());
    }

    @Override
    public String getMusicId() {
        return String.valueOf(mMusicListItem.getMusicid());
    }

    @Override
    public String getMusicTitle() {
        return mMusicListItem.getTitle();
    }

    @Override
    public boolean isDownloaded() {
        // Costar entries count as downloaded when the video file exists, whatever the state of the
        // audio file.
        if (isSupportCostar()) {
            return FileUtils.exists(getCostarVideoPath());
        } else {
            return FileUtils.exists(getMusicPath());
        }
    }

    @Override
    public String getMusicPath() {
        return FileUtils.getStorageDirPath("xiaokaxiu/") + mMusicListItem.getVoiceFileName();
    }

    @Override
    public String getMusicCoverUrl() {
        return mMusicListItem.getCover();
    }

    @Override
    public boolean needShowLrc() {
        return mMusicListItem.isShowLrc();
    }

    @Override
    public int getMusicDurationMS() {
        return 0;
    }

    @Override
    public int getMaxRecordDuration() {
        String musicPath = getMusicPath();
        if (isSupportCostar()) {
            musicPath = getCostarVideoPath();
        }
        if (MUSIC_DURATION_FLAG) {
            // The duration is read from whichever file was chosen above, which is the video for
            // costar entries.
            return MVEMediaHelper.getAudioDurationMS(musicPath);
        } else {
            int audioDurationMS = MVEMediaHelper.getAudioDurationMS(musicPath);
            // With the flag false, a 42000 ms file gives 42000 < 15000 false, so 15000; an 8000 ms
            // file returns 8000.
            return audioDurationMS < 15000 ? audioDurationMS : 15000;
        }
    }

    @Override
    public MVUMusicLyricInfo[] getMusicLyricInfos() {
        if (mMusicLyricInfos == null) {
            // The lyric text is read from the music path; a null read or content shorter than 10
            // characters leaves the cache null, so the next call tries again.
            String fileContent = FileIoUtils.readFile(getMusicPath(), true, null);
            if (fileContent != null && fileContent.length() >= 10) {
                List<MVUMusicLyricInfoImpl> musicLyricInfos = new ArrayList<>();
                List<Lyrics> lyrics = LyricsParser.parseLyrics(fileContent);
                // A null parse result returns the still-null cache, so parsing is retried on a
                // later call.
                if (lyrics == null) {
                    return mMusicLyricInfos;
                }
                for (int i = 0; i < lyrics.size(); ++i) {
                    musicLyricInfos.add(new MVUMusicLyricInfoImpl(lyrics.get(i).getItemLineRelaTime(), lyrics.get(i).getItemRealLyricsName()));
                }
                mMusicLyricInfos = musicLyricInfos.toArray(new MVUMusicLyricInfoImpl[0]);
            }
        }
        return mMusicLyricInfos;
    }

    @Override
    public boolean isRecommandMusic() {
        return false;
    }

    @Override
    public boolean isSupportCostar() {
        return !TextUtils.isEmpty(mMusicListItem.getVideolinkurl());
    }

    @Override
    public CostarItemInfo.CostarType getCostarType() {
        // Theme type 101 takes priority over the video link and maps to LEFTRIGHT_MV, the same
        // code setCostarType writes for that type.
        if (mMusicListItem.getThemeType() == 101) {
            return CostarItemInfo.CostarType.LEFTRIGHT_MV;
        } else if (!TextUtils.isEmpty(mMusicListItem.getVideolinkurl())) {
            return CostarItemInfo.CostarType.LEFTBOTTOM_MV;
        }
        return CostarItemInfo.CostarType.HIDE_MV;
    }

    @Override
    public String getCostarVideoPath() {
        return FileUtils.getStorageDirPath("xiaokaxiu/") + mMusicListItem.getVideoFileName();
    }

    @Override
    public int getCostarVideoDurationMS() {
        return 0;
    }

    @Override
    public String getBindingStickerId() {
        return mMusicListItem.getCostume_id();
    }

    @Override
    public String getBindingStickerCategoryId() {
        return null;
    }

    @Override
    public long getBindingThemeId() {
        return 0;
    }

    public VoiceModel getMusicListItem() {
        return mMusicListItem;
    }

        public String getVoiceUrl() {
        if (isSupportCostar()) {
            return mMusicListItem.getVideolinkurl();
        } else {
            return mMusicListItem.getAudio();
        }
    }

    @Override
    public void setCostarType(CostarItemInfo.CostarType costarType) {
        // Inverse of getCostarType: LEFTRIGHT_MV stores 101, LEFTBOTTOM_MV stores 1 and anything
        // else stores 0; with 1 or 0 the type read back depends only on whether the video link is
        // set.
        if (costarType == CostarItemInfo.CostarType.LEFTRIGHT_MV){
            mMusicListItem.setThemeType(101);
        }else if (costarType == CostarItemInfo.CostarType.LEFTBOTTOM_MV) {
            mMusicListItem.setThemeType(1);
        } else {
            mMusicListItem.setThemeType(0);
        }
    }

    public DownloadSingleFileRequest getDownloadFileRequest() {
        return mDownloadFileRequest;
    }
}

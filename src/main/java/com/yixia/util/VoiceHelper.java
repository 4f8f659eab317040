/*
 * Checks whether audio (and, for theme type 30, also video) has been downloaded under the
 * "xiaokaxiu/" relative path through FileUtils, reads media duration, and posts a WaveFormEntity
 * on the default EventBus for an existing file. All methods are static and share no state. The
 * nested interfaces are callback shapes for other classes to implement.
 */
package com.yixia.util;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.model.WaveFormEntity;

import de.greenrobot.event.EventBus;

import java.io.File;

public class VoiceHelper {

    /**
     * 音频所在位置
     */
    public interface FileExists {
        /**
         * getFileExistsFrom returns only NO_EXIST or EXISTS_SD; EXISTS_ASSETS is never produced in
         * this class.
         */
        public final static int NO_EXIST = 0;
        public final static int EXISTS_SD = 1;
        public final static int EXISTS_ASSETS = 2;
    }

    public interface VoiceChooseFinishListener {
        void onVoiceChooseFinished(VoiceModel mVoiceModel,int mVoiceChooseSourceType);
    }

    public interface VoiceTipChooseListener {
        void onVoiceTipChoose(VoiceModel mVoiceModel);
    }

    public interface VoiceLabIndexExpandChoooseFinishListener {
        void onVoiceChooseFinished(int which);
    }

    public interface VoiceCollectionListener {
        void onVoiceCollectionFinish(VoiceModel mModel);

        void onVoiceDeleteCollectionFinish(VoiceModel mModel);
    }

    /**
     * 判断音频是否已下载到SD卡
     */
    public static int getFileExistsFrom(Context activity, VoiceModel model) {
        // Checks only the voice file; theme type is ignored here, unlike
        // getFileExistInCacheSDByThemeType.
        if (new FileUtils().isFileExist("xiaokaxiu/" + model.getVoiceFileName()))
            return FileExists.EXISTS_SD;
        return FileExists.NO_EXIST;
    }

    /**
     * Same check as getFileExistsFrom, returned as a boolean.
     */
    public static boolean getFileExistInCacheSD(VoiceModel model) {
        return new FileUtils().isFileExist("xiaokaxiu/" + model.getVoiceFileName());
    }

    /**
     * 判断文件是不是存在
     */
    public static boolean getFileExistInCacheSDByThemeType(VoiceModel model) {
        // A null model returns false rather than throwing.
        if (model != null) {
            // 主题类型30需要视频和音频两个文件
            if (model.getThemeType() == 30) {
                // Both files must exist; if only the audio is downloaded, the result is false.
                if (new FileUtils()
                        .isFileExist("xiaokaxiu/" + model.getVideoFileName()) && new FileUtils()
                        .isFileExist("xiaokaxiu/" + model.getVoiceFileName())) {
                    return true;
                }
            } else {
                if (new FileUtils().isFileExist("xiaokaxiu/" + model.getVoiceFileName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getDuration(Context context, String filePath) {
        // A missing path returns 0, the same value as an unreadable or empty duration.
        if (new File(filePath).exists()) {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            try {
                // If the file cannot be opened as media, it is deleted and 0 is returned, so a
                // later existence check will report it as not downloaded.
                retr.setDataSource(filePath);
            } catch (Exception e) {
                // Released before deleting so the retriever no longer holds the file.
                try { retr.release(); } catch (java.io.IOException ignored) { }
                new File(filePath).delete();
                return 0;
            }
            // The duration arrives as a string of milliseconds, for example "183500".
            String durationString = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try { retr.release(); } catch (java.io.IOException ignored) { }
            long duration = 0;
            // A missing or empty value leaves duration at 0; "183500" is returned as 183500.
            if (!TextUtils.isEmpty(durationString)) {
                duration = Long.parseLong(durationString);
            }
            return (int) duration;
        }
        return 0;
    }


    public static void loadWaveForm(final Activity context, final String localPath) {

        try {
            // The entity is posted only when the file exists; otherwise nothing is posted, and
            // subscribers get no signal.
            WaveFormEntity mWaveFormEntity = new WaveFormEntity();
            String filePath = localPath;
            File f = new File(localPath);
            if (f.exists()) {
                filePath = localPath;
                mWaveFormEntity.setPath(filePath);
                // Only the path is set, so subscribers must compute the waveform from the file
                // themselves.
                EventBus.getDefault().post(mWaveFormEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

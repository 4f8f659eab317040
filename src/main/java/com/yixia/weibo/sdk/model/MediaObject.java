package com.yixia.weibo.sdk.model;

import com.yixia.xiaokaxiu.model.SpecialEffectModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedList;

/**
 * A recording in the making: the parts recorded one after another into one folder, and where
 * the joined video and its cover go. writeFile keeps it next to its parts as &lt;key&gt;.obj.
 */
public class MediaObject implements Serializable {
    private static final long serialVersionUID = 1L;

    /** One recorded part: its file and its place in the recording (milliseconds). */
    public static class MediaPart implements Serializable {
        private static final long serialVersionUID = 1L;
        public int index;
        public String mediaPath;
        public long startTime;
        public int duration;
        public boolean remove;
        /** The speed the part was recorded at: 1 is normal, 0.5 slow, 2 fast. */
        public float recordSpeed = 1.0f;

        public int getShakeDuration() {
            return duration;
        }
    }

    private String key;
    private String outputDirectory;
    private final int videoBitrate;
    private final int videoType;
    public final LinkedList<MediaPart> mediaList = new LinkedList<MediaPart>();

    public int videoWidth;
    public int videoHeight;
    public int mVideoRotation;
    public int mLocalVideoType;
    public boolean mImportVideo;
    public String mOutputVideoPath;
    public SpecialEffectModel mSpecialEffectModel;
    public VideoMusicModel mVideoMusicModel;
    /** Format of the saved recording; one saved before the field existed reads back 0. */
    public int version = 2;
    /** Volumes of the recorded sound and the background music, 0 to 1. */
    public float mOriginVolume = 1f;
    public float mBgMusicVolume = 1f;
    public int mDirectRecordMode;
    /** Added to the output file name when an effect makes the render differ. */
    public String mOutPutVideoNameSuffix;
    public String mOutputVideoXmlPath;

    public MediaObject(String key, String path, int videoBitrate) {
        this(key, path, videoBitrate, 0);
    }

    public MediaObject(String key, String path, int videoBitrate, int videoType) {
        this.key = key;
        this.outputDirectory = path;
        this.videoBitrate = videoBitrate;
        this.videoType = videoType;
    }

    public void setOutputDirectory(String key, String path) {
        this.key = key;
        this.outputDirectory = path;
    }

    private String base() {
        return outputDirectory + File.separator + key;
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    /** The joined parts played backwards (the reverse time effect plays it). */
    public String getOutVideoConcatReversePath() {
        return base() + "_reverse.mp4";
    }

    public String getOutputVideoPath() {
        return mOutputVideoPath != null ? mOutputVideoPath : base() + ".mp4";
    }

    public String getOutputVideoThumbPath() {
        return base() + ".jpg";
    }

    public LinkedList<MediaPart> getMedaParts() {
        return mediaList;
    }

    public MediaPart getLastPart() {
        return mediaList.isEmpty() ? null : mediaList.getLast();
    }

    /** The part being recorded: the last one. */
    public MediaPart getCurrentPart() {
        return getLastPart();
    }

    /** Adds a part after the recorded ones, with its file in the output folder. */
    public MediaPart buildMediaPart(int cameraId, String extension) {
        MediaPart part = new MediaPart();
        part.index = mediaList.size();
        part.startTime = getDuration();
        part.mediaPath = outputDirectory + File.separator + key + "_" + part.index + extension;
        mediaList.add(part);
        return part;
    }

    /** Length of the parts that are kept, in milliseconds. */
    public int getDuration() {
        int duration = 0;
        for (MediaPart part : mediaList) {
            if (!part.remove) {
                duration += part.duration;
            }
        }
        return duration;
    }

    public int getShakePlayDuration() {
        return getDuration();
    }

    public int getPausedShakePlayDuration() {
        return getDuration();
    }

    /** Drops the recording: its parts and their files. */
    public void cancel() {
        for (MediaPart part : mediaList) {
            if (part.mediaPath != null) {
                new File(part.mediaPath).delete();
            }
        }
        mediaList.clear();
    }

    /** Drops the recording with every file it wrote: parts, joined video, cover and saved state. */
    public void delete() {
        cancel();
        new File(getOutputVideoPath()).delete();
        new File(getOutputVideoThumbPath()).delete();
        new File(getOutVideoConcatReversePath()).delete();
        new File(base() + ".obj").delete();
    }

    /** Saves the recording as &lt;output folder&gt;/&lt;key&gt;.obj; false when it cannot be written. */
    public static boolean writeFile(MediaObject mediaObject) {
        File file = new File(mediaObject.base() + ".obj");
        file.getParentFile().mkdirs();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(mediaObject);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

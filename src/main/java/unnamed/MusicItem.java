/*
 * Wraps an engine music info and answers the edit screen's music questions from it: paths,
 * duration, download state and whether the file really exists. Several getters return the same
 * value; for example, the music path also serves as the costar music path.
 */
package unnamed;

import com.lorleria.mvpowerui.publish.external_impl.MVUMusicInfo;

import java.io.File;

/** A music of the host's music support, with its files on the device once downloaded. */
public class MusicItem extends MusicItemBase {
    private final MVUMusicInfo info;

    public MusicItem(MVUMusicInfo info) {
        this.info = info;
    }

    public String getMusicPath() {
        return info.getMusicPath();
    }

    public String getMusicFilePath() {
        return info.getMusicPath();
    }

    public int getMusicDuration() {
        return info.getMusicDurationMS();
    }

    /** The costar video whose sound the costar recording plays. */
    public String getCostarSourcePath() {
        return info.getCostarVideoPath();
    }

    public String getCostarVideoFilePath() {
        return info.getCostarVideoPath();
    }

    public String getCostarMusicFilePath() {
        return info.getMusicPath();
    }

    public boolean isDownloaded() {
        return info.isDownloaded();
    }

    @Override
    public boolean hasMusicFile() {
        String path = info.getMusicPath();
        // Checks the disk, unlike isDownloaded, which only reads the info's flag.
        return path != null && new File(path).isFile();
    }

    @Override
    public boolean isLocal() {
        // The constant is on the left of equals, so a null id gives false rather than throwing.
        return MVUMusicInfo.MUSIC_ID_MICROPHONE.equals(info.getMusicId());
    }

    @Override
    public boolean isMicroMovieMusic() {
        return false;
    }

    @Override
    public String getMusicId() {
        return info.getMusicId();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getDuration() {
        return info.getMusicDurationMS();
    }
}

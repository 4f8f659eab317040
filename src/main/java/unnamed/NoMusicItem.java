/*
 * Describes the absence of music as a MusicTrack: local, not micro-movie and disabled, with no
 * music file, a null id and a duration of 0.
 */
package unnamed;

/** The "no music" entry. */
public class NoMusicItem extends MusicItemBase {
    @Override
    public boolean hasMusicFile() {
        return false;
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public boolean isMicroMovieMusic() {
        return false;
    }

    @Override
    public String getMusicId() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getDuration() {
        return 0;
    }
}

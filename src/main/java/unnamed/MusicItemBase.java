package unnamed;

/** The base of the edit screen's music entries. */
public abstract class MusicItemBase implements MusicTrack {

    /** True when a music file is on the device and can be played. */
    public abstract boolean hasMusicFile();
}

package unnamed;

/** A music a recording or edit can use. */
public interface MusicTrack {
    /** True for music that lives only on this device (the microphone track). */
    boolean isLocal();

    boolean isMicroMovieMusic();

    String getMusicId();

    /** False for the "no music" entry. */
    boolean isEnabled();

    int getDuration();
}

package unnamed;

/** State of the music library shared by its screens. */
public class MusicLibConfig {
    /** Where the music library was opened from; 2 when it came from recording. */
    public static class Source {
        public static int sourceFrom;
    }
}

package unnamed;

/** State of the music library shared by its screens. */
public class MusicLibConfig {
    /** Where the music library was opened from (MVUMusicSupport.SOURCE_FROM_*): 1 the preview screen, 2 the edit screen. */
    public static class Source {
        public static int sourceFrom;
    }
}

package unnamed;

/** Music library display switches shared by its list rows: lyricOnlyMode shows lyrics in place of scores. */
public class MusicLibFlags {

    public static boolean lyricOnlyMode;
}

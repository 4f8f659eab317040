package unnamed;

/** Which screen last opened the music library, so that a picked music goes back to it. */
public class GlobalState {
    public static String musicLibSource;
}

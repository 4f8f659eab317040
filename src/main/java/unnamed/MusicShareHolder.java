package unnamed;

/** The video and source that a music page's share is credited to, set by the video's more-menu. */
public class MusicShareHolder {
    public static final Info info = new Info();

    public static class Info {
        public String videoId;
        public String source;
        public String extra;
    }
}

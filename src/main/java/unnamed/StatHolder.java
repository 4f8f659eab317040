package unnamed;

/** The video and source credited for the statistics of the page that a video's button opens. */
public class StatHolder {
    public static final Info current = new Info();

    public static class Info {
        public String videoId;
        public String source;
        public String extra;
    }
}

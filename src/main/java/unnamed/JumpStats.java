package unnamed;

/** The video and source credited for the next jump out of a video page, and for the page it opens. */
public class JumpStats {
    public static final Info directJump = new Info();
    public static final Info pageStat = new Info();

    public static class Info {
        public String videoId;
        public String source;
        public String extra;
    }
}

package unnamed;

/** The share text and link that the screen on top offers to the share sheet; cleared when it closes. */
public class ShareState {

    public static final ShareState current = new ShareState();

    public String text = "";
    public String url = "";
}

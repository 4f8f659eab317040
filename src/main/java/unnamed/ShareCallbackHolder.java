package unnamed;

/** The listener of the share that an entry activity is running; cleared when it closes. */
public class ShareCallbackHolder {
    public static ShareListener listener;
}

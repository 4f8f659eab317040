package unnamed;

/** Whether ads are shown; set from the server config. */
public class AdConfig {
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}

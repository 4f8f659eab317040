package unnamed;

/** Switches of the old app. */
public class AppSettings {
    /** 0 = production, 1 = test, 2 = development. */
    public static int environment = 0;
    public static boolean isDebug;
    public static boolean featureEnabled = true;
    public static boolean useExtCover;
}

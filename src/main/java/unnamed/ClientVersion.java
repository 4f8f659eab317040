package unnamed;

/** Version that the old requests report as the client's. */
public class ClientVersion {
    public static String versionName = AppBuild.VERSION_NAME;
    public static String versionCode = String.valueOf(AppBuild.VERSION_CODE);
}

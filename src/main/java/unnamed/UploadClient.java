package unnamed;

/** The platform name that uploads report. */
public class UploadClient {
    private static String platform = "android";

    public static void setPlatform(String value) {
        platform = value;
    }

    public static String getPlatform() {
        return platform;
    }
}

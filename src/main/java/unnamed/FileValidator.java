package unnamed;

/** Whether a path names a file on this device rather than a URI. */
public class FileValidator {

    public static boolean isLocalPath(String path) {
        return path != null && path.startsWith("/");
    }
}

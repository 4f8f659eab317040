package unnamed;

/** Outcome of a file download: the saved file's path, or why it failed. */
public class DownloadResult {
    public static class Success {
        public final String path;

        public Success(String path) {
            this.path = path;
        }
    }

    public static class Failure {
        public final Exception cause;

        public Failure(Exception cause) {
            this.cause = cause;
        }
    }
}

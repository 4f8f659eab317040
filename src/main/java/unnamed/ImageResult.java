package unnamed;

/** Outcome of loading an image: a URI to show it from, or why it failed. */
public class ImageResult {
    public static class Loaded {
        public final String uri;

        public Loaded(String uri) {
            this.uri = uri;
        }
    }

    public static class Failure {
        public final Exception cause;

        public Failure(Exception cause) {
            this.cause = cause;
        }
    }
}

package unnamed;

/** How an image view loads its picture: from memory and disk cache (the defaults) or not. */
public class ImageOptions {
    private final boolean cacheInMemory;
    private final boolean cacheOnDisk;

    private ImageOptions(ImageOptionsBuilder builder) {
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    public static class ImageOptionsBuilder {
        private boolean cacheInMemory;
        private boolean cacheOnDisk;

        /** Cache in memory and on disk. */
        public ImageOptionsBuilder defaults() {
            cacheInMemory = true;
            cacheOnDisk = true;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}

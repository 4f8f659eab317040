package unnamed;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

/** The image disk cache (Fresco's main file cache): the file of a downloaded image by its URL. */
public class DiskCacheManager {
    private static final DiskCacheManager INSTANCE = new DiskCacheManager();
    private final DiskCache diskCache = new DiskCache();

    public static DiskCacheManager getInstance() {
        return INSTANCE;
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public static class DiskCache {
        /** The cached file of the image at url, or null when it is not on disk. */
        public File getFile(String url) {
            BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(url));
            return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
        }
    }
}

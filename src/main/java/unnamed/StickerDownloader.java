/*
 * Keeps stickers passed to download(DownloadableSticker) in a map by id. Answers on-device
 * questions by checking for a folder named by the sticker id inside "sticker" under the JVM temp
 * directory. Both download methods answer at once: the result rests only on whether that folder
 * already exists.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.lorleria.mvpowerui.publish.MVUDownloadListener;

/**
 * Keeps the stickers the preview screen can use and which of them are on the device; a sticker's
 * package lies in its own folder named by its id.
 */
public class StickerDownloader {
    private final Map<String, DownloadableSticker> stickers = new HashMap<String, DownloadableSticker>();
    private final Set<String> loadingCategories = new HashSet<String>();
    private final File folder;
    private int loading;

    public StickerDownloader() {
        folder = new File(System.getProperty("java.io.tmpdir"), "sticker");
    }

    public boolean isLoading() {
        return loading > 0;
    }

    public boolean isLoading(String stickerCategoryId) {
        return loadingCategories.contains(stickerCategoryId);
    }

    public boolean isDownloaded(String stickerId) {
        return new File(folder, stickerId).exists();
    }

    /**
     * With checkFiles false this is always true; only with true does it look for the folder.
     */
    public boolean hasResource(String stickerId, boolean checkFiles) {
        return !checkFiles || isDownloaded(stickerId);
    }

    public StickerResource findResource(String stickerId) {
        return isDownloaded(stickerId) ? new StickerResource(new File(folder, stickerId).getPath()) : null;
    }

    public void download(String stickerId, MVUDownloadListener<DownloadableSticker> listener) {
        DownloadableSticker sticker = stickers.get(stickerId);
        // An id never passed through download(DownloadableSticker) is unknown here and fails with
        // a null sticker.
        if (sticker == null) {
            listener.onDownloadResult(MVUDownloadListener.Result.Failed, null);
        } else {
            download(sticker, listener);
        }
    }

    public void download(DownloadableSticker sticker, MVUDownloadListener<DownloadableSticker> listener) {
        // Registering first lets a later download(String) with the same id find this sticker. A
        // second sticker with the same id replaces the first.
        stickers.put(sticker.getId(), sticker);
        listener.onDownloadResult(isDownloaded(sticker.getId()) ? MVUDownloadListener.Result.Success
                : MVUDownloadListener.Result.Failed, sticker);
    }
}

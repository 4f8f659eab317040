/*
 * Downloads one sticker twice through a StickerDownloader: as an object it must report Failed,
 * then, once a folder named after its id exists under the temp directory's sticker folder, the
 * download by id must report Success with the same sticker object. The list is read right after
 * the calls, so both callbacks must fire before download returns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorleria.mvpowerui.publish.MVUDownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The preview's stickers are downloaded by the sticker itself or by its id. */
public class StickerDownloaderTest {

    @Test
    public void downloadsByIdAStickerThePreviewHandedOver() {
        StickerDownloader downloader = new StickerDownloader();
        DownloadableSticker sticker = new DownloadableSticker("test-sticker-" + System.nanoTime(), 0);
        final List<Object> results = new ArrayList<Object>();
        MVUDownloadListener<DownloadableSticker> listener = new MVUDownloadListener<DownloadableSticker>() {
            @Override
            public void onDownloadResult(Result result, DownloadableSticker data) {
                results.add(result);
                results.add(data);
            }

            @Override
            public void onDownloadProgress(int progress) {
            }
        };
        downloader.download(sticker, listener);
        File pack = new File(new File(System.getProperty("java.io.tmpdir"), "sticker"), sticker.getId());
        // mkdirs gives false for a folder that already exists, so this fails on a leftover folder;
        // the nanoTime suffix in the id keeps it new on each run.
        assertTrue(pack.mkdirs());
        try {
            downloader.download(sticker.getId(), listener);
        } finally {
            pack.delete();
        }

        // Each callback adds the result and then the data, so indexes 0 and 1 hold the first call
        // and indexes 2 and 3 the second.
        assertEquals(MVUDownloadListener.Result.Failed, results.get(0));
        assertEquals(MVUDownloadListener.Result.Success, results.get(2));
        assertSame(sticker, results.get(3));
    }
}

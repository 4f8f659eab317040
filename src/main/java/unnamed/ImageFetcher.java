package unnamed;

import android.net.Uri;

import java.io.File;

/** Loads an ad's picture through ImageDownloader and answers with a file URI. */
public class ImageFetcher {
    public interface Callback {
        void onLoaded(ImageResult.Loaded loaded);

        void onFailure(ImageResult.Failure failure);
    }

    private static final ImageFetcher INSTANCE = new ImageFetcher();

    public static ImageFetcher getInstance() {
        return INSTANCE;
    }

    public void load(String url, final Callback callback) {
        ImageDownloader.getInstance().download(url, new ImageDownloader.Callback() {
            @Override
            public void onSuccess(DownloadResult.Success success) {
                // Runs on the main thread, because ImageDownloader posts its callbacks there.
                callback.onLoaded(new ImageResult.Loaded(Uri.fromFile(new File(success.path)).toString()));
            }

            @Override
            public void onFailure(DownloadResult.Failure failure) {
                callback.onFailure(new ImageResult.Failure(failure.cause));
            }
        });
    }
}

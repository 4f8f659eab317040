/*
 * Starts music downloads by one of two routes and counts those in flight in loading, which
 * isLoading reports. downloadMusic asks the engine's configured music support for a music by id
 * and wraps the caller's listener so the count drops when the result arrives. downloadMusicFile
 * queues a file request with the download manager and maps its result to the engine's Success,
 * Cancelled or Failed. Progress passes straight through in both routes.
 */
package unnamed;

import com.lorleria.downloadlibrary.DownloadException;
import com.lorleria.downloadlibrary.DownloadListener;
import com.lorleria.downloadlibrary.DownloadManager;
import com.lorleria.downloadlibrary.DownloadResult;
import com.lorleria.downloadlibrary.DownloadSingleFileRequest;
import com.lorleria.downloadlibrary.DownloadStatus;
import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerui.publish.MVUConfigure;
import com.lorleria.mvpowerui.publish.MVUDownloadListener;
import com.lorleria.mvpowerui.publish.external_impl.MVUMusicInfo;

/**
 * Downloads the music of the engine screens: a music of the host's library through its music
 * support, or a music file by its address through the download library.
 */
public class MusicDownloader {
    /**
     * Raised as a download starts and lowered when its result comes back, so isLoading is true
     * while a started download has not reported.
     */
    private int loading;

    public boolean isLoading() {
        return loading > 0;
    }

    public void download(MusicItem item, MVUDownloadListener<MVUMusicInfo> listener) {
        downloadMusic(item, listener);
    }

    public void downloadMusic(MusicItem item, final MVUDownloadListener<MVUMusicInfo> listener) {
        try {
            // The count is raised before the call, so even a result delivered inside
            // startDownloadMusic lowers it back to its earlier value.
            loading++;
            MVUConfigure.getInstance().getSupportCenter().getMusicSupport()
                    .startDownloadMusic(item.getMusicId(), new MVUDownloadListener<MVUMusicInfo>() {
                        @Override
                        public void onDownloadResult(Result result, MVUMusicInfo data) {
                            loading--;
                            listener.onDownloadResult(result, data);
                        }

                        @Override
                        public void onDownloadProgress(int progress) {
                            listener.onDownloadProgress(progress);
                        }
                    });
        } catch (MVEException e) {
            // A start that throws never reaches the wrapped listener, so the count is lowered here
            // and the caller gets Failed with no data.
            loading--;
            listener.onDownloadResult(MVUDownloadListener.Result.Failed, null);
        }
    }

    /** Downloads the file at url into the "music" folder; the result carries no music info. */
    public void downloadMusicFile(String url, final MVUDownloadListener<MVUMusicInfo> listener) {
        try {
            // Building the request can throw DownloadException, which is reported below as Failed;
            // files land in the "music" subfolder.
            DownloadSingleFileRequest request = new DownloadSingleFileRequest.Builder(url).destSubFolderName("music").build();
            loading++;
            // Status changes are ignored; only percent progress and the final result are
            // forwarded.
            DownloadManager.getInstance().addRequest(request, true, new DownloadListener() {
                @Override
                public void onStatusChanged(DownloadSingleFileRequest request, DownloadStatus status) {
                }

                @Override
                public void onProgress(DownloadSingleFileRequest request, int percent) {
                    listener.onDownloadProgress(percent);
                }

                @Override
                public void onResult(DownloadSingleFileRequest request, DownloadResult result) {
                    loading--;
                    // Any result other than Success or Cancelled is reported as Failed.
                    listener.onDownloadResult(result == DownloadResult.Success ? MVUDownloadListener.Result.Success
                            : result == DownloadResult.Cancelled ? MVUDownloadListener.Result.Cancelled
                            : MVUDownloadListener.Result.Failed, null);
                }
            });
        } catch (DownloadException e) {
            listener.onDownloadResult(MVUDownloadListener.Result.Failed, null);
        }
    }
}

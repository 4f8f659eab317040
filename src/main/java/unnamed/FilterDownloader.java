/*
 * Holds three lists (filters, themes and long-press effects) that callers read and fill by
 * reference, and turns an id into a download of the matching entry. Filter ids are looked up in
 * filterList by their string form, and theme ids in themeList. An entry that is already downloaded
 * is reported as Success at once, and one with nothing to fetch is reported as Failed. Otherwise
 * fetch hands the entry's DownloadSingleFileRequest to the shared DownloadManager and passes its
 * progress and result back to the caller's MVUDownloadListener, counting the downloads in flight
 * in loading.
 */
package unnamed;

import com.lorleria.downloadlibrary.DownloadListener;
import com.lorleria.downloadlibrary.DownloadManager;
import com.lorleria.downloadlibrary.DownloadResult;
import com.lorleria.downloadlibrary.DownloadSingleFileRequest;
import com.lorleria.downloadlibrary.DownloadStatus;
import com.lorleria.mvpowerui.dataservice.info.InfoRequestResult;
import com.lorleria.mvpowerui.publish.MVUDownloadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the filter, theme and long-press effect lists the screens loaded, and downloads an entry's
 * package by its id through the download library.
 */
public class FilterDownloader {
    private final List<EffectItem> filterList = new ArrayList<EffectItem>();
    private final List<CameraThemeBase> themeList = new ArrayList<CameraThemeBase>();
    private final List<FilterEffectItem> filterEffects = new ArrayList<FilterEffectItem>();
    /**
     * Number of fetches started whose onResult has not come yet; fetch raises it and its onResult
     * lowers it.
     */
    private int loading;

    public boolean isLoading() {
        return loading > 0;
    }

    public List<EffectItem> getFilterList() {
        return filterList;
    }

    public List<FilterEffectItem> getFilterEffects() {
        return filterEffects;
    }

    /**
     * Answers at once, always with Success, and hands over the list as it is now, empty or not.
     */
    public void requestFilterEffects(FilterEffectInfoLoader.Callback callback) {
        callback.onResult(InfoRequestResult.Success, filterEffects);
    }

    public boolean isDownloaded(long id) {
        EffectItem item = findFilter(id);
        return item != null && item.isDownloaded();
    }

    public boolean isFilterDownloaded(long id) {
        return isDownloaded(id);
    }

    public void download(long id, MVUDownloadListener<FilterItem> listener) {
        downloadFilter(id, listener);
    }

    public void downloadFilter(long id, final MVUDownloadListener<FilterItem> listener) {
        EffectItem item = findFilter(id);
        // An unknown id gives null, which also fails this test, so a missing id and a non-filter
        // entry both end with Failed and a null item.
        if (!(item instanceof FilterItem)) {
            listener.onDownloadResult(MVUDownloadListener.Result.Failed, null);
            return;
        }
        download((FilterItem) item, listener);
    }

    public void download(FilterItem filter, MVUDownloadListener<FilterItem> listener) {
        // isDownloaded is checked first, so a downloaded filter reports Success even without a
        // request; only a filter that is not downloaded and has no request reports Failed.
        if (filter.isDownloaded() || filter.getRequest() == null) {
            listener.onDownloadResult(filter.isDownloaded() ? MVUDownloadListener.Result.Success
                    : MVUDownloadListener.Result.Failed, filter);
            return;
        }
        fetch(filter.getRequest(), listener, filter);
    }

    public void downloadItem(long id, MVUDownloadListener<CameraThemeBase> listener) {
        for (CameraThemeBase item : themeList) {
            // The theme is matched by comparing its getSize() value with the id. The first match
            // wins, and a list with no match reports Failed with a null item.
            if (item.getSize() == id) {
                download(item, listener);
                return;
            }
        }
        listener.onDownloadResult(MVUDownloadListener.Result.Failed, null);
    }

    /** A theme effect by id; huaguo effects are themes too. */
    public void downloadEffect(long id, boolean isHuaguo, MVUDownloadListener<CameraThemeBase> listener) {
        downloadItem(id, listener);
    }

    public void download(final CameraThemeBase item, final MVUDownloadListener<CameraThemeBase> listener) {
        // Only a ThemeItem carries a request to fetch, so any other theme that is not downloaded
        // ends with Failed.
        if (item.isDownloaded() || !(item instanceof ThemeItem)) {
            listener.onDownloadResult(item.isDownloaded() ? MVUDownloadListener.Result.Success
                    : MVUDownloadListener.Result.Failed, item);
            return;
        }
        fetch(((ThemeItem) item).getRequest(), listener, item);
    }

    private <T> void fetch(DownloadSingleFileRequest download, final MVUDownloadListener<T> listener, final T item) {
        // The count is raised before the request is queued, so isLoading is already true when
        // addRequest returns.
        loading++;
        DownloadManager.getInstance().addRequest(download, true, new DownloadListener() {
            @Override
            public void onStatusChanged(DownloadSingleFileRequest request, DownloadStatus status) {
            }

            @Override
            public void onProgress(DownloadSingleFileRequest request, int percent) {
                listener.onDownloadProgress(percent);
            }

            @Override
            public void onResult(DownloadSingleFileRequest request, DownloadResult result) {
                // Every result, including failure and cancel, lowers the count before the listener
                // hears of it.
                loading--;
                // Success and Cancelled map one to one, and any other DownloadResult becomes
                // Failed. The listener gets back the item passed to fetch, not the request.
                listener.onDownloadResult(result == DownloadResult.Success ? MVUDownloadListener.Result.Success
                        : result == DownloadResult.Cancelled ? MVUDownloadListener.Result.Cancelled
                        : MVUDownloadListener.Result.Failed, item);
            }
        });
    }

    private EffectItem findFilter(long id) {
        for (EffectItem item : filterList) {
            // Compares text, so id 42 matches an item id "42" but not "042". FilterItem builds its
            // id with String.valueOf, which gives this same form.
            if (String.valueOf(id).equals(item.getId())) {
                return item;
            }
        }
        return null;
    }
}

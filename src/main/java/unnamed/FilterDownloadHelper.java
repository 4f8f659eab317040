package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.yixia.util.ThemeUtils;
import com.yixia.xiaokaxiu.model.download.DownloadModel;

import java.util.Collections;

/**
 * Downloads a music's filter into the theme "Downloads" folder under the filter's name, where
 * ThemeUtils.isThemeDownloadFileExists looks for it; a filter already there is not fetched again.
 */
public class FilterDownloadHelper {
    private final Context context;
    private final String filterName;

    public FilterDownloadHelper(Context context, String filterName) {
        this.context = context;
        this.filterName = filterName;
    }

    public void download(DownloadModel model) {
        if (TextUtils.isEmpty(filterName)
                || ThemeUtils.isThemeDownloadFileExists(ThemeUtils.DOWNLOAD_THEME_FOLDER, filterName, context)) {
            return;
        }
        model.setDownloadFileDir(ThemeUtils.getCacheThemeDownloadFolder(context, ThemeUtils.DOWNLOAD_THEME_FOLDER).getPath());
        model.setDownloadFileName(filterName);
        new DownloadManager().start(Collections.singletonList(model), new BatchDownloadListener() {
        });
    }
}

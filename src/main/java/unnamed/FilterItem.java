/*
 * Builds a filter from a server VideoFilterItem. Its filter id in string form becomes the id, the
 * request's destination path becomes the file, and its 0..100 intensity is turned into an
 * MVEFilter strength.
 */
package unnamed;

import com.lorleria.downloadlibrary.DownloadSingleFileRequest;
import com.lorleria.mvpowerlibrary.wrapper.MVEFilter;
import com.lorleria.mvpowerui.dataservice.net.data.VideoFilterItem;

/** A filter of the server's filter list, applied at its intensity (0..100). */
public class FilterItem extends EffectItem {
    private DownloadSingleFileRequest request;

    public FilterItem(VideoFilterItem info, DownloadSingleFileRequest request) {
        super(String.valueOf(info.getFilteridid()), info.getName(), String.valueOf(info.getFilteridid()),
                request.getDestFilePath());
        intensity = info.getPercent();
        this.request = request;
    }

    DownloadSingleFileRequest getRequest() {
        return request;
    }

    /**
     * Gives id "0" and no request, so FilterDownloader reports Success for it only if it is
     * already downloaded, and Failed otherwise.
     */
    protected FilterItem() {
        super("0", null, null, null);
    }

    public String getFilePath() {
        return getFileInfo().getLocalpath();
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public MVEFilter getEffect() {
        // Intensity 75 becomes strength 0.75f; dividing by the float 100f keeps the fraction.
        return new MVEFilter(getFilePath(), intensity / 100f);
    }

    public MVEFilter getFilter() {
        return getEffect();
    }
}

package unnamed;

import com.lorleria.downloadlibrary.DownloadSingleFileRequest;
import com.lorleria.mvpowerlibrary.wrapper.MVETheme;
import com.lorleria.mvpowerui.dataservice.net.data.VideoThemeItem;

import java.io.File;

/** A theme package of the server's theme list, unpacked into its download folder. */
public class ThemeItem extends CameraThemeBase {
    private final VideoThemeItem info;
    private final DownloadSingleFileRequest request;

    public ThemeItem(VideoThemeItem info, DownloadSingleFileRequest request) {
        this.info = info;
        this.request = request;
    }

    DownloadSingleFileRequest getRequest() {
        return request;
    }

    public String getFilePath() {
        return request.getDestFilePath();
    }

    /** The unpacked theme as the camera reads it. */
    public String getThemePath() {
        return getFilePath();
    }

    public MVETheme getTheme() {
        return new MVETheme(getFilePath(), isFilterItem(), 1f);
    }

    @Override
    public long getSize() {
        return info.getMusicthemeid();
    }

    @Override
    public boolean isDownloaded() {
        return new File(getFilePath()).exists();
    }

    /** Relation type 1 marks a theme that is one filter. */
    @Override
    public boolean hasFilterList() {
        return info.getRelatetype() == 1;
    }
}

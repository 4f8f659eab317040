package unnamed;

import com.lorleria.mvpowerlibrary.wrapper.MVERecordVideoInfo;
import com.lorleria.mvpowerui.dataservice.preview.PreviewSession;

import java.util.List;

/** The recorded segments of the preview: delete the last, clear, or finish the recording. */
public class RecordPresenter {
    private final PreviewSession.SessionContext context;

    public RecordPresenter(PreviewSession.SessionContext context) {
        this.context = context;
    }

    public boolean canDelete() {
        MVERecordVideoInfo info = context.getPreview().getCurRecordVideoInfo();
        return info != null && info.hasVideoSegments() && !context.getPreview().isVideoRecording();
    }

    public void deleteLast() {
        if (canDelete()) {
            context.getPreview().removeLastRecordSegment(true);
        }
    }

    public void clear() {
        while (canDelete()) {
            List<String> removed = context.getPreview().removeLastRecordSegment(true);
            if (removed == null) {
                break;
            }
        }
    }

    /**
     * Ends the recording session; with export the segments start merging into one video.
     * Returns the path of the first frame of what was recorded, or null.
     */
    public String finish(boolean export) {
        MVERecordVideoInfo info = context.getPreview().getCurRecordVideoInfo();
        context.getPreview().completeAndCreateNewRecordSession();
        return info != null ? info.getFirstFrameThumbPath() : null;
    }
}

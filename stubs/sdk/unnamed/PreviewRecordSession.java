// Stand-in for the record engine's preview recording session (camera + hardware encoder device): no encoder is present here, so recording never starts; it keeps the recorded-segment list it was given and can drop segments from it.
package unnamed;

import android.content.Context;

import com.lorleria.mvpowerlibrary.wrapper.MVEAudioPlayListener;
import com.lorleria.mvpowerlibrary.wrapper.MVERecordSetting;
import com.lorleria.mvpowerlibrary.wrapper.MVERecordVideoInfo;
import com.lorleria.mvpowerlibrary.wrapper.MVERecordVideoSegment;
import com.lorleria.mvpowerlibrary.wrapper.MVEVideoMergeListener;
import com.lorleria.mvpowerlibrary.wrapper.MVEVideoRecordListener;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewRecordSession {
    private MVERecordVideoInfo mRecordVideoInfo;

    public PreviewRecordSession(Context context, MVERecordSetting recordSetting, MVERecordVideoInfo info) {
        mRecordVideoInfo = info != null ? info : new MVERecordVideoInfo();
    }

    public MVERecordVideoInfo getRecordVideoInfo() {
        return mRecordVideoInfo;
    }

    public boolean hasSegments() {
        return mRecordVideoInfo.hasVideoSegments();
    }

    public boolean isRecording() {
        return false;
    }

    public boolean startRecord(MVEWorkModel workModel, WorkModelPlayer player, float recordSpeed,
                               MVEVideoRecordListener recordListener, MVEAudioPlayListener audioListener,
                               boolean microMovie) {
        return false;
    }

    public void stopRecord() {
    }

    public void onTextureFrame(int textureId, long timeStampUS) {
    }

    /** Drops the last segment and returns its file paths; with deleteFile the files go too. */
    public List<String> removeLastSegment(boolean deleteFile) {
        int count = mRecordVideoInfo.getVideoSegmentCount();
        List<String> removed = new ArrayList<>();
        if (count == 0) {
            return removed;
        }
        List<MVERecordVideoSegment> kept = new ArrayList<>();
        for (int i = 0; i < count - 1; i++) {
            kept.add(mRecordVideoInfo.getVideoSegmentAtIndex(i));
        }
        MVERecordVideoSegment last = mRecordVideoInfo.getVideoSegmentAtIndex(count - 1);
        if (last.getVideoPath() != null) {
            removed.add(last.getVideoPath());
        }
        if (last.getThumbPath() != null) {
            removed.add(last.getThumbPath());
        }
        if (deleteFile) {
            for (String path : removed) {
                new File(path).delete();
            }
        }
        mRecordVideoInfo = new MVERecordVideoInfo(kept, null, count > 1 ? mRecordVideoInfo.getFirstFrameThumbPath() : null);
        return removed;
    }

    /** Merging needs the encoder device; the listener is told it failed. */
    public boolean mergeSegments(MVEVideoMergeListener listener) {
        if (listener != null) {
            listener.onMergeResult(false, null);
        }
        return false;
    }
}

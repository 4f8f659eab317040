// Stand-in for the record engine's camera recording session (camera and encoder device, not
// rebuilt): it holds the recording made so far and its settings; no camera is there, so it never
// records and focusing does nothing.
package unnamed;

import com.yixia.weibo.sdk.model.MediaObject;

public class RecordSession {
    private final MediaObject recordData;
    private final int recordType;
    private boolean ghostMix;

    public RecordSession(MediaObject recordData, int recordType) {
        this.recordData = recordData;
        this.recordType = recordType;
    }

    public MediaObject getRecordData() {
        return recordData;
    }

    /** Recorded length in milliseconds. */
    public float getDuration() {
        return recordData == null ? 0 : recordData.getDuration();
    }

    public int getRecordType() {
        return recordType;
    }

    public boolean isRecording() {
        return false;
    }

    public void focus(float x, float y, float radius) {
    }

    public void setGhostMix(boolean ghostMix) {
        this.ghostMix = ghostMix;
    }
}

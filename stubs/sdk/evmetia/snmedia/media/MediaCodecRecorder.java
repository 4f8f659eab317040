// Stand-in for the engine's hardware encoder recorder (MediaCodec + muxer device): no encoder is present here, so prepare() fails and DefaultRecorderFactory hands out no recorder.
package evmetia.snmedia.media;

import android.content.Context;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public class MediaCodecRecorder implements Recorder {
    public MediaCodecRecorder(Context context) {
    }

    public static int[] supportedColorFormats() {
        return new int[0];
    }

    public boolean prepare() {
        return false;
    }

    public boolean start(String fileName) {
        return false;
    }

    public void stop() {
    }

    public boolean addVideoStream(int videoStreamId, MediaFormat format) {
        return false;
    }

    public boolean addAudioStream(int audioStreamId, MediaFormat format) {
        return false;
    }

    public boolean addVideoFrameBuffer(ByteBuffer buffer, long timeStampUs) {
        return false;
    }

    public boolean addAudioFrameBuffer(ByteBuffer buffer, long timeStampUs) {
        return false;
    }

    public boolean addVideoTexture(int textureId, long timestamp) {
        return false;
    }

    public void enableIFrameControl(boolean enable) {
    }

    public boolean addVideoStream(MediaFormat format) {
        return false;
    }

    public boolean addAudioStream(MediaFormat format) {
        return false;
    }

    public boolean setWatermark(int[] argbColor, int alpha, int width, int height) {
        return false;
    }

    public void setWatermarkPosition(int x, int y) {
    }

    public boolean addAudioStream(int audioStreamId, MediaFormat format, float compositeRadio) {
        return false;
    }
}

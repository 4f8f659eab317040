/*
 * Declares the recording contract: preparation, adding video and audio streams, starting to a
 * named file, feeding buffers with microsecond timestamps or textures, watermark control and stop.
 * DefaultRecorderFactory calls prepare before adding streams by format.
 */
package evmetia.snmedia.media;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface Recorder {
	public boolean prepare();
	public boolean start(String fileName);
	public void stop();
	public boolean addVideoStream(int videoStreamId, MediaFormat format);
	
	public boolean addAudioStream(int audioStreamId, MediaFormat format);
	public boolean addVideoFrameBuffer(ByteBuffer buffer,long timeStampUs);
	public boolean addAudioFrameBuffer(ByteBuffer buffer, long timeStampUs);
	public boolean addVideoTexture(int textureId, long timestamp);
	public void enableIFrameControl(boolean enable);
	public boolean addVideoStream(MediaFormat format);
	public boolean addAudioStream(MediaFormat format);
	public boolean setWatermark(int[] argbColor, int alpha, int width,int height);
	public void setWatermarkPosition(int x, int y);
	public boolean addAudioStream(int audioStreamId,MediaFormat format, float compositeRadio);
}

/*
 * Chooses a recorder backend by platform level. On API 18 and above it installs an inner factory
 * that builds MediaCodecRecorder instances. Below that there is no backend, so the outer methods
 * return false, an empty color-format array or null.
 */
package evmetia.snmedia.media;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Build;

public class DefaultRecorderFactory implements IRecorderFactory {

	public DefaultRecorderFactory(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context should not be null!!!");
		}

		mContext = context;

		// Below API 18, mFactory stays null, so canRecord is false and create returns null.
		if (Build.VERSION.SDK_INT >= 18) {
			mFactory = new BeanMr2Factory();
		}
	}

	@Override
	public boolean canRecord() {
		return mFactory != null && mFactory.canRecord();
	}

	@Override
	public int[] supportedColorFormats() {
		return mFactory != null ? mFactory.supportedColorFormats() : new int[0];
	}

	@Override
	public Recorder create(MediaFormat videoFormat, MediaFormat audioFormat) {
		return (canRecord() && mFactory != null) ? mFactory.create(videoFormat,
				audioFormat) : null;
	}

	private Context mContext;
	private IRecorderFactory mFactory;

	class BeanMr2Factory implements IRecorderFactory {

		@Override
		public int[] supportedColorFormats() {
			return MediaCodecRecorder.supportedColorFormats();
		}

		@Override
		public Recorder create(MediaFormat videoFormat, MediaFormat audioFormat) {
			// Setup runs in this order: prepare, then the video stream, then the audio stream. Any
			// failing step makes create return null, and a null format skips its stream.
			MediaCodecRecorder recorder = new MediaCodecRecorder(mContext);
			if (!recorder.prepare())
				return null;
			if (videoFormat != null && !recorder.addVideoStream(videoFormat))
				return null;
			if (audioFormat != null && !recorder.addAudioStream(audioFormat))
				return null;

			return recorder;
		}

		@Override
		public boolean canRecord() {
			return true;
		}
	}
}

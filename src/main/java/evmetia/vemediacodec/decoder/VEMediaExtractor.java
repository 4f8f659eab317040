/*
 * Reads samples from one track of a media file through an Android MediaExtractor, which is reached
 * only through reflection helpers. The constructor flag picks the first video track or the first
 * audio track. open() must run first: it finds and selects the track and sets mTrackSelected,
 * which readSample, seek and getVideoInfo all depend on. readSample copies one sample into the
 * caller's buffer and then advances. Once a read returns no data, mSampleEnd stays set until
 * seek() or close() clears it, and close() releases the extractor and resets the per-file state.
 */
package evmetia.vemediacodec.decoder;

import java.nio.ByteBuffer;

import android.media.MediaExtractor;

import evmetia.vemediacodec.common.VEFrameInfo;
import evmetia.vemediacodec.common.VEMediaCodecException;
import evmetia.vemediacodec.common.VEMediaExtractorReflect;
import evmetia.vemediacodec.common.VEMediaFormatReflect;
import evmetia.vemediacodec.common.VEUtils;
import evmetia.vemediacodec.common.VEVideoInfo;

final class VEMediaExtractor {
	
	//============================= ConstDeclear ================================
	
	private static final String VIDEO_MIME_PREFIX = "video/";
	private static final String AUDIO_MIMI_PREFIX = "audio/";
	
	//========================== InstanceMembers ================================
	
	private final boolean		mLoadForVideo;
	private Object				mMediaExtractor;
	/**
	 * Format object of the selected track from the reflection layer; getVideoInfo reads its fields
	 * and getSelectedTrackFormat hands it out.
	 */
	private Object				mNeededTrackFormat;
	/**
	 * -1 is the "no track found" sentinel that open() tests after its scan and close() restores.
	 */
	private int 				mNeededTrackIndex = -1;
	private VEVideoInfo			mVideoInfo;
	private boolean 			mTrackSelected = false;
	/**
	 * Volatile so a caller of sampleEnd() on another thread sees the latest value.
	 */
	private volatile boolean	mSampleEnd = false;
	private int 				mFrameRate = 0;
	
	//========================= InstanceKeyword ================================
	
	public VEMediaExtractor(final boolean loadVideo) {
		mLoadForVideo = loadVideo;
	}
	
	//========================= InstanceInterface ==============================
	
	public void open(final String dataSource) throws VEMediaCodecException {
		// Rejects a second open() on an instance that already has a selected track; close() must
		// run first.
		VEUtils.checkTrue(mTrackSelected, "The Instance has already set datasource!!!");
		VEUtils.checkFalse(VEUtils.fileExists(dataSource), "The file: " + dataSource + ", not exists!!!");
		mMediaExtractor = VEMediaExtractorReflect.getExtractorInstance();
		VEUtils.checkNull(mMediaExtractor, "Init Android MediaExtractor failed!!!");
		
		VEMediaExtractorReflect.setExactorDataSource(mMediaExtractor, dataSource);
		int trackCount = VEMediaExtractorReflect.getExactorTrackCount(mMediaExtractor);
		VEUtils.checkTrue(trackCount <= 0, "The file: " + dataSource + ", is not a media file!!!");
		
		// Stops at the first track whose lowercased mime starts with the wanted prefix, skipping
		// tracks with no format or no mime; for example, with tracks audio/mp4a-latm then
		// video/avc in video mode, index 1 is chosen.
		for (int i = 0; i < trackCount; ++i) {
			Object format = VEMediaExtractorReflect.getExactorTrackFormat(mMediaExtractor, i);
			if (format != null) {
				String mime = VEMediaFormatReflect.getFormatMime(format);
				if (mime != null) {
					mime = mime.toLowerCase();
					if ((mLoadForVideo && mime.startsWith(VIDEO_MIME_PREFIX))
							|| (!mLoadForVideo && mime.startsWith(AUDIO_MIMI_PREFIX))) {
						mNeededTrackFormat = format;
						mNeededTrackIndex = i;
						break;
					}
				}
			}
		}
		VEUtils.checkTrue(-1 == mNeededTrackIndex, "The file: " + dataSource + ", don't contain " +
                (mLoadForVideo ? "video" : "audio") + " track!!!");
		// Selection is needed before reading, because MediaExtractor returns samples only from
		// selected tracks.
		VEMediaExtractorReflect.selectExactorTrack(mMediaExtractor, mNeededTrackIndex);
		mTrackSelected = true;
	}
	
	public void close() {
		// Unselect only after open() completed; release whenever an extractor was created. The
		// fields below are reset either way.
		if (mTrackSelected) {
			VEMediaExtractorReflect.unselectExactorTrack(mMediaExtractor, mNeededTrackIndex);
		}
		if (mMediaExtractor != null) {
			VEMediaExtractorReflect.releaseExactor(mMediaExtractor);
		}
		mMediaExtractor = null;
		mNeededTrackFormat = null;
		mVideoInfo = null;
		mNeededTrackIndex = -1;
		mTrackSelected = false;
		mSampleEnd = false;
	}
	
	public VEFrameInfo readSample(final ByteBuffer buffer,
	                              final int offset) throws VEMediaCodecException {
		VEUtils.checkFalse(mTrackSelected, "Android MediaExtractor not init!!!");
		VEUtils.checkNull(mMediaExtractor, "Android MediaExtractor not init!!!");
		VEFrameInfo frameInfo = null;
		// Once the end is reached, later calls return an end frame of size 0 without touching the
		// extractor, while the call that first hit the end returned size -1.
		if (mSampleEnd) {
			return new VEFrameInfo(0, 0, 0, 0, true);
		}
		VEUtils.checkTrue(null == buffer || offset < 0, "Buffer is null or Offset little than zero!!!");
		int sampleSize = VEMediaExtractorReflect.readExactorSampleData(mMediaExtractor, buffer, offset);
		if (sampleSize <= 0) {
			mSampleEnd = true;
			return new VEFrameInfo(-1, 0, 0, 0, true);
		}
		// Flags and time are read before advancing, because they describe the sample just copied.
		int flags = VEMediaExtractorReflect.getExactorSampleFlags(mMediaExtractor);
		long sampleTime = VEMediaExtractorReflect.getExactorSampleTime(mMediaExtractor);
		VEMediaExtractorReflect.advanceExactor(mMediaExtractor);
		// mSampleEnd is always false at this point, because the end case returned above.
		frameInfo = new VEFrameInfo(sampleSize, flags, sampleTime, 0, mSampleEnd);
		return frameInfo;
	}
	
	public boolean sampleEnd() {
		return mSampleEnd;
	}
	
	public void seek(final long seekTime,
	                 final int seekMode) throws VEMediaCodecException {
		VEUtils.checkFalse(mTrackSelected, "Android MediaExtractor not init!!!");
		VEUtils.checkNull(mMediaExtractor, "Android MediaExtractor not init!!!");
		VEUtils.checkFalse(mLoadForVideo, "Now only support seek video");
		VEUtils.checkTrue(seekMode != MediaExtractor.SEEK_TO_CLOSEST_SYNC
				&& seekMode != MediaExtractor.SEEK_TO_NEXT_SYNC
				&& seekMode != MediaExtractor.SEEK_TO_PREVIOUS_SYNC, "This seek mode(" + seekMode + ") not support!!!");
		// Duration comes from the cached video info; with a duration of 10000000 µs, a seek to
		// 12000000 is rejected, as is any seek when the duration is negative.
		VEVideoInfo info = getVideoInfo();
		long duration = info.mDurationUS;
		VEUtils.checkTrue(seekTime > duration || duration < 0, "Cannot seek to(" + seekTime + ")!!!");
		VEMediaExtractorReflect.seekExactor(mMediaExtractor, seekTime, seekMode);
		// Clears the end latch so readSample fetches data again from the new position.
		mSampleEnd = false;
	}
	
	public Object getSelectedTrackFormat() {
		return mNeededTrackFormat;
	}
	
	public VEVideoInfo getVideoInfo() {
		if (!mLoadForVideo || !mTrackSelected) {
			return null;
		}
		// Built once from the track format and cached until close() nulls it.
		if (null == mVideoInfo) {
			String mine = VEMediaFormatReflect.getFormatMime(mNeededTrackFormat);
			int width = VEMediaFormatReflect.getFormatWidth(mNeededTrackFormat);
			int height = VEMediaFormatReflect.getFormatHeight(mNeededTrackFormat);
			int colorFormat = VEMediaFormatReflect.getFormatColorFormat(mNeededTrackFormat);
			int bitRate = VEMediaFormatReflect.getFormatBitRate(mNeededTrackFormat);
			float frameRate = VEMediaFormatReflect.getFrameRate(mNeededTrackFormat);
			long duration = VEMediaFormatReflect.getFormatDuration(mNeededTrackFormat);
			int iFrameInterval = VEMediaFormatReflect.getFormatIFrameInterval(mNeededTrackFormat);
			int maxInputSize = VEMediaFormatReflect.getFormatMaxInputSize(mNeededTrackFormat);
			mVideoInfo = new VEVideoInfo(mine, width, height, colorFormat,
                    frameRate, bitRate, duration, iFrameInterval, maxInputSize);
		}
		return mVideoInfo;
	}

}

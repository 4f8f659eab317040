package evmetia.vemediacodec.common;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * Reflective wrapper over android.media.MediaExtractor. Every helper quietly does nothing, or
 * returns null, 0, -1 or false, when the OS is below API 16, the class or method can't be found,
 * or the object isn't a MediaExtractor.
 */
public class VEMediaExtractorReflect {

	/**
	 * These values go to the platform unchanged, so they must equal MediaExtractor's own flag and
	 * seek-mode values.
	 */
	public static final int	SAMPLE_FLAG_ENCRYPTED 		= 2;
	public static final int SAMPLE_FLAG_SYNC 			= 1;

	public static final int SEEK_TO_NEXT_SYNC 			= 1;
	public static final int SEEK_TO_CLOSEST_SYNC 		= 2;
	public static final int SEEK_TO_PREVIOUS_SYNC 		= 0;

	/**
	 * get media extractor instance
	 * 
	 * @return extractor object: android.media.MediaExtractor
	 */
	public static Object getExtractorInstance() {

		// Below API 16 this returns null, and every other helper here then returns its failure
		// value.
		if (VEUtils.osVersionLower()) {
			return null;
		}

		Class<?> clsExtractor = VEUtils.findClass(VEUtils.MEDIA_CODEC_EXTRACTOR);
		if (clsExtractor == null) {
			return null;
		}

		Object extractor = null;

		try {
			// On failure the stack trace is printed and null is returned, so callers must
			// null-check.
			extractor = clsExtractor.newInstance();
		} catch (InstantiationException e) {

			e.printStackTrace(); /*+ Print Stack Trace +*/
		} catch (IllegalAccessException e) {

			e.printStackTrace(); /*+ Print Stack Trace +*/
		}

		return extractor;
	}

	/**
	 * set extractor data source by file path
	 * 
	 * @param extractor
	 * @param path
	 */
	public static void setExactorDataSource(Object extractor, String path) {

		// A null or blank path returns with no signal, so the extractor stays without a source and
		// getExactorTrackCount later gives 0.
		if (extractor == null || VEUtils.osVersionLower()
				|| VEUtils.strEmptyOrNull(path)) {
			return;
		}

		Class<?> clsExtractor = VEUtils.findClass(VEUtils.MEDIA_CODEC_EXTRACTOR);
		if (clsExtractor == null || !VEUtils.isInstance(clsExtractor, extractor)) {
			return;
		}

		// find method
		Method setDataSource = VEUtils.findMethod(clsExtractor,
				"setDataSource", String.class);
		if (setDataSource == null) {
			return;
		}

		// invokeMethod swallows any exception thrown by setDataSource, so a failure to open the
		// path is only printed.
		VEUtils.invokeMethod(setDataSource, extractor, path);
	}

	/**
	 * get extractor object trackCount
	 * 
	 * @param extractor
	 * 
	 * @return if fail, return 0
	 */
	public static int getExactorTrackCount(Object extractor) {

		Object retObj = invokeNoParamMethod(extractor, "getTrackCount");
		// 0 means either "no tracks" or "call failed"; the two can't be told apart.
		return retObj == null ? 0 : (Integer) retObj;
	}

	/**
	 * release extractor object
	 * 
	 * @param extractor
	 */
	public static void releaseExactor(Object extractor) {

		invokeNoParamMethod(extractor, "release");
	}

	/**
	 * advance to next sample
	 * 
	 * @param extractor
	 * @return false: no more sample available
	 */
	public static boolean advanceExactor(Object extractor) {

		Object retObj = invokeNoParamMethod(extractor, "advance");
		// false means either end of samples or a failed call.
		return retObj != null && (Boolean) retObj;
	}

	/**
	 * get current zone time stamp in microseconds
	 * 
	 * @param extractor
	 * @return if fail, return -1
	 */
	public static long getExactorSampleTime(Object extractor) {

		Object retObj = invokeNoParamMethod(extractor, "getSampleTime");
		// -1 covers both a failed call and the extractor's own "no sample" result.
		return retObj == null ? -1 : (Long) retObj;
	}

	/**
	 * get sample falgs
	 * 
	 * @param extractor
	 * @return if fail, return -1
	 */
	public static int getExactorSampleFlags(Object extractor) {

		Object retObj = invokeNoParamMethod(extractor, "getSampleFlags");
		// Check for -1 before testing bits, because -1 has every bit set: -1 & SAMPLE_FLAG_SYNC is
		// 1.
		return retObj == null ? -1 : (Integer) retObj;
	}

	// 无参数反射MediaExtractor实例方法帮助
	private static Object invokeNoParamMethod(Object extractor, String method) {

		if (extractor == null || VEUtils.strEmptyOrNull(method)
				|| VEUtils.osVersionLower()) {
			return null;
		}

		Class<?> clsExtractor = VEUtils.findClass(VEUtils.MEDIA_CODEC_EXTRACTOR);
		if (clsExtractor == null || !(VEUtils.isInstance(clsExtractor, extractor))) {
			return null;
		}

		// find method
		Method m = VEUtils.findMethod(clsExtractor, method);
		if (m == null) {
			return null;
		}

		return VEUtils.invokeMethod(m, extractor);
	}

	/**
	 * get extractor object trackFormat
	 * 
	 * @param extractor
	 * @param trackIndex
	 * @return if fail, return null
	 */
	public static Object getExactorTrackFormat(Object extractor, int trackIndex) {

		// Only negative indexes are rejected here. An index at or past the track count makes the
		// call throw, and invokeMethod turns that into null.
		if (extractor == null || trackIndex < 0 || VEUtils.osVersionLower()) {
			return null;
		}

		Class<?> clsExtractor = VEUtils.findClass(VEUtils.MEDIA_CODEC_EXTRACTOR);
		if (clsExtractor == null
				|| !(VEUtils.isInstance(clsExtractor, extractor))) {
			return null;
		}

		// find method
		Method m = VEUtils.findMethod(clsExtractor, "getTrackFormat", int.class);
		if (m == null) {
			return null;
		}

		return VEUtils.invokeMethod(m, extractor, trackIndex);
	}

	/**
	 * select track, after select track, can use media extractor read and seek
	 * operate
	 * 
	 * @param extractor
	 * @param trackIndex
	 */
	public static void selectExactorTrack(Object extractor, int trackIndex) {

		// A track must be selected before readExactorSampleData or seekExactor act on it.
		if (extractor == null || trackIndex < 0 || VEUtils.osVersionLower()) {
			return;
		}

		Class<?> clsExtractor = VEUtils.findClass(VEUtils.MEDIA_CODEC_EXTRACTOR);
		if (clsExtractor == null
				|| !(VEUtils.isInstance(clsExtractor, extractor))) {
			return;
		}

		// find method
		Method m = VEUtils.findMethod(clsExtractor, "selectTrack", int.class);
		if (m == null) {
			return;
		}

		VEUtils.invokeMethod(m, extractor, trackIndex);
	}

	/**
	 * unselect track, after unselect track, can't use media extractor read and
	 * seek operate
	 * 
	 * @param extractor
	 * @param trackIndex
	 */
	public static void unselectExactorTrack(Object extractor, int trackIndex) {

		if (extractor == null || trackIndex < 0 || VEUtils.osVersionLower()) {
			return;
		}

		Class<?> clsExtractor = VEUtils.findClass(VEUtils.MEDIA_CODEC_EXTRACTOR);
		if (clsExtractor == null
				|| !(VEUtils.isInstance(clsExtractor, extractor))) {
			return;
		}

		// find method
		Method m = VEUtils.findMethod(clsExtractor, "unselectTrack", int.class);
		if (m == null) {
			return;
		}

		VEUtils.invokeMethod(m, extractor, trackIndex);
	}

	/**
	 * seek operate
	 * 
	 * {@link #SEEK_TO_NEXT_SYNC}<br>
	 * {@link #SEEK_TO_CLOSEST_SYNC}<br>
	 * {@link #SEEK_TO_PREVIOUS_SYNC}<br>
	 * 
	 * @param extractor
	 * @param timeUs
	 * @param mode
	 */
	public static void seekExactor(Object extractor, long timeUs, int mode) {

		// The mode is not checked, so pass one of the SEEK_TO_* values.
		if (extractor == null || VEUtils.osVersionLower()) {
			return;
		}

		Class<?> clsExtractor = VEUtils.findClass(VEUtils.MEDIA_CODEC_EXTRACTOR);
		if (clsExtractor == null
				|| !(VEUtils.isInstance(clsExtractor, extractor))) {
			return;
		}

		// find method
		Method m = VEUtils.findMethod(clsExtractor, "seekTo", long.class, int.class);
		if (m == null) {
			return;
		}

		// timeUs and mode are boxed to Long and Integer here, and reflection unboxes them to match
		// seekTo(long, int).
		VEUtils.invokeMethod(m, extractor, timeUs, mode);
	}

	/**
	 * read data into buffer
	 * 
	 * @param extractor
	 * @param byteBuffer
	 * @param offset
	 * @return if no sample available, return -1
	 */
	public static int readExactorSampleData(Object extractor, ByteBuffer byteBuffer, int offset) {

		if (extractor == null || VEUtils.osVersionLower()) {
			return -1;
		}

		Class<?> clsExtractor = VEUtils.findClass(VEUtils.MEDIA_CODEC_EXTRACTOR);
		if (clsExtractor == null
				|| !(VEUtils.isInstance(clsExtractor, extractor))) {
			return -1;
		}

		// find method
		Method m = VEUtils.findMethod(clsExtractor, "readSampleData",
				ByteBuffer.class, int.class);
		if (m == null) {
			return -1;
		}

		Object retObj = VEUtils.invokeMethod(m, extractor, byteBuffer, offset);
		// On success this is the sample size in bytes, written starting at offset. -1 covers both
		// end of data and failure.
		return retObj == null ? -1 : (Integer) retObj;
	}
}

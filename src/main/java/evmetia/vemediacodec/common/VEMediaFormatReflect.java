/*
 * Wraps android.media.MediaFormat behind reflection so callers hold formats as plain Object
 * values. A video format is made through the static createVideoFormat. Typed keys are then written
 * with setInteger or setFloat, or read with containsKey followed by getInteger, getFloat, getLong
 * or getString. Each public setter or getter passes its key to one private helper per value type.
 * Each helper looks up the MediaFormat class, checks the object is an instance of it, resolves the
 * needed methods and invokes them through VEUtils. A failed check makes a setter do nothing and a
 * getter return -1, or null for strings.
 */
package evmetia.vemediacodec.common;

import android.media.MediaFormat;
import android.os.Build;

import java.lang.reflect.Method;

public final class VEMediaFormatReflect {

	// 根据编码类型、宽、高创建编码格式，音频的情况先不处理
	public static Object getMediaFormaInstance(String mime, int width,
			int height, boolean isVideo) {

		// Returns null below API 16, where VEUtils.osVersionLower reports the platform too old, or
		// when the mime is null, empty or whitespace-only.
		if (VEUtils.strEmptyOrNull(mime) || VEUtils.osVersionLower()) {
			return null;
		}

		Class<?> clsFormat = VEUtils.findClass(VEUtils.MEDIA_CODEC_FORMAT);
		if (clsFormat == null) {
			return null;
		}

		// Only the video branch resolves a factory; with isVideo false the method stays null and
		// the caller gets null back, so no audio format is built here.
		Method createVideoFormat = isVideo ? VEUtils.findMethod(clsFormat,
				"createVideoFormat", String.class, int.class, int.class) : null;

		if (createVideoFormat == null) {
			return null;
		}

		// createVideoFormat is static, so the receiver passed to invoke is null; width and height
		// are autoboxed into the varargs array.
		return VEUtils.invokeMethod(createVideoFormat, null, mime, width, height);

	}

	public static void setFormatBitRate(Object format, int bitrate) {

		setIntegerField(format, MediaFormat.KEY_BIT_RATE, bitrate);
	}

	public static void setFormatFrameRate(Object format, int frameRate) {

		setIntegerField(format, MediaFormat.KEY_FRAME_RATE, frameRate);
	}

	public static void setFormatColorFormat(Object format, int colorFormat) {

		setIntegerField(format, MediaFormat.KEY_COLOR_FORMAT, colorFormat);
	}

	public static void setFormatIFrameInterval(Object format,
			int iFrameInterval) {
		// From API 25 the key is written with setFloat, below it with setInteger.
		// getFormatIFrameInterval branches on the same threshold, so it reads the value back with
		// the matching type. The int argument is widened, e.g. 2 becomes 2.0f.
		if (Build.VERSION.SDK_INT >= 25) {
			setFloatField(format, MediaFormat.KEY_I_FRAME_INTERVAL,
					iFrameInterval);
		} else {
			setIntegerField(format, MediaFormat.KEY_I_FRAME_INTERVAL,
					iFrameInterval);
		}
	}

	private static void setFloatField(Object object, String key, float value) {

		if (object == null || VEUtils.strEmptyOrNull(key)) {
			return;
		}

		Class<?> clsFormat = VEUtils.findClass(VEUtils.MEDIA_CODEC_FORMAT);
		if (clsFormat == null || !(VEUtils.isInstance(clsFormat, object))) {
			return;
		}

		// find set method
		Method m = VEUtils.findMethod(clsFormat, "setFloat", String.class,
				float.class);
		if (m == null) {
			return;
		}

		VEUtils.invokeMethod(m, object, key, value);
	}

	/**
	 * Shared by the int setters. It returns without effect when the object is null or not a
	 * MediaFormat, when the key is blank, or when setInteger cannot be resolved; reflection
	 * failures inside invokeMethod are printed and swallowed.
	 */
	private static void setIntegerField(Object object, String key, int value) {

		if (object == null || VEUtils.strEmptyOrNull(key)) {
			return;
		}

		Class<?> clsFormat = VEUtils.findClass(VEUtils.MEDIA_CODEC_FORMAT);
		if (clsFormat == null || !(VEUtils.isInstance(clsFormat, object))) {
			return;
		}

		// find set method
		Method m = VEUtils.findMethod(clsFormat, "setInteger", String.class,
				int.class);
		if (m == null) {
			return;
		}

		VEUtils.invokeMethod(m, object, key, value);
	}

	public static int getFormatWidth(Object object) {

		return getIntegerField(object, MediaFormat.KEY_WIDTH);
	}

	public static int getFormatHeight(Object object) {

		return getIntegerField(object, MediaFormat.KEY_HEIGHT);
	}

	public static int getFormatColorFormat(Object object) {

		return getIntegerField(object, MediaFormat.KEY_COLOR_FORMAT);
	}

	public static int getFormatBitRate(Object object) {

		return getIntegerField(object, MediaFormat.KEY_BIT_RATE);
	}

	public static long getFormatDuration(Object object) {

		return getLongField(object, MediaFormat.KEY_DURATION);
	}

	public static int getFormatIFrameInterval(Object object) {

		if (Build.VERSION.SDK_INT >= 25) {
			// Reads the float form and truncates toward zero, so a stored 1.5f returns 1; a
			// missing key still yields -1 because getFloatField returns -1.0f.
			return (int) getFloatField(object, MediaFormat.KEY_I_FRAME_INTERVAL);
		} else {
			return getIntegerField(object, MediaFormat.KEY_I_FRAME_INTERVAL);
		}
	}

	public static int getFormatMaxInputSize(Object object) {

		return getIntegerField(object, MediaFormat.KEY_MAX_INPUT_SIZE);
	}

	public static int getFrameRate(Object object) {
		return getIntegerField(object, MediaFormat.KEY_FRAME_RATE);
	}

	private static float getFloatField(Object object, String key) {

		if (object == null || VEUtils.strEmptyOrNull(key)) {
			return -1;
		}

		Class<?> clsFormat = VEUtils.findClass(VEUtils.MEDIA_CODEC_FORMAT);
		if (clsFormat == null || !(VEUtils.isInstance(clsFormat, object))) {
			return -1;
		}

		// find containsKey and get methods
		Method containsKey = VEUtils.findMethod(clsFormat, "containsKey",
				String.class);
		if (containsKey == null) {
			return -1;
		}

		Method getger = VEUtils.findMethod(clsFormat, "getFloat", String.class);
		if (getger == null) {
			return -1;
		}

		// containsKey is checked first so a missing key returns -1 without calling the typed
		// getter.
		boolean isContains = (Boolean) VEUtils.invokeMethod(containsKey,
				object, key);

		if (!isContains) {
			return -1;
		}

		Object retObj = VEUtils.invokeMethod(getger, object, key);

		return retObj == null ? -1 : (Float) retObj;
	}

	/**
	 * Backs every int getter. Because -1 marks any failure, a key actually stored as -1 reads the
	 * same as an absent key or a non-MediaFormat object.
	 */
	private static int getIntegerField(Object object, String key) {

		if (object == null || VEUtils.strEmptyOrNull(key)) {
			return -1;
		}

		Class<?> clsFormat = VEUtils.findClass(VEUtils.MEDIA_CODEC_FORMAT);
		if (clsFormat == null || !(VEUtils.isInstance(clsFormat, object))) {
			return -1;
		}

		// find containsKey and get methods
		Method containsKey = VEUtils.findMethod(clsFormat, "containsKey",
				String.class);
		if (containsKey == null) {
			return -1;
		}

		Method getger = VEUtils.findMethod(clsFormat, "getInteger", String.class);
		if (getger == null) {
			return -1;
		}

		boolean isContains = (Boolean) VEUtils.invokeMethod(containsKey,
				object, key);

		if (!isContains) {
			return -1;
		}

		Object retObj = VEUtils.invokeMethod(getger, object, key);

		// A null from invokeMethod, meaning the reflective call threw and was logged, also maps to
		// -1.
		return retObj == null ? -1 : (Integer) retObj;
	}

	/**
	 * Used only by getFormatDuration; it follows the same lookup sequence with getLong, so -1 also
	 * stands for an unknown duration.
	 */
	private static long getLongField(Object object, String key) {

		if (object == null || VEUtils.strEmptyOrNull(key)) {
			return -1;
		}

		Class<?> clsFormat = VEUtils.findClass(VEUtils.MEDIA_CODEC_FORMAT);
		if (clsFormat == null || !(VEUtils.isInstance(clsFormat, object))) {
			return -1;
		}

		// find containsKey and get methods
		Method containsKey = VEUtils.findMethod(clsFormat, "containsKey",
				String.class);
		if (containsKey == null) {
			return -1;
		}

		Method getger = VEUtils.findMethod(clsFormat, "getLong", String.class);
		if (getger == null) {
			return -1;
		}

		boolean isContains = (Boolean) VEUtils.invokeMethod(containsKey,
				object, key);

		if (!isContains) {
			return -1;
		}

		Object retObj = VEUtils.invokeMethod(getger, object, key);

		return retObj == null ? -1 : (Long) retObj;
	}
	
	/**
	 * 获取格式中的编码类型
	 * @param foramt
	 * @return
	 */
	public static String getFormatMime(Object foramt) {

		// Unlike the numeric getters, an absent key yields null rather than -1.
		return getStringField(foramt, MediaFormat.KEY_MIME);
	}

	private static String getStringField(Object object, String key) {

		if (object == null || VEUtils.strEmptyOrNull(key)) {
			return null;
		}

		Class<?> clsFormat = VEUtils.findClass(VEUtils.MEDIA_CODEC_FORMAT);
		if (clsFormat == null || !(VEUtils.isInstance(clsFormat, object))) {
			return null;
		}

		// find containsKey and get methods
		Method containsKey = VEUtils.findMethod(clsFormat, "containsKey",
				String.class);
		if (containsKey == null) {
			return null;
		}

		Method getger = VEUtils.findMethod(clsFormat, "getString", String.class);
		if (getger == null) {
			return null;
		}

		boolean isContains = (Boolean) VEUtils.invokeMethod(containsKey,
				object, key);

		if (!isContains) {
			return null;
		}

		Object retObj = VEUtils.invokeMethod(getger, object, key);

		return retObj == null ? null : (String) retObj;
	}
}

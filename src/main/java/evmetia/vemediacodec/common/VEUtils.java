/*
 * Collects the constants and helpers the reflection wrappers share: class-name strings for the
 * platform media types, an API-level gate, reflective lookup and invocation, blank-string and file
 * checks, power-of-two alignment, guards that throw VEMediaCodecException, and logging under one
 * tag. Callers chain findClass, isInstance, findMethod and invokeMethod. The lookups return null
 * after printing the stack trace, and isInstance returns false for nulls, so a chain ends early
 * instead of throwing.
 */
package evmetia.vemediacodec.common;

import android.os.Build;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class VEUtils {

	/** VEUtils object's log TAG */
	private final static String		LOG_TAG 						= "[VEMediaCodec-JAVA]";

	/** mime type */
	public final static String 		MIME_H264						= "video/avc";
	public final static String 		MIME_H263 						= "video/3gpp";
	public final static String 		MIME_MPEG 						= "video/mpeg";
	public final static String 		MIME_MP4V 						= "video/mp4v-es";
	
	/** color format */
	public final static int COLOR_FormatYUV420Planar 				= 19;
	public final static int COLOR_FormatYUV420SemiPlanar 			= 21;
	public final static int COLOR_FormatSurface 					= 0x7F000789;

	/** android os version */
	public final static int Android_4_0_2 							= 14;
	public final static int Android_4_0_3 							= 15;
	public final static int Android_4_1 							= 16;
	public final static int Android_4_2 							= 17;
	public final static int Android_4_3 							= 18;
	
	/** media codec class name */
	public final static String		  MEDIA_CODEC_NAME				= "android.media.MediaCodec";
	
	/** media extrator class name */
    public final static String        MEDIA_CODEC_EXTRACTOR         = "android.media.MediaExtractor";
	
	/** media codec's BufferInfo class name */
	public final static String		  MEDIA_CODEC_BUFFER_INFO		= MEDIA_CODEC_NAME + "$BufferInfo";
	
	/** media codec's format class name */
	public final static String		  MEDIA_CODEC_FORMAT			= "android.media.MediaFormat";
	
	/** media codec's crypto class name */
	public final static String		  MEDIA_CODEC_CRYPTO			= "android.media.MediaCrypto";
	
	/** a Surface
	 * @see{android.view.Surface}
	 *  */
	public final static String		  VIEW_SURFACE					= "android.view.Surface";
	
	/** timeoutUs */
	public final static int RETURN_INDEFINITELY 					= -1;		// wait indefinitely for the dequeuing/queuing to complete
	public final static int RETURN_IMMEDIATELY 						= 0;		// return immediately without waiting for the dequeuing/queuing to complete
	public final static int RETURN_WAIT1000MICS 					= 10000;	// wait for 10000 microseconds for the dequeuing/queuing to complete
	
	
	/**
	 * Throws when the expression is true, so callers pass the failure condition itself, e.g.
	 * checkTrue(width <= 0, msg).
	 */
	public static void checkTrue(boolean expression, String errorMessage) throws VEMediaCodecException {
		
		if(expression) {
			
			throw new VEMediaCodecException(errorMessage);
		}
	}
	
	/**
	 * Inverse of checkTrue: throws when the expression is false, so the argument states the
	 * condition that must hold.
	 */
	public static void checkFalse(boolean expression, String errorMessage) throws VEMediaCodecException {
		
		if(!expression) {
			
			throw new VEMediaCodecException(errorMessage);
		}
	}
	
	public static void checkNull(Object object, String errorMessage) throws VEMediaCodecException {
		
		if(null == object) {
			
			throw new VEMediaCodecException(errorMessage);
		}
	}
	
	public static boolean fileExists(String path) {
		
		if(null == path) {
			
			return false;
		}
		
		File file = new File(path);
		
		// A directory path returns false because isFile is required.
		return file.isFile() && file.exists();
	}
	
	public static boolean strEmptyOrNull(String s) {
		
		// Whitespace-only strings such as "  " count as empty because the value is trimmed before
		// the comparison.
		return (null == s) || "".equals(s.trim());
	}
	
	public static void log(boolean isOpen, int level, String msg) {
		
		if (!isOpen) {
			
			return;
		}
		
		// Only Log.ERROR goes to Log.e; every other level, including WARN, is written with Log.i.
		switch (level) {
		case Log.ERROR:
			Log.e(LOG_TAG, msg);
			break;
		default:
			Log.i(LOG_TAG, msg);
			break;
		}
	}
	
	/**
	 * Joins the title and each value with single spaces, e.g. log("size", 3, 4) emits "size 3 4",
	 * always at error level.
	 */
	public static void log(String title, int... values) {
		
		StringBuilder buffer = new StringBuilder();
		
		buffer.append(title);
		for (int v : values) {
			
			buffer.append(" ");
			buffer.append(v);
		}
		log(true, Log.ERROR, buffer.toString());
	}
	
	public static void log(int... values) {
		
		// The empty title leaves the text starting with a space, e.g. log(7, 8) emits " 7 8".
		log("", values);
	}
	
	public static void log(Object... objects) {
		
		StringBuilder buffer = new StringBuilder();
		
		for (Object obj : objects) {
			
			// Each object is followed by a space, so the message ends with a trailing space.
			buffer.append(obj.toString() + " ");
		}
		log(true, Log.ERROR, buffer.toString());
	}
	
	public static int align16(int number) {
		
		return align(number, 16);
	}

	public static int align32(int number) {
		
		return align(number, 32);
	}
	
	public static int align128(int number) {
		
		return align(number, 128);
	}
	
	public static int align2048(int number) {
		
		return align(number, 2048);
	}

	// rounds number up to a multiple of alignBits (a power of two)
	public static int align(int number, int alignBits) {
		
		// Adding alignBits - 1 and then clearing the low bits rounds up: align(100, 16) is (100 +
		// 15) & ~15 = 115 & ~15 = 112, and an already aligned 112 stays 112.
		return (number + (alignBits) - 1) & ~((alignBits) - 1);
	}
	
	public static int getOSVersion() {
		
		return Build.VERSION.SDK_INT;
	}

	public static boolean osVersionLower() {
		
		// True below API 16. When this holds, the reflection wrappers return null, -1 or nothing
		// without touching the platform classes.
		return getOSVersion() < Android_4_1;
	}
	
	public static boolean osVersionGE43() {
		
		return getOSVersion() >= Android_4_3;
	}
	
	public static Class<?> findClass(String className) {

		Class<?> cls = null;
		try {
			
			// Failure is reported only by a printed stack trace and a null result.
			cls = Class.forName(className);
		} catch (ClassNotFoundException e) {

			e.printStackTrace(); /*+ Print Stack Trace +*/
		}
		
		return cls;
	}
	
	public static Method findMethod(Class<?> clz, String name, Class<?>... params) {

		if (null == clz || strEmptyOrNull(name)) {
			
			return null;
		}
		
		Method method = null;
		
		try {
			// getMethod finds only public methods, including inherited ones. params must match the
			// declared parameter types exactly, e.g. int.class rather than Integer.class.
			method = clz.getMethod(name, params);
		} catch (NoSuchMethodException e) {

			e.printStackTrace(); /*+ Print Stack Trace +*/
		}
		
		return method;
	}
	
	public static Object invokeMethod(Method method, Object receiver, Object... args) {
		
		if (null == method) {
			
			return null;
		}
		
		try {
			
			// A null receiver is accepted for static methods. A void method also returns null, so
			// the result alone does not tell a completed void call from a swallowed failure.
			return method.invoke(receiver, args);
		} catch (IllegalArgumentException e) {

			e.printStackTrace(); /*+ Print Stack Trace +*/
		} catch (IllegalAccessException e) {

			e.printStackTrace(); /*+ Print Stack Trace +*/
		} catch (InvocationTargetException e) {

			e.printStackTrace(); /*+ Print Stack Trace +*/
		} catch (Exception e) {

			e.printStackTrace(); /*+ Print Stack Trace +*/
		}
		
		return null;
	}
	
	public static Field findField(Class<?> clz, String name) {

		if (null == clz || strEmptyOrNull(name)) {
			
			return null;
		}
		
		Field f = null;
		
		try {
			// getField resolves only public fields, including inherited ones; a missing one yields
			// null.
			f = clz.getField(name);
		} catch (NoSuchFieldException e) {

			e.printStackTrace(); /*+ Print Stack Trace +*/
		}
		
		return f;
	}
	
	public static boolean isInstance(Class<?> clz, Object obj) {
		
		// A null class or object returns false rather than throwing.
		if (null == clz || null == obj) {
			
			return false;
		}
		
		return clz.isInstance(obj);
	}
}

/*
 * Creates and reads android.media.MediaCodec.BufferInfo objects through reflection, so callers can
 * hold them as plain Object. Each getter reads one public field by name through getValue and turns
 * a failed read into a default value. The flag constants use the same bit values as MediaCodec's
 * buffer flags and can be tested against getBuffInfoFlags.
 */
package evmetia.vemediacodec.common;

import java.lang.reflect.Field;

public final class VEBufferInfoReflect {
    public static final int BUFFER_FLAG_SYNC_FRAME = 1;
    public static final int BUFFER_FLAG_CODEC_CONFIG = 2;
    public static final int BUFFER_FLAG_END_OF_STREAM = 4;

    /**
     * Uses the no-argument constructor; returns null when VEUtils.osVersionLower() is true, when
     * the class is not found, or when instantiation throws.
     */
    public static Object getBuffInfoInstance() {
        if (VEUtils.osVersionLower()) {
            return null;
        }

        Class clazz_BuffInfo = VEUtils.findClass("android.media.MediaCodec$BufferInfo");
        if (clazz_BuffInfo == null) {
            return null;
        }

        try {
            return clazz_BuffInfo.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * -1 marks a failed read, so it can be told apart from a real size of 0.
     */
    public static int getBuffInfoSize(Object buffInfo) {
        Object value = getValue(buffInfo, "size");
        if (value == null) {
            return -1;
        }
        return (int) value;
    }

    /**
     * A failed read returns 0, the same value as a real zero offset.
     */
    public static int getBuffInfoOffset(Object buffInfo) {
        Object value = getValue(buffInfo, "offset");
        if (value == null) {
            return 0;
        }
        return (int) value;
    }

    public static int getBuffInfoFlags(Object buffInfo) {
        Object value = getValue(buffInfo, "flags");
        if (value == null) {
            return -1;
        }

        return (int) value;
    }

    public static long getBuffInfoPresentationTimeUs(Object buffInfo) {
        Object value = getValue(buffInfo, "presentationTimeUs");
        if (value == null) {
            return -1;
        }

        // The field is a long, so the boxed value is a Long and unboxes directly.
        return (long) value;
    }

    /**
     * Returns the boxed field value, or null when the object is null or not a BufferInfo, the OS
     * check fails, the name is empty, the field is missing, or access throws.
     */
    private static Object getValue(Object buffInfo, String fieldName) {
        if ((buffInfo == null) || (VEUtils.osVersionLower()) || VEUtils.strEmptyOrNull(fieldName)) {
            return null;
        }

        Class clazz_BuffInfo = VEUtils.findClass("android.media.MediaCodec$BufferInfo");
        if ((clazz_BuffInfo == null) || (!clazz_BuffInfo.isInstance(buffInfo))) {
            return null;
        }

        Field field = VEUtils.findField(clazz_BuffInfo, fieldName);
        try {
            if (field != null) {
                return field.get(buffInfo);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }
}

/*
 * Drives android.media.MediaCodec through reflection, with the codec passed around as Object. A
 * caller follows the MediaCodec order: getCodecInstance, configCodec, startCodec, then loops of
 * dequeue and queue on input and dequeue and release on output, then stopCodec and releaseCodec.
 * Each method repeats the same guard chain: non-null arguments, OS version, class lookup,
 * isInstance, and method lookup. Any failure in that chain ends the call quietly with null, -1 or
 * no action. The class has no fields, so calls share no state except the codec object itself.
 */
package evmetia.vemediacodec.common;

import android.view.Surface;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public final class VECodecReflect {
    /**
     * These match MediaCodec's values. Guard failures in the dequeue methods also return -1, so a
     * -1 result can mean either "try again" or "call not made".
     */
    public static final int INFO_TRY_AGAIN_LATER = -1;
    public static final int INFO_OUTPUT_FORMAT_CHANGED = -2;
    public static final int INFO_OUTPUT_BUFFERS_CHANGED = -3;

    /**
     * Calls a static factory with a null receiver. For example, bDecoder true with "video/avc"
     * calls createDecoderByType("video/avc").
     */
    public Object getCodecInstance(String mime, boolean bDecoder) {
        if (VEUtils.strEmptyOrNull(mime) || VEUtils.osVersionLower()) {
            return null;
        }

        Class clazz_Codec = VEUtils.findClass("android.media.MediaCodec");
        if (clazz_Codec == null) {
            return null;
        }

        Method createByTypeMethod;
        if (bDecoder) {
            createByTypeMethod = VEUtils.findMethod(clazz_Codec, "createDecoderByType", String.class);
        } else {
            createByTypeMethod = VEUtils.findMethod(clazz_Codec, "createEncoderByType", String.class);
        }

        if (createByTypeMethod != null) {
            return VEUtils.invokeMethod(createByTypeMethod, null, mime);
        }

        return null;
    }

    /**
     * surface and crypto may be null. A non-null value of the wrong class aborts the call without
     * configuring anything.
     */
    public void configCodec (Object codec, Object format, Object surface, Object crypto, int flags) {
        if ((codec == null || format == null) || VEUtils.osVersionLower()) {
            return;
        }

        Class clazz_Codec = VEUtils.findClass("android.media.MediaCodec");
        if ((clazz_Codec == null) || (!VEUtils.isInstance(clazz_Codec, codec))) {
            return;
        }

        Class clazz_Format = VEUtils.findClass("android.media.MediaFormat");
        if (!VEUtils.isInstance(clazz_Format, format)) {
            return;
        }

        // The Surface and Crypto classes are looked up even when the arguments are null, because
        // the configure lookup at 809 needs the exact parameter types.
        Class clazz_Surface = VEUtils.findClass("android.view.Surface");
        if (surface != null) {
            if (!VEUtils.isInstance(clazz_Surface, surface)) {
                return;
            }
        }

        Class clazz_Crypto = VEUtils.findClass("android.media.MediaCrypto");
        if (crypto != null) {
            if (!VEUtils.isInstance(clazz_Crypto, crypto)) {
                return;
            }
        }

        // Matches configure(MediaFormat, Surface, MediaCrypto, int). flags is passed through
        // unchanged.
        Method configMethod= VEUtils.findMethod(clazz_Codec, "configure", clazz_Format, clazz_Surface, clazz_Crypto, int.class);
        if (configMethod != null) {
            VEUtils.invokeMethod(configMethod, codec, format, surface, crypto, flags);
        }
    }

    public void startCodec(Object codec) {
        invokeNoParamMethod(codec, "start");
    }

    public void stopCodec(Object codec) {
        invokeNoParamMethod(codec, "stop");
    }

    public void flushCodec(Object codec) {
        invokeNoParamMethod(codec, "flush");
    }

    public void resetCodec(Object codec) {
        invokeNoParamMethod(codec, "reset");
    }

    public void releaseCodec(Object codec) {
        invokeNoParamMethod(codec, "release");
    }

    /**
     * Shared path for calls with no arguments. It returns the invoked method's result, which
     * getCodecInputBuffers, getCodecOutputBuffers and getCodecInputSurface cast.
     */
    private Object invokeNoParamMethod(Object codec, String methodName) {
        if ((codec == null) || VEUtils.strEmptyOrNull(methodName) || (VEUtils.osVersionLower())) {
            return null;
        }

        Class clazz_Codec = VEUtils.findClass("android.media.MediaCodec");
        if (clazz_Codec == null || !VEUtils.isInstance(clazz_Codec, codec)) {
            return null;
        }

        // Despite the variable name, this holds whichever method methodName names.
        Method startMethod = VEUtils.findMethod(clazz_Codec, methodName);
        if (startMethod == null) {
            return null;
        }

        return VEUtils.invokeMethod(startMethod, codec);
    }

    public ByteBuffer[] getCodecInputBuffers(Object codec) {
        return (ByteBuffer[]) invokeNoParamMethod(codec, "getInputBuffers");
    }

    /**
     * Gets a single buffer by index, as an alternative to indexing the array from
     * getCodecInputBuffers.
     */
    public ByteBuffer getCodecInputBuffer(Object codec, int index) {
        if ((codec == null) || (VEUtils.osVersionLower())) {
            return null;
        }

        Class clazz_Codec = VEUtils.findClass("android.media.MediaCodec");
        if ((clazz_Codec == null) || !VEUtils.isInstance(clazz_Codec, codec)) {
            return null;
        }

        Method getInputMethod = VEUtils.findMethod(clazz_Codec, "getInputBuffer", int.class);
        if (getInputMethod == null) {
            return null;
        }

        return (ByteBuffer) VEUtils.invokeMethod(getInputMethod, codec, index);
    }

    public ByteBuffer[] getCodecOutputBuffers(Object codec) {
        return (ByteBuffer[]) invokeNoParamMethod(codec, "getOutputBuffers");
    }

    public ByteBuffer getCodecOutputBuffer(Object codec, int index) {
        if ((codec == null) || (VEUtils.osVersionLower())) {
            return null;
        }

        Class clazz_Codec = VEUtils.findClass("android.media.MediaCodec");
        if ((clazz_Codec == null) || !VEUtils.isInstance(clazz_Codec, codec)) {
            return null;
        }

        Method getOutputMethod = VEUtils.findMethod(clazz_Codec, "getOutputBuffer", int.class);
        if (getOutputMethod == null) {
            return null;
        }

        return (ByteBuffer) VEUtils.invokeMethod(getOutputMethod, codec, index);
    }

    /**
     * A result of 0 or more is the index of an input buffer to fill and then pass to
     * queueCodecInputBuffer.
     */
    public int dequeueCodecInputBuffer(Object codec, long timeoutUs) {
        if ((codec == null) || (VEUtils.osVersionLower())) {
            return -1;
        }

        Class clazz_Codec = VEUtils.findClass("android.media.MediaCodec");
        if ((clazz_Codec == null) || !VEUtils.isInstance(clazz_Codec, codec)) {
            return -1;
        }

        Method dequeueInputMethod = VEUtils.findMethod(clazz_Codec, "dequeueInputBuffer", long.class);
        if (dequeueInputMethod == null) {
            return -1;
        }

        // A null reflective result is reported as INFO_TRY_AGAIN_LATER rather than as an error.
        Object ret = VEUtils.invokeMethod(dequeueInputMethod, codec, timeoutUs);
        if (ret == null) {
            return INFO_TRY_AGAIN_LATER;
        }

        return (int) ret;
    }

    /**
     * Arguments are forwarded unchanged. For example, flags =
     * VEBufferInfoReflect.BUFFER_FLAG_END_OF_STREAM (4) marks the last input.
     */
    public void queueCodecInputBuffer(Object codec, int index, int offset, int size, long presentationTimeUs, int flags) {
        if ((codec == null) || (VEUtils.osVersionLower())) {
            return;
        }

        Class clazz_Codec = VEUtils.findClass("android.media.MediaCodec");
        if ((clazz_Codec == null) || !VEUtils.isInstance(clazz_Codec, codec)) {
            return;
        }

        Method queueInputMethod = VEUtils.findMethod(clazz_Codec, "queueInputBuffer", int.class, int.class,
                                                                    int.class, long.class, int.class);
        if (queueInputMethod  == null) {
            return;
        }

        VEUtils.invokeMethod(queueInputMethod, codec, index, offset, size, presentationTimeUs, flags);
    }

    /* 说明：buffInfo须为MediaCodec.BufferInfo对象 */
    public int dequeueCodecOutputBuffer (Object codec, Object buffInfo, long timeoutUs) {
        // buffInfo should come from VEBufferInfoReflect.getBuffInfoInstance. After a non-negative
        // return, its fields describe the dequeued buffer and are read with the
        // VEBufferInfoReflect getters.
        if ((codec == null) || (buffInfo == null) || VEUtils.osVersionLower()) {
            return -1;
        }

        Class clazz_Codec = VEUtils.findClass("android.media.MediaCodec");
        if ((clazz_Codec == null) || !VEUtils.isInstance(clazz_Codec, codec)) {
            return -1;
        }

        Class clazz_BuffInfo = VEUtils.findClass("android.media.MediaCodec$BufferInfo");
        if ((clazz_BuffInfo == null) || !VEUtils.isInstance(clazz_BuffInfo, buffInfo)) {
            return -1;
        }

        // The method is looked up with the BufferInfo class as the parameter type, which is why
        // that class is resolved above.
        Method dequeueOutputMethod = VEUtils.findMethod(clazz_Codec, "dequeueOutputBuffer", clazz_BuffInfo, long.class);
        if (dequeueOutputMethod == null) {
            return -1;
        }

        Object ret = VEUtils.invokeMethod(dequeueOutputMethod, codec, buffInfo, timeoutUs);
        if (ret == null) {
            return INFO_TRY_AGAIN_LATER;
        }

        // Non-negative values are output buffer indices. INFO_OUTPUT_FORMAT_CHANGED and
        // INFO_OUTPUT_BUFFERS_CHANGED pass through unchanged.
        return (int) ret;
    }

    /**
     * Following MediaCodec, render true sends the buffer to the configured surface, and false just
     * returns it to the codec.
     */
    public void releaseCodecOutputBuffer(Object codec, int index, boolean render) {
        if ((codec == null) || (VEUtils.osVersionLower())) {
            return;
        }

        Class clazz_Codec = VEUtils.findClass("android.media.MediaCodec");
        if ((clazz_Codec == null) || !VEUtils.isInstance(clazz_Codec, codec)) {
            return;
        }

        Method releaseOutputMethod = VEUtils.findMethod(clazz_Codec, "releaseOutputBuffer", int.class, boolean.class);
        if (releaseOutputMethod == null) {
            return;
        }

        VEUtils.invokeMethod(releaseOutputMethod, codec, index, render);
    }

    public Surface getCodecInputSurface(Object codec) {
        // This checks the API level 18 threshold directly instead of using osVersionLower().
        // MediaCodec requires createInputSurface between configure and start.
        if ((codec == null) || (VEUtils.getOSVersion() < 18)) {
            return null;
        }

        Object surface = invokeNoParamMethod(codec, "createInputSurface");
        if (surface != null) {
            return (Surface)surface;
        }

        return null;
    }

    /**
     * Signals the end of input for a codec fed through getCodecInputSurface, with the same API
     * level 18 gate.
     */
    public void singleCodecInputEnd(Object codec) {
        if ((codec == null) || (VEUtils.getOSVersion() < 18)) {
            return;
        }

        invokeNoParamMethod(codec, "signalEndOfInputStream");
    }
}

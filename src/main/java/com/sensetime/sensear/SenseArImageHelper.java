/*
 * Static wrappers over native image rotation and color conversion; both native libraries load when
 * the class is first initialized. A load failure is only logged, so the wrappers then throw
 * UnsatisfiedLinkError when called.
 */
package com.sensetime.sensear;

import com.sensetime.sensear.utils.Logger;

public class SenseArImageHelper {

    private static String TAG = SenseArImageHelper.class.getSimpleName();

    static {
        try {
            System.loadLibrary("st_mobile");
            System.loadLibrary("st_sensear");
        } catch (Exception | UnsatisfiedLinkError e) {
            Logger.e(TAG, "load library failed: " + TAG);
        }
    }

    public native static int imageRotateNative(byte[] srcImage, byte[] dstImage, int width, int height, int format, int orientation);

    /**
     * Passes the format enum's integer value to native code; the ST_CLOCKWISE_ROTATE constants
     * below give orientation codes 0 to 3.
     */
    public static int imageRotate(byte[] srcImage, byte[] dstImage, int width, int height, SenseArMaterialRender.SenseArImageFormat format, int orientation) {

        return imageRotateNative(srcImage, dstImage, width, height, format.getValue(), orientation);
    }

    public native static int convertColorNative (byte[] srcImage, byte [] dstImage, int width, int height, int format);

    public static int convertColor (byte[] srcImage, byte [] dstImage, int width, int height, int format) {

        return convertColorNative(srcImage, dstImage, width, height, format);
    }

    public static int ST_CLOCKWISE_ROTATE_0 = 0;
    public static int ST_CLOCKWISE_ROTATE_90 = 1;
    public static int ST_CLOCKWISE_ROTATE_180 = 2;
    public static int ST_CLOCKWISE_ROTATE_270 = 3;
}

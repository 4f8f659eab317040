/*
 * Java side of the native AR engine. Initialization sets an initialized flag, guarded by a
 * ReentrantLock, only when the native call returns 0, and setMaterialPath returns -303 until then.
 * Listeners live in static fields and are reached through public static methods that forward to
 * them, so the listener most recently set on any instance receives every call. Most native methods
 * are synchronized on the instance; setMaterialPathNative and renderAd are not, so they can run
 * alongside the others.
 */
package com.sensetime.sensear;

import android.content.res.AssetManager;

import com.sensetime.sensear.SenseArMaterialRender.MaterialRenderListener;
import com.sensetime.sensear.SenseArMaterialRender.SenseArTimeReportListener;
import com.sensetime.sensear.detectResult.SenseArDetectResult;
import com.sensetime.sensear.hotlink.SenseArHotLinkInfo;
import com.sensetime.sensear.utils.Logger;

import java.util.concurrent.locks.ReentrantLock;

class SenseArJni  {

    private static final String TAG = SenseArJni.class.getSimpleName();

    static {
        try {
            System.loadLibrary("st_mobile");
            System.loadLibrary("st_sensear");
        } catch (Exception | UnsatisfiedLinkError e) {
            Logger.e(TAG, "load library failed: " + TAG);
        }
    }

    public long mNativeHandlePtr = 0;
    private boolean initialized = false;
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Static, so shared by all instances; while null, materialRenderBegin and materialRenderEnd do
     * nothing.
     */
    private static MaterialRenderListener renderListener = null;

    private static SenseArTimeReportListener timeReportListener = null;

    public static void materialRenderBegin(String methodName) {
        if (renderListener != null) {
            renderListener.onBeginRender(methodName);
        }
    }
    public static void materialRenderEnd(String methodName) {
        if (renderListener != null) {
            renderListener.onEndRender(methodName);
        }
    }

    /**
     * Ignored unless a listener is set and exactly six values arrive, read as start/end pairs for
     * face detection, beautify, and hand-and-segment work.
     */
    public static void timeReport(long[] infos) {
        if (timeReportListener != null && infos != null && infos.length == 6) {
            SenseArTimeReportData reportData = new SenseArTimeReportData();
            reportData.faceStartTime = infos[0];
            reportData.faceEndTime = infos[1];

            reportData.beautifyStartTime = infos[2];
            reportData.beautifyEndTime = infos[3];

            reportData.handAndSegmentStartTime = infos[4];
            reportData.handAndSegmentEndTime = infos[5];

            timeReportListener.onTimeReport(reportData);
        }
    }

    /**
     * 初始化
     */
    int initFromSdPath(int bDetectFullBody, String path){
        // The flag is cleared first so a failed re-initialization leaves it false; the lock covers
        // only the flag writes, not the native call.
        lock.lock();
        initialized = false;
        lock.unlock();
        int ret = initFromSDPathNative(bDetectFullBody, path);
        if (ret == 0) {
            lock.lock();
            initialized = true;
            lock.unlock();
        }
        return ret;
    }

    /**
     * Same protocol as initFromSdPath, loading from an asset subdirectory through the AssetManager
     * instead.
     */
    int initFromAssets(int bDetectFullBody, String subDirPath, AssetManager assetManager) {
        lock.lock();
        initialized = false;
        lock.unlock();
        int ret = initFromAssetPathNative(bDetectFullBody, subDirPath, assetManager);
        if (ret == 0) {
            lock.lock();
            initialized = true;
            lock.unlock();
        }
        return ret;
    }

    /**
     * 设置素材的位置path
     */
    int setMaterialPath(String materialPackagePath, String materialName)
    {
        // tryLock does not wait: if another thread holds the lock while writing the flag, this
        // call also returns -303, the same code as when not initialized.
        boolean locked = lock.tryLock();
        if (locked) {
            if (!initialized) {
                lock.unlock();
                return -303;
            }

            lock.unlock();
            // The lock is released before the native call, so the path is set without holding it
            // and outside the instance monitor.
            return setMaterialPathNative(materialPackagePath, materialName);
        }
        return -303;
    }

    /**
     * 设置渲染回调
     */
    void setRenderListener(MaterialRenderListener listener)
    {
        // A null listener clears only the static field; the native registration call is skipped in
        // that case.
        renderListener = listener;
        if (listener != null) {
            setPrivateRenderCallback(listener);
        }
    }
    void setTimeReportListener(SenseArTimeReportListener listener) {
        timeReportListener = listener;
        if (listener != null) {
            setPrivateTimeReportCallback(listener);
        }
    }

    /**
     * Synchronized natives share this instance's monitor, which is separate from lock, so these
     * calls run one at a time per instance.
     */
    public synchronized native int setParam(int resParam, float fResValue);

    /**
     * 更新 预览视频图像宽度和高度
     */
    public synchronized native int setFrameSize(int width, int height);


    /**
     * 设置最大图像内存(MB)
     */
    public synchronized native int setMaxImageMemory(float imageMemoryInMB);


    /**
     * 获取 beautifyImage 和 sKeyPointsInScreen sRegionsInScreen
     */
    public synchronized native byte[] getBeautifyAndFrameInfo(
            byte[] imageIn, int imageBufferFormat, int facecount, boolean bm,
            int imageOrientation, int outFormat,
            byte[] imageOut, int resultExpected, SenseArDetectResult detectResultOut);



    public synchronized native void releaseGLResource();


    public synchronized native int initGLResource();

    public synchronized native int getDisplayedFrames();



    public synchronized native int setSoundPlayDone(String jsonString);


    /**
     * 释放资源
     */
    public synchronized native void destroy();

    /**
     * 设置贴纸部位
     */

    public synchronized native int setMaterialParts(int[] materialParts, int materialCount);

    // 接收SenseAr素材消息
    public synchronized native SenseArMaterialPart[] getMaterialParts();

    public synchronized native SenseArHotLinkInfo[] getHotlinkInfo();

    public synchronized native int forceDetectWithTypes(long bitFlag);

    public synchronized native boolean isDetectDataOpenedWithType(long bitflag);

    public synchronized native int setExpressionDetects(int[] detects);

    public synchronized native int getExpressionResult(boolean[] result);

    public synchronized native int setExpressionThreshold(int detect, float threshold);

    public synchronized native int getActionInfo(SenseArActionInfo[] actionInfo);
    public synchronized native void resetDetectTypes();


    public native int setMaterialPathNative(String materialPackagePath, String materialName);

    public synchronized native int initFromSDPathNative(int bDetectFullBody, String path);

    public synchronized native int initFromAssetPathNative(int bDetectFullBody, String subDirPath, AssetManager assetManager);

    public synchronized native int setPrivateRenderCallback(MaterialRenderListener listener);

    public synchronized native int setPrivateTimeReportCallback(SenseArTimeReportListener listener);

    public synchronized native byte[] parseFrameInfo(byte[] imageIn);

    public native int renderAd(int materialPartBitFlag, byte[] imageIn, int imageInFormat,
                                        byte[] imageOut, int imageOutFormat);

    public synchronized native int setRemoteConfig(String configKey, int configValue);
}

/*
 * Renders server-chosen ads onto viewer-side frames and tracks how long each ad is shown. Either
 * factory builds one shared instance, and renderMaterial runs once per frame. It takes the
 * audience client from SenseArMaterialService and the wanted ad from that client, and it requires
 * a face within the first 15 frames. It then switches or ends ads and queues material loads and
 * clears through setMaterialInternal on renderExecutor. Exposure starts when a load succeeds and
 * ends on expiry, a force stop, the client's onStop or release, with the shown time sent through
 * reportNsAd. adState carries the tracked ad between frames.
 */
package com.sensetime.sensear;

import android.content.Context;
import android.graphics.Point;

import com.sensetime.sensear.hotlink.HotLinkDetector;
import com.sensetime.sensear.hotlink.SenseArHotLinkInfo;
import com.sensetime.sensear.utils.Logger;
import com.sensetime.sensear.server.Analytics;

import java.net.MalformedURLException;
import java.net.URL;

public class SenseArAudienceMaterialRender extends SenseArMaterialRender {
    /**
     * Shared renderer returned by both factories; release sets it back to null.
     */
    private static SenseArAudienceMaterialRender instance = null;
    /**
     * Static lock that guards forceStopped between forceStopNsAd, which any thread may call, and
     * configureClient on the render path.
     */
    private static Object staticLock = new Object();
    /**
     * Ad the client wanted on the latest frame, written under hotLinkLock by renderMaterial and
     * matched against clicked hot links by getHotLinkClickResult.
     */
    private SenseArNsAdMaterial nsAdMaterial = null;
    private Object hotLinkLock = new Object();

    /**
     * Becomes true once a face is counted in the first 15 frames of a broadcast, or at once for
     * short video; until then no ad is tracked or loaded.
     */
    private boolean faceInFirstFrames = false;
    /**
     * Ad tracked across frames; its beginTime stays -1 until a material load reports success.
     */
    private RenderState adState = new RenderState();
    /**
     * Cleared only by the client's onStop and by release, so once set, ads stay off for the rest
     * of the watch.
     */
    private boolean forceStopped = false;

    private NsAdRenderListener nsAdRenderListener = null;

    /**
     * Passed to onRenderData on each broadcast frame and reset by release.
     */
    private boolean faceSceneCheckEnabled = false;

    /**
     * Id last loaded into the native renderer; null after a successful delete, "" when nothing is
     * known, compared to skip repeated loads and deletes.
     */
    private String currentMaterialId = "";

    static class RenderState {
        SenseArNsAdMaterial nsAdMaterial = null;
        long exposureTime = -1; // In milliseconds
        long beginTime = -1;    // In milliseconds, -1 means not begin yet.

        /**
         * Clears tracking, including beginTime; callers that switch ads then set nsAdMaterial and
         * exposureTime.
         */
        void reset() {
            nsAdMaterial = null;
            exposureTime = -1;
            beginTime = -1;
        }
    }

    /**
     *  广告素材回调，通知渲染开始、结束.
     */
    public interface NsAdRenderListener {
        /**
         * 广告素材开始渲染回调.
         * @param adMaterial 广告素材信息.
         */
        void onBeginRender(SenseArNsAdMaterial adMaterial);

        /**
         * 广告素材结束渲染回调.
         * @param adMaterial 广告素材信息.
         */
        void onEndRender(SenseArNsAdMaterial adMaterial);
    }

    /**
     * 观众端客户端回调.
     */
    private SenseArClient.ClientListener clientListener = new SenseArClient.ClientListener() {
        @Override
        public void onStart() {

        }

        // Runs only if this listener was installed on the client by renderMaterial; closes out a
        // begun ad and restarts the face wait for the next watch.
        @Override
        public void onStop() {
            // The broadcast end.
            SenseArAudienceMaterialRender.this.materialApplied = false;

            // Report ad render time.
            if (adState.beginTime != -1) {
                // Example: begun at 50 000 ms and stopped at 53 500 ms, so 3 500 ms is reported.
                long renderTime = System.currentTimeMillis() - adState.beginTime;
                Logger.d("AudienceMaterialRender", "watch stop, report ad show time");
                // Report ad show time.
                if (adState.nsAdMaterial != null) {
                    audienceClient.reportNsAd(adState.nsAdMaterial.id, renderTime);
                }

                // Callback onEndRender.
                if (nsAdRenderListener != null) {
                    nsAdRenderListener.onEndRender(adState.nsAdMaterial);
                }

                adState.reset();

                Logger.d("AudienceMaterialRender", "material render " + renderTime);
            }

            // Reset force flag.
            forceStopped = false;

            // Reset face detect flag.
            frameSinceMaterial = 0;
            // With frameSinceMaterial at 0, the next watch again gets 15 frames to show a face.
            faceInFirstFrames = false;

            // Reset material flag.
            SenseArAudienceMaterialRender.this.currentMaterialId = "";
        }
    };



    /**
     * 获取观众端渲染实例.
     *
     * @param context 上下文.
     * @param detectTypes 算法能力.
     * @param modelPath 模型所在目录.
     * @return SenseArAudienceMaterialRender.
     */
    public static SenseArAudienceMaterialRender instanceWithFullModelPath(Context context, int detectTypes, String modelPath) {
        // Locking the class object lets two concurrent first calls build only one renderer; later
        // calls return it and ignore their arguments.
        synchronized (SenseArAudienceMaterialRender.class) {
            if (instance == null) {
                // The two factories differ only in the swap flag: true here, false in
                // instanceWithModelPath.
                instance = new SenseArAudienceMaterialRender(context, detectTypes, true, modelPath);
            }
        }

        return instance;
    }

    public static SenseArAudienceMaterialRender instanceWithModelPath(Context context, int detectTypes, String modelPath) {
        synchronized (SenseArAudienceMaterialRender.class) {
            if (instance == null) {
                instance = new SenseArAudienceMaterialRender(context, detectTypes, false, modelPath);
            }
        }

        return instance;
    }

    /**
     * Refreshed on each frame from the service; it keeps its old value if the service's client is
     * of another type.
     */
    private SenseArAudienceClient audienceClient = null;


    protected SenseArAudienceMaterialRender(Context context, int detectTypes, boolean swap, String modelPath) {
        super(context, detectTypes, swap, modelPath);
    }

    /**
     * Enabling ORs in the face bit (1) and the background-segmentation bit (0x10000). It calls
     * forceDetectWithTypes only when one of them was missing, and disabling calls
     * resetDetectTypes. renderMaterial also calls resetDetectTypes on every frame after the 15th.
     */
    public void enableFaceSceneCheckForAd(boolean enable) {
        faceSceneCheckEnabled = enable;
        if (faceSceneCheckEnabled) {
            int detectTypes = getDetectTypes();
            boolean forceDetect = false;
            // Face detection.
            if ((detectTypes & 1) == 0) {
                // Example: detectTypes 0x10000 becomes 0x10001 and forceDetect turns true.
                detectTypes |= 1;
                forceDetect = true;
                Logger.i("AudienceMaterialRender", "need force ST_MOBILE_FACE");
            }

            // Background segmentation.
            if ((detectTypes & 0x10000) == 0) {
                detectTypes |= 0x10000;
                forceDetect = true;
                Logger.i("AudienceMaterialRender", "need force ST_MOBILE_BACKGROUND_SEGMENT");
            }

            if (forceDetect) {
                int ret = forceDetectWithTypes(detectTypes);
                Logger.i("AudienceMaterialRender", "forceDetectWithTypes return " + ret);
                return;
            }
        } else {
            resetDetectTypes();
        }
    }


    /**
     * 强制关闭广告，用户触发.
     */
    public void forceStopNsAd() {
        // Only raises the flag; renderMaterial acts on it at the next frame.
        synchronized (staticLock) {
            forceStopped = true;
        }
    }

    /**
     * Draws one frame with whatever material the native side holds; 0 maps to success, -22 to not
     * authorized, and any other code to unknown, which is logged.
     */
    private RenderStatus renderAdFrame(int imageWidth, byte[] imageData, int format, byte[] imageOut, SenseArImageFormat senseArImageFormat) {
        int code = jni.renderAd(imageWidth, imageData, format, imageOut, senseArImageFormat.getValue());

        RenderStatus status = RenderStatus.RENDER_UNKNOWN;
        if (code == 0) {
            status = RenderStatus.RENDER_SUCCESS;
        } else if (code == -22) {
            status = RenderStatus.RENDER_NOT_AUTHORIZED;
        }

        if (status != RenderStatus.RENDER_SUCCESS) {
            Logger.i("AudienceMaterialRender", "AR audience render failed with result: " + code);
        }

        return status;
    }

    /**
     * Per-frame entry. The order of steps is: service status, client and listener, face wait,
     * wanted ad, ad switch, force stop, exposure expiry, material load, then the frame render.
     */
    @Override
    public RenderStatus renderMaterial(int imageWidth, byte[] imageData, int format, byte[] imageOut, SenseArImageFormat senseArImageFormat) {
        // Check render status.
        RenderStatus ret = SenseArMaterialService.shareInstance().getRenderStatus();
        // Returns before frameSinceMaterial is counted, so blocked frames do not use up the face
        // wait.
        if (ret != RenderStatus.RENDER_SUCCESS) {
            return ret;
        }

        SenseArClient client = SenseArMaterialService.shareInstance().getClient();
        if ((client instanceof SenseArAudienceClient)) {
            audienceClient = (SenseArAudienceClient)client;
        }

        if (audienceClient == null) {
            Logger.i("AudienceMaterialRender", "Wrong render, only SenseArAudienceClient use SenseArAudienceMaterialRender");
            return RenderStatus.RENDER_CLIENT_NOT_CONFIGURED;
        }

        // If the app already set its own listener, clientListener is never installed and its
        // onStop bookkeeping does not run.
        if (audienceClient.getListener() == null) {
            audienceClient.setListener(clientListener);
        }

        // Record frame number since set-material.
        frameSinceMaterial++;

        // Out parameter whose slot 0 is read as the face count after onRenderData.
        int[] faceCount = new int[]{0};

        // A face must be found within the first frames.
        final int faceDetectWaitFrames = 15;
        // Example: from frame 16 on, resetDetectTypes runs on every frame.
        if (frameSinceMaterial > faceDetectWaitFrames) {
            resetDetectTypes();
        }

        if (audienceClient.watchType == SenseArAudienceClient.WatchType.BROADCAST) {
            audienceClient.onRenderData(this, faceSceneCheckEnabled, imageData, faceCount);

            // Only frames 1 to 15 count, so a face first seen on frame 16 never sets the flag.
            if (!faceInFirstFrames && frameSinceMaterial <= faceDetectWaitFrames) {
                if (faceCount[0] > 0) {
                    faceInFirstFrames = true;
                }
            }
        } else if (audienceClient.watchType == SenseArAudienceClient.WatchType.SHORT_VIDEO) {
            faceInFirstFrames = true;
        } else {
            Logger.i("AudienceMaterialRender", "Not watching anything");
        }

        synchronized (hotLinkLock) {
            nsAdMaterial = audienceClient.getAudienceMaterial();
        }

        // The face error is reported again on every later frame, even when nsAdMaterial is null.
        if (frameSinceMaterial > faceDetectWaitFrames) {
            // The face is not detected in first frames, report error.
            if (!faceInFirstFrames) {
                reportMaterialError(nsAdMaterial, MaterialError.E_FACE_NOT_DETECTED);
            }
        }

        // Without a face or an ad, a clear is queued and the frame is still rendered.
        if (!faceInFirstFrames || nsAdMaterial == null) {
            // No ad to render, clear the material.
            setMaterialInternal(null, null, null);
            RenderStatus status = renderAdFrame(imageWidth, imageData, format, imageOut, senseArImageFormat);

            Logger.d("AudienceMaterialRender", "isFaceInFistNumFrames=" + faceInFirstFrames + ";mNeedRenderMaterial=" + nsAdMaterial);
            return status;
        }

        if (adState.nsAdMaterial != null) {
            // A different ad id from the client closes the tracked ad (report plus onEndRender if
            // it had begun) before the new ad is tracked.
            if (!adState.nsAdMaterial.id.equals(nsAdMaterial.id)) {
                Logger.d("AudienceMaterialRender", "change Ns material");

                // Render a new material, report the last one.
                long renderTime = System.currentTimeMillis() - adState.beginTime;
                if (adState.beginTime != -1 && audienceClient != null) {
                    audienceClient.reportNsAd(adState.nsAdMaterial.id, renderTime);
                }

                // Callback onEndRender.
                if (adState.beginTime != -1 && nsAdRenderListener != null) {
                    nsAdRenderListener.onEndRender(adState.nsAdMaterial);
                }

                Logger.d("AudienceMaterialRender", "last material render " + renderTime);

                // Reset ad information.
                synchronized (adState) {
                    // Locked because the load callback reads adState from the executor thread.
                    adState.reset();
                    adState.nsAdMaterial = nsAdMaterial;
                    adState.exposureTime = nsAdMaterial.exposureTime;
                }
            }
        } else {
            // First ad since a reset: it is tracked without any report. The same id on later
            // frames leaves beginTime alone, so exposure keeps running.
            synchronized (adState) {
                adState.reset();
                adState.nsAdMaterial = nsAdMaterial;
                adState.exposureTime = nsAdMaterial.exposureTime;
            }
        }



        // Check stop.
        if (configureClient() && adState.beginTime == -1) {
            // Force stopped and ad not shown yet, report E_FORCE_STOP_CALLED.
            reportMaterialError(adState.nsAdMaterial, MaterialError.E_FORCE_STOP_CALLED);
            // While the flag stays set and nothing has begun, this error repeats on every frame
            // until onStop or release clears forceStopped.
            setMaterialInternal(null, null, null);
            return renderAdFrame(imageWidth, imageData, format, imageOut, senseArImageFormat);
        }

        // Example: exposureTime 10 000, begun at 50 000 and now 60 000, so 10 000 >= 10 000 and
        // the ad ends.
        if (adState.beginTime != -1) {
            // Check if the exposure is over.
            long exposureTime = System.currentTimeMillis() - adState.beginTime;
            if (configureClient() || exposureTime >= adState.exposureTime) {
                // Force stopped or exposure is over, report ad show time.
                Logger.d("AudienceMaterialRender", configureClient() ? "force stop" : "Ns Ad finish render");

                if (audienceClient != null) {
                    // The ad ends even though the client may return it again; in that case the
                    // next frame tracks it afresh and its exposure starts over.
                    audienceClient.reportNsAd(adState.nsAdMaterial.id, exposureTime);
                }

                if (nsAdRenderListener != null) {
                    nsAdRenderListener.onEndRender(adState.nsAdMaterial);
                }

                Logger.d("AudienceMaterialRender", "material render " + exposureTime);

                // Reset ad information.
                synchronized (adState) {
                    adState.reset();
                }

                // Clear the material.
                setMaterialInternal(null, null, null);
                return renderAdFrame(imageWidth, imageData, format, imageOut, senseArImageFormat);
            }
        }

        // Ready to render material.
        // Check material downloaded.
        boolean materialExists = MaterialCacheManager.getInstance(appContext).isMaterialDownloaded(adState.nsAdMaterial.materialFileId);

        // Set material path.
        if (adState.beginTime == -1 && materialExists) {
            // Loads are requested only before exposure begins. Several frames may queue requests,
            // but once currentMaterialId matches, setMaterialInternal skips them.
            String materialPath = MaterialCacheManager.getInstance(appContext).getMaterialPath(adState.nsAdMaterial.materialFileId);
            Logger.d("AudienceMaterialRender", "Set material path: " + materialPath);
            if (materialPath != null) {
                // Captured so that the callback compares by identity: exposure begins only if this
                // same object is still tracked and has not begun, not if the ad was switched or
                // reset meanwhile.
                final SenseArNsAdMaterial chosenMaterial = adState.nsAdMaterial;
                setMaterialInternal(materialPath, adState.nsAdMaterial, new SetMaterialCallback() {
                    @Override
                    public void callback(RenderStatus status) {
                        Logger.d("AudienceMaterialRender", "Set material path end " + status);

                        if (status == RenderStatus.RENDER_SUCCESS) {
                            boolean begun = false;
                            synchronized (adState) {
                                if (adState.nsAdMaterial == chosenMaterial && adState.beginTime == -1) {
                                    adState.beginTime = System.currentTimeMillis(); // Exposure starts once the material is set.
                                    begun = true;
                                }
                            }

                            // Callback onBeginRender
                            if (begun && nsAdRenderListener != null) {
                                // Called outside the adState lock, on the executor thread.
                                nsAdRenderListener.onBeginRender(chosenMaterial);
                            }
                        }
                    }
                });
            }
        }

        if (!materialExists) {
            if (audienceClient != null) {
                // Runs on every frame while the file is missing, together with the error report
                // below.
                audienceClient.onReset();
            }
            reportMaterialError(adState.nsAdMaterial, MaterialError.E_MATERIAL_NOT_DOWNLOADED);
        }

        // Loads are asynchronous, so frames right after a switch may still show the previous
        // native material.
        return renderAdFrame(imageWidth, imageData, format, imageOut, senseArImageFormat);
    }

    /**
     * Ignored on purpose here; ads reach the native renderer only through setMaterialInternal.
     */
    @Override
    public void setMaterial(final SenseArMaterial material, final SetMaterialCallback callback) {
        // Not support setMaterial in [SenseArAudienceMaterialRender]
    }

    /**
     * Queues the native call on renderExecutor so that loads and clears apply in request order. A
     * null material or id means delete; a repeated id or an already-deleted state returns without
     * calling the callback.
     */
    private void setMaterialInternal(final String path, final SenseArMaterial material, final SetMaterialCallback callback) {
        renderExecutor.submit(new Runnable() {
            @Override
            public void run() {
                int ret = 0;
                if ((material == null || material.id == null)) {
                    // Only null, which a successful delete sets, skips the delete; the "" from
                    // onStop or release lets the next delete through.
                    if (currentMaterialId == null) {
                        return;
                    }
                    // Delete material.
                    ret = jni.setMaterialPath(null, null);
                } else {
                    // Set to same material, skip set material.
                    if (material.id.equals(currentMaterialId)) {
                        return;
                    }

                    ret = jni.setMaterialPath(path, material.id);
                }

                RenderStatus status;
                if (ret != 0) {
                    // Only these two codes get a specific status; every other nonzero code becomes
                    // unknown.
                    switch (ret) {
                        case -8: {
                            status = RenderStatus.RENDER_UNSUPPORTED_MATERIAL;
                            break;
                        }
                        case -7: {
                            status = RenderStatus.RENDER_MATERIAL_NOT_EXIST;
                            break;
                        }

                        default: {
                            if (material != null) {
                                Logger.i("AudienceMaterialRender", "RENDER_UNKNOWN " + material.id + " " + ret);
                            }
                            status = RenderStatus.RENDER_UNKNOWN;
                            break;
                        }
                    }
                } else {
                    // currentMaterialId changes only on success, so a failed load can be requested
                    // again by a later frame.
                    status = RenderStatus.RENDER_SUCCESS;

                    // Save current material id.
                    if (material == null) {
                        currentMaterialId = null;
                    } else {
                        currentMaterialId = material.id;
                    }
                    Logger.i("AudienceMaterialRender", "Real set " + (material != null ? material.id : null));
                }

                // The callback runs on the executor thread, not the render caller's thread.
                if (callback != null) {
                    callback.callback(status);
                }

                if (appContext != null && material != null) {
                    // The material is marked used whether or not the native call succeeded.
                    MaterialCacheManager.getInstance(appContext).markMaterialUsed(material.materialFileId);
                }
            }
        });
    }

    /**
     * Check if need force stop current render.
     *
     * @return true for need force stop.
     */
    private boolean configureClient() {
        // Reads forceStopped under staticLock so that a value set on another thread is seen.
        synchronized (staticLock) {
            return forceStopped;
        }
    }

    /**
     * 根据点击位置获取命中的广告热链接.
     */
    @Override
    public SenseArHotLinkClickResult getHotLinkClickResult(int[] pointsCount, int[] pointsArray, Point imageSize, Point viewSize) {
        // Returns null unless an ad is wanted, native hot links exist, the detector reports a hit,
        // and the hit id equals the current ad id with a parseable adLink.
        if (nsAdMaterial == null) {
            return null;
        }

        SenseArHotLinkInfo[] infos = jni.getHotlinkInfo();

        if (infos != null) {
            Logger.i("AudienceMaterialRender", "hotLinkInfos: " + infos.toString());
        }

        if (infos == null || infos.length == 0) {
            return null;
        }

        // One-slot out array that receives the clicked material id from detectClick.
        String[] clickMaterialIds = new String[1];
        HotLinkDetector hotLinkDetector = new HotLinkDetector();
        if (hotLinkDetector.detectClick(pointsCount, pointsArray, imageSize, viewSize, infos, clickMaterialIds)) {
            synchronized (hotLinkLock) {
                // Rechecked under hotLinkLock because renderMaterial may replace nsAdMaterial
                // between frames.
                if (nsAdMaterial != null && nsAdMaterial.adLink != null && clickMaterialIds[0].equals(nsAdMaterial.id)) {
                    URL url = null;
                    try {
                        url = new URL(nsAdMaterial.adLink);
                        SenseArHotLinkClickResult result = new SenseArHotLinkClickResult();
                        result.clickMaterialId = clickMaterialIds[0];
                        result.clickURL = url;

                        return result;
                    } catch (MalformedURLException e) {
                        // A malformed adLink falls through to the null return.
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }

    public void setNsAdRenderListener(NsAdRenderListener listener) {
        nsAdRenderListener = listener;
    }

    /**
     * Reports the shown time of a begun ad without calling onEndRender, resets all state, and
     * stops the executor and the native side; a new renderer must then come from a factory.
     */
    @Override
    public void release() {
        // Report ad render time.
        if (audienceClient != null) {
            if (adState != null &&
                    adState.beginTime != -1 &&
                    adState.nsAdMaterial != null) {
                long renderTime = System.currentTimeMillis() - adState.beginTime;
                audienceClient.reportNsAd(adState.nsAdMaterial.id, renderTime);
                currentMaterialId = "";
                adState.beginTime = -1;
            }
        }

        adState.reset();
        forceStopped = false;

        // Reset face detect flag.
        frameSinceMaterial = 0;
        faceInFirstFrames = false;
        faceSceneCheckEnabled = false;

        // shutdownNow drops queued loads, so their callbacks never run and no exposure begins.
        renderExecutor.shutdownNow();
        jni.destroy();
        // Clearing instance lets the next factory call build a new renderer with new arguments.
        instance = null;
    }

    /**
     * 短视频广告点击上报.
     */
    public void reportShortVideoAdClickedWithUserId(String userId, String useId, String action, String material) {
        // Passes all four arguments to Analytics unchanged.
        Analytics.getInstance().reportShortVideoAdClicked(userId, useId, action, material);
    }
}

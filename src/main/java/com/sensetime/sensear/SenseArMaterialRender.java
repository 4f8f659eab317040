/*
 * Wraps a native AR engine (SenseArJni) as a single shared instance that applies materials to
 * camera frames, runs beautify and detection, and reports material errors. Construction loads the
 * engine from a file-system or asset model path, subscribes to remote config changes and pushes
 * the render section of that config into the engine. Each renderMaterial call reads the material
 * the current client wants and picks render callbacks by client type through configureClient. It
 * then asks setMaterial to load that material, forwards action info and part flags, calls the
 * native render and maps its integer result to a RenderStatus. setMaterial records pendingMaterial
 * under materialLock at once, but loads the file and updates currentMaterial on a single-thread
 * executor, so loads are applied in submission order.
 */
package com.sensetime.sensear;

import android.content.Context;
import android.graphics.Point;

import com.sensetime.sensear.analytics.Analytics;
import com.sensetime.sensear.detectResult.SenseArDetectResult;
import com.sensetime.sensear.hotlink.HotLinkDetector;
import com.sensetime.sensear.hotlink.SenseArHotLinkInfo;
import com.sensetime.sensear.info.InfoKeys;
import com.sensetime.sensear.utils.ConfigManager;
import com.sensetime.sensear.utils.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class SenseArMaterialRender {
    /**
     * Distinct bits that can be OR-ed together, e.g. ST_SENSEAR_ENABLE_HUMAN_ACTION |
     * ST_SENSEAR_ENABLE_BEAUTIFY = 3.
     */
    public static final int ST_SENSEAR_ENABLE_BEAUTIFY = 0x0000002;
    public static final int ST_SENSEAR_ENABLE_HUMAN_ACTION = 0x0000001;
    private static final String TAG = "MaterialRender";
    /**
     * Detection bit masks: ST_MOBILE_NON (0) selects nothing and the others each hold one bit, so
     * they combine with OR. For example FACE | EYE_BLINK = 0x3, the kind of value
     * forceDetectWithTypes stores in detectTypes. The SENSEAR_EXPOSED_DATA_* values reuse low bits
     * and form a separate family.
     */
    public static final int ST_MOBILE_NON = 0x0000000;
    /**
     * 检测人脸轮廓、眼睛轮廓、眉毛轮廓、嘴巴轮廓等信息(可获得人脸信息及106个人脸关键点)
     */
    public static final int ST_MOBILE_FACE = 0x0000001;
    /**
     * 眨眼
     */
    public static final int ST_MOBILE_EYE_BLINK = 0x000002;
    /**
     * 嘴巴大张
     */
    public static final int ST_MOBILE_MOUTH_AH = 0x0000004;
    /**
     * 摇头
     */
    public static final int ST_MOBILE_HEAD_YAW = 0x0000008;
    /**
     * 点头
     */
    public static final int ST_MOBILE_HEAD_PITCH = 0x0000010;
    /**
     * 眉毛跳动
     */
    public static final int ST_MOBILE_BROW_JUMP = 0x0000020;
    /**
     * 大拇指
     */
    public static final int ST_MOBILE_HAND_GOOD = 0x0000800;
    /**
     * 手枪手势
     */
    public static final int ST_MOBILE_HAND_PISTOL = 0x0002000;
    /**
     * 手托手势
     */
    public static final int ST_MOBILE_HAND_HOLDUP = 0x0008000;
    /**
     * 祝贺手势
     */
    public static final int ST_MOBILE_HAND_CONGRATULATE = 0x0020000;
    /**
     * 单手比心手势
     */
    public static final int ST_MOBILE_HAND_FINGER_HEART = 0x0040000;
    /**
     * 单手比数字1动作
     */
    public static final int ST_MOBILE_HAND_FINGER_INDEX = 0x0100000;
    /**
     * 手部数据保存
     */
    public static final int SENSEAR_EXPOSED_DATA_HAND = 0x0000002;
    /**
     * 背景分割
     */
    public static final int ST_MOBILE_BACKGROUND_SEGMENT = 0x00010000;
    //OK手势
    public static final int ST_MOBILE_HAND_OK = 0x00000200;
    //剪刀手势
    public static final int ST_MOBILE_HAND_SCISSOR = 0x00000400;
    //手掌手势
    public static final int ST_MOBILE_HAND_PALM = 0x00001000;
    //爱心手势
    public static final int ST_MOBILE_HAND_LOVE = 0x00004000;
    //双手加油手势
    public static final int ST_MOBILE_HAND_TWO_INDEX_FINGER = 0x0080000;
    //输出人脸240关键点
    public static final int ST_MOBILE_FACE_240_DETECT = 0x00000001<<24;
    /**
     * 人脸数据保存
     */
    public static final int SENSEAR_EXPOSED_DATA_FACE = 0x0000001;
    /**
     * 人脸分割数据保存
     */
    public static final int SENSEAR_EXPOSED_DATA_SEGMENT = 0x0000004;
    /**
     * Guards writes to pendingMaterial and the hot-link check that reads its id and adLink;
     * currentMaterial is not covered by it.
     */
    private Object materialLock = new Object();
    // 未检测到人脸时，超过此帧数后上报错误
    protected final long faceMissFrameLimit = 15;
    /**
     * Registered with SenseArMaterialService in the constructor and removed in release. On each
     * change it re-reads the stored config through loadRemoteConfig instead of using the JSON it
     * is handed.
     */
    protected RemoteConfigListener configListener = new RemoteConfigListener() {
        @Override
        public void onConfigChanged(JSONObject config) {
            if (appContext != null) {
                loadRemoteConfig(appContext);
            }
        }
    };

    /**
     * Assigned before the native init call, so it is non-null whenever SenseArJni construction
     * succeeded, even if the init call then threw UnsatisfiedLinkError.
     */
    protected SenseArJni jni = null;
    /**
     * Strategy chosen by configureClient from the client's concrete type; it stays null until a
     * client of a recognized type is configured, so every use is null-checked.
     */
    protected RenderCallbacks renderCallbacks;
    protected Context appContext;
    /**
     * One-shot latch for reportMaterialError: once an error is reported it becomes true, and later
     * errors are dropped until the client listener's onStop clears it.
     */
    protected boolean materialApplied = false;
    /**
     * Counts frames on which a material was wanted but not yet applied. It is compared with
     * faceMissFrameLimit, so with the limit 15 the 16th such frame triggers E_FACE_NOT_DETECTED.
     */
    protected long frameSinceMaterial = 0;
    /**
     * One worker thread, so setMaterial tasks run one at a time in submission order. It is created
     * after the try block, so it exists even when native init failed.
     */
    protected ExecutorService renderExecutor;
    /**
     * Last client adopted by configureClient; equals against it detects a change of client.
     */
    private SenseArClient client;
    /**
     * Installed on the service's client by renderMaterial when that client has no listener yet; it
     * forwards start and stop to renderCallbacks.
     */
    private SenseArClient.ClientListener clientListener = new SenseArClient.ClientListener() {
        @Override
        public void onStart() {
            if (renderCallbacks != null) {
                renderCallbacks.onClientStart();
            }
        }

        @Override
        public void onStop() {
            // Clearing the latch and counter gives the next material a fresh 15-frame window and
            // lets it report an error again.
            materialApplied = false;
            frameSinceMaterial = 0;
            if (renderCallbacks != null) {
                renderCallbacks.onClientStop();
            }
        }
    };
    /**
     * Material the engine actually loaded. It is written on the executor thread (and cleared by
     * releaseGLResource) and read by renderMaterial on the render thread.
     */
    private SenseArMaterial currentMaterial;
    /**
     * Latest requested material, set synchronously by setMaterial before loading finishes;
     * hot-link taps are matched against it.
     */
    private SenseArMaterial pendingMaterial;
    /**
     * One-element out-array that native getActionInfo fills; slot 0 stays null until the first
     * fill.
     */
    private SenseArActionInfo[] actionInfos = new SenseArActionInfo[1];
    /**
     * Last mask given to forceDetectWithTypes; resetDetectTypes sets it back to 0.
     */
    private int detectTypes;
    private static SenseArMaterialRender instance = null;
    /**
     * Set by enableMaterialParts. renderMaterial pushes partEnableFlags and clears this flag only
     * when a material is loaded and partsFeatureEnabled is true, so an earlier request waits until
     * both hold.
     */
    private boolean partsUpdatePending = false;
    private boolean partsFeatureEnabled = false;
    /**
     * One int per part, 1 for enabled and 0 for disabled, in the order of the array given to
     * enableMaterialParts.
     */
    private int[] partEnableFlags;
    private long materialPartCount;
    /**
     * Parts the engine reports after a successful load while the parts feature is on; cleared when
     * a null material is set.
     */
    private SenseArMaterialPart[] materialParts;

    /**
     * Keeps the application context rather than the passed one, so the long-lived singleton holds
     * no shorter-lived context. In order, it initializes the engine, hooks config updates, caps
     * image memory at 200 MB, links SenseArPlay to this render and applies the current remote
     * config.
     */
    protected SenseArMaterialRender(Context ctx, int flag, boolean isFullPath, String modelPath) {
        appContext = ctx.getApplicationContext();

        try {
            jni = new SenseArJni();
            // True reads the model from a file-system path; false loads it from the app's assets
            // through AssetManager.
            if (isFullPath) {
                jni.initFromSdPath(flag, modelPath);
            } else {
                jni.initFromAssets(flag, modelPath, ctx.getApplicationContext().getAssets());
            }
            SenseArMaterialService.addRenderListener(configListener);

            jni.setMaxImageMemory(200);

            SenseArPlay.initialize(ctx.getApplicationContext());
            SenseArPlay.getInstance().setMaterialRender(this);

            loadRemoteConfig(ctx.getApplicationContext());
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        renderExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Takes the render section of the cached config, stamps it with the current time in seconds,
     * and passes the JSON text and the same timestamp to the engine. A missing config or section
     * leaves the engine's config unchanged.
     */
    private void loadRemoteConfig(Context ctx) {
        JSONObject autoJson = ConfigManager.getInstance().getConfig(ctx);
        if (autoJson != null) {
            JSONObject renderJson;
            try {
                renderJson = autoJson.optJSONObject(InfoKeys.RENDER_CONFIG);
                if (renderJson != null) {
                    // Dividing before the cast keeps the value within int range until the seconds
                    // count passes 2,147,483,647.
                    int tm = (int)(System.currentTimeMillis()/1000);
                    renderJson.put("time", tm);
                    jni.setRemoteConfig(renderJson.toString(), tm);
                }
            } catch (JSONException ignored) {
            }
        } else {
            Logger.info(TAG, "autoJson");
        }
    }

    /**
     * Reads the client fresh from the service rather than the cached field. It sets the engine's
     * displayed-frame count on that client before onMaterialChanged, so the count is in place when
     * the change is handled.
     */
    private void notifyMaterialChanged(SenseArMaterial oldMaterial, SenseArMaterial newMaterial) {
        SenseArClient currentClient = SenseArMaterialService.shareInstance().getClient();
        if (currentClient != null) {
            currentClient.setFrameCount(jni.getDisplayedFrames());
            currentClient.onMaterialChanged(oldMaterial, newMaterial);
            } else{
            Logger.info(TAG, "client is null in materialChanged");
        }
    }

    /**
     * Adopts the service's current client, and when it differs from the cached one replaces
     * renderCallbacks. Broadcaster clients get BroadcasterRender, mobile-phone and short-video
     * clients get MobileRender, and other types keep the previous callbacks. Returns false when
     * the service has no client, true otherwise.
     */
    private boolean configureClient() {
        SenseArClient newClient = SenseArMaterialService.shareInstance().getClient();
        if (newClient == null)
            return false;

        if (!newClient.equals(client)) {
            if (newClient instanceof SenseArBroadcasterClient) {
                renderCallbacks = new BroadcasterRender();
            } else if (newClient instanceof SenseArMobilePhoneClient) {
                renderCallbacks = new MobileRender();
            }  else if (newClient instanceof SenseArShortVideoClient) {
                renderCallbacks = new MobileRender();
            }
            client = newClient;
        }

        return client != null;
    }


    /**
     * Both factories share one instance: whichever runs first decides full-path or asset loading
     * and the flag. Later calls return that instance and ignore their arguments until release
     * clears it.
     */
    public static SenseArMaterialRender instanceWithFullModelPath(Context ctx, int flag, String modelPath) {
        synchronized (SenseArMaterialRender.class) {
            if (instance == null) {
                instance = new SenseArMaterialRender(ctx, flag, true, modelPath);
            }

            return instance;
        }
    }

    public static SenseArMaterialRender instanceWithModelPath(Context ctx, int flag, String modelPath) {
        synchronized (SenseArMaterialRender.class) {
            if (instance == null) {
                instance = new SenseArMaterialRender(ctx, flag, false, modelPath);
            }

            return instance;
        }
    }

    int getDetectTypes() {
        return detectTypes;
    }

    int setSoundPlayDone(String path) {
        return jni.setSoundPlayDone(path);
    }

    /**
     * Reports at most one error per latch cycle and only for a non-null material. The first call
     * sends the material id and error code, sets materialApplied and resets the client; later
     * calls do nothing until onStop clears the latch.
     */
    protected void reportMaterialError(SenseArMaterial material, MaterialError error) {
        if (materialApplied == false && material != null) {
            String materialId = material.id;
            MaterialErrorReporter.report(material.id, error.getCode());
            materialApplied = true;
            if (client != null)
                client.onReset();
        }
    }

    byte[] parseFrameInfo(byte[] info) {
        return jni.parseFrameInfo(info);
    }

    /////////////////////// Public Methods (API) ////////////////////////

    public int enableMaterialParts(SenseArMaterialPart[] parts) {
        // Only records flags for renderMaterial to push later; the engine is not called here and
        // the result is -1. A null array throws NullPointerException.
        partsUpdatePending = true;
        partEnableFlags = new int[parts.length];
        for (int i = 0; i < parts.length; i++)
            partEnableFlags[i] = parts[i].partEnable ? 1 : 0;

        return -1;
    }

    public void enablePartsFeature(boolean enable) {
        partsFeatureEnabled = enable;
    }

    public int forceDetectWithTypes(int types) {
        // Stored first, so getDetectTypes reflects the request even if the native call returns an
        // error code.
        detectTypes = types;
        return jni.forceDetectWithTypes(types);
    }

    /**
     * SDK美颜和获取每帧信息
     *
     * @param imageData   用美颜的图像数据
     * @param imageFormat 图像格式
     * @param imageWidth  图像宽度
     * @param imageHeight 图像高度
     * @param orient      图像方向
     * @param beautyData  美颜后数据，格式为renderFormat所定义的格式
     * @param info        实时每帧信息
     */
    public byte[] generateBeautyAndRenderInfo(byte[] imageData, SenseArImageFormat imageFormat, int imageWidth, boolean mirror, int imageHeight, int orient, byte[] beautyData, SenseArImageFormat renderFormat, SenseArDetectResult info) {
        // Both formats are sent as their integer codes; the arguments go to the engine in the
        // order width, mirror, height, as declared.
        return jni.getBeautifyAndFrameInfo(imageData, imageFormat.getValue(), imageWidth, mirror, imageHeight, orient, beautyData, renderFormat.getValue(), info);
    }

    /**
     * 获取Action信息
     *
     * @return ActionInfo
     */
    public SenseArActionInfo getCurrentFrameActionInfo() {
        // Returns whatever the last successful getActionInfo wrote; null before any.
        return actionInfos[0];
    }

    public SenseArMaterialPart[] getCurrentMaterialPartsInfo() {
        return materialParts;
    }

    public int getExpressionResult(boolean [] isTriggered) {
        return jni.getExpressionResult(isTriggered);
    }

    /**
     * Maps touch points to a material through the engine's hot-link regions. It returns a result
     * only when the hit material is still the pending one and its ad link parses as a URL; every
     * other path returns null.
     */
    public SenseArHotLinkClickResult getHotLinkClickResult(int [] points_count, int [] points_array, Point image_size, Point view_size) {
        if (pendingMaterial == null) {
            return null;
        }

        SenseArHotLinkInfo info[] = jni.getHotlinkInfo();
        if (info != null) {
            Logger.info(TAG, "hotLinkInfos: " + info.toString());
        }

        if (info == null || info.length == 0) {
            return null;
        }

        // 触点可能无效
        String []materialId = new String[1];
        // The detector writes the id of the hit material into materialId[0] when it returns true.
        HotLinkDetector detector = new HotLinkDetector();
        boolean res = detector.detect(points_count, points_array, image_size, view_size, info, materialId);

        if (res) {
            synchronized (materialLock) {
                // Checked again under the lock because setMaterial may have replaced
                // pendingMaterial since the first check; an id mismatch means the tap hit a region
                // of another material.
                if (pendingMaterial == null || pendingMaterial.adLink == null || !materialId[0].equals(pendingMaterial.id)) {
                    return null;
                }

                try {
                    URL url = new URL(pendingMaterial.adLink);
                    SenseArHotLinkClickResult result = new SenseArHotLinkClickResult();
                    result.clickMaterialId = materialId[0];
                    result.clickURL = url;
                    return result;
                } catch (MalformedURLException e) {
                    // A malformed link falls through to the final null.
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Lets the callbacks prepare their GL state before the engine allocates its own, and returns
     * the engine's code.
     */
    public int initGLResource() {
        if (renderCallbacks != null) {
            renderCallbacks.onInitGLResource();
        }

        return jni.initGLResource();
    }

    public boolean isDetectDataOpenedWithType(long type) {
        return jni.isDetectDataOpenedWithType(type);
    }

    public void release() {
        // Held on the class lock so it cannot interleave with the factories; the next factory call
        // after it builds a new instance. shutdownNow tries to stop a running setMaterial task and
        // drops queued ones before the engine is destroyed.
        synchronized (SenseArMaterialRender.class) {
            SenseArMaterialService.removeRenderListener(configListener);
            renderExecutor.shutdownNow();
            jni.destroy();
            instance = null;
        }
    }

    /**
     * Releases the engine first, then the callbacks. Both material fields are cleared, so after GL
     * is set up again renderMaterial sees currentMaterial as null and loads the client's material
     * anew.
     */
    public void releaseGLResource() {

        jni.releaseGLResource();
        Logger.debug(TAG, "render releaseGLResource");
        if (renderCallbacks != null) {
            renderCallbacks.onReleaseGLResource();
        }
        currentMaterial = null;
        synchronized (materialLock) {
            pendingMaterial = null;
        }
    }

    /**
     * 渲染素材
     */
    public RenderStatus renderMaterial(int textureBeauty, byte[] imageData, int imageFormat, byte[] result, SenseArImageFormat renderFormat) {
        // Any service status other than success is returned unchanged, and no frame is rendered.
        RenderStatus status = SenseArMaterialService.shareInstance().getRenderStatus();
        if (status != RenderStatus.RENDER_SUCCESS)
            return status;

        SenseArClient currentClient = SenseArMaterialService.shareInstance().getClient();
        // Installed here lazily so client start and stop reach renderCallbacks.
        if (currentClient.getListener() == null) {
            currentClient.setListener(clientListener);
        }

        // Runs before reading the material so renderCallbacks matches the current client type.
        configureClient();
        SenseArMaterial material = currentClient.getCurrentMaterial();

        // No material loaded yet: the callbacks decide per frame whether to apply. setMaterial
        // only queues the load, so currentMaterial becomes non-null on a later frame. If they keep
        // refusing for more than 15 frames, a face-not-detected error is reported once.
        if (currentMaterial == null) {
            if (material != null && renderCallbacks != null) {
                frameSinceMaterial++;
                renderCallbacks.prepareMaterial(this, material);
                if (renderCallbacks.shouldApplyMaterial(this, imageData)) {
                    //set current material
                    setMaterial(material, null);
                } else {
                    if (frameSinceMaterial > faceMissFrameLimit) {
                        reportMaterialError(material, MaterialError.E_FACE_NOT_DETECTED);
                    }
                }
            }
        } else if (material != null) {
            // A loaded material that differs from the one the client now wants is reported as
            // E_SET_LOCAL_MATERIAL, and the loaded one keeps rendering.
            if (!currentMaterial.id.equals(material.id)) {
                reportMaterialError(material, MaterialError.E_SET_LOCAL_MATERIAL);
            }
        }

        if (currentMaterial != null) {
            // Action info and part flags are handled only while a material is loaded; a return of
            // 0 means actionInfos[0] was filled.
            int actionResult = jni.getActionInfo(actionInfos);

            if (actionResult == 0 && actionInfos != null && actionInfos.length > 0) {
                if (renderCallbacks != null) {
                    renderCallbacks.onActionInfo(actionInfos);
                }
                SenseArMaterialService.shareInstance().sendActionToClient(actionInfos[0], currentMaterial);
            }

            if (partsUpdatePending && partsFeatureEnabled) {
                jni.setMaterialParts(partEnableFlags, partEnableFlags.length);
                partsUpdatePending = false;
            }
        }

        // Renders whether or not a material is loaded. Results map as: 0 is success, anything
        // above -100 (including positive values) is an engine error, and -100 and below is
        // unknown. For example, -7 gives RENDER_ENGINE_ERROR and -100 gives RENDER_UNKNOWN.
        int ret = jni.renderAd(textureBeauty, imageData, imageFormat, result, renderFormat.getValue());
        RenderStatus retStatus;
        if (ret == 0) {
            retStatus = RenderStatus.RENDER_SUCCESS;
        } else if (ret > -100) {
            retStatus = RenderStatus.RENDER_ENGINE_ERROR;
        } else {
            retStatus = RenderStatus.RENDER_UNKNOWN;
        }
        if (retStatus != RenderStatus.RENDER_SUCCESS) {
            Logger.info(TAG, "render result: " + ret);
        }
        if (renderCallbacks != null)
            renderCallbacks.onRenderResult(this, retStatus);

        return retStatus;
    }

    public void reportAdClickedWithUserId(String userId, String customerId, String materialRenderId, String sourceId, String extInfo) {
        Analytics analytics = Analytics.getInstance();
        analytics.reportAdClicked(userId, customerId, materialRenderId, sourceId, extInfo);
    }

    public void resetDetectTypes() {
        Logger.info(TAG, "resetDetectTypes");
        // Clears both the Java-side mask and the engine's, so getDetectTypes returns 0 afterwards.
        detectTypes = 0;
        jni.resetDetectTypes();
    }

    /**
     * 设置素材渲染监听
     * 通过 CPT 对效果和接入无感知
     *
     * @param listener CptMaterialRenderListener
     */
    public void setCptMaterialRenderListener(CptMaterialRenderListener listener) {
        // Runs configureClient first so renderCallbacks exists for the current client type. With
        // no client yet, the listener reaches no callbacks, or the previous ones, depending on
        // earlier configuration.
        if (!configureClient()) {
            Logger.info(TAG, "setCptMaterialRenderListener failed. You should ensure configureClientWithType return CONFIG_OK");
        }

        if (renderCallbacks != null)
            renderCallbacks.setCptMaterialRenderListener(listener);
    }

    public int setExpressionDetects(int [] expressions) {
        return jni.setExpressionDetects(expressions);
    }

    public int setExpressionThreshold(int expType, float threshold) {
        return jni.setExpressionThreshold(expType, threshold);

    }

    /**
     * 设置输入帧的尺寸
     *
     * @param width  宽度
     * @param height 高度
     */
    public void setFrameSize(int width, int height) {
        jni.setFrameSize(width, height);
    }

    /**
     * pendingMaterial is updated at once on the caller's thread; the load runs on renderExecutor,
     * and callback, if given, is invoked from that worker thread. A null material unloads the
     * current one.
     */
    public void setMaterial(final SenseArMaterial material, final SetMaterialCallback callback) {
        synchronized (materialLock) {
            pendingMaterial = material;
            if (pendingMaterial != null) {
                Logger.debug(TAG, "need set material: id=" + pendingMaterial.id + ";name=" + material.name);
            }
        }

        String currentinfo;
        if (currentMaterial != null) {
            currentinfo = "current material: id=" + currentMaterial.id + ";name=" + currentMaterial.name;
        } else {
            currentinfo = "current material is null";
        }
        Logger.debug(TAG, currentinfo);

        renderExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Unloading hands the engine a null path and id, and reports success to the
                // callback whatever nRet is.
                if (material == null) {
                    notifyMaterialChanged(currentMaterial, material);
                    int nRet = jni.setMaterialPath(null, null);
                    if (renderCallbacks != null)
                        renderCallbacks.onMaterialSet(material);
                    Logger.debug(TAG, "set null material result:" + nRet);
                    currentMaterial = material;
                    if (callback != null)
                        callback.callback(RenderStatus.RENDER_SUCCESS);

                    if (partsFeatureEnabled) {
                        materialParts = null;
                        materialPartCount = 0;
                    }
                    return;
                }

                notifyMaterialChanged(currentMaterial, material);

                // Looks up the downloaded file by materialFileId; null means the file is not
                // cached.
                String path = MaterialCacheManager.getInstance(appContext).getMaterialPath(material.materialFileId);
                if (path != null) {
                    Logger.debug(TAG, "set material path: " + path);
                    int nRet = jni.setMaterialPath(path, material.id);
                    RenderStatus status;
                    // 0 is success, -7 means the material does not exist, -8 means it is
                    // unsupported, and other codes are unknown. Any failure clears
                    // currentMaterial, so the next renderMaterial frame tries to load the client's
                    // material again.
                    switch (nRet) {
                        case 0:
                            status = RenderStatus.RENDER_SUCCESS;
                            if (renderCallbacks != null)
                                renderCallbacks.onMaterialSet(material);
                            currentMaterial = material;

                            Logger.info(TAG, "setMaterial:" + (currentMaterial == null? "":currentMaterial.id));
                            break;
                        case -7:
                            currentMaterial = null;
                            status = RenderStatus.RENDER_MATERIAL_NOT_EXIST;
                            break;
                        case -8:
                            currentMaterial = null;
                            status = RenderStatus.RENDER_UNSUPPORTED_MATERIAL;
                            break;
                        default:
                            currentMaterial = null;
                            status = RenderStatus.RENDER_UNKNOWN;
                            break;
                    }

                    if (callback != null)
                        callback.callback(status);

                    // Only a successful load leaves currentMaterial non-null here, so only that
                    // marks the cached file as used.
                    if (appContext != null && currentMaterial != null)
                        MaterialCacheManager.getInstance(appContext).markMaterialUsed(currentMaterial.materialFileId);

                    // Part info is read only after a successful load and only while the feature is
                    // on.
                    if (partsFeatureEnabled && status == RenderStatus.RENDER_SUCCESS) {
                        materialParts = jni.getMaterialParts();
                        materialPartCount = materialParts != null ? materialParts.length : 0;
                    }
                } else {
                    // Not downloaded: the client is reset, the error is latched, and
                    // currentMaterial keeps its previous value.
                    Logger.info(TAG, "material with id " + material.id + " has not been downloaded");
                    if (client != null)
                        client.onReset();

                    reportMaterialError(material, MaterialError.E_MATERIAL_NOT_DOWNLOADED);

                    if (callback != null)
                        callback.callback(RenderStatus.RENDER_MATERIAL_NOT_EXIST);
                }
            }
        });
    }

    /**
     * 设置素材渲染监听，用于向用户返回素材开始和结束渲染的回调
     *
     * @param listener MaterialRenderListener
     */
    public void setMaterialRenderListener(MaterialRenderListener listener) {
        // Handed straight to the engine, which fires begin and end events with material ids.
        jni.setRenderListener(listener);
    }

    /**
     * 设置素材最多使用显存多少MB
     *
     * @param maxSize 兆
     */
    public int setMaxImageMemory(float maxSize) {
        // Overrides the 200 MB cap set in the constructor.
        return jni.setMaxImageMemory(maxSize);
    }
    /**
     * 设置素材渲染监听
     * 通过 NsAd 进行广告接入
     *
     * @param listener NsAdRenderListener
     */
    public void setNsAdRenderListener(NsAdRenderListener listener) {
        // Same flow as setCptMaterialRenderListener: the listener goes to the callbacks chosen for
        // the current client type.
        if (!configureClient()) {
            Logger.info(TAG, "setNsAdRenderListener failed. You should ensure configureClientWithType return CONFIG_OK");
        }

        if (renderCallbacks != null)
            renderCallbacks.setNsAdRenderListener(listener);
    }

    public int setParam(SenseArParamType paramType, float param) {
        // The enum is sent as its integer code, e.g. ST_AR_BEAUTIFY_SMOOTH_STRENGTH sends 3.
        return jni.setParam(paramType.getValue(), param);
    }

    public void setTimeReportListener(SenseArTimeReportListener listener) {
        jni.setTimeReportListener(listener);
    }

    /**
     * Codes 1 to 4 that reportMaterialError passes to MaterialErrorReporter through getCode.
     */
    public static enum MaterialError {
        E_MATERIAL_NOT_DOWNLOADED(1),
        E_SET_LOCAL_MATERIAL(2),
        E_FACE_NOT_DETECTED(3),
        E_FORCE_STOP_CALLED(4);
        private int code;

        MaterialError(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 素材渲染状态
     */
    public enum RenderStatus {
        /**
         * 成功渲染
         */
        RENDER_SUCCESS,
        /**
         * 操作所需要的素材不支持
         */
        RENDER_UNSUPPORTED_MATERIAL,
        /**
         * 素材不存在
         */
        RENDER_MATERIAL_NOT_EXIST,
        /**
         * SenseArClient 没有设置
         */
        RENDER_CLIENT_NOT_CONFIGURED,
        /**
         * SenseArClient 等待开始
         */
        RENDER_CLIENT_NOT_STARTED,
        /**
         * 引擎发生错误
         */
        RENDER_ENGINE_ERROR,
        /**
         * 未授权
         */
        RENDER_NOT_AUTHORIZED,
        /**
         * 未知错误
         */
        RENDER_UNKNOWN
    }

    /**
     * 图片输入和输出的格式
     */
    public static enum SenseArImageFormat {
        /**
         * 未知格式
         */
        ST_PIX_FMT_NONE(-1),
        /**
         * 单通道图像格式
         */
        ST_PIX_FMT_GRAY8(0),
        /**
         * I420图像格式，三通道
         */
        ST_PIX_FMT_YUV420P(1),
        /**
         * NV12图像格式，双通道
         */
        ST_PIX_FMT_NV12(2),
        /**
         * NV21图像格式，双通道
         */
        ST_PIX_FMT_NV21(3),
        /**
         * 四通道BGRA图像格式
         */
        ST_PIX_FMT_BGRA8888(4),
        /**
         * 三通道BGR图像格式。
         */
        ST_PIX_FMT_BGR888(5),
        /**
         * 四通道RGBA图像格式
         */
        ST_PIX_FMT_RGBA8888(6);

        /**
         * Integer code sent to the engine through getValue, e.g. ST_PIX_FMT_NV21 gives 3 and
         * ST_PIX_FMT_NONE gives -1.
         */
        private int value = 0;

        private SenseArImageFormat(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 数据类型
     */
    public static enum SenseArParamType {
        /**
         * 红润强度系数
         */
        ST_AR_BEAUTIFY_REDDEN_STRENGTH(1),
        /**
         * 磨皮强度系数
         */
        ST_AR_BEAUTIFY_SMOOTH_STRENGTH(3),
        /**
         * 美白强度系数
         */
        ST_AR_BEAUTIFY_WHITEN_STRENGTH(4),
        /**
         * 大眼系数
         */
        ST_AR_MORPH_ENLARGE_EYE_RATIO(5),
        /**
         * 瘦脸系数
         */
        ST_AR_MORPH_SHRINK_FACE_RATIO(6),
        /**
         * 小脸系数
         */
        ST_AR_MORPH_SHRINK_JAW_RATIO(7),
        /**
         * 对比度强度系数
         */
        ST_AR_BEAUTIFY_CONTRAST_STRENGTH(8),
        /**
         * 饱和度强度系数
         */
        ST_AR_BEAUTIFY_SATURATION_STRENGTH(9);

        private int value = 0;

        private SenseArParamType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Expression codes. Unlike the ST_MOBILE_* bit masks these are plain ids, so OR-ing them would
     * be ambiguous: 1 | 2 gives 3, which is HEAD_YAW.
     */
    public enum STMobileExpression {
        SENSEAR_EXPRESSION_EYE_BLINK(0x00000001),
        SENSEAR_EXPRESSION_MOUTH_AH(0x00000002),
        SENSEAR_EXPRESSION_HEAD_YAW(0x00000003),
        SENSEAR_EXPRESSION_HEAD_PITCH(0x00000004),
        SENSEAR_EXPRESSION_BROW_JUMP(0x00000005),

        SENSEAR_EXPRESSION_HAND_OK(0x00000009),
        SENSEAR_EXPRESSION_HAND_SCISSOR(0x0000000a),
        SENSEAR_EXPRESSION_HAND_GOOD(0x0000000b),
        SENSEAR_EXPRESSION_HAND_PALM(0x0000000c),
        SENSEAR_EXPRESSION_HAND_PISTOL(0x0000000d),
        SENSEAR_EXPRESSION_HAND_LOVE(0x0000000e),
        SENSEAR_EXPRESSION_HAND_HOLDUP(0x0000000f),
        SENSEAR_EXPRESSION_HAND_CONGRATULATE(0x00000011),
        SENSEAR_EXPRESSION_HAND_FINGER_HEART(0x00000012),
        SENSEAR_EXPRESSION_HAND_FINGER_INDEX(0x00000014),

        // 扩展表情
        // head pose
        SENSEAR_EXPRESSION_HEAD_NORMAL(0x00000041), ///< 正脸
        SENSEAR_EXPRESSION_SIDE_FACE_LEFT(0x00000042), ///< 侧脸左转
        SENSEAR_EXPRESSION_SIDE_FACE_RIGHT(0x00000043), ///< 侧脸右转
        SENSEAR_EXPRESSION_TILTED_FACE_LEFT(0x00000044), ///< 脸朝左倾斜
        SENSEAR_EXPRESSION_TILTED_FACE_RIGHT(0x00000045), ///< 脸朝右倾斜
        SENSEAR_EXPRESSION_HEAD_RISE(0x00000046), ///< 点头朝上
        SENSEAR_EXPRESSION_HEAD_LOWER(0x00000047), ///< 点头朝下
        // eye open or close
        SENSEAR_EXPRESSION_TWO_EYE_CLOSE(0x00000055), ///< 两眼闭合
        SENSEAR_EXPRESSION_TWO_EYE_OPEN(0x00000056), ///< 两眼睁开
        SENSEAR_EXPRESSION_LEFTEYE_OPEN_RIGHTEYE_CLOSE(0x00000057), ///< 左眼睁开，右眼闭合
        SENSEAR_EXPRESSION_LEFTEYE_CLOSE_RIGHTEYE_OPEN(0x00000058), ///< 左眼闭合，右眼睁开
        // mouth
        SENSEAR_EXPRESSION_MOUTH_OPEN(0x00000069), ///< 嘴巴张开
        SENSEAR_EXPRESSION_MOUTH_CLOSE(0x0000006a), ///< 嘴巴闭合
        SENSEAR_EXPRESSION_FACE_LIPS_UPWARD(0x0000006b), ///< 撇嘴（嘴角朝下）
        SENSEAR_EXPRESSION_FACE_LIPS_POUTED(0x0000006c), ///< 嘟嘴
        SENSEAR_EXPRESSION_FACE_LIPS_CURL_LEFT(0x0000006d), ///< 嘴唇朝左歪
        SENSEAR_EXPRESSION_FACE_LIPS_CURL_RIGHT(0x0000006e), ///< 嘴唇朝右歪
        // expression count
        SENSEAR_EXPRESSION_COUNT(0x00000080), ///< 支持的所有表情个数
        // output face/hand expressions for debug
        SENSEAR_EXPRESSION_FACE_ALL(0x00000101), ///< 输出所有人脸表情（必须在配置了人脸检测时使用，否者结果无效）
        SENSEAR_EXPRESSION_HAND_ALL(0x00000102); ///< 输出所有手势（必须在配置了手势检测时使用，否则结果无效）

        private final int expressionCode;

        private STMobileExpression(int expressionCode) {
            this.expressionCode = expressionCode;
        }

        /**
         * @return the expressionCode
         */
        public int getExpressionCode() {
            return expressionCode;
        }
    }

    /**
     * 素材渲染监听，用于向用户返回素材开始和结束渲染的回调，设置方式参照SenseArMaterialRender.setMaterialRenderListener
     */
    public static interface MaterialRenderListener {
        /**
         * Fired when a material starts rendering.
         *
         * @param materialId id of the material
         */
        public void onBeginRender(String materialId);

        /**
         * Fired when a material stops rendering.
         *
         * @param materialId id of the material
         */
        public void onEndRender(String materialId);
    }

    /**
     * Delivered through renderCallbacks by setNsAdRenderListener rather than to the engine, unlike
     * MaterialRenderListener.
     */
    public static interface NsAdRenderListener {
        /**
         * Fired when a material starts rendering.
         *
         * @param material the material
         */
        public void onBeginRender(SenseArNsAdMaterial material);

        /**
         * Fired when a material stops rendering.
         *
         * @param material the material
         */
        public void onEndRender(SenseArNsAdMaterial material);
    }

    /**
     * 素材渲染监听
     * 使用 CPT 对效果和接入无感知，设置方式参照SenseArMaterialRender.setCptMaterialRenderListener
     */
    public static interface CptMaterialRenderListener {
        /**
         * Each CPT event arrives as a JSON string.
         */
        public void onCptAdTimeCompleted(String jsonString);

        public void onCptADTriggersCompleted(String jsonString);

        public void onCptReportResult(String materialId, int cptId, String result);
    }

    /**
     * Handed to the engine by setTimeReportListener, which delivers timing data through it.
     */
    public interface SenseArTimeReportListener {
        void onTimeReport(SenseArTimeReportData timeReport);
    }

    /**
     * Called from the executor thread with the load outcome of one setMaterial request.
     */
    public interface SetMaterialCallback {
        public void callback(RenderStatus status);
    }

    /*
     监听远程配置的变化
     */
    interface RemoteConfigListener {
        /**
         * Implemented by configListener; the config argument is not read there, and the stored
         * config is reloaded instead.
         */
        public void onConfigChanged(JSONObject config);
    }
}

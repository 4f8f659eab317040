/*
 * Tracks the lifetime of the material applied to a client and reports its start and end to
 * Analytics. onMaterialChanged drives the tracking. A new material saves the start time, calls
 * startMaterial on the ActionRecorder and sends a start report. Replacing or removing a material
 * computes durationMs and sends an end report with the recorded actions, the frame count and, for
 * broadcaster clients, the audience count. Native-ad materials are left out of this tracking.
 */
package com.sensetime.sensear;

import java.util.ArrayList;

import org.json.JSONArray;

import com.sensetime.sensear.analytics.Analytics;
import com.sensetime.sensear.utils.ActionRecorder;

/**
 *
 * @brief 客户端基类，所有的客户端都继承此类
 *
 */

public class SenseArClient extends ClientBase {

    /**
     * Each constant ties a client class to a report category; Broadcaster and Audience share
     * "live", so a lookup by category can return more than one type.
     */
    public enum Type {
        Broadcaster(0, "live", SenseArBroadcasterClient.class),
        Audience(1, "live", SenseArAudienceClient.class),
        ShortVideo(2, "smallvideo", SenseArShortVideoClient.class),
        MobilePhone(3, "mobilephone", SenseArMobilePhoneClient.class),
        Others(4, "others", SenseArClient.class);
        private String desc;
        @SuppressWarnings("rawtypes")
        private Class clientClass;
        private boolean reportEnabled;

        @SuppressWarnings("rawtypes")
        Type(int index, String desc, Class c) {
            this.desc = desc;
            this.clientClass = c;//把具体的客户端和输入的类型对应起来
        }

        /**
         * Compares the client's exact runtime class rather than using instanceof, so a subclass
         * not listed here yields null; a plain SenseArClient maps to "others".
         */
        @SuppressWarnings("unchecked")
        public static String getClientDesc(SenseArClient client) {
            if (client == null) {
                return null;
            }
            for (Type type : Type.values()) {
                if (client.getClass().equals(type.clientClass)) {
                    return type.desc;
                }
            }
            return null;
        }

        /**
         * Collects each type whose category equals desc and sets its report flag; since enum
         * constants are singletons, the flag change is seen everywhere. Example:
         * getClientType("live", true) returns [Broadcaster, Audience], both flagged true, while an
         * unknown desc returns null rather than an empty list.
         */
        public static ArrayList<Type> getClientType(String desc, boolean isReport) {
            Type[] types = Type.values();
            ArrayList<Type> clientTypes = new ArrayList<Type>();
            for (Type type : types) {
                if (type.matchesDesc(desc)) {
                    type.setIsReport(isReport);
                    clientTypes.add(type);
                }
            }
            if (clientTypes.size() > 0) {
                return clientTypes;
            }
            return null;
        }
        boolean matchesClient(SenseArClient client) {
            return clientClass != null ? client.getClass().equals(clientClass) : false;
        }
        boolean matchesDesc(String desc) {
            return this.desc.equals(desc);
        }

        public boolean getIsReport() {
            return reportEnabled;
        }

        public void setIsReport(boolean v) {
            reportEnabled = v;
        }
    }

    interface ClientListener {
        void onStart();
        void onStop();
    }


    protected Renderer renderer = null;

    //For report data
    public String uuid;
    public String id;//id
    public String imeiMd5;//imei md5
    public String androidId;//android id
    public String androidIdMd5;//android id md5
    public float latitude;//纬度
    public float longitude;//经度
    public String channel;//渠道名
    public String name;//用户名
    public String gender;//性别
    public String birthday;//生日
    public String email;//邮箱
    public String address;//地址
    public int followCount;//关注数
    public int fansCount;//粉丝数
    public String tags;//标签列表

    // 时间单位为ms
    private long materialStartTime = 0;
    private SenseArMaterial currentMaterial = null;
    private long frameCount = -1;
    private long durationMs = 0;

    // action recorder
    private ActionRecorder actionRecorder = new ActionRecorder();

    protected ClientListener listener = null;

    boolean rendering = false;
    protected SenseArClient() {

    }

    /**
     * Sends the start report for one material; audienceCount stays 0 unless this object is a
     * broadcaster client, whose counter is read at call time.
     */
    private void reportEvent(String materialId, String requestId) {
        int audienceCount = 0;
        if (this instanceof SenseArBroadcasterClient) {
            SenseArBroadcasterClient client = (SenseArBroadcasterClient)this;
            audienceCount = client.audienceCount;
        }
        Analytics.getInstance().reportMaterialStart(id, materialId, requestId, audienceCount, null);
    }

    /**
     * Uses the shared fields durationMs and frameCount, so callers set durationMs before calling;
     * frameCount is sent as -1 if setFrameCount was never called, and it is not reset between
     * materials.
     */
    private void reportEventWithActions(String materialId, String requestId) {
        JSONArray actions = null;
        if (actionRecorder != null) {
            actions = actionRecorder.getActions();
        }
        int audienceCount = 0;
        if (this instanceof SenseArBroadcasterClient) {
            SenseArBroadcasterClient client = (SenseArBroadcasterClient)this;
            audienceCount = client.audienceCount;
        }
        Analytics.getInstance().reportMaterialEnd(id, materialId, actions,
                durationMs, frameCount, requestId, audienceCount, null);
    }

    @Override
    void setFrameCount(int frameCount) {
        this.frameCount = (long)frameCount;
    }

    @Override
    void recordAction(SenseArActionInfo actionInfo, SenseArMaterial material) {
        if (actionInfo == null) {
            return;
        }

        if (material == null) {
            return;
        }
        actionRecorder.addAction(actionInfo, material);
    }

    void setListener(ClientListener listener) {
        this.listener = listener;
    }

    @Override
    void onMaterialChanged(SenseArMaterial prevMaterial, SenseArMaterial currentMaterial) {
        if (prevMaterial == null && currentMaterial == null) {
            // 异常状态
            return;
        }

        if (currentMaterial instanceof SenseArNsAdMaterial && prevMaterial == null) {
            // 切换到原生广告素材，忽略
            return;
        }

        if (prevMaterial instanceof SenseArNsAdMaterial && currentMaterial == null) {
            // 原生广告素材被移除，忽略
            return;
        }

        if (currentMaterial instanceof SenseArNsAdMaterial && prevMaterial instanceof SenseArNsAdMaterial) {
            return;
        }

        if (currentMaterial != null
                && !(currentMaterial instanceof SenseArNsAdMaterial)
                && (prevMaterial == null || prevMaterial instanceof SenseArNsAdMaterial)) {
            // End reports subtract this timestamp: a material started at 1000 ms and ended at 4500
            // ms reports durationMs 3500.
            materialStartTime = System.currentTimeMillis();
            this.currentMaterial = currentMaterial;
            actionRecorder.startMaterial(this.currentMaterial);
            // 新增素材，上报一次新增事件
            reportEvent(currentMaterial.id, currentMaterial.requestId);
            return;
        }

        // Only a normal prevMaterial reaches here, because an ad predecessor was taken by the
        // branch above; the end report reads the recorder's actions, so it runs before
        // startMaterial is called for the new material.
        if (currentMaterial != null && !(currentMaterial instanceof SenseArNsAdMaterial)
                && prevMaterial != null) {
            // 替换素材，上报一次之前的素材事件，以及一次新增素材事件
            durationMs = System.currentTimeMillis() - materialStartTime;
            reportEventWithActions(prevMaterial.id, prevMaterial.requestId);

            if (currentMaterial != null) {
                materialStartTime = System.currentTimeMillis();
                this.currentMaterial = currentMaterial;
                actionRecorder.startMaterial(this.currentMaterial);
                // 新增素材，上报一次新增事件
                reportEvent(currentMaterial.id, currentMaterial.requestId);
            } else {
                this.currentMaterial = null;
            }
            return;
        }

        // 移除素材，上报一次之前的素材事件
        durationMs = System.currentTimeMillis() - materialStartTime;
        // Reached with a normal prevMaterial and a currentMaterial that is null or a native ad, so
        // switching from a normal material to an ad ends the normal one's tracking.
        this.currentMaterial = null;
        reportEventWithActions(prevMaterial.id, prevMaterial.requestId);

        return;
    }

    boolean matchesType(Type type) {
        return type.matchesClient(this);
    }

    void onReset()
    {
        return;//do nothing
    }

    SenseArMaterial getCurrentMaterial() {
        return null;
    }

    boolean canRender() {
        if (this.renderer == null) {
            return false;
        }
        return this.renderer.isReady();
    }

    ClientListener getListener() {
        return listener;
    }

}

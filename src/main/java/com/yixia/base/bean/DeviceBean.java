/*
 * A single eagerly created instance, reached through getInstance, holds the device and app facts
 * as mutable fields. Every field has a setter, but only appId, accessToken, deviceId, channel and
 * network have getters here. All fields stay null or 0 until something sets them.
 */
package com.yixia.base.bean;

/** The device and app facts that the maker's SDK requests carry, filled by the Application. */
public class DeviceBean {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same fields.
     */
    private static final DeviceBean INSTANCE = new DeviceBean();

    private String appId;
    private String accessToken;
    private String simType;
    private String deviceId;
    private String language;
    private String systemVersion;
    private String appVersion;
    private String deviceName;
    private String buildVersion;
    private String model;
    private String channel;
    private int width;
    private int height;
    private String applicationId;
    private String maid;
    /**
     * An int here, while YiXiaSDK keeps network as a String; any conversion between them is left
     * to the caller.
     */
    private int network;
    private String amd;
    private String latitude;
    private String longitude;

    public static DeviceBean getInstance() {
        return INSTANCE;
    }

    public void setAppId(String appId) { this.appId = appId; }
    public String getAppId() { return appId; }
    /**
     * Stored apart from YiXiaSDK's own accessToken field, so setting one does not change the
     * other.
     */
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getAccessToken() { return accessToken; }
    public void setSimType(String simType) { this.simType = simType; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getDeviceId() { return deviceId; }
    public void setLanguage(String language) { this.language = language; }
    public void setSystemVersion(String systemVersion) { this.systemVersion = systemVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setBuildVersion(String buildVersion) { this.buildVersion = buildVersion; }
    public void setModel(String model) { this.model = model; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getChannel() { return channel; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
    public void setApplicationId(String applicationId) { this.applicationId = applicationId; }
    public void setMaid(String maid) { this.maid = maid; }
    public void setNetwork(int network) { this.network = network; }
    public int getNetwork() { return network; }
    public void setAmd(String amd) { this.amd = amd; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
}

// Stand-in for RePlugin's host configuration: holds the settings and callbacks the host sets.
package com.qihoo360.replugin;

public class RePluginConfig {

    private boolean verifySign;
    /**
     * This field starts false in this stub, while RePlugin's own config defaults the persistent
     * process to enabled.
     */
    private boolean persistentEnable;
    private boolean useHostClassIfNotFound;
    private boolean moveFileWhenInstalling;
    private boolean optimizeArtLoadDex;
    private RePluginCallbacks callbacks;
    private RePluginEventCallbacks eventCallbacks;

    /**
     * Every setter in this stub always applies its value, while RePlugin's own setters refuse
     * changes once RePlugin.App has been attached.
     */
    public RePluginConfig setVerifySign(boolean verifySign) {
        this.verifySign = verifySign;
        return this;
    }

    public boolean getVerifySign() {
        return verifySign;
    }

    public RePluginConfig setPersistentEnable(boolean persistentEnable) {
        this.persistentEnable = persistentEnable;
        return this;
    }

    public boolean isPersistentEnable() {
        return persistentEnable;
    }

    public RePluginConfig setUseHostClassIfNotFound(boolean useHostClassIfNotFound) {
        this.useHostClassIfNotFound = useHostClassIfNotFound;
        return this;
    }

    public boolean isUseHostClassIfNotFound() {
        return useHostClassIfNotFound;
    }

    public RePluginConfig setMoveFileWhenInstalling(boolean moveFileWhenInstalling) {
        this.moveFileWhenInstalling = moveFileWhenInstalling;
        return this;
    }

    public boolean isMoveFileWhenInstalling() {
        return moveFileWhenInstalling;
    }

    public RePluginConfig setOptimizeArtLoadDex(boolean optimizeArtLoadDex) {
        this.optimizeArtLoadDex = optimizeArtLoadDex;
        return this;
    }

    public boolean isOptimizeArtLoadDex() {
        return optimizeArtLoadDex;
    }

    public RePluginConfig setCallbacks(RePluginCallbacks callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public RePluginCallbacks getCallbacks() {
        return callbacks;
    }

    public RePluginConfig setEventCallbacks(RePluginEventCallbacks eventCallbacks) {
        this.eventCallbacks = eventCallbacks;
        return this;
    }

    public RePluginEventCallbacks getEventCallbacks() {
        return eventCallbacks;
    }
}

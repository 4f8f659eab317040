/*
 * Holds the video editor's settings as one process-wide object. The Builder takes five required
 * values in its constructor and optional ones through chained with* calls. build() creates the
 * object and stores it in a static field, which getInstance() returns to the rest of the code.
 * Most values are final once built; the feature checks derive from the project type, except
 * isMainApp, which is fixed.
 */
package com.yixia.xiaokaxiu.publish;

import android.app.Application;

import com.yixia.xiaokaxiu.model.ShareModel;

import unnamed.UserInfoProvider;

/** Configuration of the in-app video editor, built once by the Application. */
public class SVEConfigure {
    /**
     * Selects the host product; isXiaokaxiu and isVideoEventEnabled compare against XIAOKAXIU.
     */
    public enum ProjectType {
        XIAOKAXIU, VALVIVIO
    }

    /** Takes a share item click when the editor runs in another host than this app. */
    public interface ShareListener {
        void onShareItemClick(ShareModel model, String tag);
    }

    /**
     * Stays null until Builder.build() runs, and each later build replaces it.
     */
    private static SVEConfigure instance;

    /**
     * Held for the life of this configuration object, which the static field keeps reachable.
     */
    private final Application application;
    private final String channel;
    private final int environment;
    private final ProjectType projectType;
    private final String version;
    private String keyTwo;
    private String keyThree;
    private String extra;
    private boolean debugMode;
    private int appVersion;
    private UserInfoProvider userProvider;
    private ShareListener shareListener;

    /**
     * Copies every Builder value; shareListener is not among them, because the Builder has no such
     * field, so it stays null.
     */
    private SVEConfigure(Builder builder) {
        application = builder.application;
        channel = builder.channel;
        environment = builder.environment;
        projectType = builder.projectType;
        version = builder.version;
        keyTwo = builder.keyTwo;
        keyThree = builder.keyThree;
        extra = builder.extra;
        debugMode = builder.debugMode;
        appVersion = builder.appVersion;
        userProvider = builder.userProvider;
    }

    /**
     * Returns null if no Builder has been built yet, so callers that run before setup must handle
     * null.
     */
    public static SVEConfigure getInstance() {
        return instance;
    }

    public String getChannel() {
        return channel;
    }

    public ProjectType getProjectType() {
        return projectType;
    }

    public boolean isXiaokaxiu() {
        return projectType == ProjectType.XIAOKAXIU;
    }

    /** The editor runs inside the main app (not as a separate plug-in). */
    public boolean isMainApp() {
        // Fixed to true, whatever values the configuration was built with.
        return true;
    }

    /**
     * True only when the project type is XIAOKAXIU; for VALVIVIO it is false.
     */
    public boolean isVideoEventEnabled() {
        return isXiaokaxiu();
    }

    public UserInfoProvider getUserProvider() {
        return userProvider;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    /**
     * The constructor fixes the five required values, and each with* method sets one optional
     * value and returns this, so calls chain. An optional value that is never set keeps its
     * default: null, false or 0.
     */
    public static class Builder {
        private final Application application;
        private final String channel;
        private final int environment;
        private final ProjectType projectType;
        private final String version;
        private String keyTwo;
        private String keyThree;
        private String extra;
        private boolean debugMode;
        private int appVersion;
        private UserInfoProvider userProvider;

        /**
         * Stores the arguments as given, without checking them, so a null here reaches the built
         * configuration unchanged.
         */
        public Builder(Application application, String channel, int environment, ProjectType projectType, String version) {
            this.application = application;
            this.channel = channel;
            this.environment = environment;
            this.projectType = projectType;
            this.version = version;
        }

        public Builder withKeyTwo(String key) {
            keyTwo = key;
            return this;
        }

        public Builder withKeyThree(String key) {
            keyThree = key;
            return this;
        }

        public Builder withExtra(String value) {
            extra = value;
            return this;
        }

        public Builder withDebugMode(boolean debug) {
            debugMode = debug;
            return this;
        }

        /**
         * An int, separate from the version string the constructor takes; both are kept.
         */
        public Builder withAppVersion(int version) {
            appVersion = version;
            return this;
        }

        public Builder withUserProvider(UserInfoProvider provider) {
            userProvider = provider;
            return this;
        }

        /** Builds the configuration and makes it the current one. */
        public SVEConfigure build() {
            // Creates a new object on each call and swaps it into the static field, so getInstance
            // returns the most recent build. Objects built earlier keep their own values.
            instance = new SVEConfigure(this);
            return instance;
        }
    }
}

/*
 * Builds the paths of config files from values fixed at build time. Local copies go under
 * files/<dirName>/<version>/, so each app version keeps its own set. Fetched copies go under
 * cache/<dirName>/ with no version. Only paths are computed here; nothing is created or read.
 */
package unnamed;

import android.app.Application;

import java.io.File;

/**
 * Places config files: the local copy per app version in the files folder, and the copy fetched
 * from the config URL in the cache folder.
 */
public class ConfigLoader {
    private final Application application;
    private final String dirName;
    private final String version;
    private final String configUrl;

    /**
     * setApplication must be called before build, because both path methods use the application.
     */
    private ConfigLoader(Builder builder) {
        application = builder.application;
        dirName = builder.dirName;
        version = builder.version;
        configUrl = builder.configUrl;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public File getLocalFile(ConfigFile file) {
        // A null version uses "" as the child, so the file sits directly in files/<dirName>. For
        // example, dirName "config", version "2.1" and name "a.json" give files/config/2.1/a.json.
        File dir = new File(new File(application.getFilesDir(), dirName), version == null ? "" : version);
        return new File(dir, file.getName());
    }

    public File getRemoteFile(ConfigFile file) {
        // The same name always maps to the same cache file, whatever the version, so a new fetch
        // replaces the old one in place.
        return new File(new File(application.getCacheDir(), dirName), file.getName());
    }

    public static class Builder {
        private Application application;
        /**
         * Folder name used when setDirName is not called.
         */
        private String dirName = "config";
        private String version;
        private String configUrl;

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setDirName(String dirName) {
            this.dirName = dirName;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setConfigUrl(String configUrl) {
            this.configUrl = configUrl;
            return this;
        }

        public ConfigLoader build() {
            return new ConfigLoader(this);
        }
    }
}

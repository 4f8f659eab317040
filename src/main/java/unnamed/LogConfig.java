/*
 * Keeps one current log configuration. Each builder fills its own instance, and build makes it the
 * current one, so the last build wins.
 */
package unnamed;

import android.content.Context;

/** The live framework's log settings: on/off, saving to a file, the tag, built once and kept. */
public class LogConfig {
    /**
     * Until a build runs, the current config has logging and file saving off, an empty tag and no
     * context.
     */
    private static LogConfig current = new LogConfig();

    public boolean logEnabled;
    public boolean saveToFile;
    public String tag = "";
    public Context context;

    public static LogConfig getCurrent() {
        return current;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final LogConfig config = new LogConfig();

        public Builder setLogEnabled(boolean enabled) {
            config.logEnabled = enabled;
            return this;
        }

        public Builder setSaveToFile(boolean save) {
            config.saveToFile = save;
            return this;
        }

        public Builder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        public Builder setContext(Context context) {
            config.context = context;
            return this;
        }

        public LogConfig build() {
            // The builder keeps its config after build, so setters called later still change the
            // current config.
            current = config;
            return config;
        }
    }
}

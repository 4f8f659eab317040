/*
 * Collects engine parameters in a LinkedHashMap, so buildFilterString emits them in the order they
 * were first set. Setting a key again replaces its value but keeps its first position. reset
 * empties the map so the builder can be reused for another job.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds the filter engine's job string: "key=value;" pairs for input, theme folders, music and output. */
public class ThemeFilterBuilder {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void setInput(String input) {
        params.put("inputva", input);
    }

    /** The engine's default output settings. */
    public void applyDefaults() {
        params.put("outputformat", "mp4");
        params.put("outputvcodec", "libx264");
        params.put("outputacodec", "aac");
    }

    public void setCommonThemeDir(String dir) {
        params.put("commonthemedir", dir);
    }

    public void setThemeDir(String dir) {
        params.put("themedir", dir);
    }

    public void setMusicPath(String path) {
        params.put("music", path);
    }

    public void setOutputPath(String path) {
        params.put("output", path);
    }

    public void reset() {
        params.clear();
    }

    public String buildFilterString() {
        StringBuilder sb = new StringBuilder();
        // For example, setInput("a.mp4") then setOutputPath("b.mp4") gives
        // "inputva=a.mp4;output=b.mp4;", with every pair ending in a semicolon.
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append(';');
        }
        return sb.toString();
    }
}

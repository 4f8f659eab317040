package unnamed;

import java.util.Map;

/**
 * Receives the engine's trace reports (key/value pairs) for the app's statistics.
 */
public interface TraceLogBase {
    void onInfoReport(Map<String, String> info);
}

package unnamed;

import android.webkit.WebView;

/** Answers the calls that a page makes through the injected JS bridge object. */
public interface JsBridgeHandler {
    /** Handles one call (the text that the page passed) and returns the answer for the page. */
    String call(WebView view, String message);
}

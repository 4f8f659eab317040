/*
 * Each switch is read from the preferences map by its lower-cased name and parsed as a boolean,
 * with a default used when the switch is absent. apply(WebView) sets the scroll bars, and
 * apply(WebSettings) sets the script, storage, file, zoom and viewport switches.
 */
package unnamed;

import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Map;

/**
 * Applies the preferences of a web view config file to a web view and its settings.
 */
public class WebSettingsApplier {
    private final Map<String, String> preferences;

    public WebSettingsApplier(Map<String, String> preferences) {
        this.preferences = preferences;
    }

    private boolean flag(String name, boolean def) {
        // Keys are looked up lower-cased, so the map must hold lower-case keys:
        // "JavaScriptEnabled" is found as "javascriptenabled". A null map gives every default.
        String v = preferences == null ? null : preferences.get(name.toLowerCase());
        // parseBoolean is true only for "true" in any letter case, so a present value such as
        // "yes" or "1" gives false rather than the default.
        return v == null ? def : Boolean.parseBoolean(v);
    }

    public void apply(WebView webView) {
        webView.setVerticalScrollBarEnabled(flag("VerticalScrollBarEnabled", true));
        webView.setHorizontalScrollBarEnabled(flag("HorizontalScrollBarEnabled", true));
    }

    public void apply(WebSettings settings) {
        settings.setJavaScriptEnabled(flag("JavaScriptEnabled", true));
        settings.setDomStorageEnabled(flag("DomStorageEnabled", true));
        settings.setAllowFileAccess(flag("AllowFileAccess", false));
        settings.setSupportZoom(flag("SupportZoom", false));
        settings.setUseWideViewPort(flag("UseWideViewPort", true));
        settings.setLoadWithOverviewMode(flag("LoadWithOverviewMode", true));
    }
}

/*
 * Shows each JavaScript alert message in a dialog built from the stored Context, then lets the
 * inherited alert handling run. Progress and prompt events go straight to the parent class, which
 * is also given the injected name and the bridge handler.
 */
package tv.garvoza.base.js;

import android.content.Context;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import unnamed.DialogHelper;
import unnamed.JsBridgeHandler;

public class CustomChromeClient extends InjectedChromeClient {

    private Context context;

    public CustomChromeClient(String injectedName, JsBridgeHandler handler, Context context) {
        super(injectedName, handler);
        this.context = context;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The dialog is shown first, but the parent's onJsAlert still handles the JsResult, and
        // its return value is passed back unchanged.
        DialogHelper.showMessage(context,message);
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}

package tv.garvoza.base.js;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import unnamed.JsBridgeHandler;

/**
 * Puts a JS object under injectedName into each page once it has started loading. Its call(text)
 * reaches the handler through a prompt marked with that name, and the handler's answer is
 * call's result; other prompts are the page's own. Alerts are only confirmed here, so a page
 * goes on at once; a subclass that shows them does so before calling super.
 */
public class InjectedChromeClient extends WebChromeClient {
    private final String injectedName;
    private final JsBridgeHandler handler;
    private boolean injected;

    public InjectedChromeClient(String injectedName, JsBridgeHandler handler) {
        this.injectedName = injectedName;
        this.handler = handler;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress <= 25) {
            injected = false;
        } else if (!injected) {
            view.loadUrl("javascript:window." + injectedName + "={call:function(text){return prompt(text,'" + injectedName + "');}};");
            injected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (injectedName.equals(defaultValue)) {
            result.confirm(handler.call(view, message));
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}

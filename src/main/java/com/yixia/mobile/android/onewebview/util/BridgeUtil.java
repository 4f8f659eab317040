/*
 * String helpers for the bridge's url formats, plus a loader that injects an asset script into a
 * webview. The two return-url parsers strip the return prefix and split at the first slash, so a
 * function name can't contain a slash but the data can.
 */
package com.yixia.mobile.android.onewebview.util;

import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 桥的工具: 加载本地js, 解析H5回传的 yy://return/{function}/{data}
 */
public class BridgeUtil {
    public static final String RETURN_DATA = "yy://return/";
    public static final String JS_PREFIX = "javascript:WebViewJavascriptBridge.";

    public static String getDataFromReturnUrl(String url) {
        // replace removes every occurrence of the prefix, not only a leading one.
        String temp = url.replace(RETURN_DATA, "");
        int index = temp.indexOf('/');
        return index < 0 ? null : temp.substring(index + 1);
    }

    public static String getFunctionFromReturnUrl(String url) {
        String temp = url.replace(RETURN_DATA, "");
        int index = temp.indexOf('/');
        return index < 0 ? temp : temp.substring(0, index);
    }

    public static String parseFunctionName(String jsUrl) {
        // Drops the prefix, then everything from the first open parenthesis to the last closing
        // one and an optional semicolon. For example,
        // javascript:WebViewJavascriptBridge._handle({...}); gives _handle.
        return jsUrl.replace(JS_PREFIX, "").replaceAll("\\(.*\\);?", "");
    }

    public static void webViewLoadLocalJs(WebView view, String path) {
        String js = assetFile2Str(view, path);
        if (js != null) {
            // The script runs by being loaded as a javascript: url; a null result from reading the
            // asset is skipped.
            view.loadUrl("javascript:" + js);
        }
    }

    private static String assetFile2Str(WebView view, String path) {
        try {
            InputStream in = view.getContext().getAssets().open(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Whole lines that start with // are dropped because the lines are joined without
                // newlines, and a kept line comment would swallow the rest of the script. Comments
                // that trail code on the same line are kept.
                if (!line.matches("^\\s*//.*")) {
                    sb.append(line);
                }
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as a missing asset, is logged and yields null, which
            // webViewLoadLocalJs then skips.
            WebViewLog.e(e);
            return null;
        }
    }
}

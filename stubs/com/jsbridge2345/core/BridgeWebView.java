// Stand-in for the maker's JS bridge SDK (com.jsbridge2345.core.BridgeWebView): a WebView that
// calls handlers on its page and lets the page call the app. callHandler runs the page's global
// function of that name with the data string and hands its result to the callback;
// addBridgeInterface makes the app's bridge object callable from the page as window.jsBridge.
package com.jsbridge2345.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

public class BridgeWebView extends WebView {

    private static final String BRIDGE_NAME = "jsBridge";

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addBridgeInterface(Object bridgeInterface) {
        addJavascriptInterface(bridgeInterface, BRIDGE_NAME);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        String name = JSONObject.quote(handlerName);
        String script = "(function(){var f=window[" + name + "];"
                + "return typeof f==='function'?f(" + JSONObject.quote(data == null ? "" : data) + "):null;})()";
        post(() -> evaluateJavascript(script, value -> {
            if (callback != null) {
                callback.onCallBack(value);
            }
        }));
    }
}

/*
 * Lets a web page hand share content to the native side under the name in NAME_JAVA_INTERFACE.
 * onCheckShare only records the parsed ShareParams and action for later reads through the getters.
 * onShareClick records them and then asks a WebViewFragment to share. Each instance is built for
 * either a fragment or an activity, and the other owner field stays null.
 */
package com.zalrevio.module.browser.javascriptinterface;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.Trace;
import com.zalrevio.INoProguard;
import com.zalrevio.midware.share.ShareHelper;
import com.zalrevio.midware.share.ShareParams;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.module.browser.WebViewFragment;

public class ShareJSCallObject implements INoProguard {
    private static final String TAG = "ShareJSCallObject";
    public static final String NAME_JAVA_INTERFACE = "share";

    public static final int SHARE_TYPE_SUCCESS = 1;
    public static final int SHARE_TYPE_FAIL = 2;
    public static final int SHARE_TYPE_CANCEL = 3;

    /**
     * Handler() binds to the looper of the thread that constructs this object, so share runs there
     * rather than on the WebView's JavaScript thread.
     */
    private Handler mHandler = new Handler();

    private WebViewActivity mWebViewActivity;
    private WebViewFragment mWebViewFragment;

    private ShareParams mShareParams;
    private String mAction;

    public ShareJSCallObject(WebViewActivity webViewActivity) {
        mWebViewActivity = webViewActivity;
    }

    public ShareJSCallObject(WebViewFragment webViewFragment) {
        mWebViewFragment = webViewFragment;
    }

    public String getAction() {
        return mAction;
    }

    public ShareParams getShareParams() {
        return mShareParams;
    }

    @JavascriptInterface
    public void onCheckShare(String json, String action) {
        Trace.log(TAG, "checkShare.... params " + json);
        mShareParams = JsonUtils.fromJson(json, ShareParams.class);
        mAction = action;
    }

    @JavascriptInterface
    public void onShareClick(String json, String action) {
        Trace.log(TAG, "onShareClick.... params " + json);
        mShareParams = JsonUtils.fromJson(json, ShareParams.class);
        mAction = action;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A fragment owner takes priority. An activity owner forwards only when its
                // current fragment is a WebViewFragment; otherwise the click does nothing.
                if (mWebViewFragment != null) {
                    mWebViewFragment.share(mShareParams, mAction);
                } else if (mWebViewActivity != null && mWebViewActivity.getFragment() instanceof WebViewFragment) {
                    ((WebViewFragment) mWebViewActivity.getFragment()).share(mShareParams, mAction);
                }
            }
        });
    }

    @JavascriptInterface
    public String onGetPhoneParams() {
        Trace.log(TAG, "onGetPhoneParams");
        return ShareHelper.buildEncryptedDeviceInfo();
    }

}

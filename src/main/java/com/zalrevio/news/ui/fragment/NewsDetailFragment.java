/*
 * Shows one news article in a WebView that is created at runtime and added to the layout. The URL
 * comes from the arguments, and every loaded or navigated URL first has its ad query parameters
 * overwritten with 0. Page callbacks drive a custom progress bar on a 0 to 1000 scale and inject a
 * locally cached detail script at several points in the load. handleBackPressed lets the host step
 * back through WebView history, and onDestroyView tears the WebView down before dropping the
 * binding.
 */
package com.zalrevio.news.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.UrlUtil;
import com.zalrevio.module.MainServiceFacade;
import com.zalrevio.news.NewsLauncher;
import com.zalrevio.news.script.NewsScriptCache;
import com.zalrevio.news.R;
import com.zalrevio.news.databinding.NewsFragmentDetailBinding;
import com.zalrevio.news.ui.widget.NewsProgressBar;

/**
 * <p>新闻详情 Fragment</p>
 */
public class NewsDetailFragment extends BaseFragment<NewsFragmentDetailBinding> {

    private static final String TAG = "NewsDetailFrag";
    private static final String URL_KEY = "url";
    private WebView webView;
    /**
     * Reset in onPageStarted and set once progress passes 70, so the progress-based injection runs
     * at most once per page load. The title and finished callbacks inject regardless of this flag.
     */
    private boolean scriptInjected;
    /**
     * Progress bar callback that scales WebView progress (0 to 100) by 10; for example, 45%
     * reports 450. It returns 0 while no WebView exists.
     */
    private NewsProgressBar.ProgressChangeListener progressListener = new NewsProgressBar.ProgressChangeListener() {
        @Override
        public int getWebViewLoadingProgress() {
            if (webView != null) {
                return webView.getProgress() * 10;
            }
            return 0;
        }
    };

    /**
     * Always stores the url key, even when it is null, so onInitializeView can read it without
     * checking for the key.
     */
    public static NewsDetailFragment newInstance(@Nullable String url) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected NewsFragmentDetailBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return NewsFragmentDetailBinding.inflate(inflater, container, false);
    }

    @Override
    protected int provideContentView() {
        return R.layout.news_fragment_detail;
    }

    @Override
    protected void onInitializeView(View contentView) {
        super.onInitializeView(contentView);

        if (binding == null) {return;}

        binding.progressBar.setProgressChangeListener(progressListener);

        // The WebView is created here instead of in the layout; if no context is available it
        // stays null and no page loads.
        ensureWebView();
        if (webView == null) {
            Trace.e(TAG, "创建 WebView 失败");
            return;
        }

        configureWebView();
        Bundle args = getArguments();

        String url = args != null ? args.getString(URL_KEY) : null;
        if (StringUtil.isNotEmpty(url)) {
            // The initial URL also goes through filterAdParams; an empty or missing URL leaves the
            // WebView blank.
            webView.loadUrl(filterAdParams(url));
        }
    }

    /**
     * 注入本地缓存的详情页脚本；无缓存时跳过注入。
     */
    private void injectNewsDetailScript(String from) {
        if (webView == null) {return;}

        // The script comes from NewsScriptCache; with no cached script, injection is skipped and
        // only a warning is logged.
        String script = NewsScriptCache.getInstance().getDetailScript();
        if (!StringUtil.isNotEmpty(script)) {
            Trace.w(TAG, "injectNewsDetailEffectScriptOnce: 无本地缓存脚本, from=" + from);
            return;
        }

        Trace.i(TAG, "injectNewsDetailEffectScriptOnce from=" + from + ", len=" + script.length());
        // Evaluates the cached script, then calls modifyNewsList as a separate evaluation, so the
        // second call relies on the first having defined it on the current page.
        webView.evaluateJavascript("javascript:" + script, null);
        webView.evaluateJavascript("javascript:" + "modifyNewsList()", null);
    }

    /**
     * Returns without doing anything when a WebView already exists, so repeated calls never add a
     * second view to the container.
     */
    private void ensureWebView() {
        if (binding == null || webView != null) {return;}
        Context context = getContext();
        if (context == null) {return;}

        FrameLayout container = binding.webViewContainer;
        WebView view = new WebView(context);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                             ViewGroup.LayoutParams.MATCH_PARENT));
        webView = view;
        Trace.i(TAG, "动态添加 WebView 完成");
    }

    private void configureWebView() {
        if (webView == null) {return;}

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Fixes text zoom at 100% so page text size does not follow the WebView's default zoom.
        settings.setTextZoom(100);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(
                    WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only failures of the main document mark the progress bar as errored; failures of
                // images, scripts and other sub-resources are ignored.
                if (request != null && request.isForMainFrame()) {
                    reportLoadError();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                reportLoadError();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Trace.i(TAG, "onPageFinished " + url);
                if (binding != null) {
                    binding.progressBar.updateProgress(NewsProgressBar.MAX_PROGRESS, NewsProgressBar.STATE_FINISH);
                }
                // Injects again after loading finishes, so a page may receive the script several
                // times in one load.
                injectNewsDetailScript("onPageFinished");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Invalid URLs return true and are dropped without loading. Valid ones are
                // reloaded in this WebView through filterAdParams, so in-page navigation also
                // loses the ad parameters.
                if (TextUtils.isEmpty(url) || view == null) {
                    return false;
                }

                if (!URLUtil.isValidUrl(url)) {
                    return true;
                }
                if (webView != null) {
                    webView.loadUrl(filterAdParams(url));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing the flag here lets the progress-based injection fire again for each new
                // page.
                scriptInjected = false;
                Trace.i(TAG, "onPageStarted " + url);
                if (binding != null) {
                    binding.progressBar.updateProgress(1, NewsProgressBar.STATE_START);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (binding != null) {
                    // Progress 80 becomes 800 on the bar's 0 to 1000 scale, and the first update
                    // above 70 also triggers the one-time injection below.
                    binding.progressBar.updateProgress(newProgress * 10, NewsProgressBar.STATE_PROGRESS);
                }
                if (!scriptInjected && newProgress > 70) {
                    injectNewsDetailScript("onProgressChanged");
                    scriptInjected = true;
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Trace.i(TAG, "onReceivedTitle title=" + title);
                // The title callback injects unconditionally, independent of scriptInjected.
                injectNewsDetailScript("onReceivedTitle");
            }
        });
    }

    /**
     * Passes the URL through UrlUtil.setParameter once for each named ad parameter, with the value
     * 0. The two top-ad parameters are added only when shouldStripTopAds is true.
     */
    @NonNull
    private String filterAdParams(@NonNull String url) {
        String newUrl = url;
        newUrl = UrlUtil.setParameter(newUrl, "titleaddown", "0");
        newUrl = UrlUtil.setParameter(newUrl, "contentadtuzhong", "0");
        newUrl = UrlUtil.setParameter(newUrl, "pageaddown", "0");
        newUrl = UrlUtil.setParameter(newUrl, "likead", "0");
        newUrl = UrlUtil.setParameter(newUrl, "listAds", "0");
        if (shouldStripTopAds()) {
            newUrl = UrlUtil.setParameter(newUrl, "contentadtop", "0");
            newUrl = UrlUtil.setParameter(newUrl, "pageadtop", "0");
        }
        return newUrl;
    }

    /**
     * 是否需要同时关闭顶部广告参数。
     */
    private boolean shouldStripTopAds() {
        // True when the news launcher reports ad-free mode, when ads are disabled in the main
        // service, or when ads are restricted; any one of these is enough.
        return NewsLauncher.isAdFree()
                || !MainServiceFacade.isAdEnabled()
                || MainServiceFacade.isAdRestricted();
    }

    private void reportLoadError() {
        if (binding != null) {
            binding.progressBar.updateProgress(NewsProgressBar.MAX_PROGRESS, NewsProgressBar.STATE_ERROR);
        }
    }

    /**
     * Returns true only when the WebView had history and went back. Any exception is swallowed and
     * reported as not handled, so the host falls back to its own back handling.
     */
    public boolean handleBackPressed() {
        try {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        } catch (Exception e) {
            //ignore
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // The progress bar is released while the binding still exists, and the WebView is torn
        // down before binding is cleared.
        if (binding != null) {
            binding.progressBar.release();
        }
        destroyWebView();
        binding = null;
        super.onDestroyView();
    }

    /**
     * Stops loading and blanks the page, then clears both clients so no late callback reaches this
     * fragment. It then detaches the view from its parent before destroy, and nulls the field so
     * handleBackPressed and injection become no-ops.
     */
    private void destroyWebView() {
        if (webView == null) {return;}

        webView.stopLoading();
        webView.loadUrl("about:blank");
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.destroy();
        webView = null;
        Trace.i(TAG, "WebView 已释放");
    }
}

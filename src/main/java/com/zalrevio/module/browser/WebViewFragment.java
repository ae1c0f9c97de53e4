/*
 * Hosts a JavaScript-bridged WebView in a fragment. Arguments read in onHandleArguments configure
 * the page, onCreate rewrites the URL, onInitializeView builds the title bar and inflates the
 * WebView, and onActivityCreated applies settings and starts the first load with custom request
 * headers. A WebViewClient filters navigation: it hands non-web schemes to other apps, sometimes
 * behind a confirmation dialog, and reloads VIP pages with extra headers. Share, download, login,
 * area and member-function events go back to the page through JsBridgeJavaCallJs or javascript:
 * URLs, and onDestroyView and onDestroy tear down the WebView, callbacks and subscriptions.
 */
package com.zalrevio.module.browser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.airbnb.lottie.LottieAnimationView;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.crash.CrashLogger;
import com.melvinex.core.env.AppEnvironment;
import com.melvinex.core.env.HostConstant;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.log.LogRecorder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.cache.FileUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.UrlUtil;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.FileSizeUtil;
import com.melvinex.core.utils.AppInfoUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.StorageUtils;
import com.melvinex.core.utils.FileChooserHelper;
import com.melvinex.core.utils.ViewUtils;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.widget.CannotCancelLoadingDialogToast;
import com.melvinex.repository.db.model.DBMenuArea;
import com.jsbridge2345.core.BridgeWebView;
import com.mobile2345.fasth5.FastH5WebViewClient;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.component.okserver.OkServerInitializer;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.constant.ThirdApp;
import com.zalrevio.databinding.FragmentWebViewBinding;
import com.zalrevio.ende.WeatherCryptHelper;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.BaseTabNavigationFragment;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.share.ShareParams;
import com.zalrevio.midware.share.ShareWechatMiniProgramParams;
import com.zalrevio.midware.share.ShareHelper;
import com.zalrevio.midware.share.ShareReporter;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.browser.download.DownloadStateParams;
import com.zalrevio.module.browser.javascriptinterface.CommonParamsJSCallObject;
import com.zalrevio.module.browser.javascriptinterface.ShareJSCallObject;
import com.zalrevio.module.browser.javascriptinterface.jsbridge.JsBridgeInterface;
import com.zalrevio.module.browser.javascriptinterface.jsbridge.JsBridgeJavaCallJs;
import com.zalrevio.module.browser.share.ShareImageHolder;
import com.zalrevio.module.browser.share.ShareWebViewImgActivity;
import com.zalrevio.module.user.enums.LoginState;
import com.zalrevio.module.user.listener.LoginStateListener;
import com.zalrevio.module.user.member.MemberFuncInterceptor;
import com.zalrevio.module.user.member.MemberFuncManager;
import com.zalrevio.sdkmanager.FastH5Initializer;
import com.zalrevio.utils.AppUtils;
import com.zalrevio.utils.BitmapUtils;
import com.zalrevio.utils.DeviceIdHelper;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.utils.TabBarUtil;
import com.zalrevio.utils.WebSettingsUtils;
import com.zalrevio.utils.AppUsageTracker;
import com.zalrevio.utils.download.AppInfoEntity;
import com.zalrevio.utils.download.DownloadHelper;
import com.zalrevio.view.WeatherDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The binding type parameter ties this fragment to fragment_web_view; every binding field used
 * below comes from createBinding.
 */
public class WebViewFragment extends BaseTabNavigationFragment<FragmentWebViewBinding> {

    public static final String TAG = WebViewFragment.class.getSimpleName();

    /**
     * Created in onInitializeView and configured in setupWebView. It stays null if inflation
     * fails, and it is set back to null in onDestroyView, so most methods check it before use.
     */
    protected BridgeWebView webView;
    /**
     * Java-to-JS channel built on the same WebView instance. It is set to null in onDestroyView,
     * so listeners that outlive the view, such as the login listener, skip their JS notification
     * afterwards.
     */
    protected JsBridgeJavaCallJs jsBridgeCall;

    //参数
    private String pageTitle;
    /**
     * Initial address from the arguments, rewritten once in buildModifiedUrl. Later navigation
     * does not change it; see currentUrl for the page actually loading.
     */
    private String url;
    /**
     * Fixed title from the arguments. When it is non-empty, page titles never overwrite the title
     * bar text.
     */
    private String title;
    /**
     * Color strings in a form Color.parseColor accepts, for example "#333333". An empty string
     * leaves the layout colors unchanged.
     */
    String titleColor;
    String titleBarColor;
    /**
     * Request id passed to the page on login changes. The login listener clears it to an empty
     * string when a login flow starts or is dismissed.
     */
    private String reqId;
    /**
     * Platforms chosen by the last share() call. shareImage forwards them to
     * ShareWebViewImgActivity, so it is null until share() has run with usable params.
     */
    private List<String> platformList;
    /**
     * Holds the share params and callback action the page registered. onShareButtonClicked reads
     * them when the title bar share icon is tapped.
     */
    private ShareJSCallObject shareJsCallObject;
    private MemberFuncInterceptor memberFuncInterceptor;
    /**
     * Function flag most recently passed to setMemberFunc. The interceptor callbacks read this
     * field, so they always report the status of the latest flag.
     */
    private String memberFunc;


    /**
     * Cleared by setupTitleBar when the url carries titleBar=1. When false, applyTitleBarColors
     * and setTitleBar do nothing.
     */
    private boolean showTitleBar;
    boolean showShare;

    /**
     * When true, back always leaves the page through pauseAndHide and skips the WebView history.
     */
    private boolean finishOnBack;
    /**
     * Read from the arguments. It both initializes FastH5 and decides whether the WebViewClient is
     * wrapped in FastH5WebViewClient.
     */
    private boolean defaultEnabled = true;
    //是否通知下载
    private boolean supportDownloadNotify;
    //是否隐藏标题栏
    private boolean titleBarHidden = false;
    //是否消化掉返回事件
    private boolean consumeBackEvent = false;

    /**
     * Only values 2 and 3 take effect (see isJumpBreakType). They apply only to packages listed in
     * jumpBreakPackages.
     */
    private int jumpBreakType;
    private List<String> jumpBreakPackages;
    
    //标题
    private String titleText;
    /**
     * Updated in onPageStarted to the URL now loading. The retry button reloads this value, not
     * url.
     */
    private String currentUrl;

    private boolean supportScreenShot = false;

    private LoginStateListener loginListener;
    /**
     * Counts polling ticks of retryRunnable while the share-image loading dialog is shown.
     * stopLoading resets it to 0.
     */
    private int retryCount = 0;
    /**
     * True between the start of share-image creation and either its result arriving in shareImage
     * or the polling timeout.
     */
    private boolean makingShareImage = false;
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last Referer header seen by shouldInterceptRequest. VIP navigations re-send it because their
     * load is re-issued with custom headers.
     */
    private String referer;

    /**
     * Acts as a timeout for the loading dialog. showLoading posts it after 50 ms, and it then
     * reposts itself every second. Trace: ticks at about 50, 1050, 2050, 3050 and 4050 ms raise
     * retryCount from 0 to 5, and the tick at about 5050 ms calls stopLoading. So the dialog
     * closes after roughly five seconds unless shareImage stops it earlier.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if(retryCount >= 5) {
                stopLoading();
            }else {
                retryCount++;
                mainHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Runs in onCreate, before setupWebView loads the page. It applies AppEnvironment.convertUrl
     * and then fills the city placeholders from the selected area. With no selected area, the
     * placeholder text is left in the URL as it is.
     */
    private void buildModifiedUrl() {
        if (TextUtils.isEmpty(url)) return;

        Trace.d(TAG, "url deal start:" + url);
        url = AppEnvironment.convertUrl(url);
        
        DBMenuArea area = AreaModel.getInstance().getSelectedArea();
        if (area != null) {
            // Replaces every TQW_CITYID occurrence with the area's network id and also adds an
            // isLocation parameter, 1 for a located area and 0 otherwise. TQW_CITYTYPE is handled
            // on its own and adds no parameter.
            if (url.contains("TQW_CITYID")) {
                url = url.replace("TQW_CITYID", String.valueOf(area.getRealNetAreaId()));
                url = UrlUtil.addParam(url, "isLocation", area.isLocation() ? "1" : "0");
            }
            if (url.contains("TQW_CITYTYPE")) {
                url = url.replace("TQW_CITYTYPE", String.valueOf(area.getRealNetAreaType()));
            }
        }
        Trace.d(TAG, "url deal end:"+url);
    }

    /**
     * Returns null for an empty URL, so callers must check the result. The title bar is off by
     * default here; use the Bundle overload to set other options.
     */
    public static WebViewFragment newInstance(String newUrl) {
        if (TextUtils.isEmpty(newUrl)) return null;

        Bundle args = new Bundle();
        args.putString("url", newUrl);
        args.putBoolean("showTitleBar", false);
        
        return newInstance(args);
    }

    /**
     * Hides the progress bar and pauses the WebView before handing off to goBack from the base
     * class. Back and close actions use it when the page should be left.
     */
    private void pauseAndHide() {
        binding.progressBar.setVisibility(View.GONE);
        
        if (webView != null) {
            webView.onPause();
        }
        
        goBack();
    }

    /**
     * Packs the user id and ticket into a JSON object and encrypts it with WeatherCryptHelper.
     * buildRequestParams sends it only to URLs that HostConstant.isAppHost accepts.
     */
    private String buildEncryptUserInfo() {
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("passid", String.valueOf(UserManager.getInstance().getUserId()));
        infoMap.put("ticket", UserManager.getInstance().getTicket());
        return WeatherCryptHelper.encrypt(JsonUtils.toJson(infoMap));
    }

    /**
     * Builds space-separated key/value tokens that setupWebView appends to the WebView's default
     * user agent after a semicolon. It reports the app identity, layout heights and whether the
     * host activity is NewMainActivity. The page can read the same values from the headers in
     * buildRequestParams.
     */
    private String buildUserAgentSuffix() {
        float statusbarHeight = ScreenUtil.getStatusBarHeight(getActivity());
        float tabbarHeight = TabBarUtil.getTabBarHeight();
        StringBuilder sb = new StringBuilder();
        sb.append("2345_android_app ");
        sb.append("packageName/").append(AppInfoUtils.getPackageName(AppContextHolder.getContext())).append(" ");
        sb.append("channel/").append(AppUtils.getChannel(AppContext.getContext())).append(" ");
        sb.append("versionName/").append(AppInfoUtils.getVersionName()).append(" ");
        sb.append("versionCode/").append(AppInfoUtils.getVersionCode()).append("");
        sb.append(Build.VERSION.RELEASE).append(" ");
        sb.append("os/Android").append(" ");
        sb.append("statusbarheight/").append(statusbarHeight).append(" ");
        sb.append("tabbarheight/").append(tabbarHeight).append(" ");
        sb.append("isTab/").append(getActivity() instanceof NewMainActivity ? "1" : "0").append(" ");
        return sb.toString();
    }

    /**
     * Builds a query-style string in which each kept entry is prefixed with '&', for example
     * "&isLogin=1&isMember=0". HashMap iteration order is unspecified, so the order of pairs is
     * not fixed. Entries that fail StringUtil.isNotEmpty are dropped. The nickname is URL-encoded
     * so that it cannot break the key=value format.
     */
    private String buildUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", UserManager.getInstance().getPhone());
        map.put("nick", UrlUtil.encode(UserManager.getInstance().getNickname()));
        map.put("isMember", UserManager.getInstance().isMemberVip() ? "1" : "0");
        map.put("isTrialMember", UserManager.getInstance().isTrialVip() ? "1" : "0");
        map.put("vipEndTime", String.valueOf(UserManager.getInstance().getVipExpireTime()));
        map.put("isSubscribe", UserManager.getInstance().isSubscribed() ? "1" : "0");
        map.put("isLogin", UserManager.getInstance().isLoggedIn() ? "1" : "0");
        map.put("memberCertified", "0");

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (StringUtil.isNotEmpty(entry.getKey(), entry.getValue())) {
                sb.append("&"+entry.getKey() + "=" + entry.getValue());
            }
        }

        return sb.toString();
    }

    /**
     * Back handling in priority order: the page takes the event when it asked for it; finishOnBack
     * leaves at once; a visible error layout is hidden first; then WebView history is used; and
     * only then is the page left. consumeBackPress must report true in the cases where this method
     * should run instead of the host.
     */
    private void handleBack() {
        if(consumeBackEvent && jsBridgeCall != null) {
            jsBridgeCall.onBackButtonClick();
            return;
        }

        if(finishOnBack) {
            pauseAndHide();
            return;
        }

        if (binding.errorLayout.getVisibility() == View.VISIBLE) {
            // setLoadingVisible(false) hides the error layout. The first back press only clears
            // the error, and the second one navigates.
            setLoadingVisible(false);
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            pauseAndHide();
        }
    }

    /**
     * FastH5 is set up only when defaultEnabled is on, the same condition under which
     * shouldWrapClient wraps the WebViewClient.
     */
    private void initAppSdk() {
        if (defaultEnabled) {
            FastH5Initializer.init(AppContextHolder.getContext());
        }
    }

    /**
     * Called from onActivityCreated, after onInitializeView has created the WebView. It applies
     * settings, installs the download, chrome and view clients, and starts the first load only
     * when url is non-empty.
     */
    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        if (webView == null) return;

        // Weather map entrance on Android N and later: the root background and WebView are made
        // transparent, and a one-shot Lottie animation is laid over the whole activity and removed
        // from its parent when it ends.
        if (getActivity() instanceof WebViewActivity && ((WebViewActivity) getActivity()).isWeatherMap() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.rootLayout.setBackground(null);
            webView.setBackgroundColor(0);
            binding.progressBar.setVisibility(View.GONE);
            LottieAnimationView lav = new LottieAnimationView(getActivity());
            lav.setAnimation("weather_map_entrance.zip");
            lav.setRepeatCount(0);
            lav.setScaleType(ImageView.ScaleType.CENTER_CROP);
            lav.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ViewUtils.removeFromParent(lav);
                }
            });
            getActivity().addContentView(lav, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            lav.playAnimation();

            // Fades the WebView background from fully transparent to opaque white over one second.
            // ArgbEvaluator is needed because ofInt alone would interpolate the packed color as a
            // plain integer and pass through unrelated colors.
            ObjectAnimator animator = ObjectAnimator.ofInt(webView, "backgroundColor", 0
                    , 0xFFFFFFFF);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setEvaluator(new ArgbEvaluator());
            animator.setDuration(1000);
            animator.start();
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        String userAgent = webView.getSettings().getUserAgentString();
        // Keeps the platform user agent and appends the app suffix, so pages still see a normal
        // WebView user agent.
        webView.getSettings().setUserAgentString(userAgent + ";" + buildUserAgentSuffix());
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Skips empty URLs and downloads that report zero length. An unknown length (-1)
                // still passes.
                if (!TextUtils.isEmpty(url) && contentLength != 0) {
                    try {
                        AppInfoEntity download = new AppInfoEntity();
                        download.setUrl(url);
                        download.setName(FileUtils.getFileName(url));
                        download.setFileName(FileUtils.getFileName(url));
                        download.setNotify(supportDownloadNotify);
                        // On Wi-Fi the download starts at once. On other networks the user
                        // confirms first, with a prompt made of the file name, or "app" when the
                        // name is empty, followed by the formatted size.
                        if (NetStateUtils.isWifi(AppContext.getContext())) {
                            DownloadHelper.startDownload(AppContext.getContext(), download);
                        }else {
                            String size = FileSizeUtil.formatSize(contentLength);

                            StringBuilder sb = new StringBuilder();
                            String appName = TextUtils.isEmpty(download.getName()) ? "app": download.getName();
                            sb.append(appName).append("");
                            sb.append(size).append("，是否继续");
                            sb.append("？");

                            DownloadHelper.showMobileNetConfirm(getActivity(), download, sb.toString(), null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        webView.setHorizontalScrollBarEnabled(false);

        String cachePath = AppContext.getContext().getCacheDir().getAbsolutePath();
        WebSettingsUtils.setupCache(webView.getSettings(), -1, cachePath, true);

        // File access is enabled here, together with the cache directory given to
        // WebSettingsUtils.setupCache just above.
        webView.getSettings().setAllowFileAccess(true);

        CookieManager cm = CookieManager.getInstance();
        // Cookies are accepted through the global CookieManager, so the setting applies to every
        // WebView in the process.
        cm.setAcceptCookie(true);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Nullable
            @Override
            public Bitmap getDefaultVideoPoster() {
                // Uses the app's play icon as the video poster. If decoding throws, the platform
                // default poster is returned.
                try {
                    return BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.webview_video_play_normal);
                }catch (Exception e) {
                }
                return super.getDefaultVideoPoster();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if(binding.progressBar != null) {
                    binding.progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Sets pageTitle on every title callback, falling back to the initial url when the
                // page has no title. The visible title changes only when no fixed title argument
                // was given.
                pageTitle = TextUtils.isEmpty(title) ? url : title;

                if (TextUtils.isEmpty(WebViewFragment.this.title) && !TextUtils.isEmpty(title)) {
                    if (binding.titleTextView != null) {
                        titleText = title;
                        binding.titleTextView.setText(title);
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                try {
                    // Returning true without opening a chooser covers pages that declare no accept
                    // types. Otherwise only the first accept type is passed to FileChooserHelper,
                    // which receives the callback.
                    if(fileChooserParams== null ||fileChooserParams.getAcceptTypes()== null ||fileChooserParams.getAcceptTypes().length<=0)
                        return true;

                    FileChooserHelper.getInstance().attach(getActivity());
                    FileChooserHelper.getInstance().openFileChooser(filePathCallback, fileChooserParams.getAcceptTypes()[0], null);
                    return true;
                }catch (Exception e) {
                    e.printStackTrace();
                }

                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        };
        webView.setWebChromeClient(webChromeClient);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentUrl = url;

                // Shows an early small progress value so the bar appears before the first
                // onProgressChanged.
                updateProgress(2);
                // Despite its name, setShareButtonVisible toggles the progress bar: true here
                // shows it, false in onPageFinished hides it.
                setShareButtonVisible(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if(binding.closeButton != null && webView != null) {
                    // The close button appears only when the WebView has history, because with no
                    // history back already leaves the page.
                    int vis = webView.canGoBack() ? View.VISIBLE : View.GONE;
                    binding.closeButton.setVisibility(vis);
                }

                updateProgress(100);
                setShareButtonVisible(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                try {
                    // With a network, the error layout is shown only when the failing URL is the
                    // initial url. Without a network, any failure shows it.
                    if (NetStateUtils.isNetworkAvailable(view.getContext())) {
                        if(failingUrl.equals(url)) {
                            setLoadingVisible(true);
                        }
                    }else {
                        setLoadingVisible(true);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load, so pages with certificate problems do not
                // display.
                handler.cancel();
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Map<String, String> headers = request.getRequestHeaders();
                // Remembers the most recent Referer from any request. It is only read; the request
                // always continues through the default implementation.
                if(headers != null && headers.containsKey("Referer")) {
                    referer = headers.get("Referer");
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String targetUrl) {
                // When offline, navigation is blocked and the error layout is shown instead of
                // letting the WebView fail.
                if (!NetStateUtils.isNetworkAvailable(view.getContext())) {
                    setLoadingVisible(true);
                    return true;
                }

                // Non-http(s) schemes such as app deep links are never loaded by the WebView; true
                // is always returned after the app is handled below.
                if (!URLUtil.isNetworkUrl(targetUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                    // Out-array for PageRouter.resolveAppInfo: index 0 receives the package and
                    // index 1 the app name. The defaults stay in place when resolution finds
                    // nothing.
                    String[] pkgAndApps = {"", "APP"};
                    PageRouter.resolveAppInfo(AppContext.getContext(), intent, pkgAndApps);
                    String pkg = pkgAndApps[0];
                    String appName = pkgAndApps[1];

                    // Opens the app directly unless all of these hold: a package list is set, it
                    // contains the package, the package is installed and the type is 2 or 3.
                    // Example: type 3 with a listed, installed package opens nothing and still
                    // consumes the URL. Type 2 asks through showJumpBreakDialog first.
                    if (!CollectionUtil.isAllNotEmpty(jumpBreakPackages) || !CollectionUtil.containsString(jumpBreakPackages, pkg) || !AppInfoUtils.isAppInstalled(AppContext.getContext(), pkg) || !isJumpBreakType(jumpBreakType)) {
                        openApp(intent, appName);
                    } else if (jumpBreakType == 2) {
                        showJumpBreakDialog(appName, () -> openIntent(intent, appName));
                    }

                    return true;
                }

                // VIP pages are re-issued with the custom headers plus the remembered Referer, and
                // true cancels the original header-less navigation. When the header map comes back
                // empty, the WebView loads normally.
                if (UrlConfig.H5Urls.isVipUrl(targetUrl)) {
                    Map<String, String> requestHeader = buildRequestParams(targetUrl);
                    if(requestHeader!=null && !requestHeader.isEmpty()){
                        if(!TextUtils.isEmpty(referer)) requestHeader.put("Referer", referer);
                        view.loadUrl(targetUrl, requestHeader);
                        return true;
                    }
                }

                return false;
            }

            // The dialog can be confirmed after the activity has gone, so this checks again before
            // starting the other app.
            private void openIntent(Intent intent, String appName) {
                if(AppContextHolder.isActivityDestroyed(getActivity())) return;
                openApp(intent, appName);
            }
        };

        // FastH5WebViewClient wraps the same client, so the callbacks above run in both branches.
        if (shouldWrapClient()) {
            webView.setWebViewClient(new FastH5WebViewClient(webViewClient));
        } else {
            webView.setWebViewClient(webViewClient);
        }

        if (!TextUtils.isEmpty(url)) {
            // The first load carries the headers from buildRequestParams. The bridge and the two
            // JavaScript interfaces are registered only when there is a URL to load.
            webView.loadUrl(url, buildRequestParams(url));
            webView.addBridgeInterface(new JsBridgeInterface(this));
            shareJsCallObject = new ShareJSCallObject(this);
            webView.addJavascriptInterface(shareJsCallObject, ShareJSCallObject.NAME_JAVA_INTERFACE);
            webView.addJavascriptInterface(new CommonParamsJSCallObject(), CommonParamsJSCallObject.INTERFACE_NAME);
        }
    }

    /**
     * Turns off load-more and over-scroll. Pull-to-refresh is enabled only by the
     * supportPullRefresh argument; with no arguments the layout keeps its own default.
     */
    private void setupRefreshLayout() {
        binding.refreshLayout.setEnableAutoLoadmore(false);
        binding.refreshLayout.setEnableLoadmore(false);
        binding.refreshLayout.setEnableOverScrollDrag(false);

        Bundle args = getArguments();
        if (args != null) {
            boolean supportPullRefresh = args.getBoolean("supportPullRefresh", false);
            binding.refreshLayout.setEnableRefresh(supportPullRefresh);
        }

    }

    private boolean shouldWrapClient() {
        return defaultEnabled;
    }

    /**
     * The listener keeps the page informed of login state. Clearing reqId when a login starts,
     * closes or is dismissed stops a stale request id from being reported. It is removed in
     * onDestroy.
     */
    private void registerLoginListener() {
        loginListener = new LoginStateListener() {
            @Override
            public void onLoginStateChange(LoginState newState) {
                super.onLoginStateChange(newState);
                if (jsBridgeCall != null) {
                    jsBridgeCall.notifyLoginChanged(getReqId());
                }
            }

            @Override
            public void onStartPerformLogin() {
                super.onStartPerformLogin();
                setReqId("");
            }

            @Override
            public void onLoginPageClose() {
                super.onLoginPageClose();
                setReqId("");
            }

            @Override
            public void onFastLoginDialogDismiss() {
                super.onFastLoginDialogDismiss();
                setReqId("");
            }
        };

        UserManager.getInstance().addUserStateListener(loginListener);
    }

    /**
     * Called by the share dialog with the chosen platform. The page is told about the click first.
     * A Wechat target that can take a mini program is shared that way and returns early. The
     * share-image key starts image creation, which finishes in shareImage. Any other platform
     * shares the web page and reports the outcome back to the page.
     */
    private void shareToPlatform(ShareParams shareParams, String ann, String title, String content, String url,
                                 String imageUrl, String action, String platform) {
        if (jsBridgeCall != null) {
            jsBridgeCall.notifyShareClick(platform);
        }

        if(TextUtils.equals(platform, Wechat.NAME) && shareParams.canShareWechatMiniProgram()) {
            ShareHelper.shareWechatMiniProgram(shareParams.getWechatMiniProgram(), null);
            return ;
        }

        if (platform.equalsIgnoreCase(ShareHelper.MAKE_SHARE_IMAGE_KEY)) {
            // Sets the flag before showLoading starts the timeout poller, so that shareImage(type
            // 1) can stop the same loading cycle.
            makingShareImage = true;
            showLoading("");
            ShareReporter.reportMakeImage();
        } else {
            ShareReporter.reportShareStart("", ann, ShareHelper.platformNames.get(platform));

            ShareHelper.shareWebPage(AppContext.getContext(), title, content, url, imageUrl, platform, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platForm, int platformAction, HashMap<String, Object> result) {
                    // A null platform ends the success path early, with no report, toast or page
                    // callback.
                    if (platForm == null) return;

                    ShareReporter.reportShareResult("", ann
                            , ShareHelper.platformNames.get(platform), "");
                    ToastUtils.showText(AppContext.getContext().getString(R.string.share_success));
                    notifyShareResult(platForm, ShareJSCallObject.SHARE_TYPE_SUCCESS, action);
                }

                @Override
                public void onError(Platform platForm, int platformAction, Throwable throwable) {
                    ShareReporter.reportShareResult("", ann
                            , ShareHelper.platformNames.get(platform), "");
                    ToastUtils.showText(AppContext.getContext().getString(R.string.share_fail));
                    notifyShareResult(platForm, ShareJSCallObject.SHARE_TYPE_FAIL, action);
                }

                @Override
                public void onCancel(Platform platForm, int platformAction) {
                    ShareReporter.reportShareResult("", ann
                            , ShareHelper.platformNames.get(platform), "");
                    ToastUtils.showText(AppContext.getContext().getString(R.string.share_cancle));
                    notifyShareResult(platForm, ShareJSCallObject.SHARE_TYPE_CANCEL, action);
                }
            });
        }

    }

    /**
     * Checks that the activity is still alive before running the confirmed jump, because the
     * dialog can outlive it.
     */
    private void jumpToOtherApp(IJumpBreakAskListener iJumpBreakAskListener, WeatherDialog dialog) {
        if (AppContextHolder.isActivityDestroyed(getActivity())) return;
        if (iJumpBreakAskListener != null) {
            iJumpBreakAskListener.onJumpToOtherApp();
        }

    }

    /**
     * A null Bundle leaves the fragment without arguments.
     */
    public static WebViewFragment newInstance(Bundle argument) {
        WebViewFragment fragment = new WebViewFragment();
        if (argument != null) {
            fragment.setArguments(argument);
        }
        return fragment;
    }

    /**
     * Only types 2 and 3 can block a jump; 2 asks through a dialog and 3 blocks the jump without
     * asking.
     */
    private boolean isJumpBreakType(int jumpBreakType) {
        return jumpBreakType == 2 ||
                jumpBreakType == 3;
    }

    @Override
    protected FragmentWebViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentWebViewBinding.inflate(inflater, container, false);
    }

    /**
     * Applies the argument colors to the title bar and its icons and text. An invalid color string
     * makes Color.parseColor throw, which is caught, so changes made before it stay applied and
     * the rest are skipped.
     */
    private void applyTitleBarColors() {
        if (!showTitleBar) return;

        try {
            if (binding.titleBar != null && StringUtil.isNotEmpty(titleBarColor)) {
                binding.titleBar.setBackgroundColor(Color.parseColor(titleBarColor));
            }

            if (StringUtil.isNotEmpty(titleColor)) {
                int parseColor = Color.parseColor(titleColor);
                if (binding.backButton != null) {
                    binding.backButton.setColorFilter(parseColor);
                }

                if (binding.closeIcon != null) {
                    binding.closeIcon.setColorFilter(parseColor);
                }

                if (binding.titleTextView != null) {
                    binding.titleTextView.setTextColor(parseColor);
                }

                if (binding.shareButton != null) {
                    binding.shareButton.setColorFilter(parseColor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards area selection events to the page. The subscription is released by
     * EventBus.unsubscribe in onDestroy.
     */
    private void subscribeEvents() {
        EventBus.getInstance().subscribe(this, EventHub.SelectAreaEvent.class, event -> onEventReceived(event));
    }

    private void setupTitleBar() {
        // A titleBar=1 parameter in the URL hides the title bar even when the showTitleBar
        // argument is true.
        if (!TextUtils.isEmpty(url) && TextUtils.equals("1", UrlUtil.getParam(url, "titleBar"))) {
            showTitleBar = false;
        }

        if (binding.titleBar == null) return;

        if (showTitleBar) {
            binding.titleBar.setVisibility(View.VISIBLE);
        } else {
            binding.titleBar.setVisibility(View.GONE);
            // Marks the bar as already hidden so that animateHideTitleBar does nothing later.
            titleBarHidden = true;
        }
    }

    /**
     * Ends a loading cycle: it stops the timeout poller, resets its counter and the share-image
     * flag, and closes the dialog. It is called both on timeout and when the image result arrives.
     */
    private void stopLoading() {
        if(mainHandler != null) mainHandler.removeCallbacks(retryRunnable);
        retryCount = 0;
        makingShareImage = false;
        dismissLoadingDialog();
    }

    /**
     * Closes any earlier dialog first so that only one is shown. Without a fragment manager it
     * returns before posting retryRunnable, so no timeout runs in that case.
     */
    private void showLoading(String text) {
        dismissLoadingDialog();
        if (getFragmentManager() == null) return;
        loadingDialog = ToastUtils.createLoadingDialog(text);
        if(loadingDialog != null) {
            loadingDialog.show(getFragmentManager(), "loadingDialog");
        }
        mainHandler.postDelayed(retryRunnable, 50);
    }

    /**
     * Calls the page's callback through a javascript: URL. For example, an action of onShare, a
     * status of 1 and the platform name Wechat give javascript:onShare(1,'Wechat'). It does
     * nothing without a platform or an action.
     */
    private void notifyShareResult(Platform platForm, int status, String action) {
        if (platForm == null || !StringUtil.isNotEmpty(action)) return;

        String url = String.format(Locale.getDefault(), "javascript:%s(%d,'%s')", action, status,
                platForm.getName());
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
    
    /**
     * Shown by showLoading and cleared in dismissLoadingDialog; when non-null, a dialog is up.
     */
    private CannotCancelLoadingDialogToast loadingDialog;

    private void dismissLoadingDialog() {
        if(loadingDialog != null) {
            // dismissAllowingStateLoss lets the dialog close even after the fragment's state has
            // been saved, for example on timeout while in the background.
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    private void onBackClicked(View v) {
        pauseAndHide();
    }

    /**
     * When offline, it shows a toast that fast clicks cannot repeat and keeps the error page. When
     * online, it reloads the last started page with headers. If no page has started yet, nothing
     * happens.
     */
    private void onRetryClicked(View v) {
        if (!NetStateUtils.isNetworkAvailable(getActivity())) {
            if (!ClickUtil.isFastClick()) {
                ToastUtils.showTextRes(R.string.please_connect_net);
            }
            return;
        }
        
        if (!TextUtils.isEmpty(currentUrl) && webView != null) {
            webView.loadUrl(currentUrl, buildRequestParams(currentUrl));
            setLoadingVisible(false);
        }
    }

    /**
     * Finishes the refresh animation right after starting the reload, without waiting for the page
     * to load, and then notifies the external listener.
     */
    private void onRefreshLoad(RefreshLayout refreshLayout) {
        if (webView != null) {
            webView.reload();
        }

        binding.refreshLayout.finishRefresh();
        if(refreshListener != null)
            refreshListener.onRefresh();
    }

    /**
     * Default share path used by shareDefault. It shares the initial url, not the page currently
     * shown, titled with the WebView title or pageTitle.
     */
    private void onShareChannelSelected(String type) {
        if (jsBridgeCall != null) {
            jsBridgeCall.notifyShareClick(type);
        }

        if (type.equalsIgnoreCase(ShareHelper.MAKE_SHARE_IMAGE_KEY)) {
            makingShareImage = true;
            showLoading("");
            ShareReporter.reportMakeImage();
        } else {
            String webViewTitle = TextUtils.isEmpty(webView.getTitle()) ? pageTitle : webView.getTitle();
            ShareHelper.shareUrlDefault(AppContext.getContext(), webViewTitle, url, type);
        }

    }

    /**
     * Moves the content up with the hiding title bar. For example, with a bar height of 120 px and
     * an animated fraction of 0.5, the top margin becomes -60, and it reaches -120 when the
     * animation ends.
     */
    private void updateTopMargin(RelativeLayout.LayoutParams layoutParams
            , int height, ValueAnimator valueAnimator) {
        int topMargin = (int) (-height * valueAnimator.getAnimatedFraction());
        layoutParams.setMargins(0, topMargin, 0, 0);
        binding.refreshLayout.setLayoutParams(layoutParams);
    }


    /**
     * EventBus handler registered by subscribeDownloadEvents; null events are ignored.
     */
    private void onDownloadStateChanged(DownloadStateParams event) throws Exception {
        if (event != null) {
            notifyDownloadState(event);
        }
    }

    /**
     * Passes the searched area to the page only while the bridge exists.
     */
    private void onEventReceived(EventHub.SelectAreaEvent event) throws Exception {
        if (jsBridgeCall != null && event != null) {
            jsBridgeCall.notifyAreaBySearch(event.area);
        }
    }

    /**
     * Shares with the params the page registered. share() falls back to the default dialog when
     * they are missing or cannot be shared. The click report and the page notification happen even
     * when no JS object exists.
     */
    private void onShareButtonClicked(View v) {
        if(shareJsCallObject != null)
            share(shareJsCallObject.getShareParams(), shareJsCallObject.getAction());
        
        reportShareClick();
        if (jsBridgeCall != null) {
            jsBridgeCall.notifyShareButtonClick();
        }
    }

    private void onBackButtonClicked(View v) {
        handleBack();
    }

    /**
     * Tells the host whether handleBack will deal with back. finishOnBack is not part of this
     * check, so with no history and no consume flag the host handles back itself.
     */
    @Override
    public boolean consumeBackPress() {
        return consumeBackEvent || (webView != null && webView.canGoBack());
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        if (jsBridgeCall != null) {
            jsBridgeCall.notifyPause();
        }
    }

    /**
     * Resumes the WebView and its JavaScript timers, then tells the page it is visible again.
     */
    @Override
    public void onPageResume() {
        super.onPageResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
            if (jsBridgeCall != null) {
                jsBridgeCall.notifyResume();
            }
        }
    }

    public void setRefreshEnabled(boolean enableRefresh) {
        if(binding.refreshLayout != null) {
            binding.refreshLayout.setEnableRefresh(enableRefresh);
        }
    }

    /**
     * Builds the headers sent with the first load, retries and VIP reloads. The encrypted user
     * info goes only to app hosts. isInstallWeixin and userInfo are filled only for VIP URLs and
     * are empty strings otherwise.
     */
    protected Map<String, String> buildRequestParams(String targetUrl) {
        float statusbarHeight = ScreenUtil.getStatusBarHeight(getActivity());
        float tabbarHeight = TabBarUtil.getTabBarHeight();

        Map<String, String> customHeaders = new HashMap<>();
        if (HostConstant.isAppHost(targetUrl)) {
            customHeaders.put("encryptUserInfo", buildEncryptUserInfo());
        }
        customHeaders.put("", DeviceIdHelper.getDeviceId(AppContext.getContext(), null));
        customHeaders.put("channel", AppUtils.getChannel(AppContext.getContext()));
        customHeaders.put("packageName", AppInfoUtils.getPackageName(AppContext.getContext()));
        customHeaders.put("versionCode", AppInfoUtils.getVersionCodeText());
        customHeaders.put("versionName", AppInfoUtils.getVersionName());
        customHeaders.put("", Build.VERSION.RELEASE + "");
        customHeaders.put("", "Android");
        customHeaders.put("statusbarheight", String.valueOf(statusbarHeight));
        customHeaders.put("tabbarheight", String.valueOf(tabbarHeight));
        String alipayInstalled = "";
        customHeaders.put("isTab", getActivity() instanceof NewMainActivity ? "1" : "0");
        // For VIP URLs this is 1 or 0 depending on whether Wechat is installed; other URLs get an
        // empty value.
        customHeaders.put("isInstallWeixin", UrlConfig.H5Urls.isVipUrl(targetUrl) ? ThirdApp.isWechatInstalled() ? "1" : "0" : "");
        if (UrlConfig.H5Urls.isVipUrl(targetUrl)) {
            if (!ThirdApp.isAlipayInstalled()) {
                alipayInstalled = "";
            }
        } else {
            alipayInstalled = "";
        }
        customHeaders.put("isInstallAlipay", alipayInstalled);
        customHeaders.put("userInfo", UrlConfig.H5Urls.isVipUrl(targetUrl) ? buildUserInfo() : "");
        customHeaders.put("vipVersion", "8");
        // The app usage values describe the first launch and first installed version, not the
        // current version.
        customHeaders.put("firstOpenTime", String.valueOf(AppUsageTracker.getFirstOpenTime()));
        customHeaders.put("firstInstallVersion", AppUsageTracker.getFirstInstallVersionName());
        return customHeaders;
    }

    public JsBridgeJavaCallJs getJsBridgeCall() {
        return jsBridgeCall;
    }

    public String getReqId() {
        return reqId;
    }

    /**
     * Receives the made share image. Type 1 ends the loading cycle only if one is running. The
     * image is stored in ShareImageHolder before the activity check, so the holder is updated even
     * when no screen opens.
     */
    public void shareImage(int type, int shareType, String flows, ShareWechatMiniProgramParams params) {
        if(type == 1 && makingShareImage) stopLoading();
        ShareImageHolder.getInstance().setImage(shareType, flows);

        if(!AppContextHolder.isActivityAlive(getActivity())) return;

        Intent intent = new Intent(getActivity(), ShareWebViewImgActivity.class);

        if(params != null && params.isAvailable()) {
            // A base64-only image is written to a JPEG in the mediaFiles directory, and its path
            // is used in its place.
            if ((TextUtils.isEmpty(params.getImageUrl()) && TextUtils.isEmpty(params.getImagePath()))
                    && !TextUtils.isEmpty(params.getImageBase64())) {
                Bitmap bitmap = BitmapUtils.base64ToBitmap(params.getImageBase64(), getActivity());
                if (bitmap != null) {
                    String path = StorageUtils.getDirPath(getContext(), "mediaFiles");
                    File bmpFile = ShareHelper.saveBitmapAsJpeg(getActivity(), bitmap, path, 0);
                    if (bmpFile != null && bmpFile.exists()) {
                        params.setImagePath(bmpFile.getAbsolutePath());
                    }
                }
            }
            // Clears the base64 data before the params go into the Intent, so the possibly large
            // string is not carried in the extras.
            params.setImageBase64(null);
            intent.putExtra("wechatMiniProgramParams", params);
        }

        // Passes a copy of the platforms from the last share() call, or null when there were none.
        intent.putStringArrayListExtra("platformList", platformList != null ? new ArrayList<>(platformList) : null);
        startActivity(intent);
    }

    public void loadJsUrl(String jsUrl) {
        // Runs a javascript: URL or page URL only when the fragment was given a URL and the
        // WebView still exists.
        if(StringUtil.isNotEmpty(jsUrl)  && webView != null && url != null) {
            webView.loadUrl(jsUrl);
        }
    }

    /**
     * Creates the interceptor once and reuses it. Each call updates memberFunc and the flag and
     * then checks again. Both callbacks report the current status name of the latest flag to the
     * page.
     */
    public void setMemberFunc(String func){
        if(!AppContextHolder.isActivityAlive(getActivity())) return;

        memberFunc = func;
        if(memberFuncInterceptor == null) {
            memberFuncInterceptor = new MemberFuncInterceptor(getActivity());
            memberFuncInterceptor.setFuncListener(new MemberFuncInterceptor.MemberFuncListener() {
                @Override
                public void onFuncEnable() {
                    if (jsBridgeCall != null) {
                        jsBridgeCall.notifyMemberFuncStatusChange(
                                MemberFuncManager.getInstance().getFuncStatus(memberFunc).name());
                    }
                }

                @Override
                public void onFuncDisable() {
                    if (jsBridgeCall != null) {
                        jsBridgeCall.notifyMemberFuncStatusChange(
                                MemberFuncManager.getInstance().getFuncStatus(memberFunc).name());
                    }
                }
            });
        }
        memberFuncInterceptor.setMemberFuncFlag(func);
        memberFuncInterceptor.interceptManually();
    }

    /**
     * Subclasses can override this to change what pull-to-refresh does; the default reloads
     * through onRefreshLoad.
     */
    protected OnRefreshListener createRefreshListener() {
        return refreshLayout -> onRefreshLoad(refreshLayout);
    }

    protected void updateProgress(float progress) {
        if(binding.progressBar != null) {
            binding.progressBar.setProgress(progress);
        }
    }

    public void setConsumeBackEvent(boolean consumeBackEvent) {
        this.consumeBackEvent = consumeBackEvent;
    }

    /**
     * Download state events reach the page only after this is called; the subscription ends with
     * EventBus.unsubscribe in onDestroy.
     */
    public void subscribeDownloadEvents() {
        EventBus.getInstance().subscribe(this, DownloadStateParams.class, params -> onDownloadStateChanged(params));
    }

    /**
     * Only hides the bar: shouldHide false, a bar not yet laid out (height 0), or a bar already
     * hidden all return without change. Despite its name, delay is the animation duration, and 0
     * means 250 ms.
     */
    public void animateHideTitleBar(boolean shouldHide, int delay) {
        try {
            if (binding.titleBar == null || binding.titleBarDivider == null || titleBarHidden) {
                return;
            }

            int actionBarHeight = binding.titleBar.getHeight();
            if (delay == 0) delay = 250;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.refreshLayout.getLayoutParams();
            if (!shouldHide || actionBarHeight <= 0) return;

            AnimatorSet animatorSet = new AnimatorSet();
            // The alpha and translation animators share one duration, so the margin update driven
            // by the alpha fraction stays in step with the bar's movement.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(binding.titleBar, View.ALPHA, 1f, 0f).setDuration(delay);

            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(binding.titleBar, View.TRANSLATION_Y, 0,
                    -actionBarHeight).setDuration(delay);
            alphaAnimator.addUpdateListener(valueAnimator -> updateTopMargin(layoutParams, actionBarHeight, valueAnimator));

            animatorSet.playTogether(alphaAnimator, translationYAnimator);

            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Set at start, not only at end, so that a second call during the animation is
                    // ignored.
                    titleBarHidden = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    titleBarHidden = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            animatorSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the error layout with the retry button. INVISIBLE keeps its layout space when
     * hidden.
     */
    protected void setLoadingVisible(boolean shouldShow) {
        if (shouldShow) {
            if (NetStateUtils.isNetworkAvailable(getActivity())) {
                binding.errorTextView.setText("");
            } else {
                binding.errorTextView.setText("");
            }

            binding.errorLayout.setVisibility(View.VISIBLE);
        } else {
            binding.errorLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * External callback run after each pull-to-refresh. It is cleared in onDestroyView.
     */
    private OnWebViewRefreshListener refreshListener;

    public interface OnWebViewRefreshListener {

        void onRefresh();
    }

    public void setRefreshListener(OnWebViewRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Sets the refresh header's background and ball colors; both are packed ARGB ints.
     */
    public void setRefreshColors(@ColorInt int backgroundColor, @ColorInt int spinnerStyle) {
        if (binding.refreshHeader != null) {
            binding.refreshHeader.setHeaderColor(backgroundColor);
            binding.refreshHeader.setBallColor(spinnerStyle);
        }
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    /**
     * Controls whether shareDefault offers the screenshot option in its dialog.
     */
    public void setScreenShotSupported(boolean supported) {
        supportScreenShot = supported;
    }

    /**
     * Needs a WebView and a URL. When offline it shows a toast and opens no dialog.
     */
    public void shareDefault() {
        if (webView == null || TextUtils.isEmpty(url)) return;

        if (NetStateUtils.isNetworkAvailable(AppContext.getContext())) {
            ShareHelper.showShareDialogAll(getActivity(), supportScreenShot, platform -> onShareChannelSelected(platform));
        } else {
            ToastUtils.showText(AppContext.getContext().getString(R.string.please_connect_net));
        }
    }

    /**
     * Reports the share click only for pages opened with a msgId parameter, as in content push
     * pages.
     */
    public void reportShareClick() {
        String msgId = UrlUtil.getParam(url, "msgId");
        if (StringUtil.isNotEmpty(msgId)) {
            EventReporter.onEvent(new EventBuilder()
                    .setEventType("click")
                    .setPosition("")
                    .setPageName("contentPushPage")
                    .setActionName("share")
                    .setCategory(UrlUtil.getParam(url, ""))
                    .setTitle(titleText)
                    .setMessageId(msgId)
                    .setExtra(""));
        }
    }

    /**
     * Checks in this order: a WebView and URL exist, the network is up, and the params can share;
     * otherwise it falls back to shareDefault. Title falls back from the params to the WebView
     * title and then to pageTitle. The link is the params URL only when it is http(s), and
     * otherwise the initial url.
     */
    public void share(ShareParams shareParams, final String action) {
        if (webView == null || TextUtils.isEmpty(url)) return;

        if (!NetStateUtils.isNetworkAvailable(AppContext.getContext())) {
            ToastUtils.showText(AppContext.getContext().getString(R.string.please_connect_net));
            return;
        }

        if (shareParams == null || !shareParams.canShare()) {
            shareDefault();
            return;
        }

        final String ann = shareParams.getActivityName();
        ShareReporter.reportShareClick("", ann);
        String webViewTitle = TextUtils.isEmpty(webView.getTitle()) ? pageTitle : webView.getTitle();
        final String title = StringUtil.isNotEmpty(shareParams.getTitle()) ? shareParams.getTitle() : webViewTitle;
        final String content = StringUtil.isNotEmpty(shareParams.getDetail()) ? shareParams.getDetail() : "";
        final String url = UrlUtil.isHttpUrl(shareParams.getUrl()) ? shareParams.getUrl() : this.url;
        final String imageUrl = shareParams.getImgUrl();
        // Stored so that a later shareImage call can pass the same platforms to the image share
        // screen.
        platformList = shareParams.getSupportPlatformType();
        ShareHelper.showShareDialog(getActivity(), platformList, platform -> shareToPlatform(shareParams, ann, title,
                content, url, imageUrl, action, platform));
    }

    /**
     * The message is formatted with the app name and rendered as HTML. Confirming runs the
     * listener through jumpToOtherApp, which checks that the activity is alive; cancelling does
     * nothing.
     */
    public void showJumpBreakDialog(final String appName, final IJumpBreakAskListener iJumpBreakAskListener) {
        String content = getResources().getString(R.string.jump_break_ask_content, appName);
        WeatherDialog jumpBreakDialog = new WeatherDialog(getActivity());
        jumpBreakDialog.setContentText(Html.fromHtml(content), Gravity.CENTER);
        jumpBreakDialog.setCancelButtonText(getResources().getString(R.string.jump_break_ask_cancel));
        jumpBreakDialog.setConfirmButtonText(getResources().getString(R.string.jump_break_ask_open), WeatherDialog.WeatherButtonStyle.WEATHER_BUTTON_STYLE_BLUE);
        jumpBreakDialog.setContentGravity(Gravity.LEFT);
        jumpBreakDialog.setShowHeaderView(false);
        jumpBreakDialog.setOnConfirmListener(weatherDialog -> jumpToOtherApp(iJumpBreakAskListener, weatherDialog));
        jumpBreakDialog.show();
    }

    /**
     * Called from the page to restyle the bar. It does nothing when the bar is off. The divider is
     * set before the colors are parsed, so an invalid color still changes the divider but skips
     * everything after the parse.
     */
    public void setTitleBar(String title, String titleColor, String backgroundColor
            , boolean shareIconShow) {
        if (!showTitleBar) return;

        try {
            if("".equals(backgroundColor) || "".equals(backgroundColor)) {
                binding.titleBarDivider.setVisibility(View.VISIBLE);
            }else {
                binding.titleBarDivider.setVisibility(View.GONE);
            }

            int colorTitle = Color.parseColor(titleColor);
            int colorBar = Color.parseColor(backgroundColor);

            if (binding.titleTextView != null) {
                titleText = title;
                binding.titleTextView.setText(title);
                binding.titleTextView.setTextColor(colorTitle);
            }
            if (binding.titleBar != null) {
                binding.titleBar.setBackgroundColor(colorBar);
            }
            if (binding.backButton != null) {
                binding.backButton.setColorFilter(colorTitle);
            }

            if (binding.closeIcon != null) {
                binding.closeIcon.setColorFilter(colorTitle);
            }

            if (binding.titleTextView != null) {
                binding.titleTextView.setTextColor(colorTitle);
            }

            if (binding.shareButton != null) {
                binding.shareButton.setColorFilter(colorTitle);
            }

            binding.shareButton.setVisibility(shareIconShow ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends download progress to the page's downloadChange function, with the JSON wrapped in
     * single quotes.
     */
    public void notifyDownloadState(DownloadStateParams downloadState) {
        String paramStr = JsonUtils.toJson(downloadState);

        if (StringUtil.isNotEmpty(paramStr) && webView != null && url != null) {
            webView.loadUrl("javascript:downloadChange('" + paramStr + "')");
        }
    }

    /**
     * Asks the page to refresh its login state, tagged with the current request id.
     */
    public void notifyLoginResult(boolean isSuccess) {
        if (jsBridgeCall != null) {
            jsBridgeCall.notifyLoginChanged(getReqId());
        }
    }

    /**
     * Controls the progress bar: true shows it unless the initial url is a weather map page, and
     * false hides it.
     */
    protected void setShareButtonVisible(boolean shareButtonVisible) {
        if(binding.progressBar != null) {
            if (shareButtonVisible) {
                if (TextUtils.isEmpty(url) || !UrlConfig.H5Urls.isWeatherMapUrl(url)) {
                    binding.progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Does nothing when no activity can handle the intent. NEW_TASK is added because the activity
     * is started from the application context, not from an activity.
     */
    public void openApp(Intent intent, String appName) {
        if (!PageRouter.canResolve(AppContext.getContext(), intent)) return;
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        PageRouter.startActivity(AppContext.getContext(), intent);
    }

    /**
     * Pairs each refresh state with the string value returned by getValue.
     */
    public enum SmartRefreshState {
        START("1"),
        FINISH("2");

        private final String value;

        SmartRefreshState(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The share icon shows only when the showShare argument is true and ShareHelper allows
        // sharing.
        if (showShare && ShareHelper.isShareFromSupported("")) {
            binding.shareButton.setVisibility(View.VISIBLE);
        } else {
            binding.shareButton.setVisibility(View.INVISIBLE);
        }

        // Leaves room for the back button and a 10 px gap on both sides. For example, a 1080 px
        // screen with a 120 px back button gives 1080 - (130 * 2) = 820 px.
        int margin = ViewUtils.getViewWidth(binding.backButton);
        int textViewW = ScreenUtil.getScreenWidth(getActivity()) - (margin + 10) * 2;
        binding.titleTextView.setMaxWidth(textViewW);
        // Runs here, after onInitializeView has created the WebView and bridge and onCreate has
        // rewritten url.
        setupWebView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rewrites url during onCreate, before onActivityCreated calls setupWebView, so the first
        // load uses the rewritten address.
        buildModifiedUrl();
        initAppSdk();
    }

    @Override
    public void onDestroy() {
        // Cleans up in order: the loading state, all EventBus subscriptions of this fragment, and
        // the login listener registered in onInitializeView.
        stopLoading();
        EventBus.unsubscribe(this);
        ViewUtils.releaseActivity(getActivity());
        UserManager.getInstance().removeUserStateListener(loginListener);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Removes the pending timeout before the runnable is dropped, so the handler cannot tick
        // after the view is gone.
        if(mainHandler != null)
            mainHandler.removeCallbacks(retryRunnable);
        retryRunnable = null;

        if (binding.refreshLayout != null) {
            binding.refreshLayout.setOnRefreshListener(null);
        }

        refreshListener = null;

        // Removes the JavaScript interfaces, then detaches the WebView from its container before
        // stopping and destroying it. A failed detach is only printed, and the teardown continues.
        if (webView != null) {
            webView.removeJavascriptInterface(ShareJSCallObject.NAME_JAVA_INTERFACE);
            webView.removeJavascriptInterface(CommonParamsJSCallObject.INTERFACE_NAME);
            try {
                binding.webViewContainer.removeView(webView);
            }catch (Exception e) {e.printStackTrace();}
            try {
                webView.setVisibility(View.GONE);
                webView.stopLoading();
                webView.removeAllViews();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.destroy();
                webView = null;
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
                // Teardown failures are logged to the crash log with the exception message.
                CrashLogger.log("", e.getMessage());
            }
        }

        // Nulling these makes later callbacks skip their page notifications, including the login
        // listener, which stays registered until onDestroy.
        jsBridgeCall = null;
        shareJsCallObject = null;
        super.onDestroyView();
    }

    /**
     * Reads all options with their defaults: the title bar, share and download notifications
     * default to on; finishOnBack and consumeBackEvent default to off; jumpBreakType defaults to
     * 0, which never blocks a jump.
     */
    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        url = arguments.getString("url");
        title = arguments.getString("title");
        showTitleBar = arguments.getBoolean("showTitleBar", true);
        titleColor = arguments.getString("titleColor", "");
        titleBarColor = arguments.getString("titleBarColor", "");
        showShare = arguments.getBoolean("showShare", true);
        finishOnBack = arguments.getBoolean("finishOnBack", false);
        supportDownloadNotify = arguments.getBoolean("supportDownloadNotify", true);
        jumpBreakPackages = arguments.getStringArrayList("jumpBreakPackages");
        jumpBreakType = arguments.getInt("jumpBreakType", 0);
        defaultEnabled = arguments.getBoolean("", true);
        consumeBackEvent = arguments.getBoolean("consumeBackEvent", false);
        Trace.d(TAG, "url="+url+
                "\nshowTitleBar="+showTitleBar
                +"\ntitleColor="+titleColor
                +"\ntitleBarColor="+titleBarColor
                +"\nshowShare="+showShare
                +"\nfinishOnBack="+finishOnBack
                +"\nsupportDownloadNotify="+supportDownloadNotify
                +"\njumpBreakPackages="+jumpBreakPackages
                +"\njumpBreakType="+jumpBreakType
                +""+ defaultEnabled
                + "\nconsumeBackEvent="+consumeBackEvent );
    }

    /**
     * Builds the view state in order: title bar, refresh settings, colors, event subscriptions and
     * the login listener. It then inflates the WebView and wires the buttons. The first load waits
     * for setupWebView in onActivityCreated.
     */
    @Override
    protected void onInitializeView(View view) {
        super.onInitializeView(view);
        OkServerInitializer.init();
        setupTitleBar();
        setupRefreshLayout();
        applyTitleBarColors();
        subscribeEvents();
        registerLoginListener();

        binding.refreshLayout.setOnRefreshListener(createRefreshListener());
        try {
            if (AppEnvironment.isDebug()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            // A failed inflation or cast is logged and leaves webView null; the later steps check
            // for null.
            webView = (BridgeWebView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_webview, null);
        } catch (Exception e) {
            e.printStackTrace();
            LogRecorder.error("WebViewActivity.onCreate", e.getMessage());
        }

        // Created even when webView is null, so callers must still check the WebView.
        jsBridgeCall = new JsBridgeJavaCallJs(webView);

        if (webView != null) {
            // Index 0 places the WebView first in the container's child order, so any siblings
            // draw above it.
            binding.webViewContainer.addView(webView, 0);
        }

        if (!TextUtils.isEmpty(title)) {
            titleText = title;
            binding.titleTextView.setText(titleText);
        }

        // The back arrow goes through handleBack, which may use history, while the close button
        // always leaves the page through pauseAndHide.
        binding.backButton.setOnClickListener(v -> onBackButtonClicked(v));
        binding.closeButton.setOnClickListener(v -> onBackClicked(v));
        binding.retryButton.setOnClickListener(v -> onRetryClicked(v));
        binding.shareButton.setOnClickListener(v -> onShareButtonClicked(v));
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_web_view;
    }
}

/*
 * Opens web pages in an in-app browser screen that hosts one WebViewFragment built from the intent
 * extras. Every static start overload ends in the four-argument start, which reads the "url" extra
 * and drops empty urls. It also stops when privacy consent is missing and PageRouter.openInBrowser
 * returns true, or when the url is diverted to the native weather map. Otherwise it opens
 * UserWebViewActivity or this activity with the same extras and no transition. On creation the
 * extras are injected into fields, and query parameters can turn on weather-map mode or hide the
 * title bar before the status bar is styled.
 */
package com.zalrevio.module.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.ActivityStarter;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.utils.FileChooserHelper;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.UrlUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.INoProguard;
import com.zalrevio.R;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.databinding.ActivityWebViewBinding;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.page.UserWebViewActivity;
import com.zalrevio.module.weather.map.WeatherMapActivity;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.utils.PageRouter;

@Route(path = "/ar/activity/webview")
public class WebViewActivity extends FragmentContainerActivity<ActivityWebViewBinding> implements INoProguard {
    @Autowired(name = "url")
    public String mUrl;
    @Autowired(name = "title")
    public String mTitle;
    @Autowired(name = "finishOnBack")
    public boolean mFinishOnBack;
    @Autowired(name = "statusBarDarkMode")
    public boolean mStatusBarDarMode = false;
    @Autowired(name = "showTitleBar")
    public boolean mShowTitleBar = true;
    @Autowired(name = "titleBarColor")
    public String mTitleBarColor = "";
    @Autowired(name = "titleColor")
    public String mTitleColor = "";
    @Autowired(name = "showShare")
    public boolean mShowShare = true;
    @Autowired(name = "adjustSoftInput")
    public boolean mAdjustSoftInput = false;
    @Autowired(name = "supportDownloadNotify")
    public boolean mSupportDownloadNotify = true;
    @Autowired(name = "fastH5Enable")
    public boolean mFastH5Enable = true;
    @Autowired(name = "consumeBackEvent")
    public boolean mNeedConsumeBackEvent;

    /**
     * True when the url is a weather map page or carries enterEffect=1; it is read through
     * isWeatherMap.
     */
    protected boolean mIsWeatherMap;

    /**
     * Returns true only after it has started WeatherMapActivity itself, so the caller must stop.
     * With isLocation=1 the located area is used. If that gives nothing and cityid is non-empty,
     * the area is looked up by id and type: cityid=101&citytype=2 searches for id "101" with type
     * 2. Failing both, the map opens with a null area.
     */
    private static boolean isNeedLaunchNativeWeatherMap(String url) {
        if (UserManager.getInstance().isUserCenterSupported() && UrlConfig.H5Urls.isWeatherMapUrl(url)) {
            DBMenuArea dbMenuArea = null;
            if (TextUtils.equals(UrlUtil.getQueryParam(url, "isLocation"), "1")) {
                dbMenuArea = AreaModel.getInstance().getLocationArea();
            }
            if (dbMenuArea == null) {
                String cityId = UrlUtil.getQueryParam(url, "cityid");
                if (StringUtil.isNotEmpty(cityId)) {
                    String cityType = UrlUtil.getQueryParam(url, "citytype");
                    dbMenuArea = AreaModel.getInstance().findArea(new AreaModel.AreaBuilder()
                            .setAreaId(cityId).setAreaType(NumberUtil.toInt(cityType)));
                }
            }
            String sceneId = UrlUtil.getQueryParam(url, "sceneId");
            WeatherMapActivity.start(sceneId, dbMenuArea);
            return true;
        }
        return false;
    }

    /**
     * Protocol pages open without the fast H5 path or the share entry, not single-top, and pass
     * the same checks as any url.
     */
    public static void loadProtocol(Context context, String url) {
        BundleBuilder startWebViewBuilder = BundleBuilder.create().putString("url", url)
                .putBoolean("fastH5Enable", false)
                .putBoolean("showShare", false);
        start(context, false, startWebViewBuilder.build());
    }

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_web_view;
    }

    @Override
    protected WebViewFragment createFragmentInstance() {
        // The fragment gets the whole extras bundle, so every key injected into the fields here is
        // visible to it as well.
        return WebViewFragment.newInstance(getIntent().getExtras());
    }

    @Override
    protected ActivityWebViewBinding inflateBinding() {
        return ActivityWebViewBinding.inflate(getLayoutInflater());
    }

    public boolean isWeatherMap() {
        return mIsWeatherMap;
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        // A titleBar=1 query parameter hides the title bar even when the showTitleBar extra asked
        // for it.
        if (TextUtils.equals(UrlUtil.getQueryParam(mUrl, "titleBar"), "1")) {
            mShowTitleBar = false;
        }
        if (mShowTitleBar) {
            setStatusBar(mStatusBarDarMode, mTitleBarColor, mAdjustSoftInput);
        } else {
            mStatusBarBuilder.setAdjustSoftInput(mAdjustSoftInput).build();
        }
    }

    public void setStatusBar(boolean isDarkMode, String titleBarColor, boolean adjustSoftInput) {
        if (StringUtil.isNotEmpty(titleBarColor)) {
            mStatusBarBuilder.setBarView(binding.statusBarView)
                    .setBarColor(titleBarColor)
                    .setDarkMode(isDarkMode)
                    .setAdjustSoftInput(adjustSoftInput)
                    .build();
            // Color.parseColor throws IllegalArgumentException on an unreadable string, so a
            // non-empty titleBarColor must be a valid color such as "#FFFFFF".
            binding.titleBar.setBackgroundColor(Color.parseColor(titleBarColor));
        } else {
            mStatusBarBuilder.setBarView(binding.statusBarView)
                    .setDarkMode(isDarkMode)
                    .setAdjustSoftInput(adjustSoftInput)
                    .build();
        }
    }

    public void setStatusBarFromJsBridge(boolean isDarkMode, String titleBarColor) {
        // An empty color keeps both current backgrounds and only dark mode is rebuilt; the status
        // bar view goes through ColorUtil while the title bar uses Color.parseColor.
        if (!TextUtils.isEmpty(titleBarColor)) {
            binding.statusBarView.setBackgroundColor(ColorUtil.parseColor(titleBarColor));
            binding.titleBar.setBackgroundColor(Color.parseColor(titleBarColor));
        }
        mStatusBarBuilder.setDarkMode(isDarkMode).build();
    }

    public static void start(Context context, String url, Boolean isUseWebViewActivity) {
        BundleBuilder startWebViewBuilder = BundleBuilder.create().putString("url", url);
        start(context, false, startWebViewBuilder.build(), isUseWebViewActivity);
    }

    public static void start(Context context, boolean singleTop, Bundle extras) {
        start(context, singleTop, extras, null);
    }

    public static void start(Context context, boolean singleTop, Bundle extras, Boolean isUseWebViewActivity) {
        String url = null;
        if (extras != null && extras.containsKey("url")) {
            url = extras.getString("url");
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!PrivacyStateManager.isPrivacyAgreed() && PageRouter.openInBrowser(url)) {
            return;
        }
        if (isNeedLaunchNativeWeatherMap(url)) {
            return;
        }
        // Boolean.TRUE.equals treats a null flag as false, and a VIP url goes to
        // UserWebViewActivity whatever the flag says.
        if (Boolean.TRUE.equals(isUseWebViewActivity) || UrlConfig.H5Urls.isVipUrl(url)) {
            ActivityStarter.openActivity(context, UserWebViewActivity.class, singleTop, extras);
        } else {
            ActivityStarter.openActivity(context, WebViewActivity.class, singleTop, extras);
        }
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 444 is forwarded to the shared FileChooserHelper, after the superclass
        // has seen the result.
        if (requestCode == 444) {
            FileChooserHelper.getInstance().handleActivityResult(resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        // Injection comes first so mUrl is filled before the empty check and before any superclass
        // work.
        ARouter.getInstance().inject(this);
        if (TextUtils.isEmpty(mUrl)) {
            // super.onCreate is still called before finish because Android requires it in every
            // onCreate.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // Set before super.onCreate so anything the base class does during creation already sees
        // the flag.
        if (UrlConfig.H5Urls.isWeatherMapUrl(mUrl)
                || TextUtils.equals(UrlUtil.getQueryParam(mUrl, "enterEffect"), "1")) {
            mIsWeatherMap = true;
        }
        super.onCreate(savedInstanceState);
    }

}

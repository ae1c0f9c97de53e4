package com.zalrevio.sdkmanager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.UrlUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.aireport.controller.AIReportStartupPresenter;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.util.BatteryOptimizationsUtil;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.utils.overlays.OverlaysUtils;
import com.zalrevio.widget.helper.WidgetInstallHelper;
import com.zalrevio.widget.remote.WidgetAddManager;

/**
 * DeepLink 路由处理
 */
public class DeepLinkRouter {

    /** 自定义协议（Scheme）：app */
    public static final String SCHEME_APP = "app";

    /** 自定义协议（Scheme）：weather2345 */
    public static final String SCHEME_WEATHER = "weather2345";

    /** 自定义协议（Path）：ar */
    public static final String AR_PATH = "ar";

    /**
     * 判断是否为本应用的deepLink
     * @param deepLink deepLink
     * @return 是否为本应用的deepLink
     */
    public static boolean isAppDeepLink(String deepLink) {
        if (TextUtils.isEmpty(deepLink)) return false;
        String packageName = AppContextHolder.getContext().getPackageName();
        return deepLink.startsWith("app://" + packageName) || deepLink.startsWith("weather2345://" + packageName);
    }

    /**
     * 构造本应用的自定义协议Uri
     * @param protocol 入参例子：
     *                 "/ar"，对应的 deepLink：app://{包名}/ar
     *                 "/ar/special"，对应的 deepLink：app://{包名}/ar/special
     * @return app://{包名}{protocol}
     */
    public static String buildAppDeepLink(String protocol) {
        return SCHEME_APP + "://" + AppContextHolder.getContext().getPackageName() + protocol;
    }

    /**
     * 处理deepLink，核心入口
     * @param deepLink deepLink
     * @return 是否成功命中流程
     */
    public static boolean handleDeepLink(String deepLink) {
        if (TextUtils.isEmpty(deepLink)) return false;

        // Only the /ar prefix under either scheme is routed; any other link returns false with no
        // side effects.
        if (deepLink.startsWith(getArDeepLinkPrefix()) || deepLink.startsWith(getWeatherDeepLinkPrefix())) {
            // 优先处理特殊deepLink
            if (handleSpecialDeepLink(deepLink)) {
                return true;
            }
            // 处理常规deepLink，使用arouter
            return navigateByArouter(deepLink);
        }

        return false;
    }

    /**
     * 处理 Intent 中携带的 deepLink 及重定向城市参数
     * @param intent intent
     */
    public static boolean handleIntent(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return false;
        }
        // Redirect extras are read only when the intent carries data. An empty city id or "0"
        // means no switch. The area switch is applied before routing and stays even if routing
        // then fails.
        String redirectCityId = intent.getStringExtra("redirect_city_id");
        String redirectAoiCityId = intent.getStringExtra("redirect_city_aoi_id");
        if (StringUtil.isNotEmpty(redirectCityId) && !TextUtils.equals(redirectCityId, "0")) {
            AreaModel.getInstance().switchToArea(redirectCityId, redirectAoiCityId);
        }

        Uri uri = intent.getData();
        if (uri != null) {
            return DeepLinkRouter.handleDeepLink(uri.toString());
        }
        return false;
    }
    
    /**
     * 使用 arouter 路由进行页面的跳转
     * @param deepLink app://{包名}/ar/...
     * @return 是否成功命中并跳转
     */
    private static boolean navigateByArouter(String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }
        
        // A result of true means a Uri was built and navigation() returned without throwing;
        // exceptions are printed and reported as false.
        try {
            Uri uri = Uri.parse(deepLink);
            if (uri != null) {
                ARouter.getInstance().build(uri).navigation();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /*------------   各种ar协议参数拼接   ------------*/
    
    /**
     * app://{包名}/ar
     */
    private static String getArDeepLinkPrefix() {
        return SCHEME_APP + "://" + AppContextHolder.getContext().getPackageName() + "/" + AR_PATH;
    }
    
    /**
     * 特殊deepLink处理（跳转不了页面，只是单纯执行某个操作）
     * @param deepLink deepLink
     * @return 是否命中特殊deepLink的处理流程
     */
    private static boolean handleSpecialDeepLink(String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }
        
        // Branches are tested in order with contains, so the first matching substring anywhere in
        // the link wins, including in the query. Every matched branch returns true even when it
        // does nothing, as with an unknown widgetType or a top activity that is not a
        // FragmentActivity.
        if (deepLink.contains("/ar/special/feedback")) {
            // 意见反馈
            FeedbackHelper.showFeedback();
        } else if (deepLink.contains("/ar/special/overlays")) {
            // 悬浮窗权限
            OverlaysUtils.openOverlaySettings();
        } else if (deepLink.contains("/ar/special/battery")) {
            // 忽略电池优化
            BatteryOptimizationsUtil.requestIgnoreBatteryOptimizations();
        } else if (deepLink.contains("/ar/special/voicePlay")) {
            // 语音播报
            EventBus.getInstance().post(new EventHub.RefreshTabEvent());
        } else if (deepLink.contains("/ar/special/aiReport")) {
            // 查看AI播报
            String areaId = UrlUtil.getQueryParameter(deepLink, "areaId");
            String areaType = UrlUtil.getQueryParameter(deepLink, "areaType");
            
            String aoiId = UrlUtil.getQueryParameter(deepLink, "aoiId");
            String aoiName = UrlUtil.getQueryParameter(deepLink, "aoiName");
            // Builds the area from query values; for example, ?areaId=101&areaType=1 gives an area
            // with id 101 and type 1 plus any aoiId and aoiName.
            DBMenuArea model = AreaModel.getInstance().createArea(new AreaModel.AreaBuilder()
                    .setAreaId(areaId)
                    .setAreaType(NumberUtil.parseInt(areaType))
                    .setAoiId(aoiId)
                    .setAoiName(aoiName));
            
            // 请求 aireport
            Activity activity = AppStateMonitor.getInstance().getTopActivity();
            // The AI report needs a FragmentActivity; with any other top activity nothing is
            // shown.
            if (activity instanceof FragmentActivity) {
                AIReportStartupPresenter presenter = new AIReportStartupPresenter((FragmentActivity) activity);
                presenter.show(model, null, false);
            }
        } else if (deepLink.contains("/ar/special/addWidget")) {
            // 添加桌面小组件
            String widgetType = UrlUtil.getQueryParameter(deepLink, "widgetType");
            // Unknown widget types are ignored. pageName defaults to "deepLink", and each jump
            // flag is true only for the exact value "1".
            if (WidgetInstallHelper.isWidgetTypeKnown(widgetType)) {
                String pageName = UrlUtil.getQueryParameter(deepLink, "pageName");
                pageName = TextUtils.isEmpty(pageName) ? "deepLink" : pageName;
    
                // 失败是否跳转小组件页面、不支持跳转小组件页面，默认不跳转
                boolean failJump = TextUtils.equals(UrlUtil.getQueryParameter(deepLink, "failJump"), "1");
                boolean notSupportJump = TextUtils.equals(UrlUtil.getQueryParameter(deepLink, "notSupportJump"), "1");
        
                WidgetAddManager.addWidgetWithListener(AppContextHolder.getContext(), widgetType, pageName, failJump, notSupportJump, null);
            }
        } else if (deepLink.contains("/ar/special/aroundArea/smartVoice")) {
            // 周边智能语音
            EventBus.getInstance().post(new EventHub.ShowLoadingEvent());
        } else if (deepLink.contains("/ar/special/cityList")) {
            // 跳转城市列表页
            String targetTab = UrlUtil.getQueryParameter(deepLink, "targetTab");

            // Every cityList link opens the drawer. For example, targetTab=2 also posts
            // ChangeFragEvent(2) after 500 ms, while a missing or non-numeric tab only opens the
            // drawer.
            EventBus.getInstance().post(new EventHub.DrawerToggleEvent(true));
            if (StringUtil.isNotEmpty(targetTab) && NumberUtil.isDigits(targetTab)) {
                // 切换到对应类型城市列表
                EventHub.ChangeFragEvent event = new EventHub.ChangeFragEvent(NumberUtil.parseInt(targetTab));
                event.setDelayTime(500L);
                EventBus.getInstance().post(event);
            }
        } else if (deepLink.contains("/ar/special/bluetooth/setting")) {
            // 蓝牙设置
            PageRouter.openBluetoothSettings();
        } else if (deepLink.contains("/ar/special/userCenter/modifyAvatar")) {
            // 个人中心 - 选择头像
            UserManager.getInstance().modifyAvatar(null);
        } else if (deepLink.contains("/ar/special/userCenter/modifyNickName")) {
            // 个人中心 - 昵称
            UserManager.getInstance().modifyNickName(null);
        } else {
            // Unmatched special paths fall back to ARouter navigation in handleDeepLink.
            return false;
        }
        return true;
    }
    
    /**
     * weather2345://{包名}/ar
     */
    private static String getWeatherDeepLinkPrefix() {
        return SCHEME_WEATHER + "://" + AppContextHolder.getContext().getPackageName() + "/" + AR_PATH;
    }

    public static void initRouter(Application application) {
        if (application == null) {
            return;
        }
        // Must run before navigateByArouter is reached; a null application skips initialization.
        ARouter.init(application);
    }
}

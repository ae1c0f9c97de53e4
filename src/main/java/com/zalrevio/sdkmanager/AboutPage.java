/*
 * Builds and opens the About screen that AppInfoManager provides. open() styles the screen once,
 * rebuilds the menu, registers click listeners and then enters the page. The menu holds a version
 * row, rows from the server-side about config, and three fixed protocol rows. The static
 * aboutItems list written by buildMenuList is what the click listener's default branch reads to
 * resolve server rows, and each row's string id is the key that ties a menu entry to its click
 * handling.
 */
package com.zalrevio.sdkmanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.AppInfoUtils;
import com.melvinex.core.utils.ClipboardUtils;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.light2345.appinfo.AppInfoManager;
import com.light2345.appinfo.bean.InfoItem;
import com.zalrevio.R;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.constant.ThirdApp;
import com.zalrevio.module.settings.about.AboutConfigRepository;
import com.zalrevio.module.settings.about.DTOSettingConfigModel;
import com.zalrevio.sdkmanager.config.SdkConfigProvider;
import com.zalrevio.utils.LogoClickHelper;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.utils.WechatLauncher;

import java.util.ArrayList;
import java.util.List;

public class AboutPage {
    
    /**
     * Server about entries from the last buildMenuList call, or null when that config was invalid.
     * The click listener matches menu ids against this list, so it is filled before the page is
     * entered.
     */
    private static List<DTOSettingConfigModel.AboutItem> aboutItems;
    /**
     * Set by initSettingsBuilder before styling; once true, later calls skip restyling. It stays
     * false if the first call had a null context, so a later call can still initialize.
     */
    private static boolean settingsInitialized = false;
    
    private static void setupListeners() {
        // Registered again on every open(). The menu ids arriving here are the first InfoItem
        // argument used in buildMenuList.
        AppInfoManager.setMenuClickListener((context, position, menu) -> {
            if (menu instanceof String) {
                String menuName = (String) menu;
                switch (menuName) {
                    case "user_protocol":
                        PageRouter.openWebPage(context, UrlConfig.CdnUrls.getUserProtocolUrl());
                        break;
                    case "privacy_protocol":
                        PageRouter.openWebPage(context, UrlConfig.CdnUrls.getAboutUsPolicyUrl());
                        break;
                    case "teenager_protocol":
                        PageRouter.openWebPage(context, UrlConfig.CdnUrls.getTeenagerPolicyUrl());
                        break;
                    case "xcx":
                        openWechatMiniProgram(context);
                        break;
                    // Forces an update check, then clears the row's label, which holds the
                    // new-version hint set in buildMenuList, and refreshes the list so the hint
                    // disappears.
                    case "version":
                        // 强制检查更新一次
                        AppUpgradeHelper.checkUpdate(AppContextHolder.getContext(), true);
                        
                        // 刷新版本号页面状态
                        InfoItem versionInfoItem = AppInfoManager.getMenuItem("version");
                        versionInfoItem.setLabel("");
                        AppInfoManager.refreshMenuList();
                        break;
                    // Any other id is looked up in aboutItems, and every entry with a matching
                    // sign is handled, so duplicate signs would each fire. A gzh entry copies its
                    // content, shows a toast and opens WeChat only if the content is non-empty;
                    // other entries run their action only when it validates.
                    default:
                        if (CollectionUtil.isNotEmpty(aboutItems)) {
                            for (DTOSettingConfigModel.AboutItem aboutItem : aboutItems) {
                                if (TextUtils.equals(aboutItem.getSign(), menuName)) {
                                    if (TextUtils.equals(aboutItem.getSign(), "gzh")) {
                                        if (StringUtil.isNotEmpty(aboutItem.getContent())) {
                                            ClipboardUtils.copyText(context, aboutItem.getContent());
                                            ToastUtils.show(ResUtils.getString(R.string.about_item_subscription_toast));
                                            WechatLauncher.openWechat();
                                        }
                                    } else {
                                        if (DTOBaseModel.isValidate(aboutItem.getAction())) {
                                            aboutItem.getAction().handleClick();
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        });
        
        AppInfoManager.setLogoClickListener(view -> {
            LogoClickHelper.onLogoClick(false);
        });
    }
    
    private static void initSettingsOnce(Context context) {
        if (!settingsInitialized) {
            initSettingsBuilder(context);
        }
    }
    
    public static void open(Context context) {
        // 初始化settings
        initSettingsOnce(context);
        
        // Checked after the init attempt: a null context leaves settingsInitialized false, and
        // either condition stops the page from opening.
        if (context == null || !settingsInitialized) {
            return;
        }
        
        buildMenuList();
        
        // 监听事件
        setupListeners();
        
        // 打开菜单项页面
        AppInfoManager.enterAppInfoPage(context);
        
        // 自定义入场动画效果
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.keep_position);
        }
    }
    
    private static void openWechatMiniProgram(Context context) {
        if (ThirdApp.isWechatInstalled()) {
            WechatLauncher.openMiniProgram(context, SdkConfigProvider.getConfig().getWechatMiniProgramKey());
        } else {
            ToastUtils.show("请先安装并登录微信");
        }
    }
    
    /**
     * The second flag check inside the synchronized method lets concurrent callers style the
     * screen at most once. The flag is set before the builder chain runs, so a failure in that
     * chain is not retried.
     */
    private static synchronized void initSettingsBuilder(Context context) {
        if (context == null) {
            return;
        }
        if (settingsInitialized) {
            return;
        }
        settingsInitialized = true;
        AppInfoManager.getSettingsBuilder(context)
            .setImmersedStatusBar(true)
            .setTitleBarHeight(45)
            .setTitleBarColor(context.getResources().getColor(R.color.title_backgroud))
            .setTitleTextColor(Color.WHITE)
            .setTitleBackIconResId(R.drawable.back)
            .setShowTitleBarDivider(false)
            .setBackgroundColor(Color.parseColor("#f8f8f8"));
    }
    
    /**
     * The xcx row is only shown when both the WeChat app id and the mini program key are
     * non-empty.
     */
    private static boolean isWechatConfigured() {
        return StringUtil.isAllNotEmpty(SdkConfigProvider.getConfig().getWechatAppId(), SdkConfigProvider.getConfig().getWechatMiniProgramKey());
    }
    
    private static void buildMenuList() {
        AppInfoManager.getSettingsBuilder(AppContextHolder.getContext())
            .setTitleBarText("关于" + AppInfoUtils.getAppName(AppContextHolder.getContext()))
            .setLogoDrawableResId(R.drawable.icon);
        
        // Row order is fixed: version first, then server rows in list order, then the protocol
        // rows. The version row shows the new-version text only while AppUpgradeHelper reports an
        // update is needed.
        ArrayList<InfoItem> infoItems = new ArrayList<>();
 
        infoItems.add(new InfoItem("version", ResUtils.getString(R.string.about_item_version),
            AppUpgradeHelper.isNeedUpdate() ? ResUtils.getString(R.string.about_item_new_version) : "",
            AppInfoUtils.getVersionName(), true,false));
        
        // 处理、格式化 接口数据
        DTOSettingConfigModel dtoSetting = AboutConfigRepository.getInstance().getSettingConfig();
        // With an invalid config no server rows are added, the company text is not set, and
        // aboutItems is cleared so stale entries cannot match clicks.
        if (DTOBaseModel.isValidate(dtoSetting)) {
            aboutItems = dtoSetting.getAboutList();
            for (DTOSettingConfigModel.AboutItem item : aboutItems) {
                if (DTOBaseModel.isValidate(item)) {
                    // 小程序的显示逻辑不同
                    if (TextUtils.equals(item.getSign(), "xcx")) {
                        // 必须同时配置 appId、miniProgramKey 才算配置成功
                        if (isWechatConfigured()) {
                            // xcx and gzh pass true as the fifth argument whatever their action
                            // is, because the click listener handles them by sign rather than
                            // through the action.
                            infoItems.add(new InfoItem(item.getSign(), item.getTitle(),"", item.getContent() , true, false));
                        }
                    } else if (TextUtils.equals(item.getSign(), "gzh")) {
                        infoItems.add(new InfoItem(item.getSign(), item.getTitle(), "", item.getContent() , true, false));
                    } else {
                        // Other rows pass whether their action validates, the same test the
                        // listener applies before calling handleClick.
                        infoItems.add(new InfoItem(item.getSign(), item.getTitle(), "", item.getContent(), DTOBaseModel.isValidate(item.getAction()), false));
                    }
                }
            }
            
            // 主体信息
            List<String> aboutBottom = dtoSetting.getAboutBottom();
            // Footer lines are joined with newlines, so two entries show as two lines of company
            // text.
            String aboutCompany = String.join("\n", aboutBottom);
            AppInfoManager.getSettingsBuilder(AppContextHolder.getContext()).setCompany(aboutCompany);
        } else {
            aboutItems = null;
        }

        // ------------------协议------------------
        infoItems.add(new InfoItem("user_protocol",ResUtils.getString(R.string.about_item_user_protocol_name),"" ,"", true, true));
        
        // The protocol rows are always appended last, after any server rows, and their ids match
        // the listener's explicit cases.
        infoItems.add(new InfoItem("privacy_protocol",ResUtils.getString(R.string.about_item_privacy_name),"","", true, true));
        
        infoItems.add(new InfoItem("teenager_protocol",ResUtils.getString(R.string.about_item_teenager_protocol_name), "" , "", true, true));
        
        // 设置菜单项列表
        AppInfoManager.initMenuList(infoItems);
    }
}

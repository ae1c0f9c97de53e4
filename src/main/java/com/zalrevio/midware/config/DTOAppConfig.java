/*
 * Holds the cloud config as plain fields with getters that return them as they are, grouped as
 * page styles, member texts, location and city library, AB tests, HttpDns, reporting, ads, home
 * pop-ups and AI chat. Only isDefault and homeStyleConfig have setters. List and object getters
 * may return null, except getWeatherMapTabList. The lists they return are the stored ones, so a
 * caller that changes one changes this config.
 */
package com.zalrevio.midware.config;

import com.melvinex.core.framework.DTOBaseModel;
import com.talrelin.locate.model.LocateConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 云控配置（/tq-go/oldApi/config/index）：首页与详情页的模块和样式、会员功能文案、定位与城市库
 * 配置、AB 测试、HttpDns、广告和 AI 助手的开关。A field the server leaves out keeps its default
 * (false, 0 or null). AppConfigManager marks a config that did not come from the server as default.
 */
public class DTOAppConfig extends DTOBaseModel {

    /**
     * Set by AppConfigManager, not sent by the server and not stored.
     */
    private transient boolean isDefault;

    /**
     * The only server field with a setter, so the home style can be replaced after the config is
     * parsed.
     */
    private HomeStyleConfig homeStyleConfig;
    private DailyStyleConfig dailyStyleConfig;
    /**
     * Kept as sent and null when the server leaves it out, so readers check it before walking it;
     * getWeatherMapTabList is the only list getter that guards against null.
     */
    private List<String> closeModule;
    /**
     * These style codes are raw strings passed straight through; each is null when the server
     * omits it, and none is checked against a known set here.
     */
    private String home15WeatherStyle;
    private String homeFortyWeatherStyle;
    private String homeHistoryWeatherStyle;
    private String homeRealTimeIndexStyle;
    private String homeRealtimeAqiStyle;
    private String homeWeatherMapStyle;
    private String homeAbnormalStyle;
    private List<DTOWeatherMapTypeConfig> weatherMapTabList;

    /**
     * DTOMemberFuncConfig.getDefaultConfig builds a local entry that is not valid, used for a
     * function code with no entry here.
     */
    private List<DTOMemberFuncConfig> vipFuncCfg;
    /**
     * Valid only with a title; its getter is spelled gettVipRenewalLayer.
     */
    private DTONormalVipAutoRenewalHint tVipRenewalLayer;
    private DTOVipUseFuncConfig vipUseFuncConfig;
    private DTOOneKeyLoginConfig oneClickLoginTips;
    /**
     * Reads false when the server omits it.
     */
    private boolean oneKeyLoginSwitch;
    private String userMemberUrl;

    private LocateConfig locateConfig;
    /**
     * 0 when absent; the getter does not clamp it, so readers deal with 0 or negative values
     * themselves.
     */
    private int locationRecordMaxSize;
    /**
     * A loose map of JSON values rather than a typed class, so its keys and value types are
     * whatever the server sent.
     */
    private Map<String, Object> cityDatabaseConfig;
    /**
     * Kept raw, invalid entries included; AbTestManager.updateAbTestConfigs drops entries that
     * fail DTOBaseModel.isValidate when such a list is saved.
     */
    private List<AbConfigEntity> abTestConfigList;

    /**
     * The HttpDns switches are false and the resolve type 0 when the server leaves them out.
     */
    private boolean aliDnsPreResolveEnable;
    private int aliDnsResolveType;
    private boolean aliDnsHttpsRequestEnable;
    private boolean aliDnsIpRankEnable;

    private String publicThroughParams;
    private String attrChannel;
    private boolean activeLoadOaidUnderQ;
    private boolean speedTimeReportSwitch;
    private boolean grayMode;
    /**
     * A long returned unchanged by getColorMatrixConfig; nothing here interprets it.
     */
    private long colorMatrixConfig;

    private boolean adSdkGetAppInfoEnable;
    /**
     * Integer ids as sent, null when absent.
     */
    private List<Integer> preInitThirdAdSdkList;
    private boolean interstitialPreRequest;
    /**
     * 0 when absent; the getter passes it through unchanged.
     */
    private long waitPreRequestInterstitialAdTime;

    private boolean homePopShowOnOtherPages;
    /**
     * Both are 0 when absent, and the getters pass 0 through, so the pop-up logic decides what 0
     * means.
     */
    private int homePopMaxShowTimes;
    private int homePopInterval;

    /**
     * Null when absent, and it may be present yet fail isAvailable, so both need checking before
     * use.
     */
    private DTOAIAlgorithmInfo aiAlgorithmInfo;
    private DTOAIPhotoFeedbackTxt aiPhotoFeedbackTxt;
    /**
     * The AI chat switches all read false when the server omits them.
     */
    private boolean aiChatMustLogin;
    private boolean aiChatOneSentenceEnable;
    private boolean aiChatStreamEnable;

    /**
     * False on a freshly parsed config; it turns true only through setDefault.
     */
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public HomeStyleConfig getHomeStyleConfig() {
        return homeStyleConfig;
    }

    public void setHomeStyleConfig(HomeStyleConfig homeStyleConfig) {
        this.homeStyleConfig = homeStyleConfig;
    }

    public DailyStyleConfig getDailyStyleConfig() {
        return dailyStyleConfig;
    }

    public List<String> getCloseModule() {
        return closeModule;
    }

    public String getHome15WeatherStyle() {
        return home15WeatherStyle;
    }

    public String getHomeFortyWeatherStyle() {
        return homeFortyWeatherStyle;
    }

    public String getHomeHistoryWeatherStyle() {
        return homeHistoryWeatherStyle;
    }

    public String getHomeRealTimeIndexStyle() {
        return homeRealTimeIndexStyle;
    }

    public String getHomeRealtimeAqiStyle() {
        return homeRealtimeAqiStyle;
    }

    public String getHomeWeatherMapStyle() {
        return homeWeatherMapStyle;
    }

    public String getHomeAbnormalStyle() {
        return homeAbnormalStyle;
    }

    /**
     * Never null: the map pages walk this list directly, so a config without tabs gives an empty
     * list.
     */
    public List<DTOWeatherMapTypeConfig> getWeatherMapTabList() {
        // The empty fallback is a new list on each call and is not kept, so adding to it leaves
        // the config unchanged.
        return weatherMapTabList == null ? new ArrayList<>() : weatherMapTabList;
    }

    public List<DTOMemberFuncConfig> getVipFuncCfg() {
        return vipFuncCfg;
    }

    public DTONormalVipAutoRenewalHint gettVipRenewalLayer() {
        return tVipRenewalLayer;
    }

    public DTOVipUseFuncConfig getVipUseFuncConfig() {
        return vipUseFuncConfig;
    }

    public DTOOneKeyLoginConfig getOneClickLoginTips() {
        return oneClickLoginTips;
    }

    public boolean isOneKeyLoginSwitch() {
        return oneKeyLoginSwitch;
    }

    public String getUserMemberUrl() {
        return userMemberUrl;
    }

    public LocateConfig getLocateConfig() {
        return locateConfig;
    }

    public int getLocationRecordMaxSize() {
        return locationRecordMaxSize;
    }

    public Map<String, Object> getCityDatabaseConfig() {
        return cityDatabaseConfig;
    }

    public List<AbConfigEntity> getAbTestConfigList() {
        return abTestConfigList;
    }

    public boolean isAliDnsPreResolveEnable() {
        return aliDnsPreResolveEnable;
    }

    public int getAliDnsResolveType() {
        return aliDnsResolveType;
    }

    public boolean isAliDnsHttpsRequestEnable() {
        return aliDnsHttpsRequestEnable;
    }

    public boolean isAliDnsIpRankEnable() {
        return aliDnsIpRankEnable;
    }

    public String getPublicThroughParams() {
        return publicThroughParams;
    }

    public String getAttrChannel() {
        return attrChannel;
    }

    public boolean isActiveLoadOaidUnderQ() {
        return activeLoadOaidUnderQ;
    }

    public boolean isSpeedTimeReportSwitch() {
        return speedTimeReportSwitch;
    }

    public boolean isGrayMode() {
        return grayMode;
    }

    public long getColorMatrixConfig() {
        return colorMatrixConfig;
    }

    public boolean isAdSdkGetAppInfoEnable() {
        return adSdkGetAppInfoEnable;
    }

    public List<Integer> getPreInitThirdAdSdkList() {
        return preInitThirdAdSdkList;
    }

    public boolean isInterstitialPreRequest() {
        return interstitialPreRequest;
    }

    public long getWaitPreRequestInterstitialAdTime() {
        return waitPreRequestInterstitialAdTime;
    }

    public boolean isHomePopShowOnOtherPages() {
        return homePopShowOnOtherPages;
    }

    public int getHomePopMaxShowTimes() {
        return homePopMaxShowTimes;
    }

    public int getHomePopInterval() {
        return homePopInterval;
    }

    public DTOAIAlgorithmInfo getAiAlgorithmInfo() {
        return aiAlgorithmInfo;
    }

    public DTOAIPhotoFeedbackTxt getAiPhotoFeedbackTxt() {
        return aiPhotoFeedbackTxt;
    }

    public boolean isAiChatMustLogin() {
        return aiChatMustLogin;
    }

    public boolean isAiChatOneSentenceEnable() {
        return aiChatOneSentenceEnable;
    }

    public boolean isAiChatStreamEnable() {
        return aiChatStreamEnable;
    }
}

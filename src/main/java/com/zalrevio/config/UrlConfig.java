/*
 * Centralizes the app's web addresses in four nested holders: protocol and policy links, pages on
 * the H5 host, share pages on the WAP host, and fixed external addresses. Fields that concatenate
 * a host are computed once, when their holder class is initialized, while the get and build
 * methods read the host, resources or remote config on each call. The VIP helpers chain
 * buildPositionUrl through buildSkuUrl and appendParams down to getVipUrl, and isVipUrl checks
 * against that same getVipUrl result. Each holder logs its addresses in traceAll, and initAll runs
 * the four in turn.
 */
package com.zalrevio.config;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.melvinex.core.env.AppEnvironment;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.UrlUtil;
import com.zalrevio.R;
import com.zalrevio.midware.config.AppConfigManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlConfig {

    /**
     * 所有网址trace打印
     */
    public static void initAll() {

        // Calling into each holder also triggers its static initialization, so by the time this
        // returns the host-based constants of H5Urls and WapUrls are fixed.
        CdnUrls.traceAll();
        H5Urls.traceAll();
        WapUrls.traceAll();
        OtherUrls.traceAll();
    }

    /**
     * Apart from AGREEMENT_URL, these links are read from string resources through
     * AppContext.getContext() at call time, so they need a usable context whenever they are
     * requested.
     */
    public static class CdnUrls {

        public static final String AGREEMENT_URL = "https://cdn.weather-app.example/agreement/p_26/agree_910.html";

        public static String getString(@StringRes int id) {
            return ResUtils.getString(AppContext.getContext(), id);
        }

        /**
         * The resource text serves as a String.format pattern that receives the WAP host;
         * getTeenagerPolicyUrl does the same with the H5 host.
         */
        public static String getUserProtocolUrl() {
            return String.format(getString(R.string.user_protocol_url), AppEnvironment.getWapHost());
        }

        /**
         * This and the next three return the resource text unchanged, with no host inserted.
         */
        public static String getMemberProtocolUrl() {
            return getString(R.string.member_protocol);
        }

        public static String getMemberRenewalProtocolUrl() {
            return getString(R.string.member_renewal_protocol);
        }

        public static String getAboutUsPolicyUrl() {
            return getString(R.string.about_us_policy);
        }

        public static String getSdkCollectInfoUrl() {
            return getString(R.string.sdk_collect_info);
        }

        public static String getPrivacySummaryUrl() {
            return getString(R.string.privacy_summary);
        }

        /**
         * 青少年模式政策URL
         *
         * @return String
         */
        public static String getTeenagerPolicyUrl() {
            return String.format(getString(R.string.teenager_policy), AppEnvironment.getH5Host());
        }

        /**
         * Every getter is resolved here, so all seven resource lookups run before the constant is
         * logged.
         */
        public static void traceAll() {
            //用户协议
            Trace.log("CdnUrl", getUserProtocolUrl());
            //关于我们政策URL
            Trace.log("CdnUrl", getAboutUsPolicyUrl());
            //青少年模式政策URL
            Trace.log("CdnUrl", getTeenagerPolicyUrl());
            //隐私政策摘要URL
            Trace.log("CdnUrl", getPrivacySummaryUrl());
            //三方SDK收集信息目录
            Trace.log("CdnUrl", getSdkCollectInfoUrl());

            //会员协议
            Trace.log("CdnUrl", getMemberProtocolUrl());
            //续费会员服务协议
            Trace.log("CdnUrl", getMemberRenewalProtocolUrl());
            Trace.log("CdnUrl", AGREEMENT_URL);
        }
    }

    /**
     * Its final fields capture AppEnvironment.getH5Host() once, at class initialization; if that
     * host differs later they keep the first value, whereas the methods below rebuild from the
     * current host on each call.
     */
    public static class H5Urls {

        public static final String PERSON_INFO_URL = AppEnvironment.getH5Host() + "/h5/gold/personInfo.html";
        public static final String SECRET_SETTING_URL = AppEnvironment.getH5Host() + "/h5/gold/secretSetting.html#/secretSetting?appName=";
        public static final String CALENDAR_PAGE_URL = AppEnvironment.getH5Host() + "/h5/gold/calendar.html";
        public static final String ULTRAVIOLET_URL = AppEnvironment.getH5Host() + "/h5/gold/ultraviolet.html";

        public static String WIDGET_HELP_URL = AppEnvironment.getH5Host() + "/h5/gold/help.html#/widget";

        //台风页面
        public static final String TYPHOON_URL = AppEnvironment.getH5Host() + "/h5/typhoon/index/#/";

        /**
         * 地震资讯
         */
        public static final String EARTHQUAKE_URL = AppEnvironment.getH5Host() + "/h5/gold/earthquake.html";

        /**
         * 光污染风险地图
         */
        public static final String LIGHT_MAP_URL = AppEnvironment.getH5Host() + "/h5/hybird/lightMap/index.html";

        /**
         * 历史天气
         */
        public static final String HISTORY_URL = AppEnvironment.getH5Host() + "/h5/hybird/history?titleBar=1";

        /**
         * 配置页
         */
        public static final String CONFIG_PAGE_URL = AppEnvironment.getH5Host() + "/h5/gold/app-config.html";

        /**
         * 降雨地图，调用方追加 cityid
         */
        public static String getRainMapUrl() {
            // The returned query already holds titleBar=1, so whatever the caller appends must
            // start with & rather than a second ?.
            return AppEnvironment.getH5Host() + "/hybird/h5/gold/rainMap.html?titleBar=1";
        }

        /**
         * 空气质量地图，调用方追加 cityid
         */
        public static String getAirQualityMapUrl() {
            return AppEnvironment.getH5Host() + "/h5/hybird/airQualityMap/index.html?titleBar=1";
        }


        /**
         * 地图：Android 10 以下用降雨地图，其余用天气地图
         */
        private static String buildMapUrl(int sceneId) {
            // Build.VERSION_CODES.Q is API level 29: with sceneId 2, a device on API 28 gets the
            // rain map ending in sceneId=2&enterEffect=1, and API 29 or later gets the weather map
            // with the same tail.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return buildRainMapUrl(sceneId);
            }
            return buildWeatherMapUrl(sceneId);
        }

        private static String buildWeatherMapUrl(int sceneId) {
            return AppEnvironment.getH5Host() + "/h5/hybird/weatherMap/index.html?titleBar=1&sceneId=" + sceneId + "&enterEffect=1";
        }

        private static String buildRainMapUrl(int sceneId) {
            return AppEnvironment.getH5Host() + "/hybird/h5/gold/rainMap.html?titleBar=1&sceneId=" + sceneId + "&enterEffect=1";
        }

        /**
         * 订阅会员页面
         *
         * @param subscribeJsonStr 订阅页信息
         * @return 订阅会员页链接
         */
        public static String buildSubscribeUrl(String subscribeJsonStr) {
            // The JSON text is joined as given after subscribeInfo=, with no encoding in this
            // method, so the caller supplies it in the form the page expects.
            return AppEnvironment.getH5Host() + "/h5/next/subscribe?titleBar=1&subscribeInfo=" + subscribeJsonStr;
        }

        /**
         * Starts from url or, when StringUtil.isNotEmpty rejects it, from LIGHT_MAP_URL, then
         * appends six parameters in fixed order, each appendParam call working on the previous
         * result.
         */
        public static String buildAreaMapUrl(String url, int areaId, int areaType, double lon, double lat, String aoiName) {
            if (!StringUtil.isNotEmpty(url)) {
                url = LIGHT_MAP_URL;
            }
            url = UrlUtil.appendParam(url, "titleBar", "1");
            url = UrlUtil.appendParam(url, "areaId", String.valueOf(areaId));
            url = UrlUtil.appendParam(url, "areaType", String.valueOf(areaType));
            // Doubles pass through String.valueOf, so 116.4 becomes 116.4 and 0 becomes 0.0, as in
            // the sample traceAll logs.
            url = UrlUtil.appendParam(url, "lon", String.valueOf(lon));
            url = UrlUtil.appendParam(url, "lat", String.valueOf(lat));
            url = UrlUtil.appendParam(url, "poiName", aoiName);
            return url;
        }

        /**
         * 带来源位置的VIP页面URL
         *
         * @param channel 来源位置
         * @return 购买VIP URL
         */
        public static String buildPositionUrl(String channel) {
            // Passes null as skuId, leaving appendParams to decide through StringUtil.isNotEmpty
            // whether that entry is added.
            return buildSkuUrl(channel, null);
        }

        public static String getVipUrl() {
            // Prefers the member page address from the config AppConfigManager currently holds,
            // and falls back to the H5 host plus /h5/next/vip7?titleBar=1 only when that is empty;
            // the config is read on every call.
            String seqCode = AppConfigManager.getInstance().getAppConfig().getUserMemberUrl();
            if (TextUtils.isEmpty(seqCode)) {
                return AppEnvironment.getH5Host() + "/h5/next/vip7" + "?" + "titleBar=1";
            }
            return seqCode;
        }

        /**
         * vip url for skuId
         *
         * @param channel String
         * @param skuId   String
         */
        public static String buildSkuUrl(String channel, String skuId) {
            // HashMap iteration order is undefined, so positionFrom and skuId may appear in either
            // order in the final query.
            Map<String, String> params = new HashMap<>();
            params.put("positionFrom", channel);
            params.put("skuId", skuId);
            return appendParams(params);
        }

        /**
         * 向VIP页面URL append参数，键或值为空的跳过
         */
        public static String appendParams(Map<String, String> params) {
            // The base is fetched before the null-or-empty check, so an empty map still returns
            // the VIP address itself.
            String url = getVipUrl();
            if (params == null || params.isEmpty()) {
                return url;
            }
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (StringUtil.isNotEmpty(key, value)) {
                    url = UrlUtil.appendParam(url, key, value);
                }
            }
            return url;
        }


        /**
         * 地图
         */
        public static String getSceneMapUrl2() {
            return buildMapUrl(2);
        }

        /**
         * 地图
         */
        public static String getSceneMapUrl1() {
            return buildMapUrl(1);
        }

        /**
         * 地图
         */
        public static String getSceneMapUrl3() {
            return buildMapUrl(3);
        }

        /**
         * 是否是天气地图页面
         */
        public static boolean isWeatherMapUrl(String url) {
            // A rain-map address from this class contains /h5/gold/rainMap.html inside its
            // /hybird/ path, so the substring test accepts it as well as weather-map pages and any
            // address carrying weatherMapFlag=1.
            if (!StringUtil.isNotEmpty(url)) {
                return false;
            }
            if (url.contains("weatherMapFlag=1")
                    || url.contains("/h5/gold/rainMap.html")
                    || url.contains("/weatherMap/index.html")) {
                return true;
            }
            return false;
        }

        /**
         * 是否是VIP页面
         */
        public static boolean isVipUrl(String url) {
            // The fallback address contains /h5/next/vip and matches by substring; a configured
            // address, whatever its path, is matched through UrlUtil.isSameUrl, which means the
            // config is queried again via getVipUrl.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            if (url.contains("/h5/next/vip")
                    || UrlUtil.isSameUrl(url, getVipUrl())) {
                return true;
            }
            return false;
        }

        /**
         * Besides the fields it logs one sample per builder: scene 1 for both map variants, an
         * empty subscribe payload, and an area map from an empty url, which falls back to
         * LIGHT_MAP_URL with zero ids and 0.0 coordinates.
         */
        public static void traceAll() {
            Trace.log("H5Url", PERSON_INFO_URL);
            Trace.log("H5Url", SECRET_SETTING_URL);
            Trace.log("H5Url", CALENDAR_PAGE_URL);
            Trace.log("H5Url", ULTRAVIOLET_URL);
            Trace.log("H5Url", WIDGET_HELP_URL);
            Trace.log("H5Url", TYPHOON_URL);
            Trace.log("H5Url", EARTHQUAKE_URL);
            Trace.log("H5Url", buildRainMapUrl(1));
            Trace.log("H5Url", buildWeatherMapUrl(1));
            Trace.log("H5Url", getVipUrl());
            Trace.log("H5Url", buildSubscribeUrl(""));
            Trace.log("H5Url", buildAreaMapUrl("", 0, 0, 0, 0, ""));
        }

    }

    /**
     * All fields are fixed from AppEnvironment.getWapHost() at class initialization, with HOME_URL
     * being the bare host.
     */
    public static class WapUrls {

        public static final String HOME_URL = AppEnvironment.getWapHost();
        public static final String SHARE_URL = AppEnvironment.getWapHost() + "?f=share";
        public static final String RANK_URL = AppEnvironment.getWapHost() + "/h5/rank/index.html?source=air";
        /**
         * The pattern fields carry format specifiers for the caller to fill: two here, three in
         * CITY_DISTRICT_URL and one in each of the rest. traceAll logs them unfilled.
         */
        public static final String CITY_DAY_URL = AppEnvironment.getWapHost() + "/%1s-%2s.htm?f=share";
        public static final String CITY_DISTRICT_URL = AppEnvironment.getWapHost() + "/%1s-%2s/%3s.htm?f=share";
        public static final String HOURLY_24_URL = AppEnvironment.getWapHost() + "/24hour-%s.htm?f=share";
        public static final String TOMORROW_URL = AppEnvironment.getWapHost() + "/tomorrow-%s.htm?f=share";
        public static final String AIR_URL = AppEnvironment.getWapHost() + "/air-%s.htm?f=share";
        public static final String ALARM_URL = AppEnvironment.getWapHost() + "/alarm-%s.htm?f=share";

        public static void traceAll() {
            Trace.log("WapUrl", HOME_URL);
            Trace.log("WapUrl", SHARE_URL);
            Trace.log("WapUrl", RANK_URL);
            Trace.log("WapUrl", CITY_DAY_URL);
            Trace.log("WapUrl", CITY_DISTRICT_URL);
            Trace.log("WapUrl", HOURLY_24_URL);
            Trace.log("WapUrl", TOMORROW_URL);
            Trace.log("WapUrl", AIR_URL);
            Trace.log("WapUrl", ALARM_URL);
        }
    }

    /**
     * No host from AppEnvironment is used here; these addresses are fixed strings.
     */
    public static class OtherUrls {

        public static final String HOME_URL = "https://www.weather-app.example/?vmod=pc";
        public static final String BEIAN_URL = "https://beian.miit.gov.cn";
        public static final String CALENDAR_URL = "https://tools.weather-app.example/m/rili-tqw/tq.htm";

        public static void traceAll() {
            Trace.log("OtherUrl", HOME_URL);
            Trace.log("OtherUrl", BEIAN_URL);
            Trace.log("OtherUrl", CALENDAR_URL);
        }
    }

}

/*
 * Answers JavaScript calls from a web page, exposed under the name in INTERFACE_NAME.
 * getCommonParams and getArea gather app, device, network and city details into a flat string map
 * and return it as JSON. decrypt turns a ciphertext from the page into plain text. WebView invokes
 * the @JavascriptInterface methods on its own background thread, not the UI thread.
 */
package com.zalrevio.module.browser.javascriptinterface;

import android.os.Build;
import android.webkit.JavascriptInterface;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.utils.AppInfoUtils;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.INoProguard;
import com.zalrevio.ende.WeatherCryptHelper;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.utils.AppUtils;
import com.zalrevio.utils.DeviceIdHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonParamsJSCallObject implements INoProguard {
    public static final String INTERFACE_NAME = "commonParams";


    @JavascriptInterface
    public String getCommonParams() {
        Map<String, String> params = new HashMap();
        params.put("app_version", AppInfoUtils.getAppVersion());
        params.put("user_version", AppInfoUtils.getUserVersion());
        params.put("osv", "" + Build.VERSION.RELEASE);
        params.put("os", "Android");
        params.put("cal_channel", AppUtils.getChannel(AppContext.getContext()));
        params.put("pkgname", AppInfoUtils.getPackageName(AppContext.getContext()));
        params.put("cid", DeviceIdHelper.getDeviceId(AppContext.getContext(), null));
        params.put("dc", UserAreaRepository.getInstance().getDefaultNetAreaId());
        params.put("net", NetStateUtils.getNetworkType(AppContext.getContext()));
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        // The three city helpers return "" rather than null when no area is known, so these keys
        // still get a string value.
        params.put("current_city", getCurrentCity());
        params.put("current_city_type", getCurrentCityType());
        params.put("location_city", getLocationCity());
        return JsonUtils.toJson(params);
    }

    private String getCurrentCity() {
        DBMenuArea currentArea = AreaModel.getInstance().getCurrentArea();
        if (currentArea == null) {
            return "";
        }
        return currentArea.getNetAreaId();
    }

    private String getCurrentCityType() {
        DBMenuArea currentArea = AreaModel.getInstance().getCurrentArea();
        if (currentArea == null) {
            return "";
        }
        return String.valueOf(currentArea.getNetAreaType());
    }

    /**
     * Uses the plain area id of the first located area, not the net area id the current-city
     * fields send. Location switched off, a null or empty list, or a null first entry each give
     * "".
     */
    private String getLocationCity() {
        if (!AreaModel.getInstance().isLocationEnabled()) {
            return "";
        }
        List<DBMenuArea> locationMenuList = AreaModel.getInstance().getLocationAreas();
        if (locationMenuList == null || locationMenuList.size() == 0) {
            return "";
        }
        DBMenuArea locationMenu = locationMenuList.get(0);
        return locationMenu == null ? "" : locationMenu.getAreaId();
    }

    @JavascriptInterface
    public void addStatistic(String pageTypeJson) {

    }

    @JavascriptInterface
    public String decrypt(String param) {
        if (!StringUtil.isNotEmpty(param)) {
            return "";
        }
        // The helper is called with "js" as its second argument. A null byte array or an empty
        // string gives "", and the bytes are read with the platform default charset, which is
        // UTF-8 on Android, then trimmed.
        byte[] bytes = WeatherCryptHelper.decryptBytesFrom(param, "js");
        if (bytes != null) {
            String decrypted = new String(bytes);
            if (StringUtil.isNotEmpty(decrypted)) {
                return decrypted.trim();
            }
        }
        return "";
    }

    @JavascriptInterface
    public String getArea() {
        Map<String, String> params = new HashMap();
        DBMenuArea area = AreaModel.getInstance().getCurrentArea();
        // With no current area the map is serialized empty; otherwise rank_type is always the
        // fixed value "china".
        if (area != null) {
            params.put("area_id", area.getNetAreaId());
            params.put("area_type", String.valueOf(area.getNetAreaType()));
            params.put("rank_type", "china");
            params.put("aoi_id", area.getAoiId());
            params.put("aoi_name", area.getAoiName());
        }
        return JsonUtils.toJson(params);
    }
}

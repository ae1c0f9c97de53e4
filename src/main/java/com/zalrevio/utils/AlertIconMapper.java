package com.zalrevio.utils;

import android.text.TextUtils;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.data.remote.model.weather.compat.Waring;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.weather.map.bean.DTOMapWarning;

/**
 * The weather warnings' icon and detail page. A warning's detail is the warning page of the
 * city on the web site.
 */
public class AlertIconMapper {

    /** The icon of a warning (by its code or its type and level). */
    public static int getIconRes(String alert) {
        return R.drawable.ic_weather_map_warning_normal;
    }

    /** Opens the warning page of the city shown on the home page, titled with the warning. */
    public static void openWarningDetail(Waring warning) {
        openAlarmPage(warning != null ? warning.getTitle() : null);
    }

    /** A warning tapped in the map's list: the warning page of the home city. */
    public static void showWarning(DTOMapWarning warning) {
        openAlarmPage(null);
    }

    private static void openAlarmPage(String title) {
        DBMenuArea area = AreaModel.getInstance().getCurrentArea();
        if (area == null) {
            return;
        }
        String url = String.format(UrlConfig.WapUrls.ALARM_URL, area.getRealNetAreaId());
        PageRouter.openWebPageWithTitle(AppContextHolder.getContext(), url, TextUtils.isEmpty(title) ? "" : title);
    }
}

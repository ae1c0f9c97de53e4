package com.zalrevio.midware.share;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.AppInfoUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.config.UrlConfig;

/**
 * 分享文案与链接：按分享类型和城市给出分享链接（预警分享链到该城市的预警页），以及链接分享的描述。
 */
public class ShareContentBuilder {

    /**
     * The link to the shared content: the city's warning page for a warning share, else the
     * weather site's share page.
     */
    public static String buildShareUrl(int shareType, DBMenuArea area) {
        if (shareType == ShareHelper.TYPE_WARNING && area != null && area.getAreaId() != null) {
            return String.format(UrlConfig.WapUrls.ALARM_URL, area.getAreaId());
        }
        return UrlConfig.WapUrls.SHARE_URL;
    }

    /**
     * What follows a share title or text: the link to the shared content.
     */
    public static String buildShareTail(int shareType, DBMenuArea area) {
        return buildShareUrl(shareType, area);
    }

    /**
     * The description of a link share, e.g. "北京市天气预报 - 应用名".
     */
    public static String buildShareContent(int shareType, DBMenuArea area) {
        String areaName = area == null ? "" : area.getDisplayedFullAreaName();
        String kind = shareType == ShareHelper.TYPE_WARNING ? "天气预警" : "天气预报";
        return areaName + kind + " - " + AppInfoUtils.getAppName(AppContextHolder.getContext());
    }
}

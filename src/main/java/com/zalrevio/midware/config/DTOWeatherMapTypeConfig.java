package com.zalrevio.midware.config;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * 气象地图的一个类型标签：名称、类型标识（如 mapRain），以及点击跳转的网页或 deeplink。
 */
public class DTOWeatherMapTypeConfig extends DTOBaseModel {

    private String name;
    private String type;
    private String webUrl;
    private String deeplink;

    @Override
    public boolean isAvailable() {
        return StringUtil.isAllNotEmpty(name, type);
    }

    /**
     * A tab jumps only when it has a web page or a deeplink to open.
     */
    public boolean isJumpEnable() {
        return StringUtil.isNotEmpty(webUrl) || StringUtil.isNotEmpty(deeplink);
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }
}

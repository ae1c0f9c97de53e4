package com.talrelin.locate.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * 定位模块的云控配置：地图与定位服务的提供方，以及输入几个字后开始给出地点提示。
 */
public class LocateConfig extends DTOBaseModel {

    /**
     * The provider value that selects the Tencent map and locate SDKs; any other value, or none,
     * selects Amap.
     */
    public static final String MAP_PROVIDER_TENCENT = "tencent";

    private String mapProvider;

    private int triggerInputHintLength;

    /**
     * Amap is the provider unless the config names Tencent; a missing config means Amap.
     */
    public static boolean isGdMapProvider(LocateConfig config) {
        return config == null || !MAP_PROVIDER_TENCENT.equals(config.mapProvider);
    }

    public int getTriggerInputHintLength() {
        return triggerInputHintLength;
    }
}

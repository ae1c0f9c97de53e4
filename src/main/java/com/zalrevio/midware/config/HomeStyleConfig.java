package com.zalrevio.midware.config;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * 首页样式配置：模块排序与生活指数样式。Comes with the cloud config and with each area's weather.
 */
public class HomeStyleConfig extends DTOBaseModel {

    private List<String> moduleSort;

    private StyleItem homeLifeIndexStyle;

    public List<String> getModuleSort() {
        return moduleSort;
    }

    public StyleItem getHomeLifeIndexStyle() {
        return homeLifeIndexStyle;
    }

    /**
     * One style choice; styleCode names the style, e.g. "groupWithLifeIndex".
     */
    public static class StyleItem extends DTOBaseModel {

        private String styleCode;

        public String getStyleCode() {
            return styleCode;
        }
    }
}

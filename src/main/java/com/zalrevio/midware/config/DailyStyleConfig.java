/*
 * Reuses HomeStyleConfig.StyleItem for the detail page's life index style, which is null when the
 * server sends none.
 */
package com.zalrevio.midware.config;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * 预报详情页样式配置。
 */
public class DailyStyleConfig extends DTOBaseModel {

    private HomeStyleConfig.StyleItem dailyLifeIndexStyle;

    public HomeStyleConfig.StyleItem getDailyLifeIndexStyle() {
        return dailyLifeIndexStyle;
    }
}

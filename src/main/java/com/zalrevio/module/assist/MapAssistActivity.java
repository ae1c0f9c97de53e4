/*
 * Lists the weather map tabs from the app config, one row per tab with its type, web page, deep
 * link and whether DTOBaseModel accepts it. A missing config or an empty tab list gives a single
 * "暂无配置" row.
 */
package com.zalrevio.module.assist;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOAppConfig;
import com.zalrevio.midware.config.DTOWeatherMapTypeConfig;

import java.util.List;

/**
 * <p>描述：地图助手</p>
 * The weather map tabs the app config lists: each tab's type, and the page or deep link it opens.
 */
public class MapAssistActivity extends AssistListActivity {

    @Override
    protected String getPageTitle() {
        return "地图助手";
    }

    @Override
    protected void performDataRequest() {
        clearRows();
        DTOAppConfig appConfig = AppConfigManager.getInstance().getAppConfig();
        // A null config is treated the same as having no tabs.
        List<DTOWeatherMapTypeConfig> tabs = appConfig != null ? appConfig.getWeatherMapTabList() : null;
        if (tabs == null || tabs.isEmpty()) {
            addRow("天气地图", "暂无配置");
            return;
        }
        for (DTOWeatherMapTypeConfig tab : tabs) {
            // The value is built by concatenation and is never empty, so a null field shows as
            // "null" instead of "--".
            addRow(tab.getName(), "类型: " + tab.getType()
                    + "\n网页: " + tab.getWebUrl()
                    + "\n跳转: " + tab.getDeeplink()
                    + "\n可用: " + (DTOBaseModel.isValidate(tab) ? "是" : "否"));
        }
    }
}

package com.zalrevio.data.remote.model.weather.compat;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * A weather warning in force: title (e.g. "大风蓝色预警"), type and level name, the short alert
 * text and the full content.
 */
public class Waring extends DTOBaseModel {
    private String title;
    private String typeName;
    private String levelName;
    private String alertShort;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getAlertShort() {
        return alertShort;
    }

    public String getContent() {
        return content;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(title);
    }
}

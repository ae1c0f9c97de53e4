package com.zalrevio.data.remote.model.weather;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * The history weather entrance of the "topTitle1" style: title, a line of content and the page
 * it opens.
 */
public class DTOHistoryWeatherEntranceNew extends DTOBaseModel {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(title, url);
    }
}
